/*
 * Lets the user share or save an image built from a promotional sentence that contains the service
 * name passed in the intent. Each of the three buttons sets shareType and posts shareRunnable. The
 * runnable inflates a detached layout, fills in the same sentence, lays it out at the screen's
 * pixel size and renders its scroll view to a Bitmap through CameraUtils. shareType then picks the
 * path: 0 and 1 turn the bitmap into bytes for WXShareManager with the FRIENDS or FRIENDSCIRCLE
 * type, and 2 saves the bitmap and shows a toast on success. start is the entry point that
 * supplies the serviceName extra.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.CameraUtils;
import com.ralvivik.wuwu.util.WXShareManager;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share_photo)
public class SharePhotoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_wx)
    private TextView wxButton;
    @ViewInject(R.id.tv_wx_circle)
    private TextView wxCircleButton;
    @ViewInject(R.id.tv_save_photo)
    private TextView savePhotoButton;
    @ViewInject(R.id.tv_describe)
    private TextView describeView;

    /**
     * Read by shareRunnable only when it runs, so each click sets it before posting; a later click
     * overwrites it.
     */
    private int shareType = 0;     // 0-分享到好友  1-分享到朋友圈  2-保存图片
    private String serviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setupTitleBar();
        initDescription();
        wxButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        savePhotoButton.setOnClickListener(this);
    }

    private void setupTitleBar(){
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        titleView.setText("分享");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Use this to launch the screen; initDescription reads the serviceName extra this method puts
     * in the intent.
     */
    public static void start(Context context, String serviceName) {
        Intent intent = new Intent(context, SharePhotoActivity.class);
        intent.putExtra("serviceName", serviceName);
        context.startActivity(intent);
    }

    private void initDescription() {
        serviceName = getIntent().getStringExtra("serviceName");
        describeView.setText("我在务务购买“" + serviceName + "”入户服务，半年内即可拿到广州户口。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx:
                shareType = 0;
                // A Handler created on the main thread posts to the main looper, so the rendering
                // runs on the UI thread after the click handler returns.
                Handler handler = new Handler();
                handler.post(shareRunnable);
                break;
            case R.id.tv_wx_circle:
                shareType = 1;
                Handler handlerCircle = new Handler();
                handlerCircle.post(shareRunnable);
                break;
            case R.id.tv_save_photo:
                shareType = 2;
                Handler handleSave = new Handler();
                handleSave.post(shareRunnable);
                break;
        }
    }

    final Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            // Inflated with no parent, the view is never attached to the window, so it has no size
            // until CameraUtils.layoutView measures and lays it out.
            View share_view = LayoutInflater.from(SharePhotoActivity.this).inflate(R.layout.view_photo, null, false);
            TextView describeView = (TextView) share_view.findViewById(R.id.tv_describe);
            describeView.setText("我在务务购买“" + serviceName + "”入户服务，半年内即可拿到广州户口。");

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // The screen's full pixel size becomes the bounds of the detached layout. On a 1080 by
            // 1920 display, for example, the share view is laid out at 1080 by 1920 before it is
            // captured.
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            CameraUtils.layoutView(share_view, width, height);
            // The capture uses the scroll view inside the inflated layout, not the on-screen
            // describeView.
            Bitmap bitmap = CameraUtils.getScrollViewBitmap((ScrollView) share_view.findViewById(R.id.scrollView), "makemone");
            Log.i("--bitmap--", "" + bitmap);
            switch (shareType) {
                case 0:
                    // 分享到好友
                    byte[] wx_bitmapData = CameraUtils.bitmapToBytes(bitmap, true);
                    shareToFriends(wx_bitmapData);
                    break;
                case 1:
                    // 分享到朋友圈
                    byte[] wx_circle_bitmapData = CameraUtils.bitmapToBytes(bitmap, true);
                    shareToFriendsCircle(wx_circle_bitmapData);
                    break;
                case 2:
                    // 保存图片
                    boolean saveSuccess = CameraUtils.saveBitmap(SharePhotoActivity.this, bitmap);
                    // A failed save shows no message.
                    if (saveSuccess) {
                        ToastUtils.showShortImmediately(SharePhotoActivity.this, "保存成功");
                    }
                    break;
            }

        }
    };

    /**
     * 分享给好友
     */
    private void shareToFriends(byte[] bitmapData) {
        // Title and description are passed as empty strings, and the result callback ignores the
        // outcome.
        WXShareManager.getInstance().shareImage(bitmapData, "", "", WXShareManager.ShareType.FRIENDS, new WXShareManager.ShareResultListener() {
            @Override
            public void onShareResult(boolean isSuccess) {
            }
        });
    }

    /**
     * 分享到朋友圈
     */
    private void shareToFriendsCircle(byte[] bitmapData) {
        WXShareManager.getInstance().shareImage(bitmapData, "", "", WXShareManager.ShareType.FRIENDSCIRCLE, new WXShareManager.ShareResultListener() {
            @Override
            public void onShareResult(boolean isSuccess) {
            }
        });
    }

}
