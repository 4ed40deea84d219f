/*
 * Shows a service provider's home page. The page has a collapsing header filled from one server
 * request, a three-tab pager whose fragments all get the same shop id, and buttons to follow,
 * unfollow, chat with or call the provider. onCreate binds the views, then initView reads the id
 * from the intent and wires the listeners, and initViewPager builds the tabs and finally starts
 * loadFacilitatorMessage. Its response fills the shared fields that later drive the menu, click
 * and scroll handlers: facilitatorId, linkmanId, contactPhone, enterUserName, isAttention,
 * concernsNum and location. Until that response arrives, the click handlers and the follow and
 * unfollow requests check for loaded data and otherwise do nothing.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.entity.ServiceProvidersEntity;
import com.ralvivik.wuwu.fragment.serviceprovider.ServiceProviders2AllFragment;
import com.ralvivik.wuwu.fragment.serviceprovider.ServiceProviders2CaseFragment;
import com.ralvivik.wuwu.fragment.serviceprovider.ServiceProviders2SerFragment;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.ViewPagerSlide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_service_providers2)
public class ServiceProviders2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Opens this screen for one shop. The id travels as the extra "enterUserId", which initView
     * reads back under the same key, so both places must keep that key in step.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, ServiceProviders2Activity.class);
        intent.putExtra("enterUserId", shopId);
        context.startActivity(intent);
    }

    /**
     * Set only from the response. The value "1" sends both the chat and the phone buttons down a
     * separate branch from every other id.
     */
    private String linkmanId;//服务商客服ID
    private String contactPhone;//服务商电话

    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.ll_service_providers_bg)
    private LinearLayout llServiceProvidersBg;
    Bitmap bgBitmap;

    @ViewInject(R.id.collapsing_toolbar_layout)
    private CollapsingToolbarLayout collapsingToolbarLayout;

    @ViewInject(R.id.vp_service_providers2)
    private ViewPagerSlide viewPager;
    @ViewInject(R.id.head_img)
    private ImageView headImg;    //头像图
    @ViewInject(R.id.nick_name)
    private TextView nickName;  //昵称
    @ViewInject(R.id.tv_service_providers_type)
    private TextView typeText;  //组织性质
    @ViewInject(R.id.tv_service_providers_sign)
    private TextView signText;

    @ViewInject(R.id.iv_item_service_providers_head)
    private ImageView itemHeadImg;

    @ViewInject(R.id.view_service_people)
    private LinearLayout peopleView;
    @ViewInject(R.id.view_service_phone)
    private LinearLayout phoneView;

    @ViewInject(R.id.tab_service_providers2)
    private TabLayout tabLayout;

    @ViewInject(R.id.tv_service_providers_isaudit)
    private TextView isAuditText;  //是否是合作商

    /**
     * enterUserId comes from the launching intent. facilitatorId comes from the response and is
     * the id that follow and unfollow send.
     */
    private String enterUserId, facilitatorId;
    /**
     * Zero means not followed and any other value means followed, in both the menu handler and the
     * response handler. follow sets it to 1 and unfollow sets it back to 0.
     */
    private int isAttention;
    private String location;
    private String enterUserName;
    /**
     * Follower count shown in signText. It is adjusted locally after a follow or unfollow rather
     * than reloaded from the server.
     */
    private int concernsNum;

    /**
     * Parallel lists: the adapter takes page i's fragment from fragments and its tab label from
     * titles, so both lists must keep the same order and length.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    private ServiceProviders2AllFragment allFragment;
    private ServiceProviders2SerFragment serFragment;
    private ServiceProviders2CaseFragment caseFragment;

    private ServiceProvidersEntity serviceProviders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is made transparent first. inject then binds every @ViewInject field,
        // which must happen before initView touches any of them, or they are still null.
        StatusBarUtil.setTransparent(this);
        x.view().inject(this);

        initView();
        // Must run after initView because it puts enterUserId, read from the intent there, into
        // the fragment arguments.
        initViewPager();
    }

    private void initView() {
        enterUserId = getIntent().getStringExtra("enterUserId");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If the user is not logged in, a tap opens sign-in instead. Otherwise isAttention decides
        // whether the tapped item follows or unfollows. Returning true for every item marks each
        // menu click as handled here.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_guanzhu) {
                    if (!UserInfoStore.isLogin(x.app())) {
                        startActivity(new Intent(ServiceProviders2Activity.this, SignInActivity.class));
                    } else {
                        if (isAttention == 0) {//未关注
                            follow(item);
                        } else {//已关注
                            unfollow(item);
                        }
                    }
                }
                return true;
            }
        });

        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_service_provides);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Color the header fades to once it collapses under the toolbar.
        collapsingToolbarLayout.setContentScrimColor(Color.parseColor("#F8C814"));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with a background height of 400, the name appears as the title once the
                // offset reaches -200 or lower, and anything between 0 and -199 shows the blank
                // title below.
                if (verticalOffset <= -llServiceProvidersBg.getHeight() / 2) {
                    //verticalOffset这里为负数
                    collapsingToolbarLayout.setTitle(enterUserName);
                } else {
                    // A single space keeps the title blank while the header still shows the name
                    // in nickName.
                    collapsingToolbarLayout.setTitle(" ");
                }
            }
        });

        peopleView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
    }

    private void initViewPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("首页");
        titles.add("服务");
        titles.add("案例");

        // One Bundle is shared by all three fragments, and each receives the shop id under the key
        // "shopId".
        Bundle args = new Bundle();
        args.putString("shopId", enterUserId);

        allFragment = new ServiceProviders2AllFragment();
        serFragment = new ServiceProviders2SerFragment();
        caseFragment = new ServiceProviders2CaseFragment();

        allFragment.setArguments(args);
        serFragment.setArguments(args);
        caseFragment.setArguments(args);

        fragments.add(allFragment);
        fragments.add(serFragment);
        fragments.add(caseFragment);

        // setupWithViewPager takes each tab label from getPageTitle, so the tabs read 首页, 服务, 案例
        // in list order.
        viewPager.setAdapter(new ServiceProvidersPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // Runs once per onCreate, after the pager exists. It is the only place that loads the
        // header data and the follow state.
        loadFacilitatorMessage();
    }

    private void loadFacilitatorMessage() {
        String userId = PrefsUtils.getString(this, "userID");

        RequestParams params = new RequestParams("https://api.example/facilitator/getFacilitatorMessage");
        // The id is sent only when the intent supplied one. userId comes from stored preferences,
        // and page and size are fixed at 1 and 10.
        if (!TextUtils.isEmpty(enterUserId))
            params.addParameter("id", enterUserId);
        params.addParameter("userId", userId);
        params.addParameter("page", 1);
        params.addParameter("size", 10);
        LogUtil.log("服务商主页接口:https://api.example/facilitator/getFacilitatorMessage?id=" + enterUserId + "&userId=" + userId + "&page=1&size=10");
        // Only onSuccess acts on the result. On error or cancellation the header keeps its layout
        // defaults and serviceProviders stays null.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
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

            public void handleResponse(String result) {
                try {
                    LogUtil.log("服务商主页数据:" + result);
                    JSONObject json = new JSONObject(result);
                    // code is compared as the string "200". Any other code shows the server's
                    // message as a toast. Parse errors or missing fields throw into the catch
                    // below, which only logs them.
                    if (json.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        // The whole response is parsed again into the entity. serviceProviders
                        // becoming non-null is what onClick checks before acting.
                        serviceProviders = gson.fromJson(result, ServiceProvidersEntity.class);

                        ServiceProvidersEntity.DataBean.FacilitatorBean facilitatorBean = serviceProviders.getData().getFacilitator();
                        facilitatorId = facilitatorBean.getId();
                        linkmanId = facilitatorBean.getLinkmanId();
                        contactPhone = facilitatorBean.getContactPhone();

                        // Glide shows the logo while loading and also if loading fails. The second
                        // image below uses the header background image for both cases.
                        Glide.with(ServiceProviders2Activity.this).load(facilitatorBean.getHeadImg())
                                .placeholder(R.mipmap.wuwulogo)
                                .error(R.mipmap.wuwulogo)
                                .into(headImg);

                        Glide.with(ServiceProviders2Activity.this).load(facilitatorBean.getEnterUserHeadImg())
                                .placeholder(R.mipmap.bg_service_provides)
                                .error(R.mipmap.bg_service_provides)
                                .into(itemHeadImg);


                        // Replaces whichever menu is on the toolbar with the one for the current
                        // follow state. Clearing first stops the two menus' items from stacking.
                        isAttention = serviceProviders.getData().getIsAttention();
                        if (isAttention == 0) {
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_providers, toolbar.getMenu());
                        } else {
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_no_providers, toolbar.getMenu());
                        }

                        enterUserName = facilitatorBean.getEnterUserName();
                        nickName.setText(enterUserName);

                        // equals() tests whether the name is exactly the label text, not
                        // whether it appears inside it.
                        if ("示例官方自营".equals(enterUserName)) {
                            isAuditText.setText("示例官方自营");
                        } else {
                            isAuditText.setText("已签订服务商入驻合同，安全、值得信赖");
                        }

                        // Type 1 shows the individual label (个人) and any other value shows the
                        // company label (企业).
                        if (facilitatorBean.getEnterUserType() == 1)
                            typeText.setText("个人");
                        else
                            typeText.setText("企业");

                        concernsNum = facilitatorBean.getEnterUserConcernsNum();
                        // Province and city are joined with no separator. location is kept so
                        // follow and unfollow can rebuild the same sign text, e.g. location + " |
                        // 被关注" + 13.
                        location = facilitatorBean.getProvinceNmae() + facilitatorBean.getCityNmae();
                        signText.setText(location + " | 被关注" + concernsNum);
                    } else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("错误：" + e.toString());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_service_people:
                // Nothing happens before the provider details have loaded.
                if (serviceProviders != null) {
                    if (!TextUtils.isEmpty(linkmanId)) {
                        // An id of "1" opens the service chat. Any other non-empty id opens a
                        // private chat with that id, titled with the provider name, and an empty
                        // id does nothing.
                        if (linkmanId.equals("1"))
                            RongYunHelper.startServiceChat(this, false);
                        else
                            RongYunHelper.startPrivateChat(this, linkmanId, enterUserName, null, null, null);
                    }
                }
                break;
            case R.id.view_service_phone:
                if (serviceProviders != null) {
                    // Written as "1".equals so a null linkmanId falls to the else branch. Both
                    // branches only open the dialer with the number filled in: "1" uses a fixed
                    // number, anything else uses contactPhone from the response.
                    if ("1".equals(linkmanId)) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                    } else {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone)));
                    }
                }
                break;
        }
    }

    //关注服务商
    private void follow(final MenuItem item) {
        // Does nothing until facilitatorId has been loaded. The loading dialog shown here is
        // hidden in onFinished, which xUtils calls after success, error or cancellation alike.
        if (!TextUtils.isEmpty(facilitatorId)) {
            showLoadingDialog(true);
            String userId = PrefsUtils.getString(this, "userID");
            RequestParams params = new RequestParams("https://api.example/facilitator/attention");
            params.addParameter("userId", userId);
            // This endpoint takes the id as facilitatorsId, while the unfollow request sends it as
            // ids.
            params.addParameter("facilitatorsId", facilitatorId);
            LogUtil.log("关注服务商接口:https://api.example/facilitator/attention?userId=" + userId
                    + "&facilitatorsId=" + facilitatorId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    hideLoadingDialog();
                }

                public void handleResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("200")) {
                            ToastUtils.showShortImmediately("关注成功");
                            // State, icon and count change only on code 200, so after a failure
                            // the next tap still calls follow. The count rises locally, e.g. 12
                            // becomes 13.
                            isAttention = 1;
                            item.setIcon(R.mipmap.icon_service_provider_gz_sel);

                            concernsNum++;
                            signText.setText(location + " | 被关注" + concernsNum);
                        } else {
                            ToastUtils.showShortImmediately(json.getString("message"));
                        }
                    } catch (Exception e) {
                        LogUtil.log("关注服务商错误:" + e.toString());
                    }
                }
            });

        }
    }

    //取消关注服务商
    private void unfollow(final MenuItem item) {
        // Same flow as follow in reverse: it needs a loaded facilitatorId, and onFinished hides
        // the dialog whatever the outcome.
        if (!TextUtils.isEmpty(facilitatorId)) {
            showLoadingDialog(true);
            String userId = PrefsUtils.getString(this, "userID");
            RequestParams params = new RequestParams("https://api.example/facilitator/removeAttention");
            params.addParameter("userId", userId);
            params.addParameter("ids", facilitatorId);
            LogUtil.log("取消关注服务商接口:https://api.example/facilitator/removeAttention?userId=" + userId
                    + "&ids=" + facilitatorId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    hideLoadingDialog();
                }

                public void handleResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("200")) {
                            ToastUtils.showShortImmediately("已取消关注");
                            // Resetting to 0 makes the next menu tap call follow again, and the
                            // icon switches back to the not-followed image.
                            isAttention = 0;
                            item.setIcon(R.mipmap.icon_service_provider_gz);

                            // Keeps the count from going below zero. At 0 the sign text is left as
                            // it was.
                            if (concernsNum > 0) {
                                concernsNum--;
                                signText.setText(location + " | 被关注" + concernsNum);
                            }
                        } else {
                            ToastUtils.showShortImmediately(json.getString("message"));
                        }
                    } catch (Exception e) {
                        LogUtil.log("关注服务商错误:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Starts every toolbar with the not-followed menu. handleResponse later clears it and inflates
     * the menu that matches isAttention.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_service_providers, menu);
        return true;
    }

    /**
     * ViewPager适配器
     */
    private class ServiceProvidersPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
         * getItem is called only when a page's fragment does not exist there yet.
         */
        public ServiceProvidersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone, so titles needs at least as many entries
            // for getPageTitle to find every label.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
