/*
 * Shows a first-launch guide of three image pages in a ViewPager, with a row of indicator dots and
 * a start button that is shown only on the last page and opens the main screen. onCreate builds
 * the image list, one reusable ImageView per image, and the adapter that attaches those views.
 * Page changes update currentPage, which drives both the dots and the button. Alongside this, it
 * posts a request for all channels and labels and, on a 200 response code, replaces the contents
 * of ChannelTagCache with the parsed data.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_guide_page)
public class GuidePageActivity extends BaseActivity {
    @ViewInject(R.id.viewPager)
    private ViewPager guidePager;
    @ViewInject(R.id.lly_index)
    LinearLayout indicatorLayout;
    @ViewInject(R.id.btn_guide_start)
    Button startButton;

    /**
     * pageViews and guideImages are parallel: index i of each belongs to page i, and the adapter's
     * page count comes from pageViews.
     */
    private List<ImageView> pageViews;
    private List<Integer> guideImages;
    private int currentPage = 0;
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        // Order matters. initPageViews sizes its list from guideImages, and initPager needs both
        // lists before the adapter is queried. updateIndicator then marks page 0, because the
        // page-change listener reports only later selections.
        initGuideImages();
        initPageViews();
        initPager();
        updateIndicator();

        requestChannelTags();
    }

    private void initGuideImages() {
        guideImages = new ArrayList<>();
        guideImages.add(R.mipmap.img_guide1);
        guideImages.add(R.mipmap.img_guide2);
        guideImages.add(R.mipmap.img_guide3);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
    }

    private void initPageViews() {
        pageViews = new ArrayList<>();

        for (int i = 0; i < guideImages.size(); i++) {
            ImageView imageView = new ImageView(this);
            pageViews.add(imageView);
        }
    }

    /**
     * Last down and up coordinates recorded by the pager's touch listener.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    private void initPager() {
        guidePager.setAdapter(new PageAdapter());
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // updateIndicator compares against currentPage, so it is set before the refresh.
                // With three images, the start button shows only at position 2.
                currentPage = position;
                LogUtil.log("Guide", "--监听改变--" + currentPage);
                updateIndicator();
                // 最后一页时显示开始按钮
                if (currentPage == pageViews.size() - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        guidePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        wm.getDefaultDisplay().getSize(point);
                        int mScreenWidth = point.x;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
    }

    /**
     * Loops over the indicator layout's children rather than the pages, so the dot count comes
     * from the layout. For example, with currentPage 1, only child 1 is selected.
     */
    private void updateIndicator() {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (currentPage == i) {
                indicatorLayout.getChildAt(i).setSelected(true);
            } else {
                indicatorLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    private void requestChannelTags() {
        RequestParams channelParams = new RequestParams("https://www.service.example/app/community/channel/allChannelAndLabel");
        x.http().post(channelParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseChannelTags(result);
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

            public void parseChannelTags(String result) {
                LogUtil.log("--rejson--全部标签----:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code 200 touches the cache, which is cleared and then saved with the
                    // newly parsed entity. Network errors reach the empty onError, and non-200
                    // responses are skipped, so in both cases earlier cached tags stay in place.
                    // JSON failures are only printed.
                    int code = obj.getInt("code");

                    if (code == 200) {
                        JSONObject object = obj.getJSONObject("data");
                        ChannelTagEntity entity = GsonUtils.getGson().fromJson(object.toString(), ChannelTagEntity.class);
                        ChannelTagCache.getInstance().clear();
                        LogUtil.log("---getActivity---" + entity.getActivity().size());
                        ChannelTagCache.getInstance().save(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cached ImageView must be detached because the same instance is added again when
            // the page is next instantiated. Adding a view that still has a parent throws.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = pageViews.get(position);
            // 设定显示的图片
            imageView.setImageResource(guideImages.get(position));
            // Pages have a fixed size of 170 by 200 dp, converted with FormatUtils, whatever the
            // screen width.
            container.addView(imageView, new ViewGroup.LayoutParams(FormatUtils.dpToPx(GuidePageActivity.this,170),
                    FormatUtils.dpToPx(GuidePageActivity.this,200)));
            return imageView;
        }
    }
}
