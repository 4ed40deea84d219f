/*
 * Shows one service-provider case: it fetches the case by the ID passed to start(), fills a header
 * with the case fields and its HTML body, and lists the case's goods in a grid below. onCreate
 * runs three steps in order: it builds the title bar, then builds the adapter and header views
 * (reading the ID), then sends the request. The response callback fills the views the header setup
 * created. When the HTML page finishes loading, a script makes each image clickable. A click calls
 * back into the Java bridge, which opens a photo pager at the clicked image.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ServiceProvidersAdapter;
import com.ralvivik.wuwu.entity.ProvidersCaseDetailsEntity;
import com.ralvivik.wuwu.util.CameraUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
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
 * 服务商案例详情
 */

@ContentView(R.layout.activity_service_providers_case)
public class ProvidersCaseDetailsActivity extends BaseActivity {


    /**
     * Filled by x.view().inject in onCreate, so it is null until then.
     */
    @ViewInject(R.id.rv_service_providers_case)     //RecyclerView案例列表
    private RecyclerView goodsRecyclerView;


    //案例列表数据
    private ServiceProvidersAdapter goodsAdapter;

    // 顶部案例详情
    private TextView tv_head_case_details_titel;   //标题
    private TextView tv_head_case_details_date;    //更新时间
    private TextView tv_item_case_list_age;        //年龄
    private TextView tv_item_case_list_edu;        //学历
    private TextView tv_item_case_list_type;       //从业方式
    private TextView tv_item_case_list_handlingCycle;  //办理周期
    /**
     * Found inside the inflated header, not injected, so it exists only after initViews has run.
     */
    private WebView webView;                            //富文本详情


    /**
     * Read from the intent extra "id" in initViews and sent as the "id" request parameter; it is
     * null if the activity was started without that extra.
     */
    private String caseId;    //案例ID

    /**
     * The extra key "id" must match the key read back in initViews.
     */
    public static void start(Context context, String caseId) {
        Intent intent = new Intent(context, ProvidersCaseDetailsActivity.class);
        intent.putExtra("id", caseId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must come before initViews, which uses goodsRecyclerView straight away.
        x.view().inject(this);
        initTitleBar();
        initViews();
        // The request is sent last because its callback writes into the header views that
        // initViews creates.
        loadData();
    }


    private void initTitleBar() {
        TextView subTitle = findViewById(R.id.tv_activity_title);
        LinearLayout backView = findViewById(R.id.view_back);
        subTitle.setText("案例详情");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //初始化控件
    private void initViews() {

        caseId = getIntent().getStringExtra("id");

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        goodsRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; setNewData in the response callback fills it.
        goodsAdapter = new ServiceProvidersAdapter(this, R.layout.item_service_providers, null);
        goodsRecyclerView.setAdapter(goodsAdapter);


        View headView = LayoutInflater.from(this).inflate(R.layout.head_case_details, null);
        tv_head_case_details_titel = headView.findViewById(R.id.tv_head_case_details_titel);   //标题
        tv_head_case_details_date = headView.findViewById(R.id.tv_head_case_details_date);    //更新时间
        tv_item_case_list_age = headView.findViewById(R.id.tv_item_case_list_age);   //年龄
        tv_item_case_list_edu = headView.findViewById(R.id.tv_item_case_list_edu);   //学历
        tv_item_case_list_type = headView.findViewById(R.id.tv_item_case_list_type);   //从业方式
        tv_item_case_list_handlingCycle = headView.findViewById(R.id.tv_item_case_list_handlingCycle);   //办理周期
        webView = headView.findViewById(R.id.web_view);

        // The case fields and the WebView live in this header, so they scroll with the goods grid
        // as one list.
        goodsAdapter.addHeaderView(headView);


    }

    private void loadData() {

        requestCaseDetail();
    }


    //请求案例详情数据===================
    private void requestCaseDetail() {
        RequestParams params = new RequestParams("https://www.shop.example/case/caseDetail");   //案例详情url
        params.addParameter("id", caseId);   //参数为案例ID
        LogUtil.log("案例详情:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(final String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Android's org.json getString turns a number into text, so both "200" and 200
                    // in the JSON pass this check.
                    if ("200".equals(object.getString("code"))) {
                        //服务商案例列表数据解析=====================================================================
                        ProvidersCaseDetailsEntity entity = new Gson().fromJson(result, ProvidersCaseDetailsEntity.class);
                        ProvidersCaseDetailsEntity.DataBean data = entity.getData();
                        // Kept final so the click listener indexes into the same list that was
                        // handed to the adapter.
                        final List<ProvidersCaseDetailsEntity.DataBean.GoodsBean> goods = data.getGoods();   //案例产品列表

                        goodsAdapter.setNewData(goods);
                        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //跳至相应服务开启详情页面
                                GoodsNavigator.openGoodsDetail(ProvidersCaseDetailsActivity.this, "1", goods.get(position).getId());

                            }
                        });

                        // If data or this case object is missing, the calls below throw, and the
                        // catch at the bottom only logs it.
                        ProvidersCaseDetailsEntity.DataBean.CaseBean caseX = data.getCaseX();    //案例详情
                        tv_head_case_details_titel.setText(caseX.getTitle());    //标题
                        tv_head_case_details_date.setText("更新时间:" + caseX.getAuditTime()); //时间
                        tv_item_case_list_age.setText(caseX.getAge());      //年龄
                        tv_item_case_list_edu.setText(caseX.getEducation());   //学历
                        tv_item_case_list_type.setText(caseX.getEntryMode());  //从业方式
                        tv_item_case_list_handlingCycle.setText(caseX.getHandlingCycle());  //办理周期


                        // Unescapes the entity-encoded HTML, doing "&amp;" last so "&amp;lt;"
                        // becomes "&lt;" and not "<"; for example "&lt;p&gt;a&amp;b&lt;/p&gt;"
                        // becomes "<p>a&b</p>". Then an inline max-width of 100% is added to every
                        // img tag so images shrink to the WebView width.
                        final String content = caseX.getCaseContent()
                                .replace("&lt;", "<")
                                .replace("&gt;", ">")
                                .replace("&quot;", "\"")
                                .replace("&amp;", "&")
                                .replace("<img", "<img style='max-width:100%;height:auto;'");   //案例详情


                        webView.setFocusable(false);
                        webView.addJavascriptInterface(this, "webtest");//js接口
                        webView.setWebChromeClient(new WebChromeClient());
                        // JavaScript must be on for the injected click script and the bridge calls
                        // to run.
                        webView.getSettings().setJavaScriptEnabled(true);
                        // The decoded HTML is loaded as UTF-8 text with no base URL.
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                        // The name "jsCallJavaObj" must match the object the injected script
                        // calls; only methods marked @JavascriptInterface can be reached from the
                        // page.
                        webView.addJavascriptInterface(new JsBigImageBridge() {
                            /**
                             * 大图预览
                             *
                             * @param img 图片地址
                             */
                            @JavascriptInterface
                            public void showBigImg(String img) {
                                //把图片地址截取出来
                                ArrayList<String> photos = CameraUtils.getImageUrls(content);

                                //当前点击图片的position
                                int position = 0;
                                // The loop keeps the last match, so if the photo URLs are [a, b,
                                // a] a click on a opens at 2; a URL not in the list opens at 0.
                                for (int i = 0; i < photos.size(); i++) {
                                    if (img.equals(photos.get(i))) {
                                        position = i;
                                    }
                                }

                                //调用图片查看器
                                new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(ProvidersCaseDetailsActivity.this)
                                        .setBigImageUrls(photos)
                                        .setSavaImage(true)
                                        .setPosition(position) //设置position
                                        .build();
                            }
                        }, "jsCallJavaObj");//这里定义的对象名称叫jsCallJavaObj；

                        // The client is set after loading starts; onPageFinished adds the image
                        // click handlers once the document exists.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                //图片加了点击事件
                                injectImageClickScript(view);
                            }
                        });


                    } else {
                        //返回参数错误
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse or field error is only logged, with no toast, so the header stays
                    // blank.
                    LogUtil.log("错误：" + e.toString());
                }

            }

            // Network failures, cancels and completion are ignored; the screen stays empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Uses the activity's webView field, which is the same view the client passes in; only img
     * elements present at page-finish time get a handler.
     */
    private void injectImageClickScript(WebView webView) {

        // The function runs once over every img element and sends its src to showBigImg.
        String script = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src);}}})()";
        this.webView.loadUrl(script);
    }

    //js调用
    private interface JsBigImageBridge {

        void showBigImg(String img);

    }


}
