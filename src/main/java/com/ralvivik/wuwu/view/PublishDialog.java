package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;

/**
 * The publish chooser of the community tab, as a dialog: the same dialog_publish layout and
 * choices as PublishDialogActivity. Each choice opens its send screen as a new post (not a
 * forward, no preset channel) and closes the chooser; the close button only closes it.
 */
public class PublishDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private View contentView;

    public PublishDialog(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_publish, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(contentView);
        //关闭键
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        //发帖
        contentView.findViewById(R.id.lly_article).setOnClickListener(this);
        //发布活动
        contentView.findViewById(R.id.lly_activity).setOnClickListener(this);
        //发布租房信息
        contentView.findViewById(R.id.lly_rent).setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // The layout was made for a full screen, so the dialog covers the whole window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * The fragment keeps one instance and calls this on every tap of its publish button.
     */
    public void showDialog() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.lly_article:
                SendArticleActivity.goSendArticle(activity, false, null, "");
                dismiss();
                break;
            case R.id.lly_activity:
                SendActivityActivity.goSendActivity(activity, false, null, "");
                dismiss();
                break;
            case R.id.lly_rent:
                SendRentActivity.goSendRent(activity, false, null, "");
                dismiss();
                break;
            default:
                break;
        }
    }
}
