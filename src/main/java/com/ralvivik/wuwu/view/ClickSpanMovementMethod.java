package com.ralvivik.wuwu.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Passes touches on the text to its ClickableSpans (CSSTextView's clickable words).
 */
public class ClickSpanMovementMethod extends LinkMovementMethod {
    private static ClickSpanMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickSpanMovementMethod();
        }
        return instance;
    }
}
