package com.ralvivik.wuwu.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvivik.wuwu.AppTest;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import server.StubServer;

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

    /** The stand-in answers the first request to the path that the test picks out with an HTTP error (the request fails), then as before. */
    @SuppressWarnings("unchecked")
    void failsOnce(String path, Predicate<StubServer.Request> which) throws Exception {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route route = ((Map<String, StubServer.Route>) routes.get(server)).get(path);
        AtomicBoolean failed = new AtomicBoolean();
        server.route(path, req -> which.test(req) && !failed.getAndSet(true) ? null : route.handle(req));
    }
}
