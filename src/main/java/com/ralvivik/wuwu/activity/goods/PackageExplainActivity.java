/*
 * Shows an explanation text for red packets that the caller passes in. start() puts the text in
 * the intent under the key des, and onCreate injects the views, sets the title and back button,
 * and writes that text into the content view. The status bar is set to white before the views are
 * injected.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_package_explain)
public class PackageExplainActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_content)
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        initTitleBar();
        // The text is read from the des extra that start() writes; if the activity is started some
        // other way without that extra, the view gets null.
        Intent intent=getIntent();
        String des= intent.getStringExtra("des");
        contentText.setText(des);

    }

    /**
     * Single entry point that pairs this screen with its des extra, so callers don't repeat the
     * key.
     */
    public static void start(Context context, String des) {
        Intent intent = new Intent(context, PackageExplainActivity.class);
        intent.putExtra("des", des);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        // Title text means "red packet explanation".
        tvTitle.setText("红包说明");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
