/*
 * Gives each screen one reusable loading dialog, made on first show and dismissed by
 * hideLoadingDialog or when the screen is destroyed.
 */
package com.ralvivik.wuwu.activity.base;

import android.support.v7.app.AppCompatActivity;

import com.ralvivik.wuwu.view.LoadingDialog;

/**
 * Base of the app's screens: a loading dialog shown while a request runs.
 */
public class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    public void showLoadingDialog(boolean cancelable) {
        // The dialog is not shown on a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
