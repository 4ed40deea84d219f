/*
 * Shows a three-page image guide in a ViewPager and, at the same time, fetches all channels and
 * labels into ChannelTagCache. onCreate builds the image id list first, then one ImageView per id,
 * then attaches the adapter, because the adapter reads both lists by the same index. An indicator
 * row in the layout mirrors the selected page through currentItem. A left swipe of at least a
 * quarter of the screen width on the last page starts MainActivity and closes the guide.
 */
package com.ralvivik.wuwu.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;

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
public class GuidePageActivity extends BaseActivity{
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.lly_index)
    LinearLayout lly_index;

    /**
     * One ImageView per entry of imageIDList, at the same index; the adapter adds and removes
     * these same instances instead of creating new ones.
     */
    private List<ImageView> imageViews;
    private List<Integer> imageIDList;

    /**
     * Page index last reported by onPageSelected, starting at 0 so the first indicator is selected
     * on launch; both setSelectIndex and the swipe check read it.
     */
    private int currentItem = 0;
    private int touchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        // The order matters: initGuideView sizes its list from imageIDList, and iniView's adapter
        // needs both lists before the pager asks for pages.
        initGuideData();
        initGuideView();
        iniView();
        // Called once here because onPageSelected does not fire for the initial page 0.
        setSelectIndex();
        getAllTags();
    }
    //获取所有标签
    private void getAllTags() {
        String url = "http://app-server.example:8080/app/community/channel/allChannelAndLabel";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseTagsResponse((String)result);
            }

            // Errors and cancellations are ignored, so the cache keeps whatever it held before.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Only a response whose "code" is 200 is used; its "data" object is converted back to
            // a string and mapped by Gson onto ChannelTagEntity. Malformed JSON is caught and only
            // printed.
            public void parseTagsResponse(String result) {
                LogUtil.info("--rejson--全部标签----:"+result);
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject = jo.getJSONObject("data");
                        ChannelTagEntity entity = GsonUtils.getGson().fromJson(jsonObject.toString(),ChannelTagEntity.class);
                        // Clearing before saving leaves the cache holding only this response's
                        // channels and labels.
                        ChannelTagCache.getInstance().clear();
                        LogUtil.log("---getActivity---"+entity.getActivity().size());
                        ChannelTagCache.getInstance().save(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //初始化引导页面的数据
    private void initGuideData(){
        // The number and order of these ids set the page count (3) and which image each page
        // shows.
        imageIDList = new ArrayList<>();
        imageIDList.add(R.mipmap.img_guide1);
        imageIDList.add(R.mipmap.img_guide2);
        imageIDList.add(R.mipmap.img_guide3);
    }
    //初始化引导页的视图
    private void initGuideView(){
        imageViews = new ArrayList<>();
        for(int i=0; i<imageIDList.size(); i++){
            // Created without an image; the drawable is assigned in instantiateItem when the page
            // is built.
            ImageView imageView = new ImageView(this);
            imageViews.add(imageView);
        }
    }

    private void iniView(){
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to the third page sets currentItem to 2, which selects
                // indicator child 2 and makes the last-page swipe check possible.
                currentItem = position;
                LogUtil.log("Guide","--监听改变--"+position);
                setSelectIndex();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Returning false leaves the event unconsumed, so the ViewPager still handles it and pages
        // normally.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float upX;
            float downY;
            float upY;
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
                        // Screen width in pixels, used as the base for the swipe threshold.
                        wm.getDefaultDisplay().getSize(point);

                        int width = point.x;

                        // a left swipe of at least a quarter screen on the last page opens the main screen
                        if (currentItem == imageViews.size()-1 &&
                                downX-upX >0 && (downX-upX >= (int)width/4)) {
                            LogUtil.log("进入了触摸");
                            goToMainActivity();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        }
                }
                return false;
            }
        });
    }

    //设置点击的位置图片
    private void setSelectIndex(){
        // Walks the indicator children defined in the layout; child i is selected only when it
        // matches currentItem, so exactly one matching child is highlighted.
        for(int i=0; i<lly_index.getChildCount(); i++){
            if(currentItem == i){
                lly_index.getChildAt(i).setSelected(true);
            }else {
                lly_index.getChildAt(i).setSelected(false);
            }
        }
    }
    //viewPager适配器
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached instance for this position; the same view can be added again
            // later by instantiateItem.
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            imageView.setImageResource(imageIDList.get(position));
            // Each page image is laid out at 170 by 200 dp, converted to pixels for this device.
            container.addView(imageView,new ViewGroup.LayoutParams(
                    FormatUtils.dpToPx(GuidePageActivity.this,170.0F),
                    FormatUtils.dpToPx(GuidePageActivity.this,200.0F)));
            return imageView;
        }
    }

    private void goToMainActivity(){
        // finish removes the guide from the back stack, so Back from the main screen does not
        // return here.
        startActivity(new Intent(GuidePageActivity.this,MainActivity.class));
        finish();
    }
}
