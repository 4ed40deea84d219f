package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static boolean cancelPrevious;

    /**
     * Toast提示信息的时候，若为true则取消上一个Toast
     */
    public static void setCancelPrevious(boolean cancelPrevious) {
        ToastUtils.cancelPrevious = cancelPrevious;
    }

    private ToastUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Short duration toast
     *
     * @param text The text.
     */
    public static void showShort(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternal(text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Short duration toast
     *
     * @param resId The resource id of text.
     */
    public static void showShortRes(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalRes(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Short duration toast
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showShortResFormat(@StringRes final int resId, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalResFormat(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * Short duration toast
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShortFormat(final String format, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalFormat(format, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * long duration toast
     *
     * @param text The text.
     */
    public static void showLong(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternal(text, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * long duration toast
     *
     * @param resId The resource id of text.
     */
    public static void showLongRes(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalRes(resId, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * long duration toast
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showLongResFormat(@StringRes final int resId, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalResFormat(resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * long duration toast
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLongFormat(final String format, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternalFormat(format, Toast.LENGTH_LONG, args);
            }
        });

    }

    /**
     * Short duration toast
     *
     * @param text The text.
     */
    public static void showShortImmediately(final CharSequence text) {
        showInternal(text, Toast.LENGTH_SHORT);
    }

    /**
     * Short duration toast; the text is shown through the application context.
     *
     * @param context The caller's context.
     * @param text    The text.
     */
    public static void showShortImmediately(Context context, final CharSequence text) {
        showInternal(text, Toast.LENGTH_SHORT);
    }

    /**
     * Short duration toast
     *
     * @param resId The resource id of text.
     */
    public static void showShortResImmediately(@StringRes final int resId) {
        showInternalRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Short duration toast
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showShortResFormatImmediately(@StringRes final int resId, final Object... args) {
        showInternalResFormat(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * Short duration toast
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShortFormatImmediately(final String format, final Object... args) {
        showInternalFormat(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * long duration toast
     *
     * @param text The text.
     */
    public static void showLongImmediately(final CharSequence text) {
        showInternal(text, Toast.LENGTH_LONG);
    }

    /**
     * long duration toast
     *
     * @param resId The resource id of text.
     */
    public static void showLongResImmediately(@StringRes final int resId) {
        showInternalRes(resId, Toast.LENGTH_LONG);
    }

    /**
     * long duration toast
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showLongResFormatImmediately(@StringRes final int resId, final Object... args) {
        showInternalResFormat(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * long duration toast
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLongFormatImmediately(final String format, final Object... args) {
        showInternalFormat(format, Toast.LENGTH_LONG, args);
    }

    private static void showInternalRes(@StringRes final int resId, int duration) {
        CharSequence text = ActivityTracker.getAppContext().getResources().getText(resId);
        showInternal(text.toString(), duration);
    }

    private static void showInternalResFormat(@StringRes final int resId, int duration,
                                              final Object... args) {
        final Context context = ActivityTracker.getAppContext();
        final Resources resources = context.getResources();

        final String resText = resources.getString(resId);
        showInternal(String.format(resText, args), duration);
    }

    private static void showInternalFormat(final String format, int duration, final Object... args) {
        final String text = String.format(format, args);
        showInternal(text, duration);
    }

    /**
     * Shows the text, reusing the existing Toast when there is one
     */
    private static void showInternal(final CharSequence text, int duration) {
        if (cancelPrevious) {
            cancel();
        }
        if (toast == null) {
            toast = Toast.makeText(ActivityTracker.getAppContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
