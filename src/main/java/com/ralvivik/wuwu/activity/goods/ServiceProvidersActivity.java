/*
 * Shows a service provider's storefront: a collapsing app bar with the provider's name, avatar,
 * region and follower count, a header with the intro, address, phone and two licence image grids,
 * and a paged three-column goods grid below. onCreate injects the views, initViews wires the
 * listeners and adapters, then loadData requests page 1. Every successful page response refills
 * all header fields, rebuilds the follow menu, and either replaces or extends the goods list. The
 * follow item calls attention or cancelAttention depending on attentionState, and both adjust
 * concernsCount locally without reloading. The contact, phone and address rows read fields that
 * only a successful load sets.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.adapter.ImageShowAdapter;
import com.ralvivik.wuwu.adapter.ServiceGoodsAdapter2;
import com.ralvivik.wuwu.entity.ServiceProvidersEntity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务商主页
 */

@ContentView(R.layout.activity_service_providers)
public class ServiceProvidersActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_service_providers_bg)
    private LinearLayout bgLayout;
    @ViewInject(R.id.collapsing_toolbar_layout)
    private CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(R.id.rv_service_providers)
    private RecyclerView goodsRecycler;
    @ViewInject(R.id.head_img)
    private ImageView headImage;
    @ViewInject(R.id.nick_name)
    private TextView nickName;
    @ViewInject(R.id.tv_service_providers_type)
    private TextView typeText;
    @ViewInject(R.id.tv_service_providers_sign)
    private TextView signText;
    @ViewInject(R.id.iv_item_service_providers_head)
    private ImageView avatarImage;
    @ViewInject(R.id.view_service_people)
    private LinearLayout peopleLayout;
    @ViewInject(R.id.view_service_phone)
    private LinearLayout phoneLayout;

    /**
     * These header widgets are looked up by hand in initViews rather than injected, because they
     * live in the separately inflated header view, not in the content layout.
     */
    private TextView introText;
    private TextView auditText; //是否认证
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout phoneContainer;
    private TextView phoneText;
    private TextView businessLicenseTitle;
    private View businessLicenseDivider;
    private ImageShowAdapter businessLicenseAdapter;
    private TextView serviceLicenseTitle;
    private View serviceLicenseDivider;
    private ImageShowAdapter serviceLicenseAdapter;
    private RecyclerView licenseRecycler;
    private RecyclerView serviceRecycler;
    Bitmap bgBitmap;

    private String userName; //服务商名字
    /**
     * Seeded from each successful load, then moved by one on follow or unfollow so the sign text
     * updates without a new request.
     */
    private int concernsCount; //被关注数
    /**
     * Province name followed by city name; kept so the follow handlers can rebuild the "region |
     * followers" text.
     */
    private String regionName; //省+市的名字
    private double latitude; //地址的经纬度
    private double longitude;
    private String address; //地址
    private String contactPhone; //联系电话
    /**
     * Read from the launch intent; it is sent as the "id" parameter only when non-empty.
     */
    private String enterUserId;
    /**
     * Set only by a successful load; until then the follow and unfollow methods do nothing.
     */
    private String facilitatorId; //服务商店铺id
    /**
     * The value "1" sends contact to the service chat and the dial action to a fixed number; any
     * other non-empty value is used as the chat target.
     */
    private String linkmanId; //联系人id
    /**
     * Overwritten by every successful load and flipped by the follow handlers; the menu click
     * reads it to choose which request to send.
     */
    private int attentionState = 0; //关注状态 0--未关注，1--已经关注
    /**
     * Stays null until the first successful load; onClick checks it before starting a chat or a
     * call.
     */
    private ServiceProvidersEntity entity;
    /**
     * 1-based page index; it is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private ServiceGoodsAdapter2 goodsAdapter;
    /**
     * The same list instance is passed to the goods adapter on every load, and item clicks index
     * into it.
     */
    private List<ServiceProvidersEntity.DataBean.GoodsBean> goodsList = new ArrayList<>();

    /**
     * Launch helper; the "enterUserId" extra key must match the one read in initViews.
     */
    public static void start(Context context, String enterUserId) {
        Intent intent = new Intent(context, ServiceProvidersActivity.class);
        intent.putExtra("enterUserId", enterUserId);
        context.startActivity(intent);
    }

    /**
     * Order matters: views are injected before initViews uses them, and loadData runs after
     * initViews because its callback uses the adapters created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        x.view().inject(this);
        initViews();
        loadData();
    }

    private void initViews() {
        enterUserId = getIntent().getStringExtra("enterUserId");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation (up) icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A user who is not logged in is sent to sign-in. A logged-in user follows when
        // attentionState is 0 and unfollows otherwise. Every item click returns true, so the click
        // counts as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_guanzhu) {
                    boolean isLogin = UserInfoStore.isLogin(x.app());
                    if (!isLogin) {
                        startActivity(new Intent(ServiceProvidersActivity.this, SignInActivity.class));
                    } else {
                        if(attentionState == 0){
                            attention(item);
                        }else{
                            //已经关注--点击取消关注
                            cancelAttention(item);
                        }
                    }
                }
                return true;
            }
        });
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_service_provides);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The colour the collapsing toolbar fills with once it is collapsed.
        collapsingToolbar.setContentScrimColor(Color.parseColor("#F8C814"));
        // The offset i is 0 when fully expanded and grows more negative as the bar collapses. The
        // name is shown once the bar scrolls past half the background height; for a height of 400
        // that is when i reaches -200. Otherwise the title is set to a single space. userName
        // stays null until a load succeeds.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i <= -bgLayout.getHeight() / 2) {
                    collapsingToolbar.setTitle(userName);
                } else {
                    collapsingToolbar.setTitle(" ");
                }
            }
        });

        // Inflated with no parent and added to the goods adapter as its header, so the intro and
        // licences scroll together with the goods grid.
        View headerView = View.inflate(this, R.layout.head_service_providers, null);
        introText = (TextView) headerView.findViewById(R.id.tv_service_providers_introduction);
        auditText = (TextView) headerView.findViewById(R.id.tv_service_providers_isaudit);
        businessLicenseTitle = (TextView) headerView.findViewById(R.id.tv_head_service_providers_yyzz);
        businessLicenseDivider = headerView.findViewById(R.id.view_head_service_providers_yyzz);
        serviceLicenseDivider = headerView.findViewById(R.id.view_head_service_providers_fwzz);
        serviceLicenseTitle = (TextView) headerView.findViewById(R.id.tv_head_service_providers_fwzz);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.ll_service_providers_address);
        addressText = (TextView) headerView.findViewById(R.id.tv_service_providers_address);
        phoneContainer = (LinearLayout) headerView.findViewById(R.id.ll_service_providers_phone);
        phoneText = (TextView) headerView.findViewById(R.id.tv_service_providers_phone);
        licenseRecycler = (RecyclerView) headerView.findViewById(R.id.rv_head_service_providers_yyzz);
        serviceRecycler = (RecyclerView) headerView.findViewById(R.id.rv_head_service_providers_fwzz);

        // Both licence grids use two columns, and their adapters start with no data until a load
        // supplies image URLs.
        licenseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        serviceRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        businessLicenseAdapter = new ImageShowAdapter(this, R.layout.item_providers_yyzz, null);
        licenseRecycler.setAdapter(businessLicenseAdapter);
        serviceLicenseAdapter = new ImageShowAdapter(this, R.layout.item_providers_yyzz, null);
        serviceRecycler.setAdapter(serviceLicenseAdapter);

        // All four rows are handled in onClick, which switches on the view id.
        addressLayout.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        // Goods are laid out three per row below the header.
        goodsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new ServiceGoodsAdapter2(this, R.layout.item_service_providers, null);
        goodsAdapter.addHeaderView(headerView);
        goodsRecycler.setAdapter(goodsAdapter);
        // The request is posted to the RecyclerView with no delay, so it runs on a later pass of
        // the main loop rather than inside the adapter's callback. pageNumber moves first, and
        // loadFacilitatorPage rolls it back on failure.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                goodsRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadFacilitatorPage(pageNumber);
                    }
                }, 0);
            }
        }, goodsRecycler);
        // The position indexes goodsList directly, so the list must stay the same instance the
        // adapter shows.
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsNavigator.openGoodsDetail(ServiceProvidersActivity.this, goodsList.get(position).getGoodsOneClass(), goodsList.get(position).getId());
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(final MenuItem item) {
        // Skipped until a load has set facilitatorId. The item passed in is the toolbar item whose
        // icon gets switched back.
        if (!TextUtils.isEmpty(facilitatorId)) {
            // The dialog is hidden in onFinished, whatever the outcome of the request.
            showLoadingDialog(true);
            String userId = PrefsUtils.getString(this, "userID");
            RequestParams params = new RequestParams("https://api.shop.example/facilitator/removeAttention");
            params.addParameter("userId", userId);
            // This endpoint takes the shop id as "ids", while the follow endpoint names it
            // "facilitatorsId".
            params.addParameter("ids", facilitatorId);
            LogUtil.log("取消关注服务商接口:https://api.shop.example/facilitator/removeAttention?userId=" + userId + "&ids=" + facilitatorId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    handleResponse(response);
                }

                // onError and onCancelled change no state; only onFinished runs afterwards to hide
                // the dialog.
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

                public void handleResponse(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // The code is compared as a string. A missing field or a malformed body
                        // throws, and the catch below only logs it.
                        if (jsonObject.getString("code").equals("200")) {
                            ToastUtils.showShortImmediately("已取消关注");
                            attentionState = 0;
                            item.setIcon(R.mipmap.icon_service_provider_gz);
                            // The count is kept from going below zero, and the sign text is
                            // rebuilt only when the count actually drops.
                            if (concernsCount > 0) {
                                concernsCount--;
                                signText.setText(regionName + " | " + "被关注" + concernsCount);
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
    }

    /**
     * 关注服务商
     */
    private void attention(final MenuItem item) {
        // Mirrors cancelAttention: it is skipped while facilitatorId is empty and hides the dialog
        // in onFinished.
        if (!TextUtils.isEmpty(facilitatorId)) {
            showLoadingDialog(true);
            String userId = PrefsUtils.getString(this, "userID");
            RequestParams params = new RequestParams("https://api.shop.example/facilitator/attention");
            params.addParameter("userId", userId);
            params.addParameter("facilitatorsId", facilitatorId);
            LogUtil.log("关注服务商接口:https://api.shop.example/facilitator/attention?userId=" + userId + "&facilitatorsId=" + facilitatorId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    handleResponse(response);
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

                public void handleResponse(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // On success the state, the icon and the local count all move together.
                        // The count is not re-read from the server, so it stays approximate until
                        // the next load.
                        if (jsonObject.getString("code").equals("200")) {
                            ToastUtils.showShortImmediately("关注成功");
                            attentionState = 1;
                            item.setIcon(R.mipmap.icon_service_provider_gz_sel);
                            concernsCount ++;
                            signText.setText(regionName + " | " + "被关注" + concernsCount);
                        } else {
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        LogUtil.log("关注服务商错误:" + e.toString());
                    }
                }

            });
        }
    }



    /**
     * Always restarts from page 1, so the first response clears any goods already in the list.
     */
    private void loadData() {
        pageNumber = 1;
        loadFacilitatorPage(pageNumber);
    }

    /**
     * 加载服务商信息
     */
    private void loadFacilitatorPage(final int page) {
        // The current user id is sent so the server can report whether this user follows the shop.
        String userId = PrefsUtils.getString(this, "userID");

        RequestParams params = new RequestParams("https://api.shop.example/facilitator/getFacilitatorMessage");
        // With no id the request carries only the user, page and size parameters.
        if(!TextUtils.isEmpty(enterUserId)){
            params.addParameter("id", enterUserId);
        }
        params.addParameter("userId", userId);
        params.addParameter("page", page);
        params.addParameter("size", pageSize);
        LogUtil.log("服务商主页接口:https://api.shop.example/facilitator/getFacilitatorMessage?id=" + enterUserId
                + "&userId=" + userId + "&page=" + page + "&size=" + pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            // Only a load-more failure is rolled back. A failed first page leaves the header and
            // the goods grid empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page > 1) {
                    pageNumber--;
                    goodsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String string) {
                try {
                    LogUtil.log("服务商主页数据:" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // Every successful page, not just the first, reassigns entity and refills the
                    // header fields from the response.
                    if (jsonObject.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(string, ServiceProvidersEntity.class);
                        ServiceProvidersEntity.DataBean.FacilitatorBean facilitator = entity.getData().getFacilitator();
                        facilitatorId = facilitator.getId();
                        Glide.with(ServiceProvidersActivity.this).load(facilitator.getHeadImg())
                                .placeholder(R.mipmap.wuwulogo).error(R.mipmap.wuwulogo).into(headImage);
                        Glide.with(ServiceProvidersActivity.this).load(facilitator.getEnterUserHeadImg())
                                .placeholder(R.mipmap.bg_service_provides).error(R.mipmap.bg_service_provides).into(avatarImage);
                        // The menu is cleared and re-inflated from one of two menu resources,
                        // which replaces the menu from onCreateOptionsMenu. The follow handlers
                        // change only the item's icon, not the menu resource.
                        attentionState = entity.getData().getIsAttention();
                        //根据状态改变关注图标
                        if(attentionState == 0){
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_providers, toolbar.getMenu());
                        }else {
                            toolbar.getMenu().clear();
                            getMenuInflater().inflate(R.menu.menu_service_no_providers, toolbar.getMenu());
                        }
                        //服务商名字
                        userName = facilitator.getEnterUserName();
                        nickName.setText(userName);
                        //是否是官方自营的店铺
                        if("示例官方自营".equals(userName)){
                            auditText.setText("示例官方自营");
                        }else{
                            auditText.setText("已签订服务商入驻合同，安全、值得信赖");
                        }
                        //服务商类型(1、个人，其他、企业)
                        if(facilitator.getEnterUserType() == 1){
                            typeText.setText("个人");
                        }else{
                            typeText.setText("企业");
                        }
                        //关注数
                        concernsCount = facilitator.getEnterUserConcernsNum();
                        //服务商地址
                        regionName = facilitator.getProvinceNmae() + facilitator.getCityNmae();
                        signText.setText(regionName + " | " + "被关注" + concernsCount);
                        //店铺介绍
                        introText.setText(facilitator.getEnterUserRemark());
                        //地址、电话
                        address = facilitator.getEnterAddress();
                        latitude = facilitator.getLatitude();
                        longitude = facilitator.getLongitude();
                        contactPhone = facilitator.getContactPhone();
                        linkmanId = facilitator.getLinkmanId();
                        addressText.setText(address);
                        phoneText.setText(contactPhone);

                        //营业证书
                        final List<String> businessLicenseUrls = new ArrayList();
                        String pic1 = facilitator.getPic1();
                        String pic2 = facilitator.getPic2();
                        String pic3 = facilitator.getPic3();
                        if(!TextUtils.isEmpty(pic1)){
                            businessLicenseUrls.add(pic1);
                        }
                        if(!TextUtils.isEmpty(pic2)){
                            businessLicenseUrls.add(pic2);
                        }
                        if(!TextUtils.isEmpty(pic3)){
                            businessLicenseUrls.add(pic3);
                        }
                        businessLicenseAdapter.setNewData(businessLicenseUrls);
                        // The listener is replaced on every load so it captures this load's URL
                        // list. The viewer opens at the tapped image and allows saving.
                        businessLicenseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(ServiceProvidersActivity.this)
                                        .setBigImageUrls(businessLicenseUrls)
                                        .setSavaImage(true)
                                        .setPosition(position)
                                        .build();
                            }
                        });

                        //服务证书
                        final List<String> serviceLicenseUrls = new ArrayList();
                        String pic4 = facilitator.getPic4();
                        String pic5 = facilitator.getPic5();
                        String pic6 = facilitator.getPic6();
                        
                        // The title and divider are hidden only when all three business-licence
                        // slots are empty, which matches an empty grid.
                        if(TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2) && TextUtils.isEmpty(pic3)){
                            businessLicenseTitle.setVisibility(View.GONE);
                            businessLicenseDivider.setVisibility(View.GONE);
                        }else{
                            businessLicenseTitle.setVisibility(View.VISIBLE);
                            businessLicenseDivider.setVisibility(View.VISIBLE);
                        }
                        
                        // The same rule applies to the three service-licence slots.
                        if(TextUtils.isEmpty(pic4) && TextUtils.isEmpty(pic5) && TextUtils.isEmpty(pic6)){
                            serviceLicenseTitle.setVisibility(View.GONE);
                            serviceLicenseDivider.setVisibility(View.GONE);
                        }else{
                            serviceLicenseTitle.setVisibility(View.VISIBLE);
                            serviceLicenseDivider.setVisibility(View.VISIBLE);
                        }
                        
                        if(!TextUtils.isEmpty(pic4)){
                            serviceLicenseUrls.add(pic4);
                        }
                        if(!TextUtils.isEmpty(pic5)){
                            serviceLicenseUrls.add(pic5);
                        }
                        if(!TextUtils.isEmpty(pic6)){
                            serviceLicenseUrls.add(pic6);
                        }
                        serviceLicenseAdapter.setNewData(serviceLicenseUrls);
                        serviceLicenseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(ServiceProvidersActivity.this)
                                        .setBigImageUrls(serviceLicenseUrls)
                                        .setSavaImage(true)
                                        .setPosition(position)
                                        .build();
                            }
                        });
                        //服务商服务的商品
                        List<ServiceProvidersEntity.DataBean.GoodsBean> goods = entity.getData().getGoods();
                        // A non-empty page clears the list first when it is page 1, then appends.
                        // For example, 10 goods on page 1 and 4 on page 2 give 14 items. An empty
                        // page ends load-more but leaves the existing list as it is.
                        if(goods.size()>0){
                            if (page == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(goods);
                            goodsAdapter.setNewData(goodsList);
                            goodsAdapter.loadMoreComplete();
                        }else{
                            goodsAdapter.loadMoreEnd(false);
                        }
                        
                    }else{
                        // A non-200 code shows the server message and ends load-more, so no
                        // further pages are requested.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        goodsAdapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("服务商主页错误:" + string);
                    if (page > 1) {
                        pageNumber--;
                        goodsAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Supplies the initial follow menu until the first successful load replaces it according to
     * the real follow state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service_providers, menu);
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Does nothing before a load or when linkmanId is empty. A linkmanId of "1" opens the
            // service chat; otherwise a private chat opens with the linkman, titled with the shop
            // name.
            case R.id.view_service_people: //咨询联系人
                if(entity != null){
                    //创建一个会话
                    if(!TextUtils.isEmpty(linkmanId)){
                        if(linkmanId.equals("1")){
                            RongYunHelper.startServiceChat(this, false);
                        }else{
                            RongYunHelper.startPrivateChat(this, linkmanId, userName, null, null, null);
                        }
                    }
                }
                break;
            // The header phone row and the bottom phone button share this branch. ACTION_DIAL
            // opens the dialer with the number filled in but does not place the call.
            case R.id.ll_service_providers_phone:
            case R.id.view_service_phone:
                if(entity != null){
                    //打电话
                    if("1".equals(linkmanId)){
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000")));
                    }else{
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contactPhone)));
                    }
                }
                break;
            // Unlike the branches above, this one has no entity check, so before a load it passes
            // the default coordinates as the strings "0.0".
            case R.id.ll_service_providers_address:
                //地址
                HouseMapActivity.start(this,""+latitude,""+longitude,"服务商地址");
                break;
            default:
        }
    }
}
