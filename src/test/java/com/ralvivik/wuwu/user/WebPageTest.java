/*
 * Robolectric tests of the web page screen that is opened with a link extra, and of the JavaScript
 * bridge it registers on its WebView under the name android. open() starts the screen, checks
 * which URL was loaded and keeps the bridge object; js() then calls bridge methods by reflection,
 * as the page's script would. The tests check the intents started, a toast, the share popup, that
 * the service center needs a signed-in user, and the answer given to a geolocation prompt. Each
 * test must call open() before js() or next().
 */
package com.ralvivik.wuwu.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends UserTestBase {
    private static final String LINK = "http://www.appservice.example:8080/dist/#/personInfo/helpCenter";

    /**
     * Holds whatever object the activity registered as android; it stays null until open() runs.
     */
    private Object bridge;

    private void open() {
        screen = Robolectric.buildActivity(WebActivity.class,
                new Intent(x.app(), WebActivity.class).putExtra("link", LINK)).setup().get();
        WebView page = screen.findViewById(R.id.myWebView);
        assertEquals(LINK, shadowOf(page).getLastLoadedUrl());
        bridge = shadowOf(page).getJavascriptInterface("android");
    }

    /** What the page's script does: android.name(args). */
    private void js(String name, String... args) throws Exception {
        // A method is chosen by name and argument count only, and the first match is used; every
        // argument is passed as a String, so the method must accept strings or invoke throws.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        // A name the bridge lacks fails the test here rather than silently doing nothing.
        throw new AssertionError("no bridge method " + name);
    }

    private String next() {
        Intent intent = nextIntent(screen);
        return intent.getComponent().getClassName();
    }

    @Test
    public void thePageLoadsAndItsBridgeOpensTheAppsScreens() throws Exception {
        open();
        js("toNewsDetails", "8");
        Intent news = nextIntent(screen);
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("8", news.getStringExtra("informationId"));
        // Only the third argument is checked; it comes back as the serviceID extra.
        js("toServiceDetails", "1", "", "3");
        Intent goods = nextIntent(screen);
        assertEquals(ServiceDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("serviceID"));
        js("toPhone", "4000000000");
        // The dial intent is taken straight from the shadow and carries a tel: URI, so no dialler
        // needs to exist.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        js("openPDF", "http://www.service.example/a.pdf");
        toast("不能在线预览pdf！");

        js("share", "标题", "内容", "http://www.service.example/s");
        // The popup is found through the application shadow; choosing a share target must close
        // it.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.view_share_wx).performClick();
        assertFalse(share.isShowing());

        // With no signed-in user the bridge sends the user to sign in; after signIn() the same
        // call opens an intent whose data URI has targetId=service.
        js("toServiceCenter");
        assertEquals(SignInActivity.class.getName(), next());
        signIn();
        js("toServiceCenter");
        assertEquals("service", nextIntent(screen).getData().getQueryParameter("targetId"));

        js("toReadName");
        assertEquals(RealNameAuthenticationActivity.class.getName(), next());
        // Opening the real-name screen also finishes the web page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backAndSignInLeaveThePage() throws Exception {
        open();
        js("back");
        assertTrue(screen.isFinishing());
        open();
        js("toLogin");
        assertEquals(SignInActivity.class.getName(), next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        open();
        WebView page = screen.findViewById(R.id.myWebView);
        // A one-element array lets the lambda record the answer; null means no answer has been
        // given yet.
        Boolean[] allowed = new Boolean[1];
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.appservice.example:8080",
                (origin, allow, retain) -> allowed[0] = allow);
        // The prompt does not answer by itself; it waits for the dialog.
        assertNull(allowed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The answer may arrive after the click, so it is polled; the negative button must deny
        // the location.
        waitFor(() -> allowed[0] != null);
        assertFalse(allowed[0]);
    }
}
