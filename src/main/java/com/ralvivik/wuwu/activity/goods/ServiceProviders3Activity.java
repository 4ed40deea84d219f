/*
 * Shows one service provider's home page: a collapsing header with the provider's profile, a
 * follow/unfollow toolbar action, contact and dial shortcuts, and three tabbed fragments. The
 * activity is launched with a provider id in the intent. onCreate binds views, builds the
 * fragments and posts one detail request. That request's success handler fills the header, swaps
 * in the menu matching the follow state and only then attaches the pager adapter. The follow
 * handlers and click handlers read the ids, phone, name and counts that the detail response stored
 * in fields, so they do nothing useful until that response has arrived.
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
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.ViewPagerSlide;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务商主页
 */

@ContentView(R.layout.activity_service_providers3)
public class ServiceProviders3Activity extends BaseActivity implements View.OnClickListener {

    Bitmap bgBitmap;//服务商背景图

    private String facilitatorId;//服务商表id，用于关注与取消关注

    private String linkmanId;//服务商联系人id
    private String userName;//服务商用户名
    private String contactPhone;//服务商联系电话
    private int concernsNum;//服务商被关注数
    private String location;//服务商地址信息

    private ServiceProvidersEntity providerEntity;//服务商详情实体

    /**
     * 0 means the current user does not follow this provider; any other value counts as followed.
     * It is seeded from the detail response and flipped by the follow and unfollow handlers.
     */
    private int attentionState;//是否关注服务商
    /**
     * Read from the launch intent. It is sent as the detail request's id and handed to every
     * fragment under the "shopId" key.
     */
    private String enterUserId;

    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_service_providers_bg)
    private LinearLayout bgLayout;//根据其高度判断是否显示标题
    @ViewInject(R.id.collapsing_toolbar_layout)
    private CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(R.id.tab_service_providers3)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_service_providers3)
    private ViewPagerSlide viewPager;

    @ViewInject(R.id.head_img)
    private ImageView headImage;//头像
    @ViewInject(R.id.nick_name)
    private TextView nickNameView;//服务商名称
    @ViewInject(R.id.tv_service_providers_type)
    private TextView typeView;//服务商类型
    @ViewInject(R.id.tv_service_providers_sign)
    private TextView signView;//地区与被关注数
    @ViewInject(R.id.iv_item_service_providers_head)
    private ImageView enterUserHeadView;//服务商背景图
    @ViewInject(R.id.view_service_people)
    private LinearLayout peopleLayout;//点击联系人
    @ViewInject(R.id.view_service_phone)
    private LinearLayout phoneLayout;//点击打电话
    @ViewInject(R.id.tv_service_providers_isaudit)
    private TextView auditView;//服务商认证标识

    /**
     * The list order (all, services, cases) must match the title order in
     * TabPagerAdapter.getPageTitle.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Static launcher, so callers only supply the provider id under the same extra key that
     * initViews reads.
     */
    public static void start(Context context, String enterUserId) {
        Intent intent = new Intent(context, ServiceProviders3Activity.class);
        intent.putExtra("enterUserId", enterUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // Injection must run before initViews, which dereferences the injected toolbar, layouts
        // and views.
        x.view().inject(this);
        initViews();
        // initFragments also starts the network load, so this must come after initViews has read
        // enterUserId.
        initFragments();
    }

    private void initViews() {
        enterUserId = getIntent().getStringExtra("enterUserId");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before the detail response arrives, facilitatorId is empty and both follow
                // handlers return at once, so a tap then has no effect beyond the login check.
                if (item.getItemId() == R.id.action_guanzhu) {
                    if (!UserInfoStore.isLogin(x.app())) {
                        startActivity(new Intent(ServiceProviders3Activity.this, SignInActivity.class));
                    } else {
                        // attentionState decides the direction, so a followed provider is
                        // unfollowed and vice versa.
                        if (attentionState == 0) {
                            attentionProvider(item);
                        } else {
                            cancelAttention(item);
                        }
                    }

                }
                return true;
            }
        });
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_service_provides);
        collapsingToolbar.setContentScrimColor(Color.parseColor("#F8C814"));//设置顶栏收缩后标题栏颜色
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);

        //根据垂直方向偏移量显示或隐藏标题
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset goes from 0 down to negative values as the header collapses. For
                // example, with a 400px background block the title appears once the offset reaches
                // -200. Until the detail data loads, userName is null.
                if (verticalOffset <= -bgLayout.getHeight() / 2) {
                    collapsingToolbar.setTitle(userName);
                } else {
                    // A single space rather than an empty string is used to blank the collapsing
                    // title.
                    collapsingToolbar.setTitle(" ");
                }
            }
        });
        peopleLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    /**
     * 取消关注服务商
     */
    private void cancelAttention(final MenuItem item) {
        // facilitatorId is only set by a successful detail response.
        if (TextUtils.isEmpty(facilitatorId)) {
            return;
        }
        showLoadingDialog(true);

        String userId = PrefsUtils.getString(ServiceProviders3Activity.this, "userID");
        RequestParams requestParams = new RequestParams("https://www.service.example/facilitator/removeAttention");
        requestParams.addParameter("userId", userId);
        // The unfollow endpoint takes the id as "ids", while the follow endpoint uses
        // "facilitatorsId".
        requestParams.addParameter("ids", facilitatorId);

        LogUtil.log("取消关注服务商接口:https://www.service.example/facilitator/removeAttention?userId=" + userId + "&ids=" + facilitatorId);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleCancelResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished still runs after an error, so the loading dialog is closed either
                // way.
                ToastUtils.showShortImmediately("取消关注失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            public void handleCancelResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's "code" is compared as a string. A missing key throws a
                    // JSONException, which is caught below and only logged.
                    if (jsonObject.getString("code").equals("200")) {
                        ToastUtils.showShortImmediately("已取消关注");
                        attentionState = 0;
                        item.setIcon(R.mipmap.icon_service_provider_gz);
                        //本地同步更新被关注数
                        if (concernsNum > 0) {
                            concernsNum--;
                            signView.setText(location + " | 被关注" + concernsNum);
                        }
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("关注服务商错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 关注服务商
     */
    private void attentionProvider(final MenuItem item) {
        if (TextUtils.isEmpty(facilitatorId)) {
            return;
        }
        showLoadingDialog(true);

        String userId = PrefsUtils.getString(ServiceProviders3Activity.this, "userID");
        RequestParams requestParams = new RequestParams("https://www.service.example/facilitator/attention");
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("facilitatorsId", facilitatorId);

        LogUtil.log("关注服务商接口:https://www.service.example/facilitator/attention?userId=" + userId + "&facilitatorsId=" + facilitatorId);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleAttentionResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("关注失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            // Mirrors handleCancelResponse but sets the followed state and the selected icon.
            public void handleAttentionResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        ToastUtils.showShortImmediately("关注成功");
                        attentionState = 1;
                        item.setIcon(R.mipmap.icon_service_provider_gz_sel);
                        //本地同步更新被关注数
                        concernsNum++;
                        signView.setText(location + " | 被关注" + concernsNum);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("关注服务商错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 初始化三个页面
     */
    private void initFragments() {
        ServiceProviders2AllFragment serviceProviders2AllFragment = new ServiceProviders2AllFragment();
        ServiceProviders2SerFragment serviceProviders2SerFragment = new ServiceProviders2SerFragment();
        ServiceProviders2CaseFragment serviceProviders2CaseFragment = new ServiceProviders2CaseFragment();
        // One Bundle instance is shared as the arguments of all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("shopId", enterUserId);
        fragments.add(serviceProviders2AllFragment);
        fragments.add(serviceProviders2SerFragment);
        fragments.add(serviceProviders2CaseFragment);
        serviceProviders2AllFragment.setArguments(bundle);
        serviceProviders2SerFragment.setArguments(bundle);
        serviceProviders2CaseFragment.setArguments(bundle);

        // The adapter is not attached here; it is only set once the detail response succeeds, so
        // the pager stays empty if that request fails.
        loadProviderData();
    }

    /**
     * 加载服务商主页数据
     */
    private void loadProviderData() {
        String userId = PrefsUtils.getString(ServiceProviders3Activity.this, "userID");
        RequestParams requestParams = new RequestParams("https://www.service.example/facilitator/getFacilitatorMessage");
        // Without a provider id, the request goes out with only the user id and paging parameters.
        if (!TextUtils.isEmpty(enterUserId)) {
            requestParams.addParameter("id", enterUserId);
        }
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("page", 1);
        requestParams.addParameter("size", 10);
        LogUtil.log("服务商主页接口:https://www.service.example/facilitator/getFacilitatorMessage?id=" + enterUserId + "&userId=" + userId + "&page=1&size=10");

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleProviderResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("加载失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleProviderResponse(String result) {
                try {
                    LogUtil.log("服务商主页数据:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        // The whole response is parsed a second time into the entity. A null data
                        // or facilitator object raises an exception, which the catch below logs
                        // and skips.
                        providerEntity = gson.fromJson(result, ServiceProvidersEntity.class);

                        ServiceProvidersEntity.DataBean.FacilitatorBean facilitatorBean = providerEntity.getData().getFacilitator();
                        facilitatorId = facilitatorBean.getId();
                        linkmanId = facilitatorBean.getLinkmanId();
                        contactPhone = facilitatorBean.getContactPhone();

                        Glide.with(ServiceProviders3Activity.this).load(facilitatorBean.getHeadImg()).placeholder(R.mipmap.wuwulogo).error(R.mipmap.wuwulogo).into(headImage);

                        Glide.with(ServiceProviders3Activity.this).load(facilitatorBean.getEnterUserHeadImg()).placeholder(R.mipmap.bg_service_provides).error(R.mipmap.bg_service_provides).into(enterUserHeadView);


                        // The menu is rebuilt from a different menu resource depending on the
                        // follow state, which replaces the one inflated in onCreateOptionsMenu.
                        attentionState = providerEntity.getData().getIsAttention();
                        if (attentionState == 0) {
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_providers, toolbar.getMenu());
                        } else {
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_no_providers, toolbar.getMenu());
                        }

                        userName = facilitatorBean.getEnterUserName();
                        nickNameView.setText(userName);

                        // Only a name equal to the fixed label qualifies.
                        if ("星橙官方自营".equals(userName)) {
                            auditView.setText("星橙官方自营");
                        } else {
                            auditView.setText("已签订服务商入驻合同，安全、值得信赖");
                        }
                        // Type 1 shows "individual"; every other value, including 0, shows
                        // "enterprise".
                        if (facilitatorBean.getEnterUserType() == 1) {
                            typeView.setText("个人");
                        } else {
                            typeView.setText("企业");
                        }

                        concernsNum = facilitatorBean.getEnterUserConcernsNum();
                        // Province and city names are joined with no separator between them.
                        location = facilitatorBean.getProvinceNmae() + facilitatorBean.getCityNmae();
                        signView.setText(location + " | 被关注" + concernsNum);

                        // The adapter is set after providerEntity is assigned, so the service and
                        // case tab titles include their counts.
                        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                        // With autoRefresh false, tabs are not rebuilt if the adapter's data later
                        // changes, so the titles stay as read here.
                        tabLayout.setupWithViewPager(viewPager, false);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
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
                // Both ids and the entity are unset until the detail response succeeds, so taps
                // before that do nothing.
                if (providerEntity == null || TextUtils.isEmpty(linkmanId)) {
                    return;
                }
                // A linkman id of "1" opens the generic service chat instead of a private chat
                // with that id.
                if (linkmanId.equals("1")) {
                    RongYunHelper.startServiceChat(ServiceProviders3Activity.this, false);
                } else {
                    RongYunHelper.startPrivateChat(
                            ServiceProviders3Activity.this,
                            linkmanId,
                            userName,
                            null,
                            null,
                            null
                    );
                }

                break;
            case R.id.view_service_phone:
                if (providerEntity == null) {
                    return;
                }
                // The same "1" linkman id selects a fixed number instead of the provider's own
                // phone. ACTION_DIAL only opens the dialer pre-filled and does not place the call.
                if ("1".equals(linkmanId)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is only the initial menu. loadProviderData clears it and inflates the one matching
        // the real follow state.
        getMenuInflater().inflate(R.menu.menu_service_providers, menu);
        return true;
    }

    /**
     * Serves the activity's fragments list by index. FragmentPagerAdapter keeps each fragment in
     * the FragmentManager once it has been created.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three fragments that initFragments always adds.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String mTitle = "";
            switch (position) {
                case 0:
                    mTitle = "首页";
                    break;
                case 1:
                    if (providerEntity != null) {
                        mTitle = "服务(" + providerEntity.getData().getGoodsAmount() + ")";
                    } else {
                        mTitle = "服务";
                    }

                    break;
                // Position 2, and any position beyond it, gets the case title.
                default:
                    if (providerEntity != null) {
                        mTitle = "案例(" + providerEntity.getData().getCaseAmount() + ")";
                    } else {
                        mTitle = "案例";
                    }
                    break;
            }
            return mTitle;
        }
    }
}
