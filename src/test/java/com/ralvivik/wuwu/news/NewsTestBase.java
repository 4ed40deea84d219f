package com.ralvivik.wuwu.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvivik.wuwu.AppTest;

/** What the news tests share: opening a screen as its caller does, waiting for texts, the screens it starts. */
abstract class NewsTestBase extends AppTest {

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
}
