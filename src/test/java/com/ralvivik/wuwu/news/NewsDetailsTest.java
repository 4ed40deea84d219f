/*
 * Drives the article screen against the test server. The first case has a signed-in reader like
 * the article, collect it, comment, like a comment and share it. The other cases are refusals: a
 * blank comment, a comment from an id the server rejects, each action by a signed-out reader, and
 * an article id the server has no record for. Every case but the last goes through read, which
 * waits for the page data, fires the page-finished callback by hand and waits for the comment
 * heading, so later taps find the comment list filled. Outcomes are checked on screen and in the
 * records that stored reads back, keyed user then article as in "U1001/1".
 */
package com.ralvivik.wuwu.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article: like, collect, comment, like a comment, share; and the rules these rest on. */
public class NewsDetailsTest extends NewsTestBase {

    /** The article screen once its page has loaded (the WebView reports the page finished) and its comments are in. */
    private NewsDetailsActivity read(String informationId) throws Exception {
        // The article id travels as the string extra "informationId", the same key the settlement
        // hub's recommendation row is asserted to send.
        NewsDetailsActivity details = open(NewsDetailsActivity.class, "informationId", informationId);
        WebView page = details.findViewById(R.id.wv_content);
        // Robolectric's WebView runs no page load, so the test first waits until HTML has been
        // handed over and then calls the screen's own WebViewClient.onPageFinished itself; without
        // that call nothing the screen does on page finish would run.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        // Waiting for the "评论（" heading is how read knows the comments are in before any tap is
        // made.
        shows(details, "评论（");
        return details;
    }

    private static View header(NewsDetailsActivity details) throws Exception {
        // Row 0 of the comment list is the article header holding the like button and its count,
        // so posted comments start at row 1.
        return row(details, (RecyclerView) details.findViewById(R.id.adRecyclerView), 0);
    }

    @Test
    public void aSignedInReaderLikesCollectsCommentsLikesACommentAndShares() throws Exception {
        signIn("U1001");
        NewsDetailsActivity details = read("1");
        shows(details, "积分入户申请材料清单");
        WebView page = details.findViewById(R.id.wv_content);
        // The body is checked in the HTML given to the WebView, since the shadow renders nothing
        // to read as text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>申请积分入户需要准备身份证"));

        details.findViewById(R.id.tv_start_comment).performClick();
        ((EditText) details.findViewById(R.id.et_my_comment)).setText("材料清单很清楚");
        details.findViewById(R.id.tv_comment_fabu).performClick();
        // One posted comment makes the heading read "评论（1）", so article 1 started with no
        // comments.
        shows(details, "评论（1）");
        RecyclerView comments = details.findViewById(R.id.adRecyclerView);
        // The new row also shows the name "小明" for the signed-in account U1001.
        assertTrue(texts(rowWith(details, comments, "材料清单很清楚")).contains("小明"));

        header(details).findViewById(R.id.view_like).performClick();
        // A single like takes the header count to "1".
        assertEquals("1", ((TextView) header(details).findViewById(R.id.tv_like_size)).getText().toString());
        details.findViewById(R.id.cb_collection).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Row 1 is the comment just posted, the first row below the header.
        row(details, comments, 1).findViewById(R.id.view_like).performClick();
        assertTrue(((CheckBox) row(details, comments, 1).findViewById(R.id.cb_like)).isChecked());
        // All three records are kept under the key "U1001/1" and are awaited together, since the
        // requests need not finish before the taps return.
        waitFor(() -> stored("informationLikes", "key", "U1001/1").contains("U1001")
                && stored("informationCollections", "key", "U1001/1").contains("U1001")
                && stored("reviewLikes", "key", "U1001/1").contains("U1001"));

        // WeChat is not installed here, so the share goes nowhere; the panel closes
        details.findViewById(R.id.img_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.view_share_wx).performClick();
        assertFalse(share.isShowing());

        // read again, the article keeps the user's like and collection
        NewsDetailsActivity again = read("1");
        // The second read builds a new screen, so the selected like and collection can only come
        // from what was stored above.
        assertTrue(header(again).findViewById(R.id.cb_like).isSelected());
        assertTrue(again.findViewById(R.id.cb_collection).isSelected());
    }

    @Test
    public void aBlankCommentIsRefused() throws Exception {
        signIn("U1001");
        NewsDetailsActivity details = read("2");
        details.findViewById(R.id.tv_start_comment).performClick();
        ((EditText) details.findViewById(R.id.et_my_comment)).setText("   ");
        details.findViewById(R.id.tv_comment_fabu).performClick();
        assertEquals("请先输入评论", ShadowToast.getTextOfLatestToast());
        // Three spaces count as a blank comment, and "[]" shows no review was written for article
        // 2.
        assertEquals("[]", stored("informationReviews", "informationId", "2"));
    }

    @Test
    public void aCommentFromAUserTheServerDoesNotKnowIsRefusedWithItsMessage() throws Exception {
        signIn("U1001");
        // Overwriting the stored userID after sign-in leaves the app signed in while it sends an
        // id the server does not know.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "U9999");
        NewsDetailsActivity details = read("2");
        details.findViewById(R.id.tv_start_comment).performClick();
        ((EditText) details.findViewById(R.id.et_my_comment)).setText("请问需要社保几年");
        details.findViewById(R.id.tv_comment_fabu).performClick();
        // The server's refusal text is shown as the toast, and it comes only after the request
        // returns, hence the wait.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", stored("informationReviews", "informationId", "2"));
        // The refused comment stays in the box, so the reader can send it again.
        assertEquals("请问需要社保几年", ((EditText) details.findViewById(R.id.et_my_comment)).getText().toString());
    }

    @Test
    public void aSignedOutReaderIsAskedToSignInAndNothingIsStored() throws Exception {
        // No signIn here, so the reader is signed out for every tap below.
        NewsDetailsActivity details = read("2");
        header(details).findViewById(R.id.view_like).performClick();
        // Like, collect, comment and share each start SignInActivity instead of acting.
        assertEquals(SignInActivity.class.getName(), next(details));
        details.findViewById(R.id.cb_collection).performClick();
        assertEquals(SignInActivity.class.getName(), next(details));
        details.findViewById(R.id.tv_start_comment).performClick();
        assertEquals(SignInActivity.class.getName(), next(details));
        details.findViewById(R.id.img_share).performClick();
        assertEquals(SignInActivity.class.getName(), next(details));
        // Neither a like nor a collection was stored for article 2.
        assertEquals("[]", stored("informationLikes", "informationId", "2"));
        assertEquals("[]", stored("informationCollections", "informationId", "2"));
    }

    @Test
    public void anArticleTheServerDoesNotHaveClosesWithItsMessage() throws Exception {
        // The id "404" is one the server has no article for; this case skips read because the page
        // never loads.
        NewsDetailsActivity details = open(NewsDetailsActivity.class, "informationId", "404");
        waitFor(details::isFinishing);
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
        // Nothing was ever handed to the WebView, so the screen closes before loading a page.
        assertNull(shadowOf((WebView) details.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL());
    }
}
