package com.ralvivik.wuwu.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;


/** Helpers of the shop and order tests: a signed-in user, screens started by others, list rows and the stand-in's records. */
abstract class GoodsTestBase extends AppTest {

    /** The seed user U1001 (小明, 13800000001), signed in as the sign-in screen leaves it. */
    protected static void signIn() {
        signIn("U1001");
        PrefsUtils.put(x.app(), "userName", "小明");
        PrefsUtils.put(x.app(), "userPhone", "13800000001");
        PrefsUtils.put(x.app(), "userHead", "http://www.service.example/img/avatar1.png");
    }

    /** Waits for the activity to start a screen of the class and opens that screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = nextIntent(from);
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Changes a field of the stand-in's record (as its payment notice would). */
    protected void set(String collection, String field, String value, String setField, String setValue) throws Exception {
        Object o = store("find", collection, field, value);
        o.getClass().getMethod("addProperty", String.class, String.class).invoke(o, setField, setValue);
    }

    private Object store(String method, String collection, String field, String value) throws Exception {
        return server.store.getClass().getMethod(method, String.class, String.class, String.class)
                .invoke(server.store, collection, field, value);
    }
}
