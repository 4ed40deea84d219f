/*
 * Shows the user's review of one ordered product. The product image, name, price and shop name
 * come from intent extras. The review itself is fetched using the stored user ID with the goods
 * and order IDs. onCreate sets up the title, then reads the extras, then requests the review. A
 * 200 reply is parsed into commentInfo and bound to the rating, text and labels. A non-200 code or
 * JSON error shows a toast and closes the screen.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.SeeCommentInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.donkingliang.labels.LabelsView;
import com.hedgehog.ratingbar.RatingBar;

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

/**
 * 描述： 查看评论详情页面
 */

@ContentView(R.layout.activity_see_comment)
public class SeeCommentActivity extends AppCompatActivity {

    /**
     * Views are set by x.view().inject in onCreate and are null before it.
     */
    @ViewInject(R.id.img_show)
    private ImageView ivShow;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_service_shname)
    private TextView tvSelfSupport;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.rb_score)
    private RatingBar ratingBarScore;
    @ViewInject(R.id.tv_score)
    private TextView tvScore;
    @ViewInject(R.id.labels_comment)
    private LabelsView labelsView;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.tv_service_shop_name)
    private TextView tvShopName;


    /**
     * Both IDs are set in initData and sent by loadComment, so initData must run first.
     */
    private String goodsId;
    private String orderId;
    /**
     * Set in handleResponse just before bindComment reads it.
     */
    private SeeCommentInfo commentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        initTitleBar();
        initData();
        loadComment();
    }


    /**
     * The extra keys here, including "pic1" for the image URL, must match those read in initData.
     */
    public static void start(Context context, String goodsId, String orderId, String logUrl,
                             String goodsName, String goodsPrice, String enterName) {
        Intent intent = new Intent(context, SeeCommentActivity.class);
        intent.putExtra("goodsId", goodsId); //产品ID
        intent.putExtra("orderId", orderId); //订单ID
        intent.putExtra("pic1", logUrl); //产品图片
        intent.putExtra("goodsName", goodsName); //产品名称
        intent.putExtra("goodsPrice", goodsPrice); //产品价格
        intent.putExtra("enterName", enterName); //企业名称
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView subTitle = findViewById(R.id.tv_activity_title);
        LinearLayout backView = findViewById(R.id.view_back);
        subTitle.setText("查看评价");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        orderId = intent.getStringExtra("orderId");
        String logoUrl = intent.getStringExtra("pic1");  //商品图片
        String goodsName = intent.getStringExtra("goodsName");  //商品名称
        String goodsPrice = intent.getStringExtra("goodsPrice");  //商品价格
        String enterName = intent.getStringExtra("enterName");  //企业名称
        Glide.with(this)
                .load(logoUrl)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(ivShow);
        // The appended empty string turns a null name into the text "null".
        tvTitle.setText(goodsName + "");
        tvShopName.setText(enterName + "");
        // Shop names containing the self-operated marker show the official badge; any other name
        // hides it.
        if (enterName.contains("务务自营")) {
            tvSelfSupport.setText("官方自营");
            tvSelfSupport.setVisibility(View.VISIBLE);
        } else {
            tvSelfSupport.setVisibility(View.GONE);
        }
        // A null price shows as the yen sign followed by "null".
        tvPrice.setText("￥" + goodsPrice);  //价格
    }

    private void loadComment() {
        RequestParams params = new RequestParams("https://www.shop.example/app/pmGoods/comment/userComment");  // 查询评价接口
        // The user ID comes from preferences under the key "userID".
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));  //用户ID
        params.addParameter("goodsId", goodsId);
        params.addParameter("orderId", orderId);

        LogUtil.log("参数:" + params.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result) {
                LogUtil.log("查看评论：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Android's org.json getInt also accepts a numeric string, so "200" and 200
                    // both match.
                    int code = object.getInt("code");
                    if (code == 200) {
                        // If "data" is missing or is not an object, a JSONException leads to the
                        // toast and finish below.
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The data object is turned back into text and parsed with Gson into the
                        // review model.
                        commentInfo = GsonUtils.getGson().fromJson(jsonObject.toString(), SeeCommentInfo.class);
                        if (commentInfo != null) {
                            bindComment();
                        }

                    } else {
                        // Any code other than 200 closes the screen after the toast.
                        ToastUtils.showShortImmediately("发生错误，请稍后再试");
                        finish();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here and leads to the toast and finish.
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("发生错误，请稍后再试");
                    finish();
                }
            }

        });
    }

    public void bindComment() {
        tvComment.setText(commentInfo.getCommentDetail().getContent() + "");   //评论内容
        // The star value becomes text and then a float, so a star of 4 sets 4.0.
        ratingBarScore.setStar(Float.parseFloat(commentInfo.getStar() + ""));   //评分
        tvScore.setText(commentInfo.getServiceScore() + "");

        // 评论标签：

        String commentLabel = commentInfo.getCommentLable();
        // 判断是否有评论标签
        if (TextUtils.isEmpty(commentLabel)) {
            // A null or empty label string hides the label row.
            labelsView.setVisibility(View.GONE);
        } else {
            labelsView.setVisibility(View.VISIBLE);
            // Labels are comma-separated, so "fast,good" gives two labels; String.split drops
            // trailing empties, so "a,b," also gives two.
            String[] poolStr = commentLabel.split(",");
            List<String> label = new ArrayList<>();
            label = Arrays.asList(poolStr);
            labelsView.setLabels(label);
            // Every index from 0 to n-1 is passed, so three labels give [0, 1, 2] and all labels
            // are in the compulsory set.
            List<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < label.size(); i++) {
                indexList.add(i);
            }
            labelsView.setCompulsorys(indexList);
        }
    }
}
