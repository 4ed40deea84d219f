package com.ralvivik.wuwu.user;

import android.app.Activity;
import android.widget.EditText;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Helpers of the account tests: typing, clicking, toasts, a signed-in user and the stand-in's records. */
abstract class UserTestBase extends AppTest {
    protected Activity screen;

    protected void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
    }

    protected String error(int id) {
        CharSequence e = ((EditText) screen.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog the screen shows last (the app's own dialogs are the support library's). */
    protected static android.support.v7.app.AlertDialog dialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The seed user U1001 (小明, 13800000001), signed in as the sign-in screen leaves it. */
    protected static void signIn() {
        signIn("U1001");
        PrefsUtils.put(x.app(), "userName", "小明");
        PrefsUtils.put(x.app(), "userPhone", "13800000001");
        PrefsUtils.put(x.app(), "hasPassword", "true");
    }
}
