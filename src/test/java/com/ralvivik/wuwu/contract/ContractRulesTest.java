/*
 * Checks the refusals on the way to a contract, each shown as a toast. The apply screen asks for a
 * real name first, then for a phone and SMS code when no phone is bound, then for a correct code,
 * then for both dates; a past start date is not kept, and a start after the end clears the end.
 * House 102 is refused by the server because a contract is already pending, and the mailing dialog
 * refuses an empty or malformed address. Where a record could have been created, the test checks
 * the store holds none.
 */
package com.ralvivik.wuwu.contract;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.sing.LeaseContractActivity;
import com.ralvivik.wuwu.activity.sing.SingApplyActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of applying for a contract and of mailing it, and the server's refusals they rest on. */
public class ContractRulesTest extends AppTest {

    /**
     * The house id travels as the singId extra; each call builds a new screen.
     */
    private SingApplyActivity apply(String goodsId) {
        return ContractTest.open(SingApplyActivity.class,
                new Intent(x.app(), SingApplyActivity.class).putExtra("singId", goodsId));
    }

    /**
     * Each picker is confirmed at its preset value, which for the start is today, as
     * ContractTest's apply test shows.
     */
    private static void pickDates(SingApplyActivity apply) {
        apply.findViewById(R.id.tv_sing_apply_start_date).performClick();
        ContractTest.confirmPicker();
        apply.findViewById(R.id.tv_sing_apply_end_date).performClick();
        ContractTest.confirmPicker();
    }

    /**
     * The apply screen reads hasauth and idCard from preferences; once they are set the real-name
     * refusal no longer comes up.
     */
    private void realName() {
        PrefsUtils.putString(x.app(), "hasauth", "true");
        PrefsUtils.putString(x.app(), "idCard", "440106199001011234");
    }

    @Test
    public void applyingNeedsARealNameDatesAndWithoutABoundPhoneTheSmsCode() throws Exception {
        // An empty phone means no bound phone, so the screen demands a phone number and SMS code.
        ContractTest.signIn("U1003", "");
        SingApplyActivity apply = apply("103");
        apply.findViewById(R.id.btn_sing_apply).performClick();
        assertEquals("未实名认证,请先进行实名认证", ShadowToast.getTextOfLatestToast());

        realName();
        apply = apply("103");
        apply.findViewById(R.id.btn_sing_apply).performClick();
        assertEquals("手机号或者验证码不能为空!", ShadowToast.getTextOfLatestToast());
        EditText phone = apply.findViewById(R.id.et_sing_apply_phone);
        // append adds to the field's editable text in place, like typing.
        phone.getText().append("13800000003");
        apply.findViewById(R.id.tv_sing_apply_yzm).performClick();
        // The code request is answered on another thread; the wait is for the captchas record it
        // creates.
        waitFor(() -> !server.store.where("captchas", "phone", "13800000003").isEmpty());
        ((EditText) apply.findViewById(R.id.et_sing_apply_yzm)).setText("0000");
        apply.findViewById(R.id.btn_sing_apply).performClick();
        // A wrong code is refused with its own toast before the dates are looked at.
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());

        // The correct code is read back from the store's captchas record.
        String code = record("captchas", "phone", "13800000003").getString("code");
        ((EditText) apply.findViewById(R.id.et_sing_apply_yzm)).setText(code);
        SingApplyActivity typed = apply;
        // The click is repeated inside the wait because the code check answers asynchronously;
        // only once it passes does the missing-dates toast appear.
        waitFor(() -> {
            typed.findViewById(R.id.btn_sing_apply).performClick();
            return "开始时间或结束时间不能为空!".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(server.store.where("contracts", "renterId", "U1003").isEmpty());
    }

    @Test
    public void aStartDateInThePastIsRefusedAndNotKept() throws Exception {
        ContractTest.signIn("U1002", "13800000002");
        realName();
        SingApplyActivity apply = apply("103");
        apply.findViewById(R.id.tv_sing_apply_start_date).performClick();
        NumberPicker year = (NumberPicker) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .getChildAt(0);
        // Child 0 of the latest date dialog's view is taken as the year picker; one year less puts
        // the start in the past.
        year.setValue(year.getValue() - 1);
        ContractTest.confirmPicker();
        assertEquals("不可选择比当前时间早的时间", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.tv_sing_apply_end_date).performClick();
        // The end picker is refused afterwards, showing the past start was not kept.
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartAfterTheChosenEndDropsTheEnd() throws Exception {
        ContractTest.signIn("U1002", "13800000002");
        realName();
        SingApplyActivity apply = apply("103");
        pickDates(apply);
        apply.findViewById(R.id.tv_sing_apply_start_date).performClick();
        NumberPicker year = (NumberPicker) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .getChildAt(0);
        // One year more moves the start past the end picked just before.
        year.setValue(year.getValue() + 1);
        ContractTest.confirmPicker();
        // The end label is emptied, so applying is then refused for a missing date.
        assertEquals("", ((TextView) apply.findViewById(R.id.tv_sing_apply_end_date)).getText().toString());
        apply.findViewById(R.id.btn_sing_apply).performClick();
        assertEquals("开始时间或结束时间不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHouseWithAPendingContractIsRefusedWithTheServersMessage() throws Exception {
        ContractTest.signIn("U1001", "13800000001");
        realName();
        SingApplyActivity apply = apply("102");
        pickDates(apply);
        apply.findViewById(R.id.btn_sing_apply).performClick();
        waitFor(() -> "该房源已发起签约".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at the five contracts the store holds, so the refusal added none.
        assertEquals(5, server.store.all("contracts").size());
    }

    @Test
    public void mailingTheContractNeedsAnAddressThatTheServerAccepts() throws Exception {
        LeaseContractActivity lease = ContractTest.open(LeaseContractActivity.class,
                new Intent(x.app(), LeaseContractActivity.class).putExtra("contractCode", "HT20260003")
                        .putExtra("contractUrl", "https://www.rental.example/esign/contract/HT20260003"));
        // The WebView loads exactly the contractUrl extra.
        assertEquals("https://www.rental.example/esign/contract/HT20260003",
                shadowOf((WebView) lease.findViewById(R.id.web_view)).getLastLoadedUrl());
        lease.findViewById(R.id.btn_lease_contract).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        View send = mail.findViewById(R.id.btn_alt_lease_contract);
        send.performClick();
        // An empty address is refused on the spot, with no wait.
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.et_alt_lease_contract)).setText("renter.example.com");
        send.performClick();
        // An address without @ is refused only after a round trip, hence the wait, and no
        // contractEmails record is kept.
        waitFor(() -> "邮箱格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.all("contractEmails").size());
    }
}
