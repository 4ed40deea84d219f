/*
 * Drives the send screens under Robolectric the way a signed-in user would. Each test types into
 * fields, taps labels and toggles, answers the photo picker or the area screen with a result, and
 * presses the title bar's send view. A publishing test then waits, through published, until the
 * posts table holds exactly one post with the typed content, and checks JSON fragments in its
 * stored text such as channel id, post type, label or forward id. The other tests cover what
 * happens instead of a post: a day-old draft is dropped, the back key asks before leaving, a
 * failed photo upload stores nothing, and the place list stops loading without a position.
 */
package com.ralvivik.wuwu.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendActivityNoteActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.send.AddressListActivity;
import com.ralvivik.wuwu.entity.ArticleEntity;
import com.ralvivik.wuwu.util.ArticleCache;
import com.ralvivik.wuwu.view.DragGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: a post with a photo, a forward, an activity, a rental, an activity press release. */
public class PublishTest extends CommunityTestBase {

    /**
     * Uses setText, so any text the screen already put in the field is replaced; the id must name
     * an EditText on the given screen or the cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the grid's add tile and answers the picker with an image written to the app's cache. */
    private static void pickPhoto(Activity screen) throws Exception {
        // The add tile is taken to be the grid's last child, so the grid must already have laid
        // out its items when this runs.
        DragGridView grid = screen.findViewById(R.id.gridview);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later nextIntent
        // on this screen will not see the picker again.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A real 8x8 PNG in the cache directory gives the screen a file Uri it can open and
        // decode; PNG is lossless, so the quality value of 100 has no effect.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file Uri as data to the screen's onActivityResult for the
        // intent it started.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** The stand-in's post with this content, as text, once stored. */
    private String published(String content) throws Exception {
        // Demands exactly one matching post, so a post sent twice fails here just as a missing one
        // does.
        try {
            waitFor(() -> count("posts", "content", content) == 1);
        } catch (AssertionError e) {
            // When waitFor gives up with an AssertionError, it is replaced by one carrying the
            // latest toast, which is where a send screen reports a refusal such as a failed
            // upload.
            throw new AssertionError("not published; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Returns the stored record as text, so callers match exact quoted fragments rather than
        // parsed fields.
        return stored("posts", "content", content);
    }

    @Test
    public void postWithAPhotoIsPublishedAndShowsInItsChannel() throws Exception {
        signIn("U1002");
        channelTags();
        // Opening with isMySend false and the Neighbourhood channleName is what the stored post
        // later shows as channelId 1.
        SendArticleActivity send = open(SendArticleActivity.class, "isMySend", false, "channleName", "Neighbourhood");
        type(send, R.id.et_content, "Lost keys found at the gate");
        ((ViewGroup) send.findViewById(R.id.labels_message)).getChildAt(1).performClick();
        pickPhoto(send);
        // Checked before sending, so a failure here points at the picker result rather than at the
        // upload.
        assertEquals(2, ((DragGridView) send.findViewById(R.id.gridview)).getSortItems().size());
        // view_right is the send control on every send screen in this class; the post goes out
        // asynchronously, hence the waits that follow.
        send.findViewById(R.id.view_right).performClick();
        String post = published("Lost keys found at the gate");
        // The label expected is the one under index 1 of labels_message, and /upload/ in the text
        // shows an uploaded path was stored for the photo.
        assertTrue(post, post.contains("\"channelId\":\"1\"") && post.contains("\"label\":\"邻里互助\"")
                && post.contains("/upload/"));
        // A refused send leaves the screen open, as the upload test shows, so finishing confirms
        // the send completed from the screen's side.
        waitFor(send::isFinishing);

        // Opening channel 1 by id checks the new post is listed where its channelId says.
        QuanziMainActivity channel = open(QuanziMainActivity.class, "channelId", "1", "name", "Neighbourhood");
        listed(channel, channel.findViewById(R.id.quanziMainRecyclerView), "Lost keys found at the gate");
    }

    @Test
    public void postIsForwardedFromItsShareSheet() throws Exception {
        signIn("U1002");
        // With isShowShareDialog false the test opens the share sheet itself through fl_share.
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "1", "isShowShareDialog", false);
        shows(post, "Bring a book, take a book.");
        post.findViewById(R.id.fl_share).performClick();
        // dialogWith finds the shown dialog holding tv_send; tapping it starts the send screen for
        // forwarding.
        dialogWith(R.id.tv_send).findViewById(R.id.tv_send).performClick();
        // The intent the details screen started is opened unchanged, so the send screen gets every
        // extra describing the forwarded post.
        SendArticleActivity send = open(SendArticleActivity.class, nextIntent(post));
        // The @-mention appears before anything is typed, so it comes from the forwarded post.
        shows(send, "@小明");
        type(send, R.id.et_content, "Worth a visit");
        send.findViewById(R.id.view_right).performClick();
        // forwardId 1 matches the postId the details screen was opened with.
        assertTrue(published("Worth a visit").contains("\"forwardId\":\"1\""));
    }

    @Test
    public void activityWithASignUpIsPublished() throws Exception {
        signIn("U1001");
        channelTags();
        // The Activities channel is stored as channelId 2 in the check below.
        SendActivityActivity send = open(SendActivityActivity.class, "isMySend", false, "channleName", "Activities");
        type(send, R.id.et_title, "Kite day");
        type(send, R.id.et_content, "Bring a kite to the river bank.");
        // The limit is typed as text and expected back as the string 30 in joinCount.
        type(send, R.id.et_limt_num, "30");
        // The time row opens an AlertDialog; its positive button accepts the preset time.
        send.findViewById(R.id.rly_activity_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView time = send.findViewById(R.id.tv_start_time);
        // The start time label leaves its placeholder only once the chosen time is written back,
        // which may happen after the click returns.
        waitFor(() -> !"选择时间".equals(time.getText().toString()));
        send.findViewById(R.id.view_right).performClick();
        String activity = published("Bring a kite to the river bank.");
        // postType 1 marks the post as an activity, next to its title, joinCount and channel.
        assertTrue(activity, activity.contains("\"postType\":\"1\"") && activity.contains("\"title\":\"Kite day\"")
                && activity.contains("\"joinCount\":\"30\"") && activity.contains("\"channelId\":\"2\""));
    }

    @Test
    public void rentalIsPublishedWithItsDistrictAndHouse() throws Exception {
        signIn("U1001");
        channelTags();
        // This channel name is stored as channelId 3 in the check below.
        SendRentActivity send = open(SendRentActivity.class, "isMySend", false, "channleName", "租赁");
        type(send, R.id.et_content, "Quiet room, lots of light.");
        send.findViewById(R.id.rly_area).performClick();
        Intent location = nextIntent(send);
        // The area row must start LocationActivity; its answer is given with only an area extra.
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        shadowOf(send).receiveResult(location, Activity.RESULT_OK, new Intent().putExtra("area", "天河区"));
        // The screen shows the returned area prefixed with its city, while rentArea stores the
        // area alone.
        shows(send, "广州市天河区");
        ((ViewGroup) send.findViewById(R.id.labels_house_type)).getChildAt(1).performClick();
        type(send, R.id.et_floor, "12");
        type(send, R.id.et_direction, "南");
        type(send, R.id.et_acreage, "70");
        type(send, R.id.et_month_price, "2800");
        // One tap on the elevator row turns it on, stored as rentElevator 1.
        send.findViewById(R.id.lly_elevator).performClick();
        send.findViewById(R.id.view_right).performClick();
        String rent = published("Quiet room, lots of light.");
        // postType 2 marks a rental; the house type stored is the label under index 1 of
        // labels_house_type.
        assertTrue(rent, rent.contains("\"postType\":\"2\"") && rent.contains("\"rentArea\":\"天河区\"")
                && rent.contains("\"rentHouseType\":\"两室\"") && rent.contains("\"rentMoney\":\"2800\"")
                && rent.contains("\"rentElevator\":\"1\"") && rent.contains("\"channelId\":\"3\""));
    }

    @Test
    public void ownerEndsAnActivityAndPublishesItsPressRelease() throws Exception {
        signIn("U1002");
        channelTags();
        CommunityDetailsActivity post = open(CommunityDetailsActivity.class, "postId", "2", "isShowShareDialog", false);
        shows(post, "Morning run in the park");
        // iv_right opens the menu dialog holding tv_finish_apply; ending sign-up there switches
        // the screen to the ended state checked next.
        post.findViewById(R.id.iv_right).performClick();
        dialogWith(R.id.tv_finish_apply).findViewById(R.id.tv_finish_apply).performClick();
        shows(post, "已结束");
        // Once ended, the screen offers tv_publish_activity_note, which starts the press release
        // screen.
        post.findViewById(R.id.tv_publish_activity_note).performClick();
        SendActivityNoteActivity note = open(SendActivityNoteActivity.class, nextIntent(post));
        // The release screen shows a sign-up count of one for post 2 before anything is typed.
        shows(note, "共有1人报名参加");
        type(note, R.id.et_title, "Thanks, runners");
        note.findViewById(R.id.view_right).performClick();
        // Only the title is typed; et_content is filled by the screen itself, so its text is read
        // back to find the stored post.
        String release = published(((EditText) note.findViewById(R.id.et_content)).getText().toString());
        // forwardId 2 ties the release to the activity it ends.
        assertTrue(release, release.contains("\"title\":\"Thanks, runners\"") && release.contains("\"forwardId\":\"2\""));
    }

    @Test
    public void draftFromYesterdayIsDroppedAndAPhotoCanStillBeAdded() throws Exception {
        signIn("U1002");
        channelTags();
        ArticleEntity draft = new ArticleEntity();
        draft.setContent("Yesterday's words");
        // 24 * 60 * 60 * 1000L is 86,400,000 ms, placing the draft a full day before now.
        draft.setTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        ArticleCache.getInstance().save(draft);
        SendArticleActivity send = open(SendArticleActivity.class, "isMySend", false, "channleName", "Neighbourhood");
        // Opening the send screen removes the day-old draft from ArticleCache instead of loading
        // it.
        assertNull(ArticleCache.getInstance().get());
        // The grid must still accept a photo after the draft is dropped.
        pickPhoto(send);
        assertEquals(2, ((DragGridView) send.findViewById(R.id.gridview)).getSortItems().size());
    }

    @Test
    public void backKeyAsksWhetherToKeepTheEditBeforeLeaving() throws Exception {
        signIn("U1002");
        channelTags();
        SendArticleActivity send = open(SendArticleActivity.class, "isMySend", false, "channleName", "Neighbourhood");
        type(send, R.id.et_content, "Half a thought");
        // Both ACTION_DOWN and ACTION_UP are sent, since back handling acts on the key's release
        // after its press.
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With text in the field, back does not finish the screen at once but shows the
        // keep-or-drop dialog found next.
        assertFalse(send.isFinishing());
        TextView discard = dialogWith(R.id.tv_message).findViewById(R.id.tv_cancel);
        // tv_cancel of that dialog is the do-not-keep choice; tapping it finishes the screen
        // without saving the edit.
        assertEquals("不保留", discard.getText().toString());
        discard.performClick();
        assertTrue(send.isFinishing());
    }

    @Test
    public void placeListStopsLoadingWhenThereIsNoLocationFix() throws Exception {
        // This class sets no location properties, so the screen gets no position; the wait is for
        // its loading dialog to close rather than hang.
        AddressListActivity places = open(AddressListActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(places.isFinishing());
    }

    @Test
    public void photoWhoseUploadFailsIsReportedAndNothingIsPublished() throws Exception {
        signIn("U1002");
        channelTags();
        // The predicate accepts every request, so the first upload call fails.
        failsOnce("/file/uploadFile", req -> true);
        SendArticleActivity send = open(SendArticleActivity.class, "isMySend", false, "channleName", "Neighbourhood");
        type(send, R.id.et_content, "A photo that did not go up");
        pickPhoto(send);
        // Earlier toasts are cleared so the wait below can only match one raised by this send.
        ShadowToast.reset();
        send.findViewById(R.id.view_right).performClick();
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        // Besides the screen staying open, no post with this content reached the store.
        assertEquals(0, count("posts", "content", "A photo that did not go up"));
    }
}
