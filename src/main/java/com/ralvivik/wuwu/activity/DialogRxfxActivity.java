/*
 * Offers two choices. Each one opens WebActivity on a web page that carries the stored user ID as
 * a query parameter, then closes this activity.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dialog_rxfx)
public class DialogRxfxActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.view_xwfx)
	private LinearLayout view_xwfx;
	
	@ViewInject(R.id.view_xqfx)
	private LinearLayout view_xqfx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before listeners are set, or both fields would still be null.
		x.view().inject(this);
		view_xwfx.setOnClickListener(this);
		view_xqfx.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// Both branches read "userID" from preferences at click time and call finish after
		// starting WebActivity, so going back skips this chooser.
		Intent intent;
		switch (v.getId()) {
		case R.id.view_xwfx:
			intent = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
			intent.putExtra("link", "http://api.example:8080/dist/#/enterschool/StartTest?userId=" + PrefsUtils.getString(ActivityTracker.getAppContext(), "userID"));
			startActivity(intent);
			finish();
			break;
		case R.id.view_xqfx:
			intent = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
			intent.putExtra("link", "http://api.example:8080/dist/#/schoolDist/TestStep0?userId=" + PrefsUtils.getString(ActivityTracker.getAppContext(), "userID"));
			startActivity(intent);
			finish();
			break;
		}
		
	}

}
