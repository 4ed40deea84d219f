package com.ralvivik.wuwu.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for text fields.
 */
public class InputFilters {

    private InputFilters() {
    }

    /**
     * Refuses emoji and keeps the field's text at most maxLength characters long.
     */
    public static InputFilter createEmojiFilter(EditText editText, final int maxLength) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        ToastUtils.showShortImmediately("不支持输入表情");
                        return "";
                    }
                }
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                }
                if (keep >= end - start) {
                    return null;
                }
                return source.subSequence(start, start + keep);
            }
        };
    }

    /**
     * Emoji are surrogate pairs or in the symbol blocks 0x2100-0x27BF.
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2100 && c <= 0x27BF);
    }
}
