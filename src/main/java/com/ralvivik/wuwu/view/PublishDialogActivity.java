/*
 * Presents a full-screen chooser with a close icon and three entries that open the article,
 * activity or rental publishing screens. start() launches it from a given context. onCreate sets a
 * white status bar, inflates dialog_publish and wires the four click targets to onClick.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

public class PublishDialogActivity extends Activity implements View.OnClickListener {

    //关闭键
    private ImageView closeView;
    //发帖
    private LinearLayout articleView;
    //发布租房信息
    private LinearLayout rentView;
    //发布活动
    private LinearLayout activityView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublishDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        setContentView(R.layout.dialog_publish);
        // Must follow setContentView, because initViews looks its views up in that layout.
        initViews();
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        articleView = findViewById(R.id.lly_article);
        activityView = findViewById(R.id.lly_activity);
        rentView = findViewById(R.id.lly_rent);

        closeView.setOnClickListener(this);
        articleView.setOnClickListener(this);
        activityView.setOnClickListener(this);
        rentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close only finishes the chooser.
                finish();
                break;
            case R.id.lly_article:
                // Each option opens its publishing screen with the same arguments, false, null and
                // "", then finishes this chooser so going back from that screen does not return
                // here.
                SendArticleActivity.goSendArticle(this, false, null, "");
                finish();
                break;
            case R.id.lly_activity:
                SendActivityActivity.goSendActivity(this, false, null, "");
                finish();
                break;
            case R.id.lly_rent:
                SendRentActivity.goSendRent(this, false, null, "");
                finish();
                break;
            default:
                break;
        }
    }
}
