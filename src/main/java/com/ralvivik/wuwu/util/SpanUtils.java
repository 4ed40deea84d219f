package com.ralvivik.wuwu.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured parts of a text: a keyword in a line, and the names in comment replies.
 */
public class SpanUtils {

    /** The app's blue, used for highlights and names. */
    private static final String HIGHLIGHT_COLOR = "#1992FB";

    private SpanUtils() {
    }

    /**
     * The text with the first place of the keyword in the app's blue.
     */
    public static SpannableStringBuilder highlight(Context context, String text, String keyword) {
        return highlight(text, keyword, Color.parseColor(HIGHLIGHT_COLOR));
    }

    /**
     * The text with the first place of the keyword in the given colour; unchanged when the keyword
     * is not in it.
     */
    public static SpannableStringBuilder highlight(String text, String keyword, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = keyword == null || keyword.length() == 0 ? -1 : text.indexOf(keyword);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * HTML for "replier 回复 beReplier" and the reply text, the names in blue.
     */
    public static String buildReplySpan(String replier, String beReplier, String content) {
        return colored(replier) + " 回复 " + colored(beReplier) + content;
    }

    /**
     * HTML for "回复 beReplier:" and the reply text, the name in blue.
     */
    public static String buildCommentReplySpan(String beReplier, String content) {
        return "回复 " + colored(beReplier) + ":" + content;
    }

    private static String colored(String name) {
        return "<font color='" + HIGHLIGHT_COLOR + "'>" + name + "</font>";
    }
}
