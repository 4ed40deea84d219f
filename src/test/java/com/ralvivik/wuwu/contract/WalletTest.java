/*
 * Exercises the wallet screens against the shared test server: each test signs in the same user
 * and waits for the coin balance, the coin detail rows, the exchange lists by state tab, the
 * voucher lists and the unclaimed count to show that user's seeded data. The pay password test
 * goes from the entry screen through the SMS code check into the digit input and reads the server
 * store to see when a password is saved. The voucher tests change the store (deleting,
 * duplicating, failing one page request) and check how a refresh, the unclaimed count and paging
 * react.
 */
package com.ralvivik.wuwu.contract;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.UnclaimedActivity;
import com.ralvivik.wuwu.activity.user.MyWuBiActivity;
import com.ralvivik.wuwu.activity.user.MyWuBiDetailedActivity;
import com.ralvivik.wuwu.activity.user.PayPsdActivity;
import com.ralvivik.wuwu.activity.user.VoucherActivity;
import com.ralvivik.wuwu.activity.user.VoucherHistoryActivity;
import com.ralvivik.wuwu.activity.wubi.ModifyPayPsdActivity;
import com.ralvivik.wuwu.activity.wubi.MyWubiExchangeActivity;
import com.ralvivik.wuwu.activity.wubi.PayPsdSetActivity;
import com.ralvivik.wuwu.view.PayPsdInputView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins (balance, details, exchanges by state), the pay password, vouchers and their history. */
public class WalletTest extends AppTest {

    @Test
    public void coinsShowTheBalanceAndItsDetails() throws Exception {
        // The expected figures below, such as the balance 860 and the three detail rows, belong to
        // this user's seeded records.
        ContractTest.signIn("U1001", "13800000001");
        MyWuBiActivity coins = Robolectric.buildActivity(MyWuBiActivity.class).setup().get();
        TextView balance = coins.findViewById(R.id.tv_coins);
        // The balance is filled in after the screen is built, so the test waits for the text
        // instead of asserting it at once.
        waitFor(() -> "860".equals(balance.getText().toString()));

        coins.findViewById(R.id.tv_wubi_detailed).performClick();
        MyWuBiDetailedActivity details = open(MyWuBiDetailedActivity.class, ContractTest.waitForNext(coins));
        RecyclerView list = details.findViewById(R.id.wbdRecyclerView);
        // Three rows are expected; scrolling to index 2 and rendering two frames binds the last
        // row before its text is read as amount, reason and time on separate lines.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        frames(details, 2);
        assertTrue(texts(list).contains("-300\n兑换保温杯\n2025-12-15 12:00:00"));
    }

    @Test
    public void exchangesAreListedByTheirState() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        MyWubiExchangeActivity exchanges = Robolectric.buildActivity(MyWubiExchangeActivity.class).setup().get();
        // The decor view covers every page of the screen, so the text search finds a list
        // whichever page is showing.
        View page = exchanges.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("不锈钢保温杯"));
        ((ViewGroup) exchanges.findViewById(R.id.line_indicator_exchange)).getChildAt(2).performClick();
        // Child 2 of the indicator is the third state tab, and the frames let the pager switch
        // before waiting for an entry of that state.
        frames(exchanges, 40);
        waitFor(() -> texts(page).contains("电影兑换券"));
    }

    @Test
    public void thePayPasswordIsChangedAfterTheSmsCode() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        PayPsdActivity entry = Robolectric.buildActivity(PayPsdActivity.class).setup().get();
        entry.findViewById(R.id.view_paypsd).performClick();
        ModifyPayPsdActivity modify = open(ModifyPayPsdActivity.class, ContractTest.waitForNext(entry));
        // The phone field starts out filled with the signed-in user's number.
        assertEquals("13800000001", ((EditText) modify.findViewById(R.id.et_modify_paypsd_phone)).getText().toString());
        modify.findViewById(R.id.btn_modify_paypsd_yzm).performClick();
        // The code request is confirmed in the server store: the wait ends once a captcha record
        // exists for the phone, and its code is read from it.
        waitFor(() -> !server.store.where("captchas", "phone", "13800000001").isEmpty());
        String code = record("captchas", "phone", "13800000001").getString("code");

        EditText typed = modify.findViewById(R.id.et_modify_paypsd_yzm);
        // Types a code that is sure to differ from the stored one: "1111" when the stored code is
        // "0000", otherwise "0000".
        typed.getText().append(code.equals("0000") ? "1111" : "0000");
        modify.findViewById(R.id.btn_modify_paypsd_ok).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        typed.getText().clear();
        // The field is cleared before the right code is typed, so the two codes are not run
        // together.
        typed.getText().append(code);
        // OK is pressed on each check until a start is recorded; peek leaves the intent in place
        // for waitForNext to take.
        waitFor(() -> {
            modify.findViewById(R.id.btn_modify_paypsd_ok).performClick();
            return shadowOf(modify).peekNextStartedActivity() != null;
        });
        Intent set = ContractTest.waitForNext(modify);
        // The set screen must be started with type 1; a missing extra would read as the default 0
        // and fail.
        assertEquals(1, set.getIntExtra("type", 0));

        PayPsdSetActivity password = open(PayPsdSetActivity.class, set);
        PayPsdInputView digits = password.findViewById(R.id.passwordInputView);
        // Five digits are one short, so pressing set must not save anything; ten frames give any
        // save the chance to happen before the store is checked.
        digits.getText().append("12345");
        password.findViewById(R.id.btn_pay_set).performClick();
        frames(password, 10);
        assertTrue(server.store.where("payPasswords", "userId", "U1001").isEmpty());
        // The sixth digit makes "123456", and that exact text is what the store must hold after
        // the success toast.
        digits.getText().append("6");
        password.findViewById(R.id.btn_pay_set).performClick();
        waitFor(() -> "修改支付密码成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", record("payPasswords", "userId", "U1001").getString("password"));
    }

    @Test
    public void vouchersShowTheUsableOnesTheUnclaimedCountAndTheHistory() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View page = vouchers.getWindow().getDecorView();
        // A usable voucher appears in the list, and the banner counts the 2 vouchers still waiting
        // to be claimed.
        waitFor(() -> texts(page).contains("学历入户服务满1000减100"));
        waitFor(() -> ((TextView) vouchers.findViewById(R.id.tv_voucher_num)).getText().toString()
                .equals("您有2张待领取的优惠券"));

        vouchers.findViewById(R.id.tv_voucher_history).performClick();
        VoucherHistoryActivity history = open(VoucherHistoryActivity.class, ContractTest.waitForNext(vouchers));
        View pages = history.getWindow().getDecorView();
        // The history has to list both of the seeded entries, which are not among the usable ones.
        waitFor(() -> texts(pages).contains("技能入户申报立减30") && texts(pages).contains("国庆活动红包"));
    }

    @Test
    public void theUnclaimedBannerPassesTheCountLeftAfterAClaim() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        TextView count = vouchers.findViewById(R.id.tv_voucher_num);
        waitFor(() -> count.getText().toString().equals("您有2张待领取的优惠券"));
        // The banner opens the unclaimed list; claiming the row at index 1 there lowers the count
        // shown by the voucher screen, which is still alive behind it.
        vouchers.findViewById(R.id.ll_voucher_receive).performClick();
        UnclaimedActivity unclaimed = open(UnclaimedActivity.class, ContractTest.waitForNext(vouchers));
        RecyclerView list = unclaimed.findViewById(R.id.myDemandRecyclerView);
        row(unclaimed, list, 1).findViewById(R.id.tv_get).performClick();
        waitFor(() -> count.getText().toString().equals("您有1张待领取的优惠券"));

        vouchers.findViewById(R.id.ll_voucher_receive).performClick();
        // The next opening of the unclaimed list carries reviceNum with the count left, 1; a
        // missing extra would read as 0.
        assertEquals(1, ContractTest.waitForNext(vouchers).getIntExtra("reviceNum", 0));
    }

    @Test
    public void aRefreshAfterTheVouchersAreGoneEmptiesTheList() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View page = vouchers.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("学历入户服务满1000减100"));
        // Deleting every envelope with status "1" takes the usable vouchers out of the store, and
        // calling the private refresh listener directly stands in for a swipe.
        server.store.delete("envelopes", "status", "1");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(vouchers, "refreshListener")).onRefresh();
        // After the refresh the empty text shows and the earlier voucher is gone.
        waitFor(() -> texts(page).contains("暂无红包"));
        assertFalse(texts(page).contains("学历入户服务满1000减100"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aFailedPageOfMoreVouchersIsAskedForAgain() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        // The store's own list is changed in place, so the added copies of element 2 are what the
        // server answers with.
        List packets = server.store.all("envelopes");
        for (int i = 0; i < 10; i++) {
            packets.add(packets.get(2)); // twelve usable vouchers: a second page of two
        }
        // Only the first request for page 2 fails; page 1 and the retried page 2 are answered
        // normally.
        failsOnce("/discount/getUserRedPackages", req -> "2".equals(req.get("page")));

        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        RecyclerView list = vouchers.findViewById(R.id.rv_voucher);
        // Eleven items are ten voucher rows from page 1 plus a footer, so a page holds ten.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Index 10 is that footer, a TextView, which shows the retry text once page 2 fails.
        TextView footer = (TextView) row(vouchers, list, 10);
        waitFor(() -> "加载失败，点击重试".equals(footer.getText().toString()));
        footer.performClick();
        // After the tap, page 2 is asked for again: 12 vouchers plus the footer make 13 items.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }
}
