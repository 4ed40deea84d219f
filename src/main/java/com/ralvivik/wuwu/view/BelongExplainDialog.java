package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;

/**
 * Explanation sheet for a rental's service notes, built like the service details screen's explain
 * dialog: it covers the window, and the dimmed top area or the confirm button closes it. The
 * ownership row is shown only for belongType 0, the same rule that shows the ownership badge.
 */
public class BelongExplainDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private int belongType;

    public BelongExplainDialog(Context context, int belongType) {
        this.context = context;
        this.belongType = belongType;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_belong_explain, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);

        View topView = contentView.findViewById(R.id.top_view);
        LinearLayout belongLayout = (LinearLayout) contentView.findViewById(R.id.lly_belong);
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        if (0 != belongType) {
            belongLayout.setVisibility(View.GONE);
        }
        topView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        dialog.setCanceledOnTouchOutside(true);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // The layout covers the whole window; its top_view is the dimmed area above the sheet.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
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
        switch (v.getId()) {
            case R.id.top_view:
            case R.id.btn_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }
}
