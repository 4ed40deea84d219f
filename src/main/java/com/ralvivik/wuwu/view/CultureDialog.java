package com.ralvivik.wuwu.view;

import android.content.Context;

/**
 * 文化程度选择对话框: the education degrees the profile screen offers.
 */
public class CultureDialog extends WheelChoiceDialog {
    public CultureDialog(Context context) {
        super(context, "小学", "初中", "高中", "技工学校", "中专", "专科", "本科", "研究生");
    }
}
