package com.ralvivik.wuwu;


import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.util.PrefsUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the server stand-in runs with its seed data, and the preference store starts empty. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // PrefsUtils and x.app() keep the first context they saw; each test has a new application.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    /** A request still running would answer into the next test's application: let it finish here. */
    @After
    public void letRequestsFinish() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && requestRunning()) {
            Thread.sleep(20);
        }
    }

    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("xTID") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The next screen the activity started (permission requests aside). */
    protected static Intent nextIntent(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String next(Activity from) {
        Intent intent = nextIntent(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The stand-in's records of a collection whose field has the value (read through their JSON text:
     *  the stand-in's classes live outside the test's class loader). */
    protected JSONArray records(String collection, String field, String value) throws Exception {
        return new JSONArray(stored(collection, field, value));
    }

    protected JSONObject record(String collection, String field, String value) throws Exception {
        JSONArray found = records(collection, field, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** Signed in as one of the stand-in's users (U1001 小明, U1002 小红, U1003 微信用户). */
    protected static void signIn(String userId) {
        PrefsUtils.put(x.app(), "isLogin", true);
        PrefsUtils.putString(x.app(), "userID", userId);
    }

    /** A screen opened with the extras its caller puts (name, value pairs). */
    protected static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return open(screen, intent);
    }

    /** The screen an activity started (or the test's intent), opened. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClassName("com.ralvivik.wuwu", screen.getName())).setup().get();
    }

    /** Waits until the screen shows the text somewhere, lists laid out. */
    protected static void shows(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        try {
            waitFor(() -> {
                frames(screen, 1);
                return texts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        }
    }

    /** The list's row at this adapter position (header rows counted), laid out. */
    protected static View row(Activity screen, RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            list.scrollToPosition(position);
            frames(screen, 2);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays WeChat's part: its answer goes through the SDK's own channel to the app's entry screen, which opens. */
    protected static <T extends Activity> T weChatAnswers(BaseResp answer, Class<T> entry) {
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.ralvivik.wuwu";
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + MyApplication.WX_APP_ID;
        args.bundle = bundle;
        args.launchMode = 0; // started by the sender itself, not through a pending intent
        Intent[] sent = new Intent[1];
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        return Robolectric.buildActivity(entry, sent[0]).setup().get();
    }

    /** The stand-in answers the first request to the path that the test picks out with an HTTP error (the request fails), then as before. */
    protected void failsOnce(String path, Predicate<StubServer.Request> which) throws Exception {
        failsOnce(path, which, null);
    }

    /** As above, but that first request gets the given answer (an error code of the server's own) instead. */
    protected void failsOnce(String path, Predicate<StubServer.Request> which, Object answer) throws Exception {
        StubServer.Route route = route(path);
        AtomicBoolean failed = new AtomicBoolean();
        server.route(path, req -> which.test(req) && !failed.getAndSet(true) ? answer : route.handle(req));
    }

    /** The stand-in's route for the path, as it answers now. */
    @SuppressWarnings("unchecked")
    protected StubServer.Route route(String path) throws Exception {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, StubServer.Route>) routes.get(server)).get(path);
    }

    /** The stand-in's records of a collection whose field has the value, as their JSON text. */
    protected String stored(String collection, String field, String value) {
        return String.valueOf((List<?>) server.store.where(collection, field, value));
    }

    /** Every text under the view, shown or not. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Lets the screen's animations (a page scrolling in) run their frames. */
    protected static void frames(Activity activity, int count) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            long end = System.currentTimeMillis() + 16;
            waitFor(() -> System.currentTimeMillis() > end);
            if (root.isLayoutRequested()) {
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getWidth(), root.getHeight());
            }
            root.draw(new Canvas(bitmap));
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
