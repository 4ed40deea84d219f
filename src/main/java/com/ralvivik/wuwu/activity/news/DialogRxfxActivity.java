/*
 * Offers two web tests. Tapping either option opens WebActivity with a "link" extra built from a
 * fixed page address plus the stored "userID", then closes this screen.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ActivityTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dialog_rxfx)
public class DialogRxfxActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_xwfx)
    private LinearLayout shareXwfxLayout;
    @ViewInject(R.id.view_xqfx)
    private LinearLayout shareXqfxLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        shareXwfxLayout.setOnClickListener(this);
        shareXqfxLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case starts the web page and then calls finish, so pressing Back on the web page
        // returns to the screen below this one, not to this chooser.
        switch (v.getId()){
            case R.id.view_xwfx: {
                Intent intentXwfx = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
                intentXwfx.putExtra("link","http://www.service.example:8080/dist/#/enterschool/StartTest?userId="+PrefsUtils.getString(ActivityTracker.getAppContext(), "userID"));
                startActivity(intentXwfx);
                finish();
                break;
            }
            case R.id.view_xqfx: {
                Intent intentXqfx = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
                intentXqfx.putExtra("link","http://www.service.example:8080/dist/#/schoolDist/TestStep0?userId="+PrefsUtils.getString(ActivityTracker.getAppContext(), "userID"));
                startActivity(intentXqfx);
                finish();
                break;
            }
        }
    }
}
