/*
 * Tests the sign-in screen with an SMS code, with a password and through WeChat, including the
 * field checks and the server's refusals. A fresh SignInActivity is built before each test and
 * destroyed after it, and some tests call close and open themselves to start over on a new screen.
 * captcha requests a code and reads it from the server's captcha records. signedIn checks the
 * preferences that a completed sign-in writes.
 */
package com.ralvivik.wuwu.user;

import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.main.SignUpActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends UserTestBase {
    private ActivityController<SignInActivity> controller;

    /** Asks for a code for the phone; returns the code the stand-in stored, once the screen has it. */
    private String captcha(String phone) throws Exception {
        // Waiting for the countdown text means the code request was answered, so its record can be
        // read.
        type(R.id.et_phone_type1, phone);
        click(R.id.tv_phone_code);
        TextView send = screen.findViewById(R.id.tv_phone_code);
        waitFor(() -> send.getText().toString().contains("秒后"));
        return record("captchas", "phone", phone).getString("code");
    }

    private void signedIn(String userId) throws Exception {
        // A successful sign-in closes the screen, so the checks wait for it to finish; for U1001
        // the expected token is rc-token-U1001.
        waitFor(screen::isFinishing);
        assertTrue(PrefsUtils.getBoolean(x.app(), "isLogin", false));
        assertEquals(userId, PrefsUtils.getString(x.app(), "userID"));
        assertEquals("rc-token-" + userId, PrefsUtils.getString(x.app(), "TOKEN"));
    }

    @Before
    public void open() {
        // setup takes the screen through create, start and resume before each test.
        controller = Robolectric.buildActivity(SignInActivity.class).setup();
        screen = controller.get();
    }

    /** The screen leaves the event bus, as when it is closed. */
    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void signsInWithTheSmsCode() throws Exception {
        String code = captcha("13800000001");
        type(R.id.et_code, code);
        click(R.id.btn_sign_in);
        signedIn("U1001");
        // The nickname preference comes from the server record of the user who signed in.
        assertEquals("小明", PrefsUtils.getString(x.app(), "userName"));
    }

    @Test
    public void eachRequestGetsAFreshCode() throws Exception {
        String first = captcha("13800000001");
        // The first screen is left mid-countdown, so the second request comes from a newly opened
        // screen.
        close();
        open();
        String second = captcha("13800000001");
        assertNotEquals(first, second);
    }

    @Test
    public void badPhoneWrongCodeAndUnknownPhoneAreRefused() throws Exception {
        // Five digits fail the phone check before any code is requested.
        type(R.id.et_phone_type1, "12345");
        click(R.id.tv_phone_code);
        toast("请输入正确的手机号");

        type(R.id.et_phone_type1, "");
        click(R.id.btn_sign_in);
        assertEquals("请输入手机号", error(R.id.et_phone_type1));
        // 13800000009 has no account, yet a code can still be sent to it.
        String code = captcha("13800000009");
        // Chooses a code that must differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(R.id.et_code, code.equals("111111") ? "222222" : "111111");
        click(R.id.btn_sign_in);
        assertEquals("验证码错误", error(R.id.et_code));

        type(R.id.et_code, code);
        click(R.id.btn_sign_in);
        // The right code for an unknown phone ends in a not-registered toast, and the user is not
        // signed in.
        toast("该手机号未注册");
        assertFalse(PrefsUtils.getBoolean(x.app(), "isLogin", false));
    }

    @Test
    public void signsInWithPhoneAndPassword() throws Exception {
        // Password mode has its own phone and password fields, separate from the code mode's
        // fields.
        click(R.id.rb_pwd);
        type(R.id.et_phone_type2, "13800000001");
        type(R.id.et_pwd, "abc123");
        click(R.id.btn_sign_in);
        signedIn("U1001");
    }

    @Test
    public void passwordSignInChecksItsFieldsAndTheStoredPassword() throws Exception {
        click(R.id.rb_pwd);
        click(R.id.btn_sign_in);
        assertEquals("请输入账号", error(R.id.et_phone_type2));
        type(R.id.et_phone_type2, "13800000001");
        click(R.id.btn_sign_in);
        assertEquals("请输入密码", error(R.id.et_pwd));
        type(R.id.et_pwd, "wrong");
        click(R.id.btn_sign_in);
        toast("账号或密码错误");
        // A refused sign-in leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void qqAndWeiboEndAsCancelledAndWeChatSignsInFromItsAnswer() throws Exception {
        // QQ and Weibo are tapped only to check that they leave the user signed out.
        click(R.id.view_qq_login);
        click(R.id.view_weibo_login);
        click(R.id.view_wx_login);
        toast("未安装微信");
        assertFalse(PrefsUtils.getBoolean(x.app(), "isLogin", false));

        // WeChat's answers: cancelled, then the code of its user wx-open-9
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer closes the WeChat entry screen at once.
        assertTrue(weChatAnswers(answer, WXEntryActivity.class).isFinishing());
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "9";
        weChatAnswers(answer, WXEntryActivity.class);
        // Code 9 makes the server create a new user with openId wx-open-9, and the test reads that
        // user's generated userId from the record.
        waitFor(() -> record("users", "weixinOpenId", "wx-open-9") != null);
        signedIn(record("users", "weixinOpenId", "wx-open-9").getString("userId"));
        assertEquals("微信用户9", PrefsUtils.getString(x.app(), "userName"));
        assertEquals(1, UserInfoStore.getFirstLogin(x.app()));      // the new user's first sign-in

        close();
        // The same answer on a fresh screen signs in the now-existing user, so the first-login
        // flag drops to 0.
        open();
        weChatAnswers(answer, WXEntryActivity.class);
        waitFor(() -> UserInfoStore.getFirstLogin(x.app()) == 0);
    }
}
