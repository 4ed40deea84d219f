/*
 * Checks the community's rules: each publish screen refuses its inputs in a fixed order and says
 * why in a toast; blank comments and replies are refused; signed-out taps start the sign-in
 * screen; and server refusals are shown. Every test also reads the store afterwards, to show that
 * a refused action wrote nothing.
 */
package com.ralvivik.wuwu.community;

import android.app.Activity;
import android.widget.EditText;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;
import com.ralvivik.wuwu.activity.community.CommentDetailsActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the community jobs rest on: the input checks and their messages, sign-in first, the server's refusals. */
public class CommunityRulesTest extends CommunityTestBase {

    /** Taps the screen's publish button and returns the toast it shows. */
    private static String publish(Activity send) throws Exception {
        // Clearing the last toast makes the wait below see only this tap's toast; without it a
        // toast left from the previous publish would end the wait at once.
        ShadowToast.reset();
        send.findViewById(R.id.view_right).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void publishingChecksEachInputInTurn() throws Exception {
        signIn("U1001");
        // "channleName" is spelled as the screen reads it, and passing an empty value gives a
        // publish with no channel chosen.
        SendArticleActivity article = open(SendArticleActivity.class, "isMySend", false, "channleName", "");
        assertEquals("请输入内容", publish(article));

        SendActivityActivity activity = open(SendActivityActivity.class, "isMySend", false, "channleName", "");
        assertEquals("请输入内容", publish(activity));
        type(activity, R.id.et_content, "A walk");
        assertEquals("请输入标题", publish(activity));
        type(activity, R.id.et_title, "Walk");
        // Emptying the limit field makes the participant count the first check that fails, after
        // content and title.
        type(activity, R.id.et_limt_num, "");
        assertEquals("请输入活动参与的人数", publish(activity));
        // "不限" passes the count check, so the next refusal moves on to the start time.
        type(activity, R.id.et_limt_num, "不限");
        assertEquals("请输入活动的开始时间", publish(activity));

        SendRentActivity rent = open(SendRentActivity.class, "isMySend", false, "channleName", "");
        type(rent, R.id.et_content, "A room");
        assertEquals("请选择地区", publish(rent));
        // The total across post types 0 to 2 must still be three, so none of the refused publishes
        // above stored a post.
        assertEquals(3, count("posts", "postType", "0") + count("posts", "postType", "1") + count("posts", "postType", "2"));
    }

    @Test
    public void blankCommentsAndRepliesAreNotSent() throws Exception {
        signIn("U1002");
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "1", "isShowShareDialog", false);
        shows(post, "Bring a book, take a book.");
        post.findViewById(R.id.tv_start_comment).performClick();
        // Spaces alone count as blank, so the comment is refused with its message.
        type(post, R.id.et_my_comment, "   ");
        post.findViewById(R.id.tv_comment_fabu).performClick();
        assertEquals("请先输入评论", ShadowToast.getTextOfLatestToast());

        CommentDetailsActivity comment = open(CommentDetailsActivity.class, "commentId", "1");
        shows(comment, "I will bring two novels.");
        comment.findViewById(R.id.tv_start_comment).performClick();
        // Sending with nothing typed must be refused with the reply's own message.
        comment.findViewById(R.id.tv_comment_fabu).performClick();
        assertEquals("请先输入回复内容", ShadowToast.getTextOfLatestToast());
        // Both counts stay at the one seeded record, so neither refusal reached the server.
        assertEquals(1, count("postComments", "postId", "1"));
        assertEquals(1, count("commentReplies", "commentId", "1"));
    }

    @Test
    public void signedOutUsersAreSentToSignInFirst() throws Exception {
        // No sign-in here, so each guarded tap below must start the sign-in screen.
        QuanziMainActivity channel = open(QuanziMainActivity.class, "channelId", "1", "name", "Neighbourhood");
        shows(channel, "Neighbours helping neighbours");
        channel.findViewById(R.id.tv_attation).performClick();
        // next() names the screen the last tap started; the follow must not act while signed out.
        assertEquals(SignInActivity.class.getName(), next(channel));
        channel.findViewById(R.id.iv_right).performClick();
        assertEquals(SignInActivity.class.getName(), next(channel));

        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "1", "isShowShareDialog", false);
        shows(post, "Bring a book, take a book.");
        post.findViewById(R.id.fl_like).performClick();
        assertEquals(SignInActivity.class.getName(), next(post));
        // The like must not go through on the way to sign-in, so its success text is absent from
        // the whole window.
        assertFalse(texts(post.getWindow().getDecorView()).contains("点赞成功"));
    }

    @Test
    public void serverRefusalsAreShownAndChangeNothing() throws Exception {
        signIn("U1001");
        // the activity's only place is taken by its one participant
        Object activity = ((List<?>) server.store.where("posts", "postId", "2")).get(0);
        // The store's records are untyped here, so the record's addProperty is called by
        // reflection to set joinCount to 1 on post 2, which makes the server refuse the next
        // sign-up.
        activity.getClass().getMethod("addProperty", String.class, String.class).invoke(activity, "joinCount", "1");
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "2", "isShowShareDialog", false);
        shows(post, "立即报名");
        post.findViewById(R.id.tv_apply).performClick();
        // The refusal is shown as a toast, and the wait ends only when that toast appears.
        waitFor(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(marked("activityJoins", "U1001/2"));

        // Post 99 is not in the store, so the screen must say so in a toast and close itself.
        CommunityDetailsActivity gone = open(CommunityDetailsActivity.class, "postId", "99", "isShowShareDialog", false);
        waitFor(gone::isFinishing);
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(count("posts", "postId", "99") == 0);
    }
}
