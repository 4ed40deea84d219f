/*
 * Settings screen that sends the user on to phone binding, password, social account, real-name,
 * feedback, help, about and customer-service screens, and can sign the user out. onResume
 * refreshes the sign-out button and status labels from UserInfoStore each time the screen is
 * shown. One onClick switch on the view id handles every row, and five account rows send a
 * signed-out user to SignInActivity instead. Sign-out clears stored login values and posts an
 * EventBus message. The activity also listens on EventBus for a phone-binding refresh, registering
 * in initView and unregistering in onDestroy.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_kefu_telephone)
    private LinearLayout view_kefu_telephone;
    @ViewInject(R.id.tv_kefu_telephone)
    private TextView tv_kefu_telephone;
    @ViewInject(R.id.view_binding_phone_number)
    private LinearLayout view_binding_phone_number;
    @ViewInject(R.id.tv_bind_phone_type)
    private TextView tv_bind_phone_type;
    @ViewInject(R.id.view_update_password)
    private LinearLayout view_update_password;
    @ViewInject(R.id.view_feedback)
    private LinearLayout view_feedback;
    @ViewInject(R.id.view_help)
    private LinearLayout view_help;
    @ViewInject(R.id.view_real_name_authentication)
    private LinearLayout view_real_name_authentication;
    @ViewInject(R.id.tv_sm_msg)
    private TextView tv_sm_msg;
    @ViewInject(R.id.tv_sign_out)
    private TextView tv_sign_out;
    @ViewInject(R.id.view_social_account)
    private LinearLayout view_social_account;
    @ViewInject(R.id.lly_abouts_us)
    LinearLayout lly_abouts_us;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Must run before initView, which attaches listeners to the injected fields.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Login state is read fresh on every resume, so the sign-out button shows up once the user
        // returns from signing in.
        boolean isLogin = UserInfoStore.isLogin(x.app());
        if(isLogin){
            tv_sign_out.setVisibility(View.VISIBLE);
            String phone = UserInfoStore.getUserPhone(x.app());
            // The phone label is only overwritten when the stored phone is blank; otherwise it
            // keeps the text it already has.
            if("".equals(phone.trim())){
                tv_bind_phone_type.setText("暂未绑定");
            }
            String hasAuth = UserInfoStore.getHasAuth(x.app());
            // hasAuth is stored as a string, so only the exact text "true" marks the user as
            // verified.
            if("true".equals(hasAuth)){
                tv_sm_msg.setText("已实名");
            }
        }else{
            tv_sign_out.setVisibility(View.GONE);
        }
    }
    /**
     *  初始化标题
     */
    private void initMyToolbar(){
        TextView textViewTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        textViewTitle.setText("设置");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * 初始化界面
     */
    private void initView(){
        // Pairs with the isRegistered check in onDestroy; the @Subscribe method below receives
        // events only while this registration lasts.
        EventBus.getDefault().register(this);
        view_kefu_telephone.setOnClickListener(this);
        view_social_account.setOnClickListener(this);
        view_feedback.setOnClickListener(this);
        view_binding_phone_number.setOnClickListener(this);
        view_update_password.setOnClickListener(this);
        view_real_name_authentication.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
        view_help.setOnClickListener(this);
        lly_abouts_us.setOnClickListener(this);

    }
    /**
     * 点击监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each login-gated case breaks inside its if, so a signed-out user only gets
            // SignInActivity and the rest of the case is skipped.
            case R.id.view_binding_phone_number:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                    break;
                }
                // 是否已绑定电话
                String phone = UserInfoStore.getUserPhone(x.app());
                // An empty or whitespace-only phone counts as unbound and opens the binding
                // screen; any other value opens the screen for an already bound number.
                if("".equals(phone.trim())){
                    startActivity(new Intent(SettingActivity.this, BindingPhoneNumberActivity.class));
                }else{
                    startActivity(new Intent(SettingActivity.this, BindingHasPhoneNumberActivity.class));
                }
                break;
            case R.id.view_update_password:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                    break;
                }
                String hasPassword = UserInfoStore.getHasPassword(x.app());
                // Only the exact string "true" opens the screen for users who already have a
                // password; anything else, including null, opens the other password screen.
                if("true".equals(hasPassword)){
                    startActivity(new Intent(SettingActivity.this, UpdateHasPasswordActivity.class));
                }else{
                    startActivity(new Intent(SettingActivity.this, UpdatePasswordActivity.class));
                }
                break;
            case R.id.view_social_account:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                    break;
                }
                startActivity(new Intent(SettingActivity.this, SocialAccountActivity.class));
                break;
            case R.id.view_real_name_authentication:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                    break;
                }
                startActivity(new Intent(SettingActivity.this, RealNameAuthenticationActivity.class));
                break;
            case R.id.view_kefu_telephone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.view_help:
                // The help page address is passed under the "link" extra.
                Intent intent1 = new Intent(SettingActivity.this, WebActivity.class);
                intent1.putExtra("link", "http://www.appservice.example:8080/dist/#/personInfo/helpCenter");
                startActivity(intent1);
                break;
            case R.id.view_feedback:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                    break;
                }
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            // Help, About and the customer-service number are open to signed-out users, unlike the
            // account rows.
            case R.id.lly_abouts_us:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.tv_sign_out:
                // Signing out while already signed out only shows a toast.
                if(!UserInfoStore.isLogin(x.app())){
                    ToastUtils.showShortImmediately("当前未登录");
                    break;
                }
                // Sign-out happens only from the confirm button; Cancel has no listener and just
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定退出登录吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 执行退出登录操作
                                ToastUtils.showShortImmediately("已退出登录");
                                // Resets isLogin to false and overwrites userID, bcUserId and
                                // bcPassword with empty strings; ServiceCollectionActivity reads
                                // its request user id from this same "userID" key.
                                PrefsUtils.putBoolean(x.app(),"isLogin",false);
                                PrefsUtils.putString(x.app(),"userID","");
                                PrefsUtils.putString(x.app(),"bcUserId","");
                                PrefsUtils.putString(x.app(),"bcPassword","");
                                // Other registered subscribers receive this message; this
                                // activity's own handler has no case for it and falls to default.
                                EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                                SettingActivity.this.finish();
                            }
                        }).setNegativeButton("取消",null).create().show();
                break;
            default:
                break;
        }
    }
    /**
     * eventBus
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        // ThreadMode.MAIN delivers events on the main thread, so the TextView can be updated here
        // whichever thread posted.
        switch (messageEvent.getMessage()) {
            case "refresh_ui_bind_phone":
                // Blanks the phone status label; the next onResume sets the unbound label again
                // only if the stored phone is still blank.
                tv_bind_phone_type.setText("");
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregister runs only while the registration from initView is still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
