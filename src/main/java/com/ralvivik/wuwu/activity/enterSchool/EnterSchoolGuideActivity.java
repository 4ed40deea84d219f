/*
 * Guide screen for the entrance assessment. Tapping the start button sends an authorised user
 * straight into the one-key test, and sends anyone else to a dialog that offers either real-name
 * authentication or a manually filled assessment. The layout comes from the class annotation.
 * xUtils injection in onCreate binds that layout and the button field, so the title bar and
 * listener setup must run after the injection.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 入学测评引导
 */

@ContentView(R.layout.activity_enter_school_guide)
public class EnterSchoolGuideActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by x.view().inject in onCreate and null before that call, so setupListeners has to
     * run after the injection.
     */
    @ViewInject(R.id.btn_start_test)
    Button startTestButton;

    /**
     * The context is cast to Activity, so it must be one; any other Context throws
     * ClassCastException.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,EnterSchoolGuideActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Sets the content view from @ContentView and fills the @ViewInject fields; the title-bar
        // lookups and the button listener below depend on this having run first.
        x.view().inject(this);

        setupTitleBar();
        setupListeners();
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back = (LinearLayout) findViewById(R.id.view_back);
        title.setText("入学测评");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row behaves like the system back key and returns to whichever screen
                // started this one.
                onBackPressed();
            }
        });
    }

    private void setupListeners() {
        startTestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag is stored as a string, and only an exact "true" counts as authorised; null,
            // empty or any other value falls through to the dialog.
            case R.id.btn_start_test:
                /**
                 * true 表示已授权用户，false表示未授权
                 */
                if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                    OneKeyTestActivity.start(this, OneKeyTestActivity.TYPE_OTHER);
                } else {
                    showRealNameDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出实名认证对话框
     */
    public void showRealNameDialog(){
        // Neither button finishes this activity, so backing out of either target screen returns
        // here; dismissing the dialog without choosing starts nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您暂未实名，授权支付宝安全验证可保存体检报告哦");
        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(EnterSchoolGuideActivity.this,RealNameAuthenticationActivity.class));
            }
        });
        builder.setNegativeButton("手工填写测评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartTestActivity.start(EnterSchoolGuideActivity.this);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
