package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralvivik.wuwu.R;

/**
 * 发票须知弹层: a centered note on how invoices are issued, closed by its confirm button. The
 * invoice screens open it with show() or showDialog(), which do the same.
 */
public class InvoiceInstructionsDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;

    public InvoiceInstructionsDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_invoice_instructions, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Four fifths of the screen width, as TipsCenterDialog.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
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

    /**
     * Same as show(); GoodsOpenInvoiceActivity opens the note under this name.
     */
    public void showDialog() {
        show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            dismiss();
        }
    }
}
