/*
 * Walks the app screen by screen, from the launcher to each tab of the main screen. Each next
 * activity is built from the intent that the previous one started, so the path follows the app's
 * own navigation. show() lays the window out at a fixed 360x640 size and prints the shown texts in
 * view-tree order. It then tries to save a PNG numbered by the shared screen counter. Waits go
 * through the base class's waitFor, which runs the main looper on wall-clock time so that HTTP
 * answers from background threads can arrive.
 */
package com.ralvivik.wuwu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.activity.main.StartPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's run: starts the app from its launcher against the server stand-in, follows its own
 * navigation to the main screen and its tabs, prints each screen's visible texts and writes a PNG of
 * each screen to target/screens/ where the machine's graphics allow it.
 * Run: mvn -B test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppRun extends AppTest {
    /**
     * Counts the screens shown so far; the count numbers both the printed headings and the PNG
     * names, so pictures sort in visit order (01-, 02-, ...).
     */
    private int screen;

    @Test
    public void run() throws Exception {
        Activity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Gives the start screen half a second of looper time before its picture is taken.
        settle(500);
        show(start);
        Activity guide = follow(start);
        show(guide);
        // This click is what starts the main screen; follow() then picks up that intent.
        guide.findViewById(R.id.btn_guide_start).performClick();
        Activity main = follow(guide);
        // Two seconds let the main screen's first server requests answer before its picture.
        settle(2000);
        show(main);
        // Each of these tabs is clicked in turn, and 60 frames of about 16 ms each let the page
        // switch finish before the picture.
        int[] tabs = {R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            frames(main, 60);
            show(main);
        }
        // The walk's only assertion: it ended on the main screen.
        assertEquals("com.ralvivik.wuwu.activity.main.MainActivity", main.getClass().getName());
    }

    private Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each start is followed once.
        // Unlike the base class's nextIntent, this does not skip intents without a component, so
        // the screen must have started one.
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("--> " + next.getComponent().getShortClassName());
        // setup() takes the new activity through create, start, resume and visible, as the system
        // would.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's component; an unknown name becomes an
            // IllegalStateException, so the test fails with the cause attached.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void settle(long millis) throws Exception {
        // waitFor idles the main looper in 20 ms steps until the wall-clock deadline passes.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out explicitly at 360x640, which matches the configured
        // w360dp-h640dp-mdpi where 1dp is 1px. The texts and the picture therefore come from a
        // full layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        screen++;
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // Any failure in drawing or writing, including a graphics mode the machine cannot run, is
        // printed and skipped so that the walk goes on.
        try {
            Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Names such as 03-MainActivity.png: the screen number padded to two digits, then the
            // activity's simple name.
            try (FileOutputStream out = new FileOutputStream(new File(dir,
                    String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("   (no picture on this machine: " + e + ")");
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, or has no on-screen rectangle, is skipped with its whole
        // subtree, so hidden pages and off-screen rows add no text.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
