/*
 * Drives the settings screen and the screens it opens: about and sign-out, binding and changing a
 * phone, setting and changing a password, binding and unbinding WeChat, and the real-name checks.
 * fromSettings opens SettingActivity, clicks a row and checks which activity the row starts. It
 * then builds that activity and keeps its controller in open, so the After method can destroy it.
 * Several tests first make a named request fail once if it arrives without https, so an http call
 * would show up as a failed step. Phone codes are read from the server's captcha records once the
 * send button starts counting down.
 */
package com.ralvivik.wuwu.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.AboutUsActivity;
import com.ralvivik.wuwu.activity.user.BindingHasPhoneNumberActivity;
import com.ralvivik.wuwu.activity.user.BindingPhoneNumberActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.activity.user.SettingActivity;
import com.ralvivik.wuwu.activity.user.SocialAccountActivity;
import com.ralvivik.wuwu.activity.user.UpdateHasPasswordActivity;
import com.ralvivik.wuwu.activity.user.UpdatePasswordActivity;
import com.ralvivik.wuwu.activity.user.ZhiMaFaceInitializeActivity;
import com.ralvivik.wuwu.activity.user.ZhiMaSDKInitializeActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends UserTestBase {
    /**
     * Controller of the screen last opened through fromSettings or built directly; JUnit creates a
     * new instance for each test, so this is null in any test that never sets it.
     */
    private ActivityController<?> open;

    /** The settings row's screen, opened from the settings screen. */
    private void fromSettings(int row, Class<? extends android.app.Activity> expected) {
        // Settings is rebuilt on every call, so each row is reached from a fresh screen.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(row);
        Intent intent = nextIntent(screen);
        // Which screen the row opens depends on the account's state, so the target is asserted
        // before the test works with it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        open = Robolectric.buildActivity(expected, intent).setup();
        screen = open.get();
    }

    @After
    public void close() {
        // Tests that never set open skip the destroy step.
        if (open != null) {
            open.destroy();
        }
    }

    private String code(int send, String phone) throws Exception {
        // Waiting for the countdown text shows that the send request was answered, so the phone's
        // captcha record exists before it is read.
        click(send);
        TextView button = screen.findViewById(send);
        waitFor(() -> button.getText().toString().contains("秒后"));
        return record("captchas", "phone", phone).getString("code");
    }

    /** WeChat's answer to the binding request: the code of its user wx-open-(code). */
    private static void wxAnswer(String code) {
        // Only the code is set on the response; weChatAnswers delivers it through WXEntryActivity.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        weChatAnswers(answer, WXEntryActivity.class);
    }

    @Test
    public void showsTheVersionAndSignsOutOnlyWhenSignedIn() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(R.id.lly_abouts_us);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextIntent(screen)).setup().get();
        // The expected label is V followed by the app's own versionName, read from the package
        // manager.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_sign_out).getVisibility());
        click(R.id.tv_sign_out);
        // Signing out needs a confirming dialog before it acts.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        toast("已退出登录");
        // Reading isLogin with a default of true makes the check fail if the key was removed
        // instead of being set to false.
        assertFalse(PrefsUtils.getBoolean(x.app(), "isLogin", true));
        assertEquals("", PrefsUtils.getString(x.app(), "userID"));

        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Once signed out, a fresh settings screen hides the sign-out row; a click on it still
        // reaches its handler and shows the not-signed-in toast.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_sign_out).getVisibility());
        click(R.id.tv_sign_out);
        toast("当前未登录");
    }

    @Test
    public void bindsAPhone() throws Exception {
        signIn();
        // With userPhone emptied and userID set to U1003, the phone row is expected to open the
        // screen for binding a first phone instead of the one for changing it.
        PrefsUtils.put(x.app(), "userPhone", "");
        PrefsUtils.put(x.app(), "userID", "U1003");
        fromSettings(R.id.view_binding_phone_number, BindingPhoneNumberActivity.class);
        // Seven digits fail the phone check before any code is sent.
        type(R.id.et_phone, "1390000");
        click(R.id.tv_send_code);
        toast("请输入正确的手机号");
        type(R.id.et_phone, "13900000011");
        String code = code(R.id.tv_send_code, "13900000011");
        // A wrong code puts an error on the code field and leaves the phone unbound.
        type(R.id.et_code, "0");
        click(R.id.btn_confirm);
        assertEquals("验证码错误", error(R.id.et_code));
        type(R.id.et_code, code);
        click(R.id.btn_confirm);
        toast("绑定成功");
        // Success updates both the server record of U1003 and the userPhone preference.
        assertEquals("13900000011", record("users", "userId", "U1003").getString("phone"));
        assertEquals("13900000011", PrefsUtils.getString(x.app(), "userPhone"));
    }

    @Test
    public void changesTheBoundPhoneWithACodeSentToTheOldOne() throws Exception {
        signIn();
        // With the signed-in account's phone still set, the row opens the change screen, and the
        // code goes to the old number 13800000001.
        fromSettings(R.id.view_binding_phone_number, BindingHasPhoneNumberActivity.class);
        String code = code(R.id.tv_send_code, "13800000001");
        type(R.id.et_code, code);
        // The new phone's format is checked only on confirm, after the code has been typed.
        type(R.id.et_phone, "139");
        click(R.id.btn_confirm);
        assertEquals("请输入正确的手机号", error(R.id.et_phone));
        // 13800000002 is already bound to another account, so the server refuses it.
        type(R.id.et_phone, "13800000002");
        click(R.id.btn_confirm);
        toast("该手机号已被其他账号绑定");
        type(R.id.et_phone, "13900000012");
        click(R.id.btn_confirm);
        toast("绑定成功");
        assertEquals("13900000012", record("users", "userId", "U1001").getString("phone"));
    }

    @Test
    public void setsAFirstPassword() throws Exception {
        failsOnce("/app/user/modifyPassword", req -> !req.secure);   // passwords go over https only
        signIn();
        // U1002 with hasPassword false is routed to the screen for a first password, which has no
        // old-password field.
        PrefsUtils.put(x.app(), "userID", "U1002");
        PrefsUtils.put(x.app(), "hasPassword", "false");
        fromSettings(R.id.view_update_password, UpdatePasswordActivity.class);
        click(R.id.btn_confirm);
        assertEquals("输入密码", error(R.id.et_new_pwd));
        type(R.id.et_new_pwd, "first1 ");                      // signing in trims the password too
        click(R.id.btn_confirm);
        toast("成功");
        assertEquals("first1", record("users", "userId", "U1002").getString("password"));
        // Once the password is set, the hasPassword preference holds the string true.
        assertEquals("true", PrefsUtils.getString(x.app(), "hasPassword"));
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        failsOnce("/app/user/modifyPassword", req -> !req.secure);
        signIn();
        fromSettings(R.id.view_update_password, UpdateHasPasswordActivity.class);
        // Fields are checked in order, old password first and then new, so each confirm shows only
        // the error for the first missing field.
        click(R.id.btn_confirm);
        assertEquals("请输入旧密码", error(R.id.et_old_pwd));
        type(R.id.et_old_pwd, "nope");
        click(R.id.btn_confirm);
        assertEquals("请输入新密码", error(R.id.et_new_pwd));
        type(R.id.et_new_pwd, "second2 ");
        click(R.id.btn_confirm);
        // A wrong old password is refused by the server, and the stored password stays abc123.
        toast("旧密码错误");
        assertEquals("abc123", record("users", "userId", "U1001").getString("password"));
        type(R.id.et_old_pwd, "abc123");
        click(R.id.btn_confirm);
        toast("成功");
        assertEquals("second2", record("users", "userId", "U1001").getString("password"));
    }

    @Test
    public void bindsWeChatAfterConfirmingAndUnbindsIt() throws Exception {
        for (String path : new String[]{"/app/user/bindWeixin", "/app/user/bindWeixinS1", "/app/user/unBindWeixin"}) {
            failsOnce(path, req -> !req.secure);                     // the account's openId goes over https only
        }
        signIn();
        fromSettings(R.id.view_social_account, SocialAccountActivity.class);
        // With WeChat not installed, tapping the row only shows a toast; the test then feeds
        // WeChat's answer directly.
        click(R.id.view_wx);
        toast("未安装微信");
        // WeChat's user wx-open-3 is the account U1003, which has no other sign-in (the server answers 1420)
        wxAnswer("3");
        // Binding asks for confirmation in a dialog, which appears only after the server has
        // answered.
        waitFor(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        toast("绑定微信成功");
        // After the bind, the record of U1003 is gone and its openId sits on U1001.
        assertNull(record("users", "userId", "U1003"));
        assertEquals("wx-open-3", record("users", "userId", "U1001").getString("weixinOpenId"));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_wx)).isChecked());

        click(R.id.view_wx);
        // Unbinding also goes through a confirming dialog; afterwards the server's bindWeixin flag
        // for U1001 is 0.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        toast("解绑成功");
        assertEquals(0, record("users", "userId", "U1001").getInt("bindWeixin"));
    }

    @Test
    public void weChatOfAnotherPhoneAccountMovesAfterItsOwnConfirm() throws Exception {
        failsOnce("/app/user/bindWeixinS2", req -> !req.secure);
        signIn();
        PrefsUtils.put(x.app(), "userID", "U1002");
        open = Robolectric.buildActivity(SocialAccountActivity.class).setup();
        // As U1002, code 7 binds without a dialog; the screen is destroyed before the second
        // account opens its own.
        wxAnswer("7");
        toast("绑定微信成功");
        open.destroy();

        PrefsUtils.put(x.app(), "userID", "U1001");
        open = Robolectric.buildActivity(SocialAccountActivity.class).setup();
        screen = open.get();
        // The same WeChat user now belongs to U1002, so U1001 is asked whether to take it over.
        wxAnswer("7");
        waitFor(() -> dialog() != null && dialog().isShowing());
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals("此微信账号已被其他账户绑定，是否重新绑定？", message.getText().toString());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the openId has moved: U1001 holds it and U1002's record no longer has
        // the key.
        waitFor(() -> "wx-open-7".equals(record("users", "userId", "U1001").optString("weixinOpenId")));
        assertFalse(record("users", "userId", "U1002").has("weixinOpenId"));
    }

    @Test
    public void realNameCheckRunsToItsResultAndIsNotPassed() throws Exception {
        for (String path : new String[]{"/app/certify/zhimaSDKInitialize", "/app/certify/zhimaFaceInitialize", "/app/certify/zhimaCertifyValid"}) {
            failsOnce(path, req -> !req.secure);                     // name and ID card number go over https only
        }
        signIn();
        fromSettings(R.id.view_real_name_authentication, RealNameAuthenticationActivity.class);
        // A user who has not passed the check sees the not-completed title.
        assertEquals("您还未完成实名认证", ((TextView) screen.findViewById(R.id.tv_real_title)).getText().toString());
        click(R.id.view_face_sdk);
        screen = Robolectric.buildActivity(ZhiMaSDKInitializeActivity.class, nextIntent(screen)).setup().get();
        // The name is checked before the ID number, so each confirm shows only the error for the
        // first empty field.
        click(R.id.btn_confirm);
        assertEquals("请输入姓名", error(R.id.et_name));
        type(R.id.et_name, "王小明");
        click(R.id.btn_confirm);
        assertEquals("请输入身份证号码", error(R.id.et_id_card));
        type(R.id.et_id_card, "440101199001010011");
        click(R.id.btn_confirm);
        // The SDK check ends in failure, yet the submitted name is still kept in a certification
        // record.
        toast("芝麻验证失败");
        assertEquals("王小明", record("certifications", "userId", "U1001").getString("realName"));

        // the face check through Alipay: its answer comes back in the screen's intent
        screen = Robolectric.buildActivity(ZhiMaFaceInitializeActivity.class).setup().get();
        // Submitting the face check creates a second certification record for U1001, and the test
        // waits for it before the callback arrives.
        type(R.id.et_name, "王小明");
        type(R.id.et_id_card, "440101199001010011");
        click(R.id.btn_confirm);
        waitFor(() -> records("certifications", "userId", "U1001").length() == 2);
        Intent back = new Intent(x.app(), ZhiMaFaceInitializeActivity.class)
                .setData(Uri.parse("wuwu://zhima?biz_content=%7B%22passed%22%3A%22false%22%7D&sign=s1"));
        // A new screen built from the callback URI handles the result on start; the not-passed
        // answer stores one certify result and leaves hasauth other than true.
        Robolectric.buildActivity(ZhiMaFaceInitializeActivity.class, back).setup();
        toast("认证未通过");
        assertEquals(1, records("certifyResults", "userId", "U1001").length());
        assertFalse("true".equals(PrefsUtils.getString(x.app(), "hasauth")));
    }

    @Test
    public void faceCheckResultIsSentOnceWhenTheScreenComesBack() throws Exception {
        signIn();
        Intent back = new Intent(x.app(), ZhiMaFaceInitializeActivity.class)
                .setData(Uri.parse("wuwu://zhima?biz_content=%7B%22passed%22%3A%22false%22%7D&sign=s1"));
        // The screen is opened straight from the callback URI, with no form filled in first.
        open = Robolectric.buildActivity(ZhiMaFaceInitializeActivity.class, back).setup();
        toast("认证未通过");
        // Pausing and resuming must not send the result a second time.
        open.pause().resume();
        // waitFor serves as a one-second delay, giving any repeated request time to reach the
        // server before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, records("certifyResults", "userId", "U1001").length());
    }
}
