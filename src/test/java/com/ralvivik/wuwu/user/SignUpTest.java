/*
 * Robolectric tests of the account screens reached from the sign-in screen: registering, the
 * checks on the sign-up form, the forgot-password mode and the agreement page. Each test builds a
 * sign-in activity, clicks one of its views and starts the screen from the intent that click
 * produced. The inherited screen field must hold the new activity before type, click, error or
 * captcha run, since they look up views on it. Results are checked against the stored records read
 * through record and against the PrefsUtils keys that signing in leaves.
 */
package com.ralvivik.wuwu.user;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.main.SignUpActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.x;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends UserTestBase {

    /** The screen the sign-in screen's button opens. */
    private Intent fromSignIn(int button) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // click listeners are wired before the click.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each call of fromSignIn yields
        // the intent of its own click only.
        return shadowOf(signIn).getNextStartedActivity();
    }

    private void captcha(String phone) throws Exception {
        type(R.id.et_phone, phone);
        click(R.id.tv_phone_code);
        TextView send = screen.findViewById(R.id.tv_phone_code);
        // The button text turns into a countdown containing 秒后 only once the code request has been
        // handled, so the code is read from the records after that point and not before.
        waitFor(() -> send.getText().toString().contains("秒后"));
        type(R.id.et_code, record("captchas", "phone", phone).getString("code"));
    }

    @Test
    public void registersOnceTheAgreementIsTickedAndIsSignedIn() throws Exception {
        screen = Robolectric.buildActivity(SignUpActivity.class, fromSignIn(R.id.view_right)).setup().get();
        // Until the agreement box is ticked the sign-up button takes no clicks; ticking it is what
        // makes it clickable.
        assertFalse(screen.findViewById(R.id.btn_sign_up).isClickable());
        ((CheckBox) screen.findViewById(R.id.cb_xieyi)).setChecked(true);
        assertTrue(screen.findViewById(R.id.btn_sign_up).isClickable());
        captcha("13900000007");
        type(R.id.et_pwd, "pw7777");
        click(R.id.btn_sign_up);
        // peek leaves the intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = record("users", "phone", "13900000007");
        assertEquals("pw7777", user.getString("password"));
        // The signed-in user id in the prefs must equal the userId of the new record.
        assertEquals(user.getString("userId"), PrefsUtils.getString(x.app(), "userID"));
        assertTrue(PrefsUtils.getBoolean(x.app(), "isLogin", false));
    }

    @Test
    public void registerChecksItsFieldsTheCodeAndAKnownPhone() throws Exception {
        screen = Robolectric.buildActivity(SignUpActivity.class, fromSignIn(R.id.view_right)).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_xieyi)).setChecked(true);
        // Each click reports only the first field that fails, in the order phone, code, password,
        // and the correctness of the code is checked last.
        click(R.id.btn_sign_up);
        assertEquals("请输入手机号", error(R.id.et_phone));
        type(R.id.et_phone, "13800000001");
        click(R.id.btn_sign_up);
        assertEquals("请输入验证码", error(R.id.et_code));
        type(R.id.et_code, "123456");
        click(R.id.btn_sign_up);
        assertEquals("请输入密码", error(R.id.et_pwd));
        type(R.id.et_pwd, "x1");
        click(R.id.btn_sign_up);
        // No code was asked for at this point, so 123456 matches none and the code field gets the
        // error.
        assertEquals("验证码错误", error(R.id.et_code));

        // This phone already has an account, so a correct code still ends in a toast and no screen
        // is started.
        captcha("13800000001");
        click(R.id.btn_sign_up);
        toast("该手机号已注册");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsTheNewPassword() throws Exception {
        Intent intent = fromSignIn(R.id.tv_forget_pwd);
        // The default -1 makes the assertion fail if the type extra is missing.
        assertEquals(SignUpActivity.TYPE_FORGET_PWD, intent.getIntExtra("type", -1));
        screen = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        assertEquals("忘记密码", ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        captcha("13800000002");
        type(R.id.et_pwd, "new222");
        click(R.id.btn_sign_up);
        // The reset finishes asynchronously, so both the stored password and the user id in the
        // prefs are polled rather than read once.
        waitFor(() -> "new222".equals(record("users", "phone", "13800000002").getString("password")));
        waitFor(() -> "U1002".equals(PrefsUtils.getString(x.app(), "userID")));
    }

    @Test
    public void theAgreementPageOpensFromSignIn() throws Exception {
        Intent intent = fromSignIn(R.id.tv_user_xy);
        screen = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.myWebView);
        assertEquals("file:///android_asset/user_xy.html", shadowOf(page).getLastLoadedUrl());
        for (String name : new String[]{"user_xy.html", "ruhu_xy.html", "service_xy.html"}) {
            try (InputStream in = screen.getAssets().open(name)) {
                // The \A delimiter makes Scanner return the whole stream as one token, so each
                // page is searched in full.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("协议"));
            }
        }
    }
}
