/*
 * Shows a fixed list of text options on a wheel in a bottom-aligned dialog. The constructor copies
 * the options, makes the first one the current choice, inflates the layout and calls initDialog.
 * initDialog sizes the window, fills the wheel and wires the two buttons and the wheel's listener.
 * The wheel listener keeps selectedItem in step with the scrolled position. Ok hands the view and
 * selectedItem to the SelectionListener, and cancel closes the dialog.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom-aligned picker of a fixed option list, built like PoliticalDialog, reusing the alt_national
 * layout and its ids. CultureDialog, LiveReasonDialog and LiveRegistrationGXDialog give the options.
 */
public class WheelChoiceDialog implements View.OnClickListener {

    //自定义的对话框
    private Dialog dialog;
    //取消选择的项
    private TextView cancelView;
    //确认选择的项
    private TextView okView;
    //上下板式的内容部分
    private final View contentView;
    //选择滚轮
    private WheelPicker wheelPicker;
    //选项
    private List<String> items;
    //选择监听
    private SelectionListener listener;
    //上下文对象
    private Context context;
    //当前选择的项
    private String selectedItem;

    /**
     * Receives the tapped Ok view and the option that was on the wheel when it was tapped.
     */
    public interface SelectionListener {
        void onConfirm(View view, String value);
    }

    /**
     * 修饰符：public
     * 说明：设置监听
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 修饰符：public
     * 说明：构造函数（初始化对话框）
     */
    public WheelChoiceDialog(Context context, String... options) {

        //打开当前对话框的对象
        this.context = context;
        // The options go into a new ArrayList, so later writes to a caller's array do not change
        // items.
        items = new ArrayList<>(Arrays.asList(options));
        // At least one option is needed: with none, options[0] throws
        // ArrayIndexOutOfBoundsException.
        selectedItem = options[0];
        //获取当前要显示的对话框内容布局
        contentView = LayoutInflater.from(context).inflate(R.layout.alt_national, null);
        //调用对话框初始化方法
        initDialog();
    }

    /**
     * 修饰符：private
     * 说明：初始化对话框
     */
    private void initDialog() {

        //new对话框，并定制对话框的样式
        dialog = new Dialog(context, R.style.dialog);
        //设置对话框的内容
        dialog.setContentView(contentView);
        //设置窗口大小和位置
        Window window = dialog.getWindow();
        //设置弹窗的显示动画
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        // The window is full width and as tall as its content; with the gravity set below, it sits
        // at the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置对话框在窗口的位置
        window.setGravity(Gravity.BOTTOM);
        //点击对话框外不取消对话框显示
        dialog.setCanceledOnTouchOutside(false);

        cancelView = (TextView) contentView.findViewById(R.id.tv_national_canle);

        okView = (TextView) contentView.findViewById(R.id.tv_national_ok);

        wheelPicker = (WheelPicker) contentView.findViewById(R.id.wheel_national);

        // Needs wheelPicker, so it has to run after the findViewById calls above.
        initItems();

        cancelView.setOnClickListener(this);

        okView.setOnClickListener(this);
        //滚轮数据选择监听
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object item, int position) {
                // The wheel shows this same items list, so a wheel position is also an index into
                // items.
                selectedItem = items.get(position);
            }
        });
    }

    /**
     * 修饰符：private
     * 说明：填充滚轮数据
     */
    private void initItems() {
        // The first option is the default selectedItem and the wheel starts at position 0, so
        // confirming without scrolling returns it.
        //填充滚轮数据
        wheelPicker.setData(items);
        wheelPicker.setSelectedItemPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_national_canle:
                dismiss();
                break;
            case R.id.tv_national_ok:
                // Unlike cancel, Ok does not close the dialog. The listener gets the value and
                // decides whether to call dismiss.
                listener.onConfirm(v, selectedItem);
                break;
            default:
                break;
        }
    }

    /**
     * 修饰符：public
     * 说明：显示对话框
     */
    public void show() {
        // Showing is skipped while an Activity context is finishing. Any other kind of context
        // always tries to show.
        if (dialog != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            dialog.show();
        }
    }


    /**
     * 修饰符：public
     * 说明：隐藏对话框
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
