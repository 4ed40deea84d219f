package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;

import java.util.ArrayList;

/**
 * Bottom-aligned wheel picker over the options it is given, built like PoliticalDialog and reusing
 * the alt_national layout and its ids. The wheel starts at the caller's current text; Ok reports
 * the chosen option and closes the picker.
 */
public class OptionPicker implements View.OnClickListener {

    //自定义的对话框
    private Dialog dialog;
    //上下板式的内容部分
    private final View contentView;
    //选项滚轮
    private WheelPicker wheelPicker;
    //选项
    private ArrayList<String> data;
    //选择监听
    private OnSelectListener listener;
    //上下文对象
    private Activity activity;
    //当前选择的项
    private String selectedItem;

    /**
     * Called by the Ok button with the chosen option.
     */
    public interface OnSelectListener {
        void onSelected(String selected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param data     the options, in the order shown
     * @param initText the option to start on; text that is not one of the options starts on the
     *                 first one
     */
    public OptionPicker(Activity activity, ArrayList<String> data, String initText) {
        this.activity = activity;
        this.data = data;
        contentView = LayoutInflater.from(activity).inflate(R.layout.alt_national, null);
        initDialog(initText);
    }

    private void initDialog(String initText) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);

        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_national_canle);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_national_ok);
        wheelPicker = (WheelPicker) contentView.findViewById(R.id.wheel_national);

        int startPosition = data.indexOf(initText);
        if (startPosition < 0) {
            startPosition = 0;
        }
        selectedItem = data.isEmpty() ? "" : data.get(startPosition);
        wheelPicker.setData(data);
        wheelPicker.setSelectedItemPosition(startPosition);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object item, int position) {
                selectedItem = data.get(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_national_canle:
                dismiss();
                break;
            case R.id.tv_national_ok:
                if (listener != null) {
                    listener.onSelected(selectedItem);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
