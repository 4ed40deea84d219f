/*
 * Changes the password of a user who already has one. updatePWD checks that the old and new
 * password fields are not blank, then posts both, along with the stored user id, to the
 * password-modification endpoint. The reply's "code" decides the outcome: 200 records that a
 * password exists and closes the screen, 1900 reports a wrong old password, and any other code
 * shows the server's message. The checkbox toggles whether only the new-password field is shown in
 * plain text.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The fields below are filled when x.view().inject runs in onCreate, and initView depends on that
 * having happened first.
 */
@ContentView(R.layout.activity_has_update_password)
public class UpdateHasPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_old_pwd)
    private EditText et_old_pwd;

    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;

    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cb_show_pwd;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        activity_title.setText("修改登录密码");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets up the confirm button and the show-password checkbox. The box starts unchecked so that
     * it matches the masked new-password field.
     */
    private void initView() {
        btn_confirm.setOnClickListener(this);
        cb_show_pwd.setChecked(false);
        cb_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Switching to a visible-password input type shows the text. Calling
                    // setSelection with the text length puts the cursor back at the end after the
                    // input type changes.
                    et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                } else {
                    // The masked variation hides the text again, and the cursor is moved to the
                    // end the same way.
                    et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                updatePWD();
                break;
        }
    }

    /**
     * The old password is sent exactly as typed, while the new one is trimmed. For example, " abc
     * " typed as the new password is sent as "abc".
     */
    private void updatePWD() {
        String old_pwd = et_old_pwd.getText().toString();
        String new_pwd = et_new_pwd.getText().toString().trim();
        // The checks run in order, so only the first blank field gets an error, and no request is
        // made until both fields pass.
        if (StringUtils.isBlank(old_pwd)) {
            et_old_pwd.setError("请输入旧密码");
        } else if (StringUtils.isBlank(new_pwd)) {
            et_new_pwd.setError("请输入新密码");
        } else {
            RequestParams params = new RequestParams("https://www.appserver.example:8080/app/user/modifyPassword");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            params.addParameter("oldPassword", old_pwd);
            params.addParameter("newPassword", new_pwd);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误


                    }
                    // Every failure, whatever its type, ends with this same toast, and the screen
                    // stays open so the user can try again.
                    ToastUtils.showShortImmediately("修改失败，请检查网络后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }

                public void handleResponse(String response) {
                    LogUtil.log("rejson:" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // Saving "true" as the has-password flag lets other screens know a
                        // password now exists. finish then closes this screen.
                        if (code == 200) {
                            ToastUtils.showShortImmediately("成功");
                            UserInfoStore.setHasPassword(x.app(), "true");
                            finish();
                        } else if (code == 1900) {
                            ToastUtils.showShortImmediately("旧密码错误");
                        } else {
                            // Any other code shows the server's "message". If that field is
                            // missing, the catch shows the generic failure toast instead.
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShortImmediately("修改失败");
                    }
                }
            });

        }

    }

}
