package com.ralvivik.wuwu.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** What the news tests share: opening a screen as its caller does, waiting for texts, the screens it starts. */
abstract class NewsTestBase extends AppTest {

    /** A screen opened with the extras its caller puts (name, value pairs). */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen shows the text. */
    static void shows(Activity screen, String text) throws Exception {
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

    /** The list's row that shows the text, once there is one (the list scrolled to it). */
    static View rowWith(Activity screen, RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                frames(screen, 1);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The list's row at this adapter position (header rows counted), laid out. */
    static View row(Activity screen, RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            list.scrollToPosition(position);
            frames(screen, 2);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the server stand-in stored: the records of the collection whose field has the value, as text. */
    String stored(String collection, String field, String value) {
        return String.valueOf((List<?>) server.store.where(collection, field, value));
    }

    /** Signed in as the stand-in's user U1001 (小明). */
    static void signIn() {
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "isLogin", true);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "U1001");
    }
}
