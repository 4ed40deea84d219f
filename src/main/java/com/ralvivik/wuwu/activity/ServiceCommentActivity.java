/*
 * Lets the user rate a finished order on three star bars, write a comment, pick tags and choose
 * anonymity, then submits it all. onCreate reads the order's extras and wires listeners that copy
 * each star count and the anonymity flag into fields. It also fetches the selectable tags, which
 * fill labelInfoList and the LabelsView. The toolbar's "提交" view runs onClick, which validates the
 * fields and calls addComment. Its callback announces success with an EventBus "refresh_order"
 * event and closes the screen.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.CommentLabelInfo;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类功能描述：服务评价
 */
@ContentView(R.layout.activity_service_comment)
public class ServiceCommentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rb_quality)
    private RatingBar rb_quality;

    @ViewInject(R.id.rb_attitude)
    private RatingBar rb_attitude;

    @ViewInject(R.id.rb_level)
    private RatingBar rb_level;

    @ViewInject(R.id.et_comment)
    private EditText et_comment;

    @ViewInject(R.id.labels)
    private LabelsView labels;

    @ViewInject(R.id.cb_anonymous)
    private CheckBox cb_anonymous;

    @ViewInject(R.id.img_show)
    private ImageView img_show ;

    @ViewInject(R.id.tv_title)
    private TextView tv_title ;

    /**
     * goodsId and orderId come from the launching Intent, identify what is being rated and are
     * sent unchanged with the comment.
     */
    private String goodsId;

    private String orderId;

    private String pic1;

    /**
     * Filled by the tag request. The LabelsView's text provider reads titles back from it by
     * position, so it must keep the same order as the labels it was given.
     */
    private List<CommentLabelInfo> labelInfoList = new ArrayList<>();

    /**
     * Each score starts at 0, meaning not yet rated, and onClick refuses to submit while any of
     * the three is still 0.
     */
    private int scoreQuality = 0 ;

    private int scoreAttitude = 0 ;

    private int scoreLevel = 0 ;

    /**
     * Sent as the string "0" or "1" in the anonymous parameter.
     */
    private int isAnonymous = 0 ;  // 0：不匿名   1：匿名


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        // The tag list loads asynchronously after the view is set up. If the user submits before
        // it arrives, no tags are selectable and the label parameter is sent empty.
        getLabelData();
    }

    /**
     * 初始化ToolBar
     */
    private void initMyToolbar() {
        TextView tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);

        // The right toolbar view acts as the submit button and shares this activity's onClick.
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_right);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);
        tv_right.setText("提交");
        tv_activity_title.setText("评价");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        orderId = intent.getStringExtra("orderId");
        String pic1 = intent.getStringExtra("pic1");
        String goodsName = intent.getStringExtra("goodsName");
        intent.getStringExtra("goodsPrice");

        // The cover image from the "pic1" extra loads with the default image shown while loading
        // and on error, so a missing link still shows something.
        Glide.with(this).load(pic1).placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default).into(img_show);

        tv_title.setText(""+goodsName);

        rb_quality.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Dividing by 5 and then multiplying by 5 keeps the star count, and the int cast
                // drops any fraction. So 3.5 stars is stored as 3, and a bar set back to 0 counts
                // as unrated again.
                scoreQuality = (int) (ratingCount/5*5) ;
            }
        });
        rb_attitude.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                scoreAttitude = (int) (ratingCount/5*5) ;
            }
        });
        rb_level.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                scoreLevel = (int) (ratingCount/5*5) ;
            }
        });

        // The flag follows the checkbox on every change, so unchecking sets it back to 0.
        cb_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    isAnonymous = 1;
                }else {
                    isAnonymous = 0;
                }
            }
        });
    }


    /**
     * 获取service的评价标签数据
     */
    private void getLabelData() {
        String Url = "http://www.app-server.example:8080/app/pmGoods/comment/getLabel";

        RequestParams requestParams = new RequestParams(Url) ;

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String rejson = (String) result ;
                handleLabelResponse(rejson); ;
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

            /**
             * 处理获取评价标签请求的返回结果
             * @param rejson json字符串
             */
            public void handleLabelResponse(String rejson){
                LogUtil.log("获取商品的评价标签："+rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson) ;
                    int code = jsonObject.getInt("code") ;
                    if(code==200){ // 成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first means a repeated response replaces the tags instead of
                        // appending duplicates.
                        labelInfoList.clear();
                        for(int i = 0;i < jsonArray.length();i++){
                            // Each array element is turned back into JSON text and parsed into a
                            // CommentLabelInfo with the shared Gson instance.
                            labelInfoList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), CommentLabelInfo.class));
                        }
                        labels.setLabels(labelInfoList, new LabelsView.LabelTextProvider() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, Object data) {
                                return getLabelTitle(label,position,(CommentLabelInfo) data);
                            }

                            /**
                             * 获取标签数据
                             * @param label 标签控件
                             * @param position 控件位置
                             * @param labelInfo 标签数据
                             * @return
                             */
                            public CharSequence getLabelTitle(TextView label, int position,CommentLabelInfo labelInfo) {
                                // The title is looked up in labelInfoList by position instead of
                                // being taken from labelInfo; this works because that same list
                                // was handed to setLabels.
                                return labelInfoList.get(position).getTitleValue() ;
                            }
                        });
                    }else { // 失败
                        // On a non-200 code the server's message is shown and the label view stays
                        // empty. A malformed body is only logged, and a network error is ignored.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_right: // 提交评价
                // Checks run as quality, attitude, level, then text, and the first gap found stops
                // submission with its own message.
                if (scoreQuality == 0){
                    ToastUtils.showShortImmediately("请评价服务质量");
                    return ;
                }
                if (scoreAttitude == 0){
                    ToastUtils.showShortImmediately("请评价服务态度");
                    return ;
                }
                if (scoreLevel == 0){
                    ToastUtils.showShortImmediately("请评价专业水平");
                    return ;
                }
                String comment = et_comment.getText().toString();
                if (StringUtils.isBlank(comment)){
                    et_comment.setError("请填写评价内容");
                    return ;
                }
                List<CommentLabelInfo> selectlabedatas = labels.getSelectLabelDatas();
                // 获取选中的标签
                String labelIds = "" ;
                for (CommentLabelInfo labelInfo : selectlabedatas){
                    // Selected tag ids are joined with commas and no trailing separator: tags with
                    // ids 3 and 7 give "3,7", and no selection gives an empty string.
                    labelIds = labelIds.isEmpty() ? labelInfo.getTid() : labelIds+","+labelInfo.getTid();
                }
                // The comment text is sent as typed, without trimming, while isAnonymous becomes
                // "0" or "1".
                addComment(comment,scoreQuality,scoreAttitude,scoreLevel,isAnonymous+"",labelIds) ;
                break;
        }
    }

    /**
     * 评论商品
     * @param comment 评论内容
     * @param scoreQuality 服务质量评分
     * @param scoreAttitude 服务态度评分
     * @param scoreLevel 专业水平评分
     * @param isAnonymous 是否匿名 0/1
     * @param labelIds 标签
     */
    private void addComment(String comment, int scoreQuality, int scoreAttitude, int scoreLevel, String isAnonymous, String labelIds) {
        String commitUrl = "https://www.app-server.example:8080/app/pmGoods/comment/addComment" ;
        RequestParams requestParams = new RequestParams(commitUrl) ;
        // The author's id, avatar and nickname are read from stored preferences and sent even when
        // anonymous is "1".
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(),"userID")) ;
        requestParams.addParameter("userHeaderImg", PrefsUtils.getString(x.app(),"userHead")) ;
        requestParams.addParameter("userNickname", PrefsUtils.getString(x.app(),"userName")) ;
        requestParams.addParameter("goodsId", goodsId) ;
        requestParams.addParameter("orderId", orderId) ;
        requestParams.addParameter("content", comment) ;
        // The three star counts go out as serviceQuantityStar, serviceSpeedStar and skillsStar, so
        // attitude is sent under the "speed" parameter.
        requestParams.addParameter("serviceQuantityStar", scoreQuality) ;
        requestParams.addParameter("serviceSpeedStar", scoreAttitude) ;
        requestParams.addParameter("skillsStar", scoreLevel) ;
        requestParams.addParameter("anonymous", isAnonymous) ;
        requestParams.addParameter("label", labelIds) ;
        LogUtil.log("参数:"+requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String rejson = (String) result ;
                handleCommentResponse(rejson); ;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the screen open with the entered scores and text intact
                // for another try.
                ToastUtils.showShortImmediately("评价失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            /**
             * 处理添加评价请求的返回结果
             * @param rejson json字符串
             */
            public void handleCommentResponse(String rejson){
                LogUtil.log("添加商品评价："+rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson) ;
                    int code = jsonObject.getInt("code") ;
                    if(code==200){ // 成功
                        // getInt("data") throws if data is absent or not a number, and the catch
                        // then reports a failure.
                        int data = jsonObject.getInt("data");
                        if (data == 1){ // 返回值是1表示评价成功
                            ToastUtils.showShortImmediately("评价成功");
                            // The event is posted before finish so that any EventBus subscriber
                            // listening for this text can react to the new comment.
                            EventBus.getDefault().post(new MessageEvent("refresh_order"));
                            finish();
                        }else {
                            ToastUtils.showShortImmediately("评价失败");
                        }

                    }else { // 失败
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("评价失败");
                }
            }

        });
    }
}
