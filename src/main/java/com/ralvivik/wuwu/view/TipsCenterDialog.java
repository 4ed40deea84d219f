/*
 * Shows a centered confirm dialog with a message, a cancel button and a commit button, and passes
 * each button tap to one registered listener. Callers reach the views through the getters to set
 * text or hide parts, and show() and dismiss() control the dialog. Button taps never close the
 * dialog, and a tap outside does not close it either, so the listener has to call dismiss().
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.util.PrefsUtils;

public class TipsCenterDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView messageView;
    private TextView cancelView;
    private TextView commitView;
    /**
     * Optional; when it is null, button taps do nothing.
     */
    private TipsDialogOnClickListener dialogClickListener;
    private View lineView;

    public interface TipsDialogOnClickListener {
        void onCancel();
        void onCommit();
    }

    public TipsCenterDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_tips_center, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        commitView = (TextView) contentView.findViewById(R.id.tv_commit);
        lineView = contentView.findViewById(R.id.view_line);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Uses 80% of the stored "width" preference. Example: 1080 gives 1080*4/5 = 864; a missing
        // value gives 0.
        wl.width = PrefsUtils.getInt(context, "width", 0) * 4 / 5;
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Showing is skipped when the context is a finishing Activity, which avoids showing a dialog
     * over a closing activity.
     */
    public void show() {
        if (dialog != null
                && !(this.context instanceof Activity && ((Activity) this.context).isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public View getLineView() {
        return lineView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getCommitView() {
        return commitView;
    }

    /**
     * Only forwards the tap; neither branch dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_cancel:
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
                break;
            case R.id.tv_commit:
                if (dialogClickListener != null) {
                    dialogClickListener.onCommit();
                }
                break;
        }
    }

    public void setDialogClickListener(TipsDialogOnClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

}
