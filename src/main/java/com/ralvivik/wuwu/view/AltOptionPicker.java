package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;

import java.util.ArrayList;

/**
 * Centered list picker for option lists whose entries are too long or too many for a wheel. The
 * caller's current text is shown checked; tapping an option reports it and closes the picker.
 */
public class AltOptionPicker implements View.OnClickListener {

    //自定义的对话框
    private Dialog dialog;
    //内容部分
    private final View contentView;
    //选项
    private ArrayList<String> data;
    //选择监听
    private OnSelectListener listener;
    //上下文对象
    private Activity activity;

    /**
     * Called with the option the user tapped.
     */
    public interface OnSelectListener {
        void onSelected(String selected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param data     the options, in the order shown
     * @param initText the option shown checked; text that is not one of the options checks none
     */
    public AltOptionPicker(Activity activity, ArrayList<String> data, String initText) {
        this.activity = activity;
        this.data = data;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_alt_option_picker, null);
        initDialog(initText);
    }

    private void initDialog(String initText) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Same width rule as TipsCenterDialog: four fifths of the screen.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_options);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, data));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int startPosition = data.indexOf(initText);
        if (startPosition >= 0) {
            listView.setItemChecked(startPosition, true);
            listView.setSelection(startPosition);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSelected(data.get(position));
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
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
