/*
 * Drives the community screens through the app against the server's store: each test signs a user
 * in where it needs one, opens a screen with its intent extras and taps its views. It then checks
 * both the screen's text and the records the server holds, through marked() for userId/itemId
 * marks and count() for records by field. Stored marks are read inside waitFor, because the taps
 * send their requests asynchronously. The last tests force awkward orders of events: holding the
 * store's monitor so a tap comes before the data, rebinding a list row, or failing one page
 * request.
 */
package com.ralvivik.wuwu.community;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.community.CommentDetailsActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.JoinUserActivity;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
import com.ralvivik.wuwu.fragment.userhomepage.UserHomePage_PostFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the community: a channel with follow and like; a post, its comments, replies and actions; participants; a user's home. */
public class CommunityBrowseTest extends CommunityTestBase {

    @Test
    public void channelShowsItsPostsAndStoresAFollowAndALike() throws Exception {
        signIn("U1002");
        // Extras go in as name/value pairs; channel 1 is the one the follow and the like below are
        // keyed to.
        QuanziMainActivity channel = open(QuanziMainActivity.class, "channelId", "1", "name", "Neighbourhood");
        shows(channel, "Neighbours helping neighbours");
        shows(channel, "1人参与");
        TextView follow = channel.findViewById(R.id.tv_attation);
        // The button starts unfollowed, so the click below must be what flips it and stores the
        // mark.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        shows(channel, "已关注");
        // The mark's key is userId/channelId, so "U1002/1" is user U1002 following channel 1.
        assertTrue(marked("channelFollows", "U1002/1"));

        RecyclerView posts = channel.findViewById(R.id.quanziMainRecyclerView);
        // The like is tapped on the row at adapter position 1, not position 0.
        row(channel, posts, 1).findViewById(R.id.iv_like).performClick();
        // The like is stored under U1002/1 as well, but in postLikes, so it cannot be confused
        // with the follow checked above.
        waitFor(() -> marked("postLikes", "U1002/1"));
        // The post's text must still show after the like, so the tap must not blank or drop the
        // row.
        shows(channel, "Bring a book, take a book.");
    }

    @Test
    public void postShowsItsCommentsAndStoresACommentALikeAndACollection() throws Exception {
        signIn("U1002");
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "1", "isShowShareDialog", false);
        shows(post, "Bring a book, take a book.");
        RecyclerView comments = post.findViewById(R.id.adRecyclerView);
        listed(post, comments, "I will bring two novels.");
        // The input is opened first; the text is typed and sent only after that.
        post.findViewById(R.id.tv_start_comment).performClick();
        ((EditText) post.findViewById(R.id.et_my_comment)).setText("Count me in");
        post.findViewById(R.id.tv_comment_fabu).performClick();
        listed(post, comments, "Count me in");
        // Two comments on post 1 means the one already there plus the one just sent, so a sent
        // comment is stored once and not twice.
        assertEquals(2, count("postComments", "postId", "1"));

        post.findViewById(R.id.fl_like).performClick();
        waitFor(() -> marked("postLikes", "U1002/1"));
        // The collection shares the key U1002/1 with the like but lives in its own collection, so
        // each tap is checked apart.
        post.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> marked("postCollections", "U1002/1"));
    }

    @Test
    public void activityTakesASignUpAndListsItsParticipants() throws Exception {
        signIn("U1001");
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "2", "isShowShareDialog", false);
        shows(post, "Morning run in the park");
        // The participant count is read before the sign-up so that the rise from 1 to 2 after it
        // can be checked.
        shows(post, "共1人");
        TextView apply = post.findViewById(R.id.tv_apply);
        assertEquals("立即报名", apply.getText().toString());
        apply.performClick();
        waitFor(() -> marked("activityJoins", "U1001/2"));
        shows(post, "共2人");

        post.findViewById(R.id.rly_icons).performClick();
        // The intent the avatar row started is opened as its own screen, so the participant list
        // is checked as it would really be shown.
        JoinUserActivity joined = open(JoinUserActivity.class, nextIntent(post));
        shows(joined, "微信用户");
        shows(joined, "小明");
        RecyclerView users = joined.findViewById(R.id.myRecyclerView);
        // Row 1 must lead to U1001's home, the user who has just signed up, so the rows open the
        // home of the user they show.
        row(joined, users, 1).performClick();
        Intent home = nextIntent(joined);
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("U1001", home.getStringExtra("userId"));
    }

    @Test
    public void commentShowsItsRepliesAndStoresAReply() throws Exception {
        signIn("U1002");
        CommentDetailsActivity comment = open(CommentDetailsActivity.class, "commentId", "1");
        shows(comment, "I will bring two novels.");
        RecyclerView replies = comment.findViewById(R.id.adRecyclerView);
        listed(comment, replies, "Great, see you there.");
        comment.findViewById(R.id.tv_start_comment).performClick();
        ((EditText) comment.findViewById(R.id.et_my_comment)).setText("Thanks, I will");
        comment.findViewById(R.id.tv_comment_fabu).performClick();
        listed(comment, replies, "Thanks, I will");
        // The seeded reply plus the new one makes 2.
        assertEquals(2, count("commentReplies", "commentId", "1"));
    }

    @Test
    public void userHomeShowsTheUsersPostsAndTopics() throws Exception {
        // No one signs in here, so a user's home must load for signed-out viewers too.
        UserHomePageActivity home = open(UserHomePageActivity.class, "userId", "U1001");
        shows(home, "小明");
        ViewPager pages = home.findViewById(R.id.scroll_Viewpager);
        // page() waits until the posts fragment has a view, since the pager builds its fragments
        // after the screen opens.
        RecyclerView posts = page(home, UserHomePage_PostFragment.class).findViewById(R.id.tieziRecyclerView);
        listed(home, posts, "Bring a book, take a book.");
        listed(home, posts, "Bright, furnished, available in January.");
        // Moving to the second page brings in the topics U1001 follows, such as the channel named
        // Neighbourhood.
        pages.setCurrentItem(1);
        shows(home, "Neighbourhood");
    }

    @Test
    public void ownerDeletesAPostFromItsActionSheet() throws Exception {
        signIn("U1001");
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "3", "isShowShareDialog", false);
        shows(post, "Metro Garden");
        // The right-hand button opens an action sheet as a dialog, and dialogWith finds the shown
        // one that holds the delete view.
        post.findViewById(R.id.iv_right).performClick();
        dialogWith(R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        // A delete finishes the screen, and only then is the store checked, so the assertion does
        // not run before the request.
        waitFor(post::isFinishing);
        assertEquals(0, count("posts", "postId", "3"));
    }

    @Test
    public void avatarTappedBeforeTheCommentArrivesWaitsForIt() throws Exception {
        CommentDetailsActivity comment;
        // The store's monitor is held while the screen opens and the avatar is tapped. Once the
        // block ends the comment arrives, and shows() checks the screen still loads it after the
        // early tap.
        synchronized (server.store) { // the server answers only after the tap
            comment = open(CommentDetailsActivity.class, "commentId", "1");
            row(comment, comment.findViewById(R.id.adRecyclerView), 0).findViewById(R.id.img_head).performClick();
        }
        shows(comment, "I will bring two novels.");
    }

    @Test
    public void shareTappedBeforeThePostArrivesWaitsForIt() throws Exception {
        signIn("U1002");
        CommunityDetailsActivity post;
        synchronized (server.store) { // the server answers only after the tap
            post = open(CommunityDetailsActivity.class, "postId", "1", "isShowShareDialog", false);
            // Share is tapped while the post's data has not arrived, and the post must still show
            // once the block ends.
            post.findViewById(R.id.fl_share).performClick();
        }
        shows(post, "Bring a book, take a book.");
    }

    @Test
    public void signUpInAChannelListStaysSignedUpWhenTheRowIsBoundAgain() throws Exception {
        signIn("U1001");
        QuanziMainActivity channel = open(QuanziMainActivity.class, "channelId", "2", "name", "Activities");
        RecyclerView posts = channel.findViewById(R.id.quanziMainRecyclerView);
        listed(channel, posts, "Morning run in the park");
        TextView apply = row(channel, posts, 1).findViewById(R.id.tv_apply);
        assertEquals("立即报名", apply.getText().toString());
        apply.performClick();
        waitFor(() -> "已报名".equals(apply.getText().toString()));
        assertTrue(marked("activityJoins", "U1001/2"));
        // notifyDataSetChanged binds every row again from the adapter's data, and frames() lets
        // that pass run. The signed-up label must survive it, so the state has to live in the data
        // and not only in the view.
        posts.getAdapter().notifyDataSetChanged();
        frames(channel, 2);
        assertEquals("已报名", ((TextView) row(channel, posts, 1).findViewById(R.id.tv_apply)).getText().toString());
    }

    @Test
    public void firstSignUpInAChannelListShowsTheNewAvatar() throws Exception {
        // Removing U1003's join leaves post 2 with no participants, which is the "共0人" start this
        // test needs.
        server.store.delete("activityJoins", "key", "U1003/2");
        signIn("U1001");
        QuanziMainActivity channel = open(QuanziMainActivity.class, "channelId", "2", "name", "Activities");
        RecyclerView posts = channel.findViewById(R.id.quanziMainRecyclerView);
        listed(channel, posts, "共0人");
        // The row view is kept so that the wait and the visibility check below read the same row
        // that was tapped.
        View row = row(channel, posts, 1);
        row.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> texts(row).contains("共1人"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rly_icons).getVisibility());
    }

    @Test
    public void userHomeAsksAgainForAPageOfPostsThatFailed() throws Exception {
        // Nine more posts by U1001 give the home's post list more than one page to load.
        for (int i = 1; i <= 9; i++) {
            post("/app/community/posts/newPost", "userId=U1001&channelId=1&content=Note+" + i);
        }
        // Only the first request for page 2 fails, so the retry below is answered normally.
        failsOnce("/app/community/posts/getUserPosts", req -> "2".equals(req.get("pageNum")));
        UserHomePageActivity home = open(UserHomePageActivity.class, "userId", "U1001");
        RecyclerView posts = page(home, UserHomePage_PostFragment.class).findViewById(R.id.tieziRecyclerView);
        listed(home, posts, "加载失败，点击重试");
        // The failed load-more row is the adapter's last item; tapping it asks for page 2 again,
        // after which a post from that page shows.
        row(home, posts, posts.getAdapter().getItemCount() - 1).performClick();
        listed(home, posts, "Bright, furnished, available in January.");
    }
}
