package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvivik.wuwu.R;

/**
 * Shows the sample picture of a residence-registration receipt (回执), so the user can see where
 * its number is printed. A tap anywhere on the picture or outside it closes the dialog.
 */
public class ImageDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;

    public ImageDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_image, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.iv_image).setOnClickListener(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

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

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
