package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.demand.MyDemand2Activity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.BillingDetailsActivity;
import com.ralvivik.wuwu.activity.user.FeedbackActivity;
import com.ralvivik.wuwu.activity.user.FocusActivity;
import com.ralvivik.wuwu.activity.user.MeSingActivity;
import com.ralvivik.wuwu.activity.user.MyActivityActivity;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
import com.ralvivik.wuwu.activity.user.MyOrderActivity;
import com.ralvivik.wuwu.activity.user.MyPostActivity;
import com.ralvivik.wuwu.activity.user.MyWuBiActivity;
import com.ralvivik.wuwu.activity.user.SettingActivity;
import com.ralvivik.wuwu.activity.user.UserPersonalDataActivity;
import com.ralvivik.wuwu.activity.user.VoucherActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.rongyun.ChatList2Activity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.fragment_main_user2)
public class Main_User2Fragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(value = R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(value = R.id.collapsing_toolbar_layout_me)
    private CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(value = R.id.app_bar_layout)
    private AppBarLayout appBarLayout;
    // 帮助中心
    @ViewInject(value = R.id.view_help)
    private LinearLayout helpLayout;
    // 头像
    @ViewInject(value = R.id.img_head)
    private ImageView headImage;
    // 昵称
    @ViewInject(value = R.id.tv_user_name)
    private TextView userNameText;
    // 头衔
    @ViewInject(value = R.id.tv_level)
    private ImageView levelImage;
    // 设置
    @ViewInject(value = R.id.view_setting)
    private LinearLayout settingLayout;
    // 消息
    @ViewInject(value = R.id.view_msg)
    private LinearLayout msgLayout;
    // 个人资料
    @ViewInject(value = R.id.view_personal_data)
    private LinearLayout personalDataLayout;
    // 我的需求
    @ViewInject(value = R.id.view_my_demand)
    private LinearLayout myDemandLayout;
    // 我的悟币
    @ViewInject(value = R.id.view_my_wubi)
    private LinearLayout myWubiLayout;
    // h5分享
    @ViewInject(value = R.id.view_h5_share)
    private LinearLayout h5ShareLayout;
    // 我的关注
    @ViewInject(value = R.id.view_my_focus)
    private LinearLayout myFocusLayout;
    // 我的优惠券
    @ViewInject(value = R.id.view_my_voucher)
    private LinearLayout myVoucherLayout;
    // 我的报名
    @ViewInject(value = R.id.view_my_signing)
    private LinearLayout mySigningLayout;
    // 消息数提示文本
    @ViewInject(value = R.id.tv_no_read_num)
    private TextView noReadNumText;
    // toolbar我的
    @ViewInject(value = R.id.tv_toolbar_me)
    private TextView toolbarMeText;
    // toolbar消息
    @ViewInject(value = R.id.tv_toolbar_me_msg)
    private TextView toolbarMeMsgText;
    // 待支付
    @ViewInject(value = R.id.view_dzf)
    private LinearLayout dzfLayout;
    // 服务中
    @ViewInject(value = R.id.view_fwz)
    private LinearLayout fwzLayout;
    // 待确认
    @ViewInject(value = R.id.view_dqr)
    private LinearLayout dqrLayout;
    // 全部订单
    @ViewInject(value = R.id.view_qbdd)
    private LinearLayout qbddLayout;
    // 我的文章
    @ViewInject(value = R.id.view_my_article)
    private LinearLayout myArticleLayout;
    // 计费记录
    @ViewInject(value = R.id.view_billing_details)
    private LinearLayout billingDetailsLayout;
    // 我的活动
    @ViewInject(value = R.id.view_my_activity)
    private LinearLayout myActivityLayout;
    // 我的收藏
    @ViewInject(value = R.id.view_my_collection)
    private LinearLayout myCollectionLayout;
    // 我的意见
    @ViewInject(value = R.id.view_idea)
    private LinearLayout ideaLayout;
    // 融云的未读数
    private int rongYunNoReadNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected void loadData() {
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        // 设置收缩后Toolbar上字体的样式
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.Toolbar_TitleText);
        // 设置收缩后Toolbar字体颜色
        collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -personalDataLayout.getHeight()) {
                    toolbar.setBackgroundColor(Color.parseColor("#F8C814"));
                    toolbarMeText.setText("我的");
                    toolbarMeMsgText.setVisibility(View.GONE);
                } else {
                    toolbar.setBackgroundColor(Color.parseColor("#00000000"));
                    toolbarMeText.setText("");
                    toolbarMeMsgText.setVisibility(View.VISIBLE);
                }
            }
        });

        settingLayout.setOnClickListener(this);
        h5ShareLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        myVoucherLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        personalDataLayout.setOnClickListener(this);
        myDemandLayout.setOnClickListener(this);
        myWubiLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        myArticleLayout.setOnClickListener(this);
        billingDetailsLayout.setOnClickListener(this);
        myActivityLayout.setOnClickListener(this);
        myCollectionLayout.setOnClickListener(this);
        mySigningLayout.setOnClickListener(this);
        ideaLayout.setOnClickListener(this);
        dzfLayout.setOnClickListener(this);
        fwzLayout.setOnClickListener(this);
        dqrLayout.setOnClickListener(this);
        qbddLayout.setOnClickListener(this);

        try {
            if (UserInfoStore.isLogin(x.app())) {
                // 已登录，显示保存在本地中的用户信息
                Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head).into(headImage);
                userNameText.setText(PrefsUtils.getString(x.app(), "userName"));
                levelImage.setVisibility(View.VISIBLE);
            } else {
                // 未登录
                userNameText.setText("登录/注册");
                levelImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_help:    // 帮助中心
                Intent helpIntent = new Intent(getContext(), WebActivity.class);
                helpIntent.putExtra("link", "http://www.app-host.example:8080/dist/#/personInfo/helpCenter");
                startActivity(helpIntent);
                break;
            case R.id.view_msg:     // 消息
                MobclickAgent.onEvent(getActivity(), "home_message");
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), ChatList2Activity.class));
                }
                break;
            case R.id.view_setting:     // 设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.view_personal_data:   // 个人资料
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), UserPersonalDataActivity.class));
                }
                break;
            case R.id.view_dzf:     // 待支付
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType", "dzf");
                    startActivity(intent);
                }
                break;
            case R.id.view_fwz:     // 服务中
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType", "fwz");
                    startActivity(intent);
                }
                break;
            case R.id.view_dqr:     // 待确认
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType", "dqr");
                    startActivity(intent);
                }
                break;
            case R.id.view_qbdd:    // 全部订单
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType", "all");
                    startActivity(intent);
                }
                break;
            case R.id.view_my_signing:  // 我的报名
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MeSingActivity.class));
                }
                break;
            case R.id.view_my_article:  // 我的文章
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyPostActivity.class));
                }
                break;
            case R.id.view_my_demand:   // 我的需求
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyDemand2Activity.class));
                }
                break;
            case R.id.view_my_collection:   // 我的收藏
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                }
                break;
            case R.id.view_my_activity:     // 我的活动
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyActivityActivity.class));
                }
                break;
            case R.id.view_my_focus:    // 我的关注
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), FocusActivity.class));
                }
                break;
            case R.id.view_my_voucher:  // 我的优惠券
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), VoucherActivity.class));
                }
                break;
            case R.id.view_billing_details: // 计费记录
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), BillingDetailsActivity.class));
                }
                break;
            case R.id.view_my_wubi: // 我的悟币
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyWuBiActivity.class));
                }
                break;
            case R.id.view_h5_share:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    String userName = StringUtils.encodeBase64(PrefsUtils.getString(getContext(), "userName"));
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app-host.example:8080/dist/#/share/share?userId=" + PrefsUtils.getString(getContext(), "userID") + "&username=" + userName);
                    startActivity(intent);
                }
                break;
            case R.id.view_idea:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "refresh_ui_user_head": {     // 修改头像后更新ui
                Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head).into(headImage);
                // 刷新用户个人信息缓存
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(PrefsUtils.getString(getContext(), "userID"),
                        PrefsUtils.getString(getContext(), "userName"), Uri.parse(PrefsUtils.getString(getContext(), "userHead"))));
            }
            break;
            case "refresh_ui_user_name": { // 修改昵称后更新ui
                userNameText.setText(PrefsUtils.getString(x.app(), "userName"));
                // 刷新用户个人信息缓存
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(PrefsUtils.getString(getContext(), "userID"),
                        PrefsUtils.getString(getContext(), "userName"), Uri.parse(PrefsUtils.getString(getContext(), "userHead"))));
            }
            break;
            case "refresh_ui_user_activity": {    // 登录/退出登录后更新ui
                if (UserInfoStore.isLogin(x.app())) {
                    Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head)
                            .error(R.mipmap.img_no_head).into(headImage);
                    userNameText.setText(PrefsUtils.getString(x.app(), "userName"));
                    levelImage.setVisibility(View.VISIBLE);
                } else {
                    headImage.setImageResource(R.mipmap.img_no_head);
                    userNameText.setText("登录/注册");
                    levelImage.setVisibility(View.GONE);
                }
            }
            break;
            case "refresh_no_read_num": {       // 刷新未读信息数
                int num = PrefsUtils.getInt(getContext(), "no_read_num", 0);
                rongYunNoReadNum = PrefsUtils.getInt(getContext(), "rong_yun_no_read_num", 0);
                num += rongYunNoReadNum;
                if (num == 0) {
                    noReadNumText.setVisibility(View.GONE);
                } else if (num > 0 && num < 99) {
                    noReadNumText.setVisibility(View.VISIBLE);
                    noReadNumText.setText(num + "");
                } else {
                    noReadNumText.setVisibility(View.VISIBLE);
                    noReadNumText.setText("99+");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
