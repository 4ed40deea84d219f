/*
 * Hands WheelChoiceDialog the seven residence reasons, in the order they are passed.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;

/**
 * 居住事由选择对话框。
 */
public class LiveReasonDialog extends WheelChoiceDialog {
    public LiveReasonDialog(Context context) {
        super(context, "务工", "经商", "就学", "投靠亲友", "婚嫁", "随迁", "其他");
    }
}
