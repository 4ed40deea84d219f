/*
 * Splash screen that stores the screen size in preferences, starts a background request to fill
 * ChannelTagCache, and then routes the user. The isGuidePage preference, true when unset, picks
 * the route. When it is true, GO_GUIDE is sent at once; this clears the flag and opens
 * GuidePageActivity. When it is false, GO_HOME is sent after two seconds and opens MainActivity.
 * Both routes finish this activity, and the tag request is not awaited, so the next screen can
 * open before the cache is filled.
 */
package com.ralvivik.wuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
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
 * 启动页(加载首页和引导页)
 *
 */
public class StartPageActivity extends BaseActivity {

    /**
     * Message codes for mHandler; the two values only need to differ.
     */
    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME = 1000;
    private static final long SPLASH_DELAY_MILLIS = 2000;
    private ImageView img_welcome;
    /**
     * Read once in init. It defaults to true, so a first launch shows the guide.
     */
    boolean ifGuidePage = false;

    /*
    实例化Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Routes the delayed or immediate message from init to the matching screen.
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");//状态栏颜色
        setContentView(R.layout.activity_start_page);
        init();

    }

    @Override
    protected void onDestroy() {
        // Removing every pending message keeps a queued GO_HOME from starting MainActivity after
        // the splash has already closed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void init() {
        //找到控件
        img_welcome = (ImageView) findViewById(R.id.img_welcome);

        //延迟2秒跳转
        ifGuidePage = PrefsUtils.getBoolean(this, "isGuidePage", true);

        //初始化获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixel width and height of the default display, saved under "width" and "height" for
        // other screens to read back.
        int width=wm.getDefaultDisplay().getWidth();//手机屏幕的宽度
        int height=wm.getDefaultDisplay().getHeight();//手机屏幕的高度
        PrefsUtils.putInt(this, "height", height);
        PrefsUtils.putInt(this, "width", width);

        //获取所有标签
        getAllTags();

        // When the guide was already shown, it waits SPLASH_DELAY_MILLIS (2000 ms) before going
        // home; on a first launch it goes to the guide with no delay.
        if (!ifGuidePage) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessage(GO_GUIDE);
        }
    }

    /**
     * 获取所有频道标签
     */
    private void getAllTags() {
        String path = "http://www.server.example:8080/app/community/channel/allChannelAndLabel";
        RequestParams params = new RequestParams(path);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleTagsResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Only a 200 reply replaces the cache, which is cleared and then filled with the
            // parsed entity. Errors and other codes leave any earlier cache as it was.
            public void handleTagsResponse(String getJson) {
                LogUtil.log("--rejson--全部标签----:" + getJson);
                try {
                    JSONObject jsonObject = new JSONObject(getJson);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        ChannelTagEntity channelTagEntity = GsonUtils.getGson().fromJson(dataObj.toString(), ChannelTagEntity.class);
                        ChannelTagCache.getInstance().clear();
                        //保存至全局缓存
                        LogUtil.info("---getActivity---"+channelTagEntity.getActivity().size());
                        ChannelTagCache.getInstance().save(channelTagEntity);
                        LogUtil.info("---getActivity2---"+ChannelTagCache.getInstance().get().getActivity().size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });

    }

    /*
     跳转主界面
     */
    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    //跳转引导界面
    private void goGuide() {
        // The flag is cleared before leaving, so the next launch takes the delayed home route.
        PrefsUtils.putBoolean(this, "isGuidePage", false);
        Intent intent = new Intent(getApplicationContext(), GuidePageActivity.class);
        startActivity(intent);
        finish();
    }
}
