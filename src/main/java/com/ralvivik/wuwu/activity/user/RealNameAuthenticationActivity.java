/*
 * Shows whether the current user has completed real-name verification and offers two ways to start
 * it. onResume reads the stored auth flag and switches the title, message visibility, badge icon
 * and the view_real section between the verified and unverified states. The two option rows each
 * open a separate face-verification activity through onClick.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_real_name_authentication)
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_real_title)
    private TextView tv_real_title;
    @ViewInject(R.id.tv_real_msg)
    private TextView tv_real_msg;
    @ViewInject(R.id.view_real)
    private LinearLayout view_real;
    @ViewInject(R.id.img_real)
    private ImageView img_real;
    @ViewInject(R.id.view_face)
    private LinearLayout view_face;
    @ViewInject(R.id.view_face_sdk)
    private LinearLayout view_face_sdk;

    @ViewInject(R.id.view_is_realname)
    private LinearLayout view_is_realname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        title.setText("实名认证");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // Only these two rows go through onClick; the back button gets its own listener in
        // initMyToolbar.
        view_face.setOnClickListener(this);
        view_face_sdk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 身份证识别-人脸
            case R.id.view_face:
                // Opens the ZhiMaFaceInitializeActivity verification flow.
                startActivity(new Intent(this, ZhiMaFaceInitializeActivity.class));
                break;
            // 身份证识别-人脸 SDK
            case R.id.view_face_sdk:
                // Opens the ZhiMaSDKInitializeActivity verification flow.
                startActivity(new Intent(this, ZhiMaSDKInitializeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is checked in onResume rather than onCreate, so the status refreshes when the
        // user returns from a verification screen. The literal is on the left, so a null flag does
        // not throw. Only the exact string "true" counts as verified.
        if ("true".equals(UserInfoStore.getHasAuth(x.app()))){
            tv_real_msg.setVisibility(View.VISIBLE);
            tv_real_title.setText("您已完成实名认证");
            // Once verified, the view_real section is hidden and the verified badge is shown.
            view_real.setVisibility(View.GONE);
            img_real.setImageResource(R.mipmap.icon_yirenzheng);
        }else {
            tv_real_msg.setVisibility(View.GONE);
            tv_real_title.setText("您还未完成实名认证");
            view_real.setVisibility(View.VISIBLE);
            img_real.setImageResource(R.mipmap.icon_weirenzheng);
        }
    }
}
