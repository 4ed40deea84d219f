package com.ralvivik.wuwu.community;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.activity.main.StartPageActivity;
import com.ralvivik.wuwu.util.ChannelTagCache;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the community tests share: the channel tags, opening screens, waiting for texts and rows.
 * The screen is tall, so that a post's head, its comments and the bars below them all find room.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CommunityTestBase extends AppTest {

    /** A form post to the server stand-in, as another screen of the app would send it. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The channels and their labels, loaded at start as the app does. */
    static void channelTags() throws Exception {
        ChannelTagCache.getInstance().clear();
        Robolectric.buildActivity(StartPageActivity.class).setup();
        waitFor(() -> ChannelTagCache.getInstance().get() != null);
    }

    /** The texts of the list's rows, each scrolled to in turn. */
    static String rows(Activity screen, RecyclerView list) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            frames(screen, 1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                out.append(texts(row.itemView)).append("----\n");
            }
        }
        return out.toString();
    }

    /** Waits until a row of the list shows the text. */
    static void listed(Activity screen, RecyclerView list, String text) throws Exception {
        try {
            waitFor(() -> rows(screen, list).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no row shows \"" + text + "\" in:\n" + rows(screen, list));
        }
    }

    /** Waits until no row of the list shows the text. */
    static void unlisted(Activity screen, RecyclerView list, String text) throws Exception {
        waitFor(() -> !rows(screen, list).contains(text));
    }

    /** The view of the screen's page (fragment) of this class. */
    static View page(FragmentActivity screen, Class<? extends Fragment> type) throws Exception {
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError();
    }

    /** The dialog on show that holds the view. */
    static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog on show holds the view");
    }

    /** How many records of the collection have the value in the field. */
    int count(String collection, String field, String value) {
        return ((List<?>) server.store.where(collection, field, value)).size();
    }

    /** Whether the user's mark ("key" userId/itemId) is stored in the collection. */
    boolean marked(String collection, String key) {
        return count(collection, "key", key) > 0;
    }
}
