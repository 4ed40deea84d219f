/*
 * Wraps a Dialog built from the alt_red layout, offering a way to the sign-in screen or a close
 * icon. The constructor inflates the content and init() builds and wires the dialog, so show() and
 * dismiss() work as soon as the object exists. Both icon handlers end by dismissing the dialog.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.util.ActivityTracker;

/**
 * @Description: 登录对话框
 */

public class LoginDialog {

    //自定义的对话框
    private Dialog dialog;
    //打开的图标
    private ImageView openView;
    //关闭的图标
    private ImageView closeView;
    //上下板式的内容部分
    private View contentView;
    //上下文对象
    private Context context;

    /**
     * 修饰符：public
     * 说明：构造函数（初始化对话框）
     */
    public LoginDialog(Context context) {

        //打开当前对话框的对象
        this.context = context;
        //获取当前要显示的对话框内容布局
        contentView = LayoutInflater.from(this.context).inflate(R.layout.alt_red, null);
        //调用对话框初始化方法
        init();
    }

    /**
     * 修饰符：private
     * 说明：初始化对话框
     */
    private void init() {

        //new对话框，并定制对话框的样式（你可以点击p.style去修改）
        dialog = new Dialog(context, R.style.dialog);
        //设置对话框的内容
        dialog.setContentView(contentView);
        //设置弹窗的显示动画
        dialog.getWindow().setWindowAnimations(R.style.sharedialogWindowAnim);
        //点击弹窗外不关闭弹窗
        dialog.setCanceledOnTouchOutside(false);


        closeView = (ImageView) contentView.findViewById(R.id.iv_alt_red_del);

        openView = (ImageView) contentView.findViewById(R.id.iv_alt_red_open);

        //设置按钮的监听器
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts SignInActivity through the context given to the constructor, then closes
                // the dialog so it does not stay up behind the new screen.
                context.startActivity(new Intent(ActivityTracker.getAppContext(), SignInActivity.class));
                dismiss();
            }
        });

        // The close icon only dismisses; nothing else happens.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * 修饰符：public
     * 说明：显示对话框
     */
    public void show() {
        // Shows only when the context is not an Activity or that Activity is not finishing, so the
        // dialog is never shown over a screen that is being torn down.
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
