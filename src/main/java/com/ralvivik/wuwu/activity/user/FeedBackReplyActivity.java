/*
 * Shows one submitted feedback entry together with its reply. The entry id arrives as the feedId
 * intent extra. initView sets up a horizontal photo strip with an empty adapter and then starts
 * the request. Gson maps the reply's JSON data object to FeedBackReplyInfo, and setData writes it
 * into the text views and the strip. Network errors and non-200 replies show a toast and leave the
 * views as laid out.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.FeedbackPhotoAdapter;
import com.ralvivik.wuwu.entity.FeedBackReplyInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feed_back_reply)
public class FeedBackReplyActivity extends BaseActivity {

    @ViewInject(R.id.tv_reply)
    private TextView tv_reply;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_feedback)
    private TextView tv_feedback;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    private FeedbackPhotoAdapter adapter;
    /**
     * Id of the feedback record to load, taken from the intent and sent as the id parameter.
     */
    private String feedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView myToolbarTitle= (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back= (LinearLayout) findViewById(R.id.view_back);
        myToolbarTitle.setText("意见反馈回复");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        feedId = getIntent().getStringExtra("feedId");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no items; setData fills it once the reply arrives.
        adapter = new FeedbackPhotoAdapter(this, R.layout.item_feedback_photo, null);
        mRecyclerView.setAdapter(adapter);

        // Called last so the adapter is in place before any reply can reach setData.
        initData();
    }

    //初始化数据
    private void initData(){
        RequestParams params = new RequestParams("http://api.app.example:8080/userOpinionFeedback/getById");
        params.addParameter("id",feedId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleReplyDetailResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("网络错误，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleReplyDetailResponse(String result) {
                LogUtil.log("意见反馈回复:"+result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a 200 reply is parsed; the record is the data object, turned back into
                    // text for Gson.
                    if(json.getInt("code")==200){
                        JSONObject data = json.getJSONObject("data");
                        FeedBackReplyInfo info = GsonUtils.getGson().fromJson(data.toString(),FeedBackReplyInfo.class);
                        setData(info);
                    }else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void setData(FeedBackReplyInfo info) {
        // A missing reply text is shown as an empty string.
        tv_reply.setText(info.getProcessingContent() == null ? "" : info.getProcessingContent());
        // Type codes 1 to 4 follow the picker order in FeedbackActivity, which sends the chosen
        // index plus one; any other value leaves the label's text unchanged.
        switch (info.getProblemType()){
            case 1:
                tv_type.setText("产品使用吐槽");
                break;
            case 2:
                tv_type.setText("订单及支付");
                break;
            case 3:
                tv_type.setText("售后服务");
                break;
            case 4:
                tv_type.setText("违规举报");
                break;
        }
        tv_feedback.setText(""+info.getContent());
        tv_name.setText(""+info.getContacts());
        tv_phone.setText(""+info.getContactNumber());

        String imgUrl = info.getImageUrl();
        // The image field is a comma-joined URL list, as built by FeedbackActivity on submit. For
        // example "a.jpg,b.jpg" gives two items, while null or empty gives an empty list, so the
        // strip shows nothing.
        List<String> imgList= TextUtils.isEmpty(imgUrl) ? new ArrayList<String>() : Arrays.asList(imgUrl.split(","));
        adapter.setNewData(imgList);
    }

}
