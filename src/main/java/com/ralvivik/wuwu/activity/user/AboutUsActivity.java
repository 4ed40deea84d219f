/*
 * Shows the about screen. On creation it tints the status bar white, injects the views, sets up
 * the shared toolbar with a working back button, and writes the app's version name, prefixed with
 * "V", into the version label.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        String version = StringUtils.getVersionName(this);
        tv_version.setText("V" + version);

    }

    /**
     * toolbar
     */
    private void initMyToolbar() {

        TextView title_tv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.view_back);
        title_tv.setText("关于我们");
        back_layout.setVisibility(View.VISIBLE);
        // The back area hands off to onBackPressed, so leaving this way behaves the same as the
        // system back key.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The click handler reads the id but does nothing with it, so any view wired to this
        // listener has no visible effect.
        view.getId();
    }
}
