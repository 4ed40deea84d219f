/*
 * Walks a rental contract through its screens against records in the server's store. Applying
 * stores a contract with status 1 and starts the landlord screen with its contractSignId and code;
 * my signings lists four contracts by state; confirming leads to the lease page and the signing
 * web page; cancelling stores status 5 and then the chosen reasons; a signed contract shows its
 * details and is mailed. signIn, waitForNext and confirmPicker are package-level so
 * ContractRulesTest shares them, and rows reads a list longer than the screen.
 */
package com.ralvivik.wuwu.contract;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.sing.LeaseContractActivity;
import com.ralvivik.wuwu.activity.sing.SingApplyActivity;
import com.ralvivik.wuwu.activity.sing.SingCanleActivity;
import com.ralvivik.wuwu.activity.sing.SingConfirmActivity;
import com.ralvivik.wuwu.activity.sing.SingFailActivity;
import com.ralvivik.wuwu.activity.sing.SingLandlordActivity;
import com.ralvivik.wuwu.activity.sing.SingMeDetailsActivity;
import com.ralvivik.wuwu.activity.sing.WebSingActivity;
import com.ralvivik.wuwu.activity.user.MeSingActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rental contracts: apply, my signings, confirm and the e-signature page, cancel with reasons, a signed contract. */
public class ContractTest extends AppTest {

    /**
     * Only preferences are written; an empty phone makes the apply screen demand a phone and SMS
     * code.
     */
    static void signIn(String userId, String phone) {
        PrefsUtils.putString(x.app(), "userID", userId);
        PrefsUtils.putString(x.app(), "userPhone", phone);
    }

    /** The next screen the activity started, once it has started one (requests answer on other threads). */
    static Intent waitForNext(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity then takes
        // it, so each started screen is returned once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Confirms the picker dialog shown last; its button reaches the listener through the main looper. */
    static void confirmPicker() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Until the main looper runs, the date listener has not fired and the label is unchanged.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of every row of the list, each scrolled into view in turn. */
    private static String rows(Activity activity, RecyclerView list) throws Exception {
        // A RecyclerView holds views only for rows in view, so each position is scrolled to and
        // drawn before the list's visible text is appended; texts may repeat, which suits the
        // contains checks this serves.
        StringBuilder out = new StringBuilder();
        // getItemCount includes the load-more row, so that row is read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            frames(activity, 2);
            out.append(texts(list));
        }
        return out.toString();
    }

    @Test
    public void applyingStoresAContractWaitingForTheLandlord() throws Exception {
        signIn("U1002", "13800000002");
        PrefsUtils.putString(x.app(), "hasauth", "true");
        PrefsUtils.putString(x.app(), "realName", "李四");
        PrefsUtils.putString(x.app(), "idCard", "440105199203035678");
        Intent intent = new Intent(x.app(), SingApplyActivity.class).putExtra("singId", "103")
                .putExtra("title", "越秀区三房整租").putExtra("phone", "13800000103");
        SingApplyActivity apply = open(SingApplyActivity.class, intent);
        // The 18-digit id card number is shown as its first six digits, four stars and its last
        // four.
        assertTrue(texts(apply.getWindow().getDecorView()).contains("440105****5678"));
        apply.findViewById(R.id.tv_sing_apply_start_date).performClick();
        ContractTest.confirmPicker();
        apply.findViewById(R.id.tv_sing_apply_end_date).performClick();
        ContractTest.confirmPicker();
        apply.findViewById(R.id.btn_sing_apply).performClick();

        // The landlord screen starts only after the apply request returns, hence the wait for the
        // next started intent.
        Intent landlord = waitForNext(apply);
        assertEquals(SingLandlordActivity.class.getName(), landlord.getComponent().getClassName());
        JSONObject stored = record("contracts", "contractSignId", landlord.getStringExtra("contractSignId"));
        assertEquals("U1002", stored.getString("renterId"));
        assertEquals("103", stored.getString("goodsId"));
        // A new contract is stored with status 1, and the start confirmed at its preset is today
        // in yyyy-MM-dd.
        assertEquals("1", stored.getString("status"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                stored.getJSONObject("contractInformation").getString("startTime"));
        // The code handed to the landlord screen is the one the server stored.
        assertEquals(stored.getString("contractCode"), landlord.getStringExtra("contractCode"));
    }

    @Test
    public void theLandlordScreenShowsTheCodeToScanOrTheServersMessage() throws Exception {
        signIn("U1001", "13800000001");
        Intent intent = new Intent(x.app(), SingLandlordActivity.class).putExtra("contractSignId", "1")
                .putExtra("contractCode", "HT20260001").putExtra("phone", "13800000101");
        ImageView qr = open(SingLandlordActivity.class, intent).findViewById(R.id.iv_sing_landlord);
        // the placeholder fades into the stand-in's 240x160 picture, scaled to the view's width
        waitFor(() -> qr.getDrawable() instanceof TransitionDrawable);
        Drawable code = ((TransitionDrawable) qr.getDrawable()).getDrawable(1);
        // Scaled to a width of 320, the 240x160 picture keeps its ratio: 320 * 160 / 240 is 51200
        // / 240, which integer division makes 213.
        assertEquals(320 * 160 / 240, code.getIntrinsicHeight());

        // Contract 99 does not exist; the server's message comes up as a toast and the screen
        // stays open.
        SingLandlordActivity unknown = open(SingLandlordActivity.class, intent.putExtra("contractSignId", "99"));
        waitFor(() -> "合同不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void mySigningsShowEachStateAndOpenTheScreenOfTheState() throws Exception {
        signIn("U1001", "13800000001");
        MeSingActivity mine = Robolectric.buildActivity(MeSingActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.singRecyclerView);
        // Four contracts plus the load-more row make five items, filled on another thread, hence
        // the wait on the count.
        waitFor(() -> list.getAdapter().getItemCount() == 4 + 1); // and the load-more row
        String shown = rows(mine, list);
        // Each of the four state labels must appear somewhere in the rows read.
        for (String state : new String[]{"等待房东签约", "待确认签约", "已签约", "您已取消签约"}) {
            assertTrue(state, shown.contains(state));
        }

        // Row 1 is scrolled into view and drawn first, since findViewHolderForAdapterPosition
        // returns null for a row with no view.
        list.scrollToPosition(1);
        frames(mine, 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent confirm = waitForNext(mine);
        assertEquals(SingConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Row 1 is contract 2, which opens the confirm screen with that id.
        assertEquals("2", confirm.getStringExtra("contractSignId"));
    }

    @Test
    public void confirmingShowsTheContractAndOpensTheSignaturePage() throws Exception {
        signIn("U1001", "13800000001");
        Intent intent = new Intent(x.app(), SingConfirmActivity.class).putExtra("contractSignId", "2");
        SingConfirmActivity confirm = open(SingConfirmActivity.class, intent);
        View page = confirm.getWindow().getDecorView();
        // The details load asynchronously; the address text showing marks that they have arrived.
        waitFor(() -> texts(page).contains("广州市海珠区示例街8号"));
        assertTrue(texts(page).contains("租赁开始时间：2026-01-15"));
        assertTrue(texts(page).contains("卫生费：15元/月"));

        // tv_sing_confirm_ht opens the lease page and btn_sing_confirm the signing page, each
        // checked by the started intent's class.
        confirm.findViewById(R.id.tv_sing_confirm_ht).performClick();
        Intent lease = waitForNext(confirm);
        assertEquals(LeaseContractActivity.class.getName(), lease.getComponent().getClassName());
        confirm.findViewById(R.id.btn_sing_confirm).performClick();
        Intent sign = waitForNext(confirm);
        assertEquals(WebSingActivity.class.getName(), sign.getComponent().getClassName());

        WebSingActivity web = open(WebSingActivity.class, sign);
        String link = shadowOf((WebView) web.findViewById(R.id.web_sing)).getLastLoadedUrl();
        assertEquals("https://www.rental.example/esign/sign/HT20260002", link);
        // Reading the loaded link checks that the page it names answers with the contract's code.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("HT20260002"));
        }

        // the stand-in signs nothing: the test marks the contract signed, as the signature service would
        Object record = server.store.where("contracts", "contractCode", "HT20260002").get(0);
        // The stored record is reached through reflection, calling its addProperty(String, String)
        // to set status 3.
        record.getClass().getMethod("addProperty", String.class, String.class).invoke(record, "status", "3");
        // After back on the signing page, the confirm screen finishes with the completion toast
        // once the status reads 3.
        web.onBackPressed();
        waitFor(confirm::isFinishing);
        assertEquals("签约完成!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingStoresTheStateAndTheReasons() throws Exception {
        signIn("U1001", "13800000001");
        MeSingActivity mine = Robolectric.buildActivity(MeSingActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.singRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4 + 1); // and the load-more row
        frames(mine, 2);
        // Row 0's cancel button opens a dialog whose tv_alt_live_card_photo_canle view carries the
        // cancel on to the reasons screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_me_sing_canle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alt_live_card_photo_canle).performClick();

        SingCanleActivity reasons = open(SingCanleActivity.class, waitForNext(mine));
        // Status 5 is stored as soon as the reasons screen is reached, before any reason is sent.
        assertEquals("5", record("contracts", "contractCode", "HT20260001").getString("status"));
        reasons.findViewById(R.id.btn_sing_canle).performClick();
        // Sending with no reason ticked is refused.
        assertEquals("请选择至少一项取消原因!", ShadowToast.getTextOfLatestToast());
        // With two reasons ticked, the stored cancelReason holds both texts joined by a comma.
        reasons.findViewById(R.id.ll_sing_canle_two).performClick();
        reasons.findViewById(R.id.ll_sing_canle_four).performClick();
        reasons.findViewById(R.id.btn_sing_canle).performClick();

        SingFailActivity fail = open(SingFailActivity.class, waitForNext(reasons));
        JSONObject stored = record("contracts", "contractCode", "HT20260001");
        assertEquals("房子与实际不符不想租了，打算再看看", stored.getString("cancelReason"));
        View page = fail.getWindow().getDecorView();
        // The cancel time shown must equal the one stored, read from the record just fetched.
        waitFor(() -> texts(page).contains("取消时间：" + stored.getString("cancelTime")));
        assertEquals("您已取消签约", ((TextView) fail.findViewById(R.id.tv_sing_fail_reason)).getText().toString());
    }

    @Test
    public void aSignedContractShowsItsDetailsAndIsMailed() throws Exception {
        signIn("U1001", "13800000001");
        Intent intent = new Intent(x.app(), SingMeDetailsActivity.class).putExtra("contractSignId", "3");
        SingMeDetailsActivity details = open(SingMeDetailsActivity.class, intent);
        View page = details.getWindow().getDecorView();
        // The contract code showing marks that the details have loaded.
        waitFor(() -> texts(page).contains("HT20260003"));
        assertTrue(texts(page).contains("签署时间：2025-11-26 11:20:00"));

        details.findViewById(R.id.btn_sing_me_details_save).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        EditText email = mail.findViewById(R.id.et_alt_lease_contract);
        // A well-formed address passes: the success toast follows the request, and a
        // contractEmails record keeps the address under the contract code.
        email.setText("renter@example.com");
        mail.findViewById(R.id.btn_alt_lease_contract).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("renter@example.com", record("contractEmails", "contractCode", "HT20260003")
                .getString("email"));
    }

    @Test
    public void aContractThatIsGoneShowsTheServersMessageAndItsButtonsStayQuiet() throws Exception {
        signIn("U1001", "13800000001");
        Intent intent = new Intent(x.app(), SingMeDetailsActivity.class).putExtra("contractSignId", "9");
        SingMeDetailsActivity details = open(SingMeDetailsActivity.class, intent);
        // Contract 9 does not exist; the server's message comes up as a toast.
        waitFor(() -> "合同不存在".equals(ShadowToast.getTextOfLatestToast()));
        details.findViewById(R.id.btn_sing_me_details_look).performClick();
        // With no contract loaded, the look button starts no screen.
        assertEquals(null, next(details));
    }
}
