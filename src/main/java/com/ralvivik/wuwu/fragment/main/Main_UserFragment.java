/*
 * Shows the user tab: a profile header with avatar, name and VIP level, and a set of rows that
 * each open a screen or a web page. initView sets this fragment as the click listener on every row
 * and fills the header from stored preferences according to login state. onClick routes by view ID
 * and sends signed-out users to SignInActivity for every row except settings and help. After
 * initView registers it, the fragment stays subscribed to EventBus until onDestroy. Three message
 * strings there redraw part or all of the header when profile data or login state change
 * elsewhere.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.MyDemandActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.user.BillingDetailsActivity;
import com.ralvivik.wuwu.activity.user.MessageCenterUnreadActivity;
import com.ralvivik.wuwu.activity.user.MyActivityActivity;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
import com.ralvivik.wuwu.activity.user.MyOrderActivity;
import com.ralvivik.wuwu.activity.user.MyPostActivity;
import com.ralvivik.wuwu.activity.user.MyWuBiActivity;
import com.ralvivik.wuwu.activity.user.NewsCollectionActivity;
import com.ralvivik.wuwu.activity.user.ServiceCollectionActivity;
import com.ralvivik.wuwu.activity.user.SettingActivity;
import com.ralvivik.wuwu.activity.user.UserPersonalDataActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_user)
public class Main_UserFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Each row field below has a matching case in onClick; adding a row needs both a listener in
     * initView and a case there, or taps do nothing.
     */
    @ViewInject(R.id.view_setting)
    private LinearLayout view_setting;
    @ViewInject(R.id.view_msg)
    private LinearLayout view_msg;
    @ViewInject(R.id.view_personal_data)
    private LinearLayout view_personal_data;
    /**
     * The four order rows, view_dzf through view_qbdd, open the same order screen and differ only
     * in the pageType extra.
     */
    @ViewInject(R.id.view_dzf)
    private LinearLayout view_dzf;
    @ViewInject(R.id.view_fwz)
    private LinearLayout view_fwz;
    @ViewInject(R.id.view_dqr)
    private LinearLayout view_dqr;
    @ViewInject(R.id.view_qbdd)
    private LinearLayout view_qbdd;
    @ViewInject(R.id.view_my_article)
    private LinearLayout view_my_article;
    @ViewInject(R.id.view_h5_share)
    private LinearLayout view_h5_share;
    @ViewInject(R.id.view_help)
    private LinearLayout view_help;
    @ViewInject(R.id.view_my_activity)
    private LinearLayout view_my_activity;
    @ViewInject(R.id.view_my_collection)
    private LinearLayout view_my_collection;
    @ViewInject(R.id.view_my_demand)
    private LinearLayout view_my_demand;
    @ViewInject(R.id.view_billing_details)
    private LinearLayout view_billing_details;
    @ViewInject(R.id.view_service_collection)
    private LinearLayout view_service_collection;
    @ViewInject(R.id.view_news_collection)
    private LinearLayout view_news_collection;
    @ViewInject(R.id.view_my_wubi)
    private LinearLayout view_my_wubi;

    /**
     * Header views, filled from stored preferences in initView and again in eventBus.
     */
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_level)
    private TextView tv_level;
    @ViewInject(R.id.img_head)
    private ImageView img_head;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every injected field is null until this returns, so onViewCreated is the earliest place
        // that can use them.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener wiring and the header fill need the injected views, which exist only once the
        // view has been created.
        initView();
    }

    private void initView() {
        // EventBus throws on a second register of the same subscriber, so the guard keeps a
        // rebuilt view from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every row uses this fragment as its listener; onClick tells them apart by ID.
        view_setting.setOnClickListener(this);
        view_h5_share.setOnClickListener(this);
        view_msg.setOnClickListener(this);
        view_personal_data.setOnClickListener(this);
        view_my_demand.setOnClickListener(this);
        view_service_collection.setOnClickListener(this);
        view_my_wubi.setOnClickListener(this);
        view_news_collection.setOnClickListener(this);
        view_help.setOnClickListener(this);
        view_my_article.setOnClickListener(this);
        view_billing_details.setOnClickListener(this);
        view_my_activity.setOnClickListener(this);
        view_my_collection.setOnClickListener(this);
        view_dzf.setOnClickListener(this);
        view_fwz.setOnClickListener(this);
        view_dqr.setOnClickListener(this);
        view_qbdd.setOnClickListener(this);
        // Any exception in the header fill is printed and swallowed, and the header keeps whatever
        // the layout set.
        try {
            // Login state is read once here; later changes reach the header only through the
            // refresh_ui_user_activity event.
            if (UserInfoStore.isLogin(x.app())) {
                // Glide shows img_no_head while the stored avatar loads and also if loading fails.
                Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(img_head);
                tv_user_name.setText(PrefsUtils.getString(x.app(), "userName"));
                tv_level.setVisibility(View.VISIBLE);
                // The level from UserInfoStore is appended to VIP; for example, level 2 shows
                // VIP2.
                tv_level.setText("VIP" + UserInfoStore.getLevel(x.app()));
            } else {
                // A signed-out user sees a sign-in/register prompt, and the level label is removed
                // from the layout.
                tv_user_name.setText("登录/注册");
                tv_level.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Settings and help open for everyone; every other case opens SignInActivity when no user
        // is signed in.
        switch (view.getId()) {
            case R.id.view_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.view_msg:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MessageCenterUnreadActivity.class));
                }
                break;
            case R.id.view_personal_data:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), UserPersonalDataActivity.class));
                }
                break;
            // pageType picks what the order screen lists: dzf, fwz and dqr for the three status
            // rows, and all for the full list.
            case R.id.view_dzf:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType","dzf");
                    startActivity(intent);
                }
                break;
            case R.id.view_fwz:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType","fwz");
                    startActivity(intent);
                }
                break;
            case R.id.view_dqr:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType","dqr");
                    startActivity(intent);
                }
                break;
            case R.id.view_qbdd:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("pageType","all");
                    startActivity(intent);
                }
                break;
            case R.id.view_my_article:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyPostActivity.class));
                }
                break;
            case R.id.view_my_activity:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyActivityActivity.class));
                }
                break;
            case R.id.view_my_collection:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                }
                break;
            case R.id.view_my_demand:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyDemandActivity.class));
                }
                break;
            case R.id.view_billing_details:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), BillingDetailsActivity.class));
                }
                break;
            case R.id.view_service_collection:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), ServiceCollectionActivity.class));
                }
                break;
            case R.id.view_news_collection:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), NewsCollectionActivity.class));
                }
                break;
            case R.id.view_my_wubi:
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
                    // The stored user name is Base64-encoded before going into the share page's
                    // query, next to the plain user ID.
                    String userName = StringUtils.encodeBase64(PrefsUtils.getString(getContext(), "userName"));
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app.example:8080/dist/#/share/share?userId=" + PrefsUtils.getString(getContext(), "userID") + "&username=" + userName);//分享页
                    startActivity(intent);
                }
                break;
            case R.id.view_help:
                // Help is a fixed web page that carries no user data, so it needs no login.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("link", "http://www.app.example:8080/dist/#/personInfo/helpCenter");
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread, so it can change the header views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // refresh_ui_user_head and refresh_ui_user_name each update one header field without
        // checking login; refresh_ui_user_activity redraws the whole header from the current login
        // state.
        switch (event.getMessage()) {
            case "refresh_ui_user_head":
                Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(img_head);
                break;
            case "refresh_ui_user_name":
                tv_user_name.setText(PrefsUtils.getString(x.app(), "userName"));
                break;
            case "refresh_ui_user_activity":
                // Same branches as initView, except the signed-out side also resets img_head,
                // because an avatar loaded earlier would otherwise stay after sign-out.
                if (UserInfoStore.isLogin(x.app())) {
                    Glide.with(getContext()).load(PrefsUtils.getString(x.app(), "userHead")).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(img_head);
                    tv_user_name.setText(PrefsUtils.getString(x.app(), "userName"));
                    tv_level.setVisibility(View.VISIBLE);
                    tv_level.setText("VIP" + UserInfoStore.getLevel(x.app()));
                } else {
                    img_head.setImageResource(R.mipmap.img_no_head);
                    tv_user_name.setText("登录/注册");
                    tv_level.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView, so events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
