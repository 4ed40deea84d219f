package com.ralvivik.wuwu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralvivik.wuwu.R;

/**
 * Description : 加载中弹窗（转圈的进度条加“加载中...”）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds only an indeterminate ProgressBar and its caption; callers choose
        // cancelable and outside-touch behaviour before show().
        setContentView(R.layout.dialog_loading);
    }

}
