/*
 * Shows the splash screen. It stores the display size in preferences, starts two background
 * fetches, and then routes the user. A preference flag decides the route: when the flag is missing
 * or true, the guide opens immediately and the flag is cleared; otherwise MainActivity opens after
 * a two-second delay posted to the Handler. The fetches fill a preference and ChannelTagCache
 * independently of navigation, so their replies can arrive after this activity has finished.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description:启动页
 */
public class StartPageActivity extends BaseActivity {

    private ImageView imgWelcome;

    /**
     * Defaults to true when the preference has never been written, so a fresh install is shown the
     * guide.
     */
    boolean showGuidePage = false;

    private static final int MSG_GO_MAIN = 1000;
    private static final int MSG_GO_GUIDE = 1001;
    /**
     * Delay before MSG_GO_MAIN fires: 2 × 1000 = 2000 ms.
     */
    private static final long DELAY_MILLIS = 2 * 1000;
    /**
     * Runs the two navigation messages on the thread that creates the activity. onDestroy empties
     * its queue so a pending MSG_GO_MAIN cannot open MainActivity after the splash is closed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    goToMain();
                    break;
                case MSG_GO_GUIDE:
                    goToGuide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        setContentView(R.layout.activity_start_page);
        init();

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    public void init() {
        imgWelcome = (ImageView) findViewById(R.id.img_welcome);

        showGuidePage = PrefsUtils.getBoolean(this, "isGuidePage", true);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Display sizes are read through the default Display and written to preferences under
        // "height" and "width".
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        PrefsUtils.put(this,"height",height);
        PrefsUtils.put(this,"width",width);
        LogUtil.error("设备长宽：" + height+","+width);

        // Both requests fire before navigation and do not delay it. Their results go only to
        // storage.
        fetchChannelTags();
        fetchSearchTypes();

        if (!showGuidePage) {
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, DELAY_MILLIS);
        } else {
            // The guide route has no delay, unlike the main route.
            handler.sendEmptyMessage(MSG_GO_GUIDE);
        }
    }

    /**
     * 请求搜索界面分类选项
     */
    private void fetchSearchTypes() {
        RequestParams params = new RequestParams("https://www.service.example/app/informationSeggust/getQueryInformationSeggusts");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.error("搜索分类:" + result);
                // The raw response body is stored as it arrives, without checking its code. A
                // failed request leaves the previously stored value in place.
                PrefsUtils.put(StartPageActivity.this, "SearchInformationType", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求社区标签数据
     */
    private void fetchChannelTags() {
        RequestParams params = new RequestParams("https://www.service.example/app/community/channel/allChannelAndLabel");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.error("--rejson--全部标签----:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200, the cache is cleared, filled with the parsed entity and saved.
                    // Any other code or a parse error leaves the existing cache untouched.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jo = jsonObject.getJSONObject("data");
                        ChannelTagEntity channelTagEntity = GsonUtils.getGson().fromJson(jo.toString(), ChannelTagEntity.class);
                        ChannelTagCache.getInstance().clear();
                        LogUtil.log("---getActivity---" + channelTagEntity.getActivity().size());
                        ChannelTagCache.getInstance().setData(channelTagEntity);
                        ChannelTagCache.getInstance().save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so a delayed MSG_GO_MAIN cannot fire after
        // the splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goToMain() {
        // RongYunHelper.connect runs only when a non-empty TOKEN is stored. Either way,
        // MainActivity opens and the splash finishes.
        if(!TextUtils.isEmpty(PrefsUtils.getString(this, "TOKEN"))){
            RongYunHelper.connect(this);
        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private void goToGuide() {
        // The flag is cleared before the guide opens, so the next launch takes the delayed main
        // route.
        PrefsUtils.put(this, "isGuidePage", false);
        startActivity(new Intent(getApplicationContext(), GuidePageActivity.class));
        finish();
    }

}
