/*
 * Checks the billing-details and followed-providers lists: choosing a month in the billing popup,
 * removing checked follows in edit mode, leaving edit mode with rows off screen, and retrying a
 * failed load-more. The popup's content is measured and laid out by hand at 360 by 640 pixels, and
 * the screens are advanced with frames, so RecyclerView rows exist before they are read.
 * followsMore grows the server's follow list before the follow screen opens, so that the list
 * spans more than one page.
 */
package com.ralvivik.wuwu.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.BillingDetailsActivity;
import com.ralvivik.wuwu.activity.user.FocusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends UserTestBase {

    /**
     * Exact 360 by 640 specs give the view a fixed size, so a RecyclerView inside it can create
     * rows for the positions it shows.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    @Test
    public void showsTheBillingRecordsOfTheChosenMonth() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        click(R.id.tv_month);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView months = popup.getContentView().findViewById(R.id.monthRecyclerView);
        // the months run from the newest down
        int position = (int) ChronoUnit.MONTHS.between(YearMonth.of(2019, 3), YearMonth.now());
        // Months are listed newest first, so if the current month is three months after March 2019
        // the position is 3, and index 3 then holds March 2019.
        months.scrollToPosition(position);
        layout(popup.getContentView());
        // Layout is repeated on each poll because the scroll takes effect, and the target row gets
        // a view holder, only after another layout pass.
        waitFor(() -> {
            layout(popup.getContentView());
            return months.findViewHolderForAdapterPosition(position) != null;
        });
        months.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Choosing a month writes it back to the screen's month field in the form 2019年03月.
        assertEquals("2019年03月", ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());

        RecyclerView bills = screen.findViewById(R.id.billRecyclerView);
        waitFor(() -> {
            // Each poll advances the screen by one frame, so rows from the loaded data are bound
            // before their texts are read.
            frames(screen, 1);
            return texts(bills).contains("积分测算与规划");
        });
        // The month's list is checked against both an amount that must appear and an item that
        // must not.
        assertTrue(texts(bills).contains("-199"));
        assertFalse(texts(bills).contains("义工服务时长登记"));
    }

    @Test
    public void listsFollowedProvidersAndRemovesTheCheckedOnes() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(FocusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.gzRecyclerView);
        waitFor(() -> {
            frames(screen, 1);
            return texts(list).contains("安居服务中心");
        });
        click(R.id.tv_edit);
        // Two frames let edit mode redraw the rows before the first one is clicked to check it.
        frames(screen, 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("删除(1)", ((TextView) screen.findViewById(R.id.tv_delete)).getText().toString());
        click(R.id.tv_delete);
        // The deletion is sent to the server, so the test waits until only one follow remains for
        // U1001 and then checks that it is F202.
        waitFor(() -> records("attentions", "userId", "U1001").length() == 1);
        assertEquals("F202", record("attentions", "userId", "U1001").getString("enterUserId"));
        waitFor(() -> {
            frames(screen, 1);
            return !texts(list).contains("安居服务中心");
        });
        assertTrue(texts(list).contains("学历服务社"));
    }

    /** The user follows n more providers, named 第1家 to 第n家, after the two of the seed data. */
    @SuppressWarnings("unchecked")
    private void followsMore(int n) throws Exception {
        // The double cast treats the store's follow list as plain Objects, and each element is
        // handled through reflection rather than through its own type.
        List<Object> follows = (List<Object>) (List<?>) server.store.all("attentions");
        Object seed = follows.get(0);
        // Each copy of the first follow gets a new id and name; for i = 3 these are F33 and 第3家.
        // The copies are appended to the list that the store returned.
        for (int i = 1; i <= n; i++) {
            Object f = seed.getClass().getMethod("deepCopy").invoke(seed);
            f.getClass().getMethod("addProperty", String.class, String.class).invoke(f, "enterUserId", "F3" + i);
            f.getClass().getMethod("addProperty", String.class, String.class).invoke(f, "enterUserName", "第" + i + "家");
            follows.add(f);
        }
    }

    @Test
    public void leavingEditModeWithRowsBelowTheScreenKeepsTheList() throws Exception {
        signIn();
        followsMore(8);
        screen = Robolectric.buildActivity(FocusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.gzRecyclerView);
        // Two seed follows plus eight added gives ten, and the test waits for more than ten
        // adapter items before it enters edit mode.
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        click(R.id.tv_edit);
        frames(screen, 2);
        // The second click leaves edit mode, and the button text must return to 编辑 even with some
        // rows off screen.
        click(R.id.tv_edit);
        assertEquals("编辑", ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());
    }

    @Test
    public void aRetryAfterAFailedLoadMoreLoadsTheFailedPage() throws Exception {
        signIn();
        followsMore(10);
        // Only the request for page 2 fails, and only once, so the first page loads and the retry
        // succeeds.
        failsOnce("/facilitator/myAttention", req -> "2".equals(req.get("page")));
        screen = Robolectric.buildActivity(FocusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.gzRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Position 10 comes right after the first page's rows and is expected to show the retry
        // footer.
        waitFor(() -> texts(row(screen, list, 10)).contains("加载失败，点击重试"));
        row(screen, list, 10).performClick();
        // After the retry, the last item shows the end-of-list text, and position 11 holds 第10家,
        // the last follow added.
        waitFor(() -> texts(row(screen, list, list.getAdapter().getItemCount() - 1)).contains("没有更多了"));
        assertTrue(texts(row(screen, list, 11)).contains("第10家"));
    }
}
