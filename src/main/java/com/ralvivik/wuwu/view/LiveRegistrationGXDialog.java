/*
 * Hands WheelChoiceDialog the eight relations of a co-resident to the applicant, in this order.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;

/**
 * 同住人与申请人关系选择对话框。
 */
public class LiveRegistrationGXDialog extends WheelChoiceDialog {
    public LiveRegistrationGXDialog(Context context) {
        super(context, "配偶", "子女", "父母", "兄弟姐妹", "其他亲属", "朋友", "同事", "其他");
    }
}
