/*
 * Exercises user feedback and the message center: choosing a feedback type, adding photos through
 * the gallery up to a limit, field validation, and submission as stored by the test server. It
 * also follows a notice from the unread list to its reply page and empties the notice list on
 * refresh. Every step reassigns the shared screen field, which the inherited click, type, toast
 * and error helpers act on, so the order of assignments decides which activity those helpers
 * address.
 */
package com.ralvivik.wuwu.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.user.FeedBackReplyActivity;
import com.ralvivik.wuwu.activity.user.FeedbackActivity;
import com.ralvivik.wuwu.activity.user.MessageCenterListActivity;
import com.ralvivik.wuwu.activity.user.MessageCenterUnreadActivity;
import com.ralvivik.wuwu.activity.user.SettingActivity;
import com.ralvivik.wuwu.fragment.main.Main_UserFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends UserTestBase {

    /**
     * Clicks an item in the newest dialog's list. The list must already have laid out a child at
     * that position, or getChildAt returns null.
     */
    private void chooseItem(int position) {
        ListView items = dialog().getListView();
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /** The add button at the end of the photo row, scrolled into view. */
    private View footer(RecyclerView photos) throws Exception {
        // The add button is the adapter's last item, so the list scrolls to it and two frames bind
        // it. findViewById returns null if it was not bound.
        photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);
        frames(screen, 2);
        return photos.findViewById(R.id.view_photo_add);
    }

    /** Adds a photo through the footer's button, the gallery answering with a file. */
    private void addPhoto(int n) throws Exception {
        RecyclerView photos = screen.findViewById(R.id.photoRecyclerView);
        footer(photos).performClick();
        chooseItem(0);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The first byte is n, so the three photos differ in content as well as in name.
        File photo = new File(screen.getCacheDir(), "photo" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) n, 2, 3});
        }
        // Answers the gallery intent with the file's URI, as a picker would. The wait expects n
        // photos plus the footer, so after the third photo the count is 4.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> photos.getAdapter().getItemCount() == n + 1);
    }

    @Test
    public void sendsFeedbackWithUpToThreePhotos() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(R.id.view_feedback);
        screen = Robolectric.buildActivity(FeedbackActivity.class, nextIntent(screen)).setup().get();
        click(R.id.view_type);
        // The item at position 2 is sent as problemType 3, per the assertion below.
        chooseItem(2);
        assertEquals("售后服务", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        for (int n = 1; n <= 3; n++) {
            addPhoto(n);
        }
        // With three photos added, a fourth press of the add button shows the limit toast instead
        // of opening the picker.
        footer((RecyclerView) screen.findViewById(R.id.photoRecyclerView)).performClick();
        toast("最多只能上传三张");

        type(R.id.et_content, "上门时间能否改到周末");
        type(R.id.et_name, "小明");
        type(R.id.et_phone, "13800000001");
        click(R.id.btn_submit);
        toast("提交成功");
        // Index 1 is the new record, because user U1001 already has one feedback record; the
        // blank-fields test below counts exactly one.
        JSONObject sent = records("feedbacks", "userId", "U1001").getJSONObject(1);
        assertEquals(3, sent.getInt("problemType"));
        // The three uploaded photos are sent as one comma-separated imageUrl, each under the
        // upload path.
        assertEquals(3, sent.getString("imageUrl").split(",").length);
        assertTrue(sent.getString("imageUrl").contains("/upload/"));
    }

    @Test
    public void blankFeedbackFieldsAreRefused() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(R.id.btn_submit);
        assertEquals("请输入问题描述", error(R.id.et_content));
        type(R.id.et_content, "内容");
        click(R.id.btn_submit);
        assertEquals("请输入姓名", error(R.id.et_name));
        type(R.id.et_name, "小明");
        click(R.id.btn_submit);
        assertEquals("请输入电话", error(R.id.et_phone));
        // None of the three refused submits reached the server, so only the existing record
        // remains.
        assertEquals(1, records("feedbacks", "userId", "U1001").length());
    }

    @Test
    public void readsMessagesAndAFeedbackReply() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the fourth tab shows the user fragment; the loop then clicks the messages
        // entry on that fragment's view.
        main.findViewById(R.id.radioButton4).performClick();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_UserFragment) {
                f.getView().findViewById(R.id.view_msg).performClick();
            }
        }
        Intent intent = nextIntent(main);
        assertEquals(MessageCenterUnreadActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MessageCenterUnreadActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.msgRecyclerView);
        // Frames are run inside each poll so the rows bound after the reply arrives are laid out
        // before their texts are read.
        waitFor(() -> {
            frames(screen, 1);
            return texts(rows).contains("意见反馈回复");
        });
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        screen = Robolectric.buildActivity(MessageCenterListActivity.class, nextIntent(screen)).setup().get();
        RecyclerView notices = screen.findViewById(R.id.msglistRecyclerView);
        waitFor(() -> {
            frames(screen, 1);
            return texts(notices).contains("您的反馈已处理");
        });
        // Opening the notice list marks notice N1 as read on the server, with status 1.
        assertEquals(1, record("notices", "id", "N1").getInt("noticesStatus"));
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();

        intent = nextIntent(screen);
        // The feedback id travels as a String extra, not as an int.
        assertEquals("1", intent.getStringExtra("feedId"));
        screen = Robolectric.buildActivity(FeedBackReplyActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_reply)).getText().toString()
                .equals("已联系服务商，明天上午会与您联系"));
        assertEquals("售后服务", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void theReplyToAFeedbackSentWithoutPhotosShowsNoPhoto() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(R.id.et_content, "上门时间能否改到周末");
        type(R.id.et_name, "小明");
        type(R.id.et_phone, "13800000001");
        click(R.id.btn_submit);
        toast("提交成功");
        // The new feedback sits at index 1 after the existing record; its id opens the reply page.
        String id = records("feedbacks", "userId", "U1001").getJSONObject(1).getString("id");
        screen = open(FeedBackReplyActivity.class, "feedId", id);
        shows(screen, "上门时间能否改到周末");
        // A feedback sent without photos leaves the reply page's photo list with no items.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshAfterTheNoticesAreGoneEmptiesTheList() throws Exception {
        signIn();
        screen = open(MessageCenterListActivity.class);
        shows(screen, "您的反馈已处理");
        // Emptying the stored notices in place makes the next query return nothing. The refresh
        // listener is then called directly rather than through a swipe.
        server.store.all("notices").clear();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen, "listener")).onRefresh();
        RecyclerView notices = screen.findViewById(R.id.msglistRecyclerView);
        waitFor(() -> notices.getAdapter().getItemCount() == 0);
    }
}
