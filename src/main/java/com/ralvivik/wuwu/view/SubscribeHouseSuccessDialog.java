/*
 * Shows the dialog_subscribe_house_success layout in a styled Dialog and finishes the hosting
 * Activity when the dialog closes. The constructor inflates the layout and init() builds the
 * dialog, so show() and dismiss() work right after construction.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvivik.wuwu.R;

public class SubscribeHouseSuccessDialog implements View.OnClickListener {

    //自定义的对话框
    private Dialog dialog;
    //上下板式的内容部分
    private View contentView;
    //上下文对象
    private Context context;

    /**
     * 修饰符：public
     * 说明：构造函数（初始化对话框）
     */
    public SubscribeHouseSuccessDialog(Context context) {

        //打开当前对话框的对象
        this.context = context;
        //获取当前要显示的对话框内容布局
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_subscribe_house_success, null);
        //调用对话框初始化方法
        init();
    }

    /**
     * 修饰符：private
     * 说明：初始化对话框
     */
    private void init() {
        //new对话框，并定制对话框的样式（你可以点击Style去修改）
        dialog = new Dialog(context, R.style.dialog);
        //设置对话框的内容
        dialog.setContentView(contentView);
        //设置弹窗的显示动画
        dialog.getWindow().setWindowAnimations(R.style.sharedialogWindowAnim);

        //对话框消失时关闭当前页面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on every close, whether by dismiss(), the back key or a cancel. It casts
            // context to Activity, so the constructor must be given an Activity.
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
    }


    /**
     * 修饰符：public
     * 说明：显示对话框
     */
    public void show() {
        // Skips showing once the host Activity is finishing, because its window is already going
        // away.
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

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
