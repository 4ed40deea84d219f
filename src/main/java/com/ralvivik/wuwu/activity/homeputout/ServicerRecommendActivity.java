/*
 * Shows a recommendation made of three parts: a reason text ending in a tappable customer-service
 * link, a suggested goods card, and the settlement steps for one of three enter types. The data
 * comes either from the JSON reply handed over by LoadingServiceRecommActivity (entrance 1) or
 * from the demand-detail endpoint, queried with the id extra (any other entrance). Both paths fill
 * the same views and call showEnterType, which picks a list from a bundled assets file and builds
 * an adapter for it. Leaving the screen, by the back button or the system back key, posts a
 * report_new event so the screens that subscribe to it close as well.
 */
package com.ralvivik.wuwu.activity.homeputout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.adapter.IntegralAdapter;
import com.ralvivik.wuwu.adapter.SchoolAdapter;
import com.ralvivik.wuwu.adapter.SkillsAdapter;
import com.ralvivik.wuwu.entity.GetDemandDetailsEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.ServiceRecommendEntity;
import com.ralvivik.wuwu.entity.ServiceRecommendLocEntity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @remarks 服务商推荐的页面
 */
@ContentView(R.layout.activity_service_recomm)
public class ServicerRecommendActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;

    @ViewInject(R.id.tv_service_recomm_reason)
    private TextView reasonText;

    @ViewInject(R.id.rv_service_recomm)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tv_service_recomm_liucheng)
    private TextView processText;

    /**
     * Only the adapter matching enterType is created; the other two stay null.
     */
    private SchoolAdapter schoolAdapter;
    private IntegralAdapter integralAdapter;
    private SkillsAdapter skillsAdapter;


    @ViewInject(R.id.ll_service_recomm_goods)
    private LinearLayout goodsLayout;

    @ViewInject(R.id.iv_service_recomm_goods)
    private ImageView goodsImage;

    @ViewInject(R.id.tv_service_recomm_goods_title)
    private TextView goodsTitle;

    @ViewInject(R.id.tv_service_recomm_goods_chengjiao)
    private TextView goodsDeal;

    @ViewInject(R.id.tv_service_recomm_goods_price)
    private TextView goodsPrice;

    //1-积分入户  2-技能入户  3-学历入户
    private String enterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注解xutils
        x.view().inject(this);
        //状态栏清除
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtil.setLightMode(this);
        //初始化RecyclerView
        setupRecycler();
        //加载界面
        loadFromIntent();
    }

    /**
     * Turns off the list's own nested scrolling and fixes its size. The back listener is set here
     * as well, since onCreate calls this before loading any data.
     */
    private void setupRecycler() {//RecyclerView的
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //设置监听
        backLayout.setOnClickListener(this);
    }

    private void loadFromIntent() {
        // entrance defaults to 1, so an intent without it takes the parse path.
        int entrance = getIntent().getIntExtra("entrance", 1);
        if (entrance == 1) {
            String result = getIntent().getStringExtra("result");
            showRecommend(result);
        } else {
            String sequence = getIntent().getStringExtra("id");
            loadDetail(sequence);
        }
    }

    /**
     * Posts the id and, on code 200, fills the views from the detail and goods parts of the reply;
     * any other code shows the server's message field. A network error only shows a toast, leaving
     * the screen open and unfilled.
     */
    private void loadDetail(String sequence) {
        String url = "https://www.service.example/app/demand/detail";
        RequestParams params = new RequestParams(url);
        params.addParameter("id",sequence);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShortImmediately("加载失败，请检查网络后重试");
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
            private void handleResult(String result) {
                LogUtil.log("返回结果:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        GetDemandDetailsEntity entity = new Gson().fromJson(result, GetDemandDetailsEntity.class);
                        GetDemandDetailsEntity.DataBean.DetailBean detail = entity.getData().getDetail();
                        final GetDemandDetailsEntity.DataBean.GoodsBean goods = entity.getData().getGoods();

                        //显示
                        String content = detail.getRecommend() + "有任何疑问，欢迎您咨询客服，我们将竭诚为您解答！" + "咨询客服";
                        SpannableStringBuilder stringSpan = new SpannableStringBuilder(content);
                        // The link covers the last four characters, which are exactly the appended
                        // consult label. With a 10-character reason the text has 38 characters and
                        // the span runs from 34 to 38, leaving the 24-character sentence in
                        // between as plain text.
                        stringSpan.setSpan(new ConsultSpan(consultListener), content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reasonText.setText(stringSpan);
                        // LinkMovementMethod routes taps on the TextView to the ClickableSpan;
                        // without it the link would not respond.
                        reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                        //显示流程
                        enterType = detail.getEnterType();
                        //显示
                        showEnterType(enterType);
                        reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                        //商品
                        Glide.with(ServicerRecommendActivity.this).load(goods.getThumbnail()).placeholder(R.mipmap.img_default).into(goodsImage);
                        goodsTitle.setText(goods.getGoodsName());
                        // Joins sale count and service score into one line; a count of 12 and a
                        // score of 4.8 read as 成交数12 | 服务评分4.8.
                        goodsDeal.setText("成交数" + goods.getSaleQuantity() + " | 服务评分" + goods.getServiceScore());
                        goodsPrice.setText("￥" + goods.getGoodsPrice());
                        goodsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//商品点击打开..
                                if (goods != null) {
                                    // goods is captured as final, so the listener opens its detail
                                    // page using its first-level class and id.
                                    GoodsNavigator.openGoodsDetail(ServicerRecommendActivity.this,goods.getGoodsOneClass(),goods.getId());
                                }
                            }
                        });
                    } else {
                        // getString throws if the reply has no message field, and the catch below
                        // absorbs that.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the reply that LoadingServiceRecommActivity already checked. A non-200 code or any
     * exception leaves the views unfilled and shows no message. Unlike loadDetail, the goods card
     * is set before showEnterType.
     */
    private void showRecommend(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                ServiceRecommendEntity entity = new Gson().fromJson(result, ServiceRecommendEntity.class);
                final ServiceRecommendEntity.DataBean data = entity.getData();
                //显示
                String content = data.getRecommendReason() + "有任何疑问，欢迎您咨询客服，我们将竭诚为您解答！" + "咨询客服";
                SpannableStringBuilder stringSpan = new SpannableStringBuilder(content);
                stringSpan.setSpan(new ConsultSpan(consultListener), content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reasonText.setText(stringSpan);
                reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                //商品
                Glide.with(this).load(data.getGoods().getThumbnail()).placeholder(R.mipmap.img_default).into(goodsImage);
                goodsTitle.setText(data.getGoods().getGoodsName());
                goodsDeal.setText("成交数" + data.getGoods().getSaleQuantity() + " | 服务评分" + data.getGoods().getServiceScore());
                goodsPrice.setText("￥" + data.getGoods().getGoodsPrice());
                goodsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//商品点击打开..
                        if (data != null) {
                            GoodsNavigator.openGoodsDetail(ServicerRecommendActivity.this,data.getGoods().getGoodsOneClass(),data.getGoods().getId());
                        }
                    }
                });
                //显示流程
                enterType = data.getEnterType();
                showEnterType(enterType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and parses household_data.json from assets on every call. enterType 1 uses the
     * integral list, 2 the skills list and 3 the school list, each with item_service_recomm rows
     * and a fixed step string. Any other value leaves the list without an adapter and the steps
     * text as the layout set it. A failure here, including a null enterType, is absorbed by the
     * callers' catch blocks.
     */
    private void showEnterType(String enterType) {
        //解析Json(从assets目录下取数据)
        String result = JsonUtils.readAssetFile(this, "household_data.json");
        Gson gson = new Gson();
        ServiceRecommendLocEntity entity = gson.fromJson(result, ServiceRecommendLocEntity.class);

        if (enterType.equals("1")) {
            List<ServiceRecommendLocEntity.IntegralBean> integralBeans = entity.getIntegral();
            //积分入户
            //adapter
            integralAdapter = new IntegralAdapter(this, R.layout.item_service_recomm, integralBeans);
            recyclerView.setAdapter(integralAdapter);
            //文本
            processText.setText("服务开始-签署入户协议-入户资料收集-提交资料审核-审核结束并获取结果-办理入户手续-成功入户");
        } else if (enterType.equals("2")) {
            List<ServiceRecommendLocEntity.SkillsBean> skillsBeans = entity.getSkills();
            //技能入户
            //adapter
            skillsAdapter = new SkillsAdapter(this, R.layout.item_service_recomm, skillsBeans);
            recyclerView.setAdapter(skillsAdapter);
            //文本
            processText.setText("服务开始-签署入户协议-入户资料收集-参加技能培训-参加考试获得证书-提交资料审核-审核结束并获取结果-办理入户手续-成功入户");
        } else if (enterType.equals("3")) {
            List<ServiceRecommendLocEntity.SchoolBean> schoolBeans = entity.getSchool();
            //学校入户
            //adapter
            schoolAdapter = new SchoolAdapter(this, R.layout.item_service_recomm, schoolBeans);
            recyclerView.setAdapter(schoolAdapter);
            //文本
            processText.setText("服务开始-签署入户协议-入户资料收集-提交资料审核-审核结束并获取结果-办理入户手续-成功入户");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.ll_back://返回
                finishWithReport();
                break;
        }
    }

    private void finishWithReport() {
        //发出报告通知
        EventBus.getDefault().post(new MessageEvent("report_new"));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key down the same path as the back button, so the event is posted
        // either way.
        finishWithReport();
    }

    //咨询客服的监听器
    private View.OnClickListener consultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//咨询客服
            // consultListener is set by a field initializer, so it exists before onCreate builds
            // any span. A user who is not logged in is sent to SignInActivity instead of the chat.
            if (!UserInfoStore.isLogin(x.app())) {
                startActivity(new Intent(ServicerRecommendActivity.this, SignInActivity.class));
            } else {
                RongYunHelper.startServiceChat(ServicerRecommendActivity.this, true);
            }
        }
    };

    //内部类ClickableSpan 实现
    class ConsultSpan extends ClickableSpan {
        /**
         * Holds the listener that receives taps on the span, which keeps the login check out of
         * the span class.
         */
        private final View.OnClickListener listener;

        public ConsultSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and super is not called, so the link is drawn in the app main
            // color without ClickableSpan's default underline.
            ds.setColor(ServicerRecommendActivity.this.getResources().getColor(R.color.app_main_color));
        }
    }
}
