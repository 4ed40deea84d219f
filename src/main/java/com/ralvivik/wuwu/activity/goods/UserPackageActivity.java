/*
 * Lets the user pick one red packet from a list handed over by the caller, or choose none, and
 * returns that choice as an activity result. start() packs the list and the current choice into
 * Serializable extras and launches this screen for a result. onCreate injects views, then initData
 * reads those extras back and builds the list with a "no packet" header row. UserPackageAdapter
 * draws each packet and marks the one whose id matches the current choice. Tapping the header
 * finishes with type 0; tapping a packet finishes with type 1 and the packet under "data".
 */
package com.ralvivik.wuwu.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.UserPackageEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ActivityTracker;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的红包
 */

@ContentView(R.layout.activity_user_package)
public class UserPackageActivity extends BaseActivity {

    /**
     * Packets read from the "dataBeans" extra; the item click listener indexes into this same
     * list, so it must stay the list given to the adapter.
     */
    private List<UserPackageEntity.DataBean> dataBeans;

    /**
     * Packet the caller had already chosen, or null; the adapter compares ids against it to set
     * the selected mark.
     */
    private UserPackageEntity.DataBean choiceDataBean;

    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView userPackageRecyclerView;

    private UserPackageAdapter packageAdapter;

    /**
     * Request code used by start(); the caller's onActivityResult matches it before reading "type"
     * and "data".
     */
    public static final int REQUEST_CODE = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection has to run before initData, which uses the injected RecyclerView.
        x.view().inject(this);

        initTitleBar();
        initData();
    }


    /**
     * The context must be an Activity, since it is cast to call startActivityForResult, and the
     * list must be a Serializable implementation such as ArrayList, or the cast below fails.
     */
    public static void start(Context context, List<UserPackageEntity.DataBean> dataBean, UserPackageEntity.DataBean choiceDataBean) {
        Intent intent = new Intent(context, UserPackageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBeans", (Serializable) dataBean);
        bundle.putSerializable("choiceDataBean", choiceDataBean);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvTitle.setText("使用红包");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dataBeans = (List<UserPackageEntity.DataBean>) getIntent().getSerializableExtra("dataBeans");
        choiceDataBean = (UserPackageEntity.DataBean) getIntent().getSerializableExtra("choiceDataBean");
        // The header row holds the "no packet" option and sits above all packet rows.
        View headView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_userpackage_head, null);
        RelativeLayout rlv_no_use_view = (RelativeLayout) headView.findViewById(R.id.rly_no_user_view);
        rlv_no_use_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Type 0 tells the caller that no packet is used, so no "data" extra is sent.
                intent.putExtra("type", 0);
                UserPackageActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        userPackageRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityTracker.getAppContext(), LinearLayoutManager.VERTICAL, false));
        userPackageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty; the list is supplied by setNewData only after the header and
        // click listener are in place.
        packageAdapter = new UserPackageAdapter(R.layout.item_user_package, null);
        userPackageRecyclerView.setAdapter(packageAdapter);
        packageAdapter.addHeaderView(headView);
        packageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into dataBeans, the same list handed to the
                // adapter.
                UserPackageEntity.DataBean dataBean = dataBeans.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataBean);
                // Type 1 tells the caller to read the chosen packet from "data".
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                UserPackageActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        packageAdapter.setNewData(dataBeans);
        packageAdapter.loadMoreComplete();
    }


    class UserPackageAdapter extends BaseQuickAdapter<UserPackageEntity.DataBean, BaseViewHolder> {

        public UserPackageAdapter(@LayoutRes int layoutResId, @Nullable List<UserPackageEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserPackageEntity.DataBean userPackageEntity) {
            TextView tv_discount_price = (TextView) holder.getView(R.id.tv_discount_price);
            TextView tv_user_time = (TextView) holder.getView(R.id.tv_user_time);
            TextView tv_package_type = (TextView) holder.getView(R.id.tv_package_type);
            TextView tv_package_msg = (TextView) holder.getView(R.id.tv_package_msg);
            TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
            TextView tv_choice = (TextView) holder.getView(R.id.tv_choice);

            tv_discount_price.setText("" + userPackageEntity.getMoney());
            // Removes the "00:00:00.0" midnight time part from both the start and the end value,
            // so only the date part shows, then joins them with "--".
            tv_user_time.setText(userPackageEntity.getUseStart().replace("00:00:00.0", "") + "--" + userPackageEntity.getUseEnd().replace("00:00:00.0", ""));

            // A containAll of "1" marks a packet valid for all goods; any other value is shown as
            // limited to some goods.
            if (userPackageEntity.getContainAll().equals("1")) {
                tv_package_type.setText("通用红包");
                tv_package_msg.setText("通用红包");
            } else {
                tv_package_type.setText("仅部分商品可用");
                tv_package_msg.setText("仅部分商品可用");
            }

            // Limit is the minimum spend: 0 means no threshold, 50 gives "满50元可用", and a negative
            // value leaves the text empty.
            if (userPackageEntity.getLimit() == 0) {
                tv_msg.setText("无门槛使用");
            } else if (userPackageEntity.getLimit() > 0) {
                tv_msg.setText("满" + userPackageEntity.getLimit() + "元可用");
            } else {
                tv_msg.setText("");
            }


            // When the caller passed no choice, the selected state of tv_choice is not set here.
            if (choiceDataBean != null) {
                if (userPackageEntity.getId() == choiceDataBean.getId()) {
                    tv_choice.setSelected(true);
                } else {
                    tv_choice.setSelected(false);
                }
            }


        }
    }

}
