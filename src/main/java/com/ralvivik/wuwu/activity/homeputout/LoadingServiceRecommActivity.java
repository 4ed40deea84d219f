/*
 * Shows an animated waiting screen while it sends the user's answers from the previous screen to
 * the demand-match endpoint. It then either opens ServicerRecommendActivity with the raw JSON
 * reply or closes with a toast. One Handler drives both jobs: message 2 steps a caption through a
 * fixed list once a second, and message 1 starts the request two seconds after launch. When the
 * reply arrives, all pending Handler messages are dropped, so the captions stop wherever they had
 * reached. The screen also closes when a report_new event arrives over EventBus, which the
 * recommendation screen posts when the user leaves it.
 */
package com.ralvivik.wuwu.activity.homeputout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.ServiceRecommendEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @remarks 智能分析的页面
 */
@ContentView(R.layout.activity_loading_service_recomm)
public class LoadingServiceRecommActivity extends BaseActivity {

    @ViewInject(R.id.iv_loading_service_recomm_search)
    private ImageView searchIcon;

    @ViewInject(R.id.tv_loading_service_recomm)
    private TextView loadingText;

    /**
     * Created on the main thread, so caption updates and the request start both run on the UI
     * thread. Message 1 starts the request. Message 2 shows loadingTexts at messageIndex and
     * queues itself again 1000 ms later, so indices 0 to 5 each get one second unless a reply
     * clears the queue first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                submitMatch();
            } else if (msg.what == 2) {
                //一条一条显示
                if (messageIndex <= 5) {
                    loadingText.setText(loadingTexts.get(messageIndex));
                    messageIndex++;
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    private int houseWay;
    private int moneyWay;//资金情况
    private int shandianWay;
    private int renWay;
    private int timeWay;
    private String content;//原因
    private int graduationWay;
    private int skills;

    /**
     * Starts at 0 and only grows; after index 5 is shown it becomes 6 and the caption loop stops.
     */
    private int messageIndex;//显示的文字索引
    private List<String> loadingTexts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注解XUtils
        x.view().inject(this);
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        StatusBarUtil.setTransparent(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        //接参
        loadIntentParams();
        //加载动画
        startLoading();
    }

    /**
     * Every int answer defaults to 1 when its extra is absent, and content is null when no reason
     * was passed. The skill level is read from the extra named kills. This method also starts the
     * cloud animation in searchIcon, with the Glide target's loop count set to 100.
     */
    private void loadIntentParams() {
        //接参
        houseWay = getIntent().getIntExtra("houseWay", 1);
        moneyWay = getIntent().getIntExtra("moneyWay", 1);
        shandianWay = getIntent().getIntExtra("shandianWay", 1);
        renWay = getIntent().getIntExtra("renWay", 1);
        timeWay = getIntent().getIntExtra("timeWay", 1);
        content = getIntent().getStringExtra("content");
        graduationWay = getIntent().getIntExtra("graduationWay", 1);
        skills = getIntent().getIntExtra("kills", 1);

        //云
        Glide.with(this).load(Integer.valueOf(R.mipmap.iv_loading_service_recomm_yun)).into(new GlideDrawableImageViewTarget(searchIcon, 100));
    }

    /**
     * Builds a POST with the user id saved in preferences plus the answers. Only enterType 2 adds
     * skills and only enterType 3 adds graduateType; any other value sends neither and logs
     * nothing. For example, houseWay 3 with graduationWay 2 sends enterType=3 and graduateType=2.
     */
    private void submitMatch() {
        String userId = PrefsUtils.getString(this, "userID");
        String url = "https://www.service.example/app/demand/match";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);//String
        params.addParameter("reason", content);//String
        params.addParameter("enterType", houseWay);//int
        params.addParameter("budgetType", moneyWay);//int
        params.addParameter("urgent", shandianWay);//int
        params.addParameter("cooperation", timeWay);//int
        if (houseWay == 2) {//选择的是技能入户
            params.addParameter("skills", skills);//int
            LogUtil.log("免费需求接口:" + url + "?userId=" + userId + "&reason=" + content +
                    "&enterType=" + houseWay + "&budgetType=" + moneyWay + "&urgent=" + shandianWay +
                    "&cooperation=" + timeWay + "&skills=" + skills);
        } else if (houseWay == 3) {//选的是学校入户
            params.addParameter("graduateType", graduationWay);//int
            LogUtil.log("免费需求接口:" + url + "?userId=" + userId + "&reason=" + content +
                    "&enterType=" + houseWay + "&budgetType=" + moneyWay + "&urgent=" + shandianWay +
                    "&cooperation=" + timeWay + "&graduateType=" + graduationWay);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("智能分析失败,请稍后重试!");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Clears the Handler first so the caption loop stops before the screen changes. A code
            // of 200 with a non-empty recommendReason forwards the whole reply as the result extra
            // with entrance 1, which tells ServicerRecommendActivity to parse it instead of
            // fetching. An empty reason, another code or unparseable JSON ends in a toast and
            // finish.
            private void handleResult(String result) {
                LogUtil.log("免费需求结果:" + result);
                handler.removeCallbacksAndMessages(null);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {  //返回成功
                        ServiceRecommendEntity entity = new Gson().fromJson(result, ServiceRecommendEntity.class);
                        if (TextUtils.isEmpty(entity.getData().getRecommendReason())) {//为空的时候
                            finish();
                            ToastUtils.showShortImmediately("暂无匹配到您需要的服务!");
                        } else {
                            Intent intent = new Intent(LoadingServiceRecommActivity.this, ServicerRecommendActivity.class);
                            intent.putExtra("result", result);
                            intent.putExtra("entrance", 1);
                            // This screen stays open under the recommendation screen and is closed
                            // later by the report_new event, not here.
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        ToastUtils.showShortImmediately("智能分析失败,请稍后重试!");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("智能分析失败,请稍后重试!");
                    finish();
                }
            }
        });
    }

    /**
     * Both messages are queued at once: the first caption is due at 1000 ms and the request at
     * 2000 ms, so the user sees about one caption before the request starts.
     */
    private void startLoading() {
        loadingTexts.add("智能分析中..");
        loadingTexts.add("检测匹配度中..");
        loadingTexts.add("已检测到匹配信息..");
        loadingTexts.add("校验结果中..");
        loadingTexts.add("生成结果中..");
        loadingTexts.add("结果已生成..");

        handler.sendEmptyMessageDelayed(1, 2000);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {//实现EventBus
        // Only report_new is acted on; any other message is ignored.
        switch (event.getMessage()) {
            case "report_new":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps a late caption or request from running after the views
        // are gone. Unregistering pairs with the register call in onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

}
