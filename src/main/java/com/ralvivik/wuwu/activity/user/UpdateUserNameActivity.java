/*
 * Edits the user's nickname. The field is pre-filled from the "userName" intent extra, and the
 * right-hand toolbar control submits the trimmed text. On reply code 200 the new name is saved in
 * PrefsUtils under "userName", a "refresh_ui_user_name" MessageEvent is posted so subscribers can
 * update, and the screen closes. Network errors and other codes show a toast and leave the screen
 * open.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * x.view().inject in onCreate fills et_name from this layout, and initView depends on that.
 */
@ContentView(R.layout.activity_update_user_name)
public class UpdateUserNameActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.et_name)
    private EditText et_name;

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
        activity_title.setText("更改昵称");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand toolbar view acts as the submit button, and its clicks are routed to this
        // activity's onClick.
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);
    }
    private void initView(){
        String userName=getIntent().getStringExtra("userName");
        // The concatenation turns a missing extra, which is null, into the text "null" in the
        // field.
        et_name.setText(""+userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_right:
                // Trimming makes whitespace-only input count as empty. For example, "  " becomes
                // "", so the field shows an error and nothing is sent.
                if(et_name.getText().toString().trim().isEmpty()){
                    et_name.setError("请输入昵称");
                }else{
                    updateUserInfo(et_name.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * nickname is final because the callback needs it to save the confirmed value after the server
     * accepts it.
     */
    public void updateUserInfo(final String nickname) {
        RequestParams params = new RequestParams("http://www.appserver.example:8080/app/user/udpateUserInfo");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("nickname", nickname);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                  handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("更新失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String response) {
                LogUtil.log(""+response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The name is saved before the event is posted, so a subscriber that
                        // reloads from PrefsUtils when the event arrives reads the new value.
                        PrefsUtils.putString(x.app(), "userName", nickname);
                        EventBus.getDefault().post(new MessageEvent("refresh_ui_user_name"));
                        finish();
                    }else{
                        // Any non-200 code shows the server's "message" and keeps the screen open.
                        // A missing field falls through to the catch and its failure toast.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("更新失败");
                 }

            }
        });
    }
}
