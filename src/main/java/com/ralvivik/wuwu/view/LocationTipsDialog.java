/*
 * Shows a "定位中..." tip in a Dialog with the loading_dialog_style theme. The custom-toast layout is
 * inflated and its text filled in onCreate, so the message is in place the first time the dialog
 * is shown.
 */
package com.ralvivik.wuwu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.wuwu.R;

/**
 * Description : 定位提示弹窗
 */
public class LocationTipsDialog extends Dialog {

    public LocationTipsDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_toast_style, null);
        TextView tipView = v.findViewById(R.id.toast_text);
        tipView.setText("定位中...");
        setContentView(v);
    }

}
