/*
 * Lets a user rate a purchased service and submit a written review. Launching goes through start,
 * which packs the goods, order and display fields into Intent extras; loadGoodsInfo reads them
 * back to fill the header and keeps goodsId and orderId for the submission. Listeners on the three
 * rating bars and the anonymous box write into the star and flag fields, while loadLabels fetches
 * selectable tags from the server into labelList. Tapping submit checks that all three ratings and
 * the text are present, joins the chosen tag IDs, and submitComment posts everything, closing the
 * screen and broadcasting a refresh event on success.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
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

@ContentView(R.layout.activity_service_comment)
public class ServiceCommentActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.img_show)
    private ImageView goodsImage; // 商品图片
    @ViewInject(R.id.tv_title)
    private TextView goodsTitle; // 商品标题
    @ViewInject(R.id.tv_service_shname)
    private TextView selfOperatedTag; // 自营
    @ViewInject(R.id.tv_price)
    private TextView priceText; // 商品价格

    @ViewInject(R.id.et_comment)
    private EditText commentInput; // 评价输入框
    @ViewInject(R.id.rb_quality)
    private RatingBar qualityRating; // 服务质量
    @ViewInject(R.id.rb_attitude)
    private RatingBar attitudeRating; // 服务态度
    @ViewInject(R.id.rb_level)
    private RatingBar levelRating; // 专业水平
    @ViewInject(R.id.cb_anonymous)
    private CheckBox anonymousCheck; // 是否匿名
    @ViewInject(R.id.labels)
    private LabelsView labelsView; // 标签控件
    @ViewInject(R.id.tv_submit)
    private TextView submitButton; // 提交评价按钮
    @ViewInject(R.id.tv_service_shop_name)
    private TextView shopNameText; // 服务商户条目
    @ViewInject(R.id.tv_fws_name)
    private TextView serviceNameText; // 服务条目


    /**
     * Read from the launching Intent in loadGoodsInfo and sent unchanged with the comment.
     */
    private String goodsId; // 商品ID
    private String picUrl;
    /**
     * Filled by loadLabels; the label view's text provider reads titles from this list by
     * position, so it must keep the same order as the labels handed to the view.
     */
    private List<CommentLabelInfo> labelList = new ArrayList<>(); // 标签数据集（从服务器获取）
    /**
     * Stays 0 until the user touches the matching bar; onClick treats 0 as not yet rated and
     * blocks submission, and the same holds for the two stars below.
     */
    private int qualityStar = 0; // 服务质量星级
    private int attitudeStar = 0; // 服务态度星级
    private int levelStar = 0; // 专业水平星级
    /**
     * Turned into the string "0" or "1" by concatenation in onClick before it is sent.
     */
    private int anonymousFlag = 0; // 是否匿名标记，0：否；1：是
    private String orderId;// 订单ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection has to happen before initTitleBar and loadGoodsInfo, which use the injected
        // view fields; loadLabels runs last and fills the label view later, when the response
        // arrives.
        x.view().inject(this);
        initTitleBar();
        loadGoodsInfo();
        loadLabels();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("评价");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * The extra keys written here, including "pic1" for the image and "enterName" for the service
     * name, must match the keys read in loadGoodsInfo; changing one side alone leaves that header
     * field empty.
     */
    public static void start(Context context, String goodsId,String orderId,String picUrl, String goodsName,String goodsPrice, String serviceName) {
        Intent intent = new Intent(context, ServiceCommentActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("pic1", picUrl);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsPrice", goodsPrice);
        intent.putExtra("enterName", serviceName);
        context.startActivity(intent);
    }


    /**
     * 加载商品信息
     */
    private void loadGoodsInfo() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        orderId = intent.getStringExtra("orderId");
        String pic = intent.getStringExtra("pic1");
        String goodsName = intent.getStringExtra("goodsName");
        String price = intent.getStringExtra("goodsPrice");
        String serviceName = intent.getStringExtra("enterName");
        // The same default image serves as the placeholder while loading and as the image shown
        // when loading fails.
        Glide.with(this).load(pic).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsImage);
        // Concatenating with an empty string turns a missing extra into the literal text "null"
        // instead of leaving the field blank.
        goodsTitle.setText("" + goodsName);

        // The tag is shown only when the service name contains the fixed self-operated marker, and
        // it then displays its own wording instead of the marker text.
        if (serviceName.contains("青禾自营")){

            selfOperatedTag.setText("官方自营");
            selfOperatedTag.setVisibility(View.VISIBLE);
        }else{
            selfOperatedTag.setVisibility(View.GONE);
        }

        serviceNameText.setText(""+serviceName);
        priceText.setText("￥"+price);
        qualityRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Dividing by 5 and multiplying back by 5 leaves the value as it was, so the cast
                // just drops the fraction: a rating of 3.5 gives 0.7, then 3.5, then 3, while a
                // whole count such as 4 stays 4.
                float num = ratingCount / 5;
                int rating = (int) (num * 5);
                qualityStar = rating;
            }
        });
        attitudeRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                float num = ratingCount / 5;
                int rating = (int) (num * 5);
                attitudeStar = rating;
            }
        });
        levelRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                float num = ratingCount / 5;
                int rating = (int) (num * 5);
                levelStar = rating;
            }
        });
        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymousFlag = 1;
                } else {
                    anonymousFlag = 0;
                }
            }
        });
        // Clicks on submit reach onClick below, which dispatches by view ID.
        submitButton.setOnClickListener(this);
    }

    /**
     * 获取评价标签列表
     */
    private void loadLabels() {
        // The request carries no parameters. The error, cancel and finish callbacks do nothing, so
        // a failed load leaves the label view empty and a comment can still be submitted without
        // tags.
        RequestParams params = new RequestParams("https://www.service-mall.example/app/pmGoods/comment/getLabel");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json) {
                LogUtil.log("获取商品的评价标签：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only code 200 repopulates the list; any other code shows the server's
                    // message and leaves the labels already shown in place.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first keeps a repeated response from doubling the list.
                        labelList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed with
                            // Gson into a CommentLabelInfo.
                            CommentLabelInfo entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), CommentLabelInfo.class);
                            labelList.add(entity);
                        }
                        labelsView.setLabels(labelList, new LabelsView.LabelTextProvider<CommentLabelInfo>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int position, CommentLabelInfo commentLabelInfo) {
                                // Reads from labelList by position instead of using the passed
                                // item; both point to the same entry because the same list was
                                // handed to setLabels.
                                return labelList.get(position).getTitleValue();
                            }
                        });
                    } else {
                        ToastUtils.showShortImmediately(ServiceCommentActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing code, data or message key ends here and is
                    // only printed, with nothing shown to the user.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 提交评价按钮
            case R.id.tv_submit:
                // The checks run in the order quality, attitude, level, text; the first one that
                // fails shows its prompt and stops the submission.
                if (qualityStar == 0) {
                    ToastUtils.showShortImmediately(this, "请评价服务质量");
                    return;
                }

                if (attitudeStar == 0) {
                    ToastUtils.showShortImmediately(this, "请评价服务态度");
                    return;
                }

                if (levelStar == 0) {
                    ToastUtils.showShortImmediately(this, "请评价专业水平");
                    return;
                }

                // Blank text, as judged by StringUtils.isBlank, is flagged on the input field
                // itself instead of with a toast.
                String content = commentInput.getText().toString();
                if (StringUtils.isBlank(content)) {
                    commentInput.setError("请填写评价内容");
                    return;
                }

                // 获取标签的ID
                List<CommentLabelInfo> labels = labelsView.getSelectLabelDatas();
                // Joins the IDs of the selected labels with commas and no trailing comma:
                // selections with IDs 4 and 9 give "4,9", and no selection gives an empty string,
                // which is still sent.
                String labelStr = "";
                for (CommentLabelInfo label : labels) {
                    if (labelStr.isEmpty()) {
                        labelStr = label.getTid();
                    } else {
                        labelStr = labelStr + "," + label.getTid();
                    }
                }

                // Passes the stars in the order quality, attitude, level; submitComment sends them
                // as service quality, service speed and skills.
                submitComment(content, qualityStar, attitudeStar, levelStar, "" + anonymousFlag, labelStr);
                break;
        }
    }

    /**
     * 提交商品评论
     */
    private void submitComment(String content,
                               int quantityStar,
                               int speedStar, int skillsStar, String anonymous, String label) {
        RequestParams params = new RequestParams("https://www.service-mall.example/app/pmGoods/comment/addComment");
        // User ID, avatar and nickname come from stored preferences; goodsId and orderId come from
        // the launching Intent.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("userHeaderImg", PrefsUtils.getString(x.app(), "userHead"));
        params.addParameter("userNickname", PrefsUtils.getString(x.app(), "userName"));
        params.addParameter("goodsId", goodsId);
        params.addParameter("orderId", orderId);
        params.addParameter("content", content);
        params.addParameter("serviceQuantityStar", quantityStar);
        params.addParameter("serviceSpeedStar", speedStar);
        params.addParameter("skillsStar", skillsStar);
        params.addParameter("anonymous", anonymous);
        params.addParameter("label", label);
        LogUtil.log("参数:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast; the screen stays open with its input, so
                // the user can submit again.
                ToastUtils.showShortImmediately(ServiceCommentActivity.this, "评价失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json) {
                LogUtil.log("添加商品评价：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Success needs both code 200 and data equal to 1; code 200 with any other
                    // data value is shown as a failure.
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.getInt("data") == 1) {
                            ToastUtils.showShortImmediately(ServiceCommentActivity.this, "评价成功");
                            // The "refresh_order" event is posted before the screen closes, so any
                            // subscriber can reload order state.
                            EventBus.getDefault().post(new MessageEvent("refresh_order"));
                            finish();
                        } else {
                            ToastUtils.showShortImmediately(ServiceCommentActivity.this, "评价失败");
                        }
                    } else {
                        ToastUtils.showShortImmediately(ServiceCommentActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Unlike the label load, a parse failure here also tells the user that the
                    // submission failed.
                    e.printStackTrace();
                    ToastUtils.showShortImmediately(ServiceCommentActivity.this, "评价失败");
                }
            }

        });
    }
}
