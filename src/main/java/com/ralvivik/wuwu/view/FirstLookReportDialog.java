package com.ralvivik.wuwu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ralvivik.wuwu.R;

/**
 * Description : 第一次查看测评报告时的说明弹窗
 */
public class FirstLookReportDialog extends Dialog {

    public FirstLookReportDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout explains the report's three parts (推荐, 结果, 发送); only its button closes
        // it, so the note is read before the report.
        setContentView(R.layout.dialog_first_look_report);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
