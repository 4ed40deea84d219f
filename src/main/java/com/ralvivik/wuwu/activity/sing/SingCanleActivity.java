/*
 * Collects one or more cancellation reasons for a contract and posts them to the server. Each of
 * four tappable rows toggles three things together: a CheckBox, a boolean flag and a reason
 * string. Submit is refused while all four strings are empty; otherwise the non-empty strings are
 * joined and sent with contractCode. On a "200" reply the screen opens SingFailActivity and closes
 * itself. Opening the screen and leaving it by back each post an EventBus message that other
 * screens can react to.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout, and x.view().inject in onCreate binds every ViewInject field below,
 * so the views are null until that call has run.
 */
@ContentView(R.layout.activity_sing_canle)
public class SingCanleActivity extends BaseActivity
        implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.ll_sing_canle_one)
    private LinearLayout reasonOneLayout;

    @ViewInject(R.id.ll_sing_canle_two)
    private LinearLayout reasonTwoLayout;

    @ViewInject(R.id.ll_sing_canle_three)
    private LinearLayout reasonThreeLayout;

    @ViewInject(R.id.ll_sing_canle_four)
    private LinearLayout reasonFourLayout;

    @ViewInject(R.id.cb_sing_canle_one)
    private CheckBox reasonOneCheck;

    @ViewInject(R.id.cb_sing_canle_two)
    private CheckBox reasonTwoCheck;

    @ViewInject(R.id.cb_sing_canle_three)
    private CheckBox reasonThreeCheck;

    @ViewInject(R.id.cb_sing_canle_four)
    private CheckBox reasonFourCheck;

    @ViewInject(R.id.btn_sing_canle)
    private Button submitButton;

    /**
     * The row handlers read these flags, not the CheckBox state, to decide which way to toggle, so
     * each flag must stay in step with its CheckBox.
     */
    private boolean reasonOneChecked;
    private boolean reasonTwoChecked;
    private boolean reasonThreeChecked;
    private boolean reasonFourChecked;

    /**
     * An empty string means the reason is not selected; both the submit guard and the posted
     * cancelReason depend on that meaning.
     */
    private String reasonOneText = "";
    private String reasonTwoText = "";
    private String reasonThreeText = "";
    private String reasonFourText = "";

    /**
     * Passed through from the launching screen and handed on unchanged to SingFailActivity after a
     * successful submit.
     */
    private String singId;
    private String imageUrl;
    private String itemTitle;
    private String phone;

    /**
     * contractCode goes into the cancel request, while contractSignId is only forwarded to
     * SingFailActivity.
     */
    private String contractCode;
    private String contractSignId;

    /**
     * The extra keys written here must match the ones initData reads back; note that imageUrl is
     * stored under "img" and itemTitle under "title".
     */
    public static void start(
            Context context,
            String singId,
            String imageUrl,
            String itemTitle,
            String phone,
            String contractCode,
            String contractSignId
    ) {
        Intent intent = new Intent(context, SingCanleActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", imageUrl);
        intent.putExtra("title", itemTitle);
        intent.putExtra("phone", phone);
        intent.putExtra("contractCode", contractCode);
        intent.putExtra("contractSignId", contractSignId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(SingCanleActivity.this, "#ffffff");
        // Must run before initViews and initData, because both dereference injected views.
        x.view().inject(SingCanleActivity.this);
        initViews();
        initData();
        // Posted on every creation of this screen, before the user has picked any reason.
        postRefreshEvent();
    }

    private void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
        titleView.setText("取消原因");
    }

    /**
     * Both the toolbar back view and the system back key end here, so each exit by back posts
     * "sing_state"; SingConfirmActivity answers that message by re-querying the sign status.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MessageEvent("sing_state"));
    }

    private void initData() {
        reasonOneChecked = false;
        reasonTwoChecked = false;
        reasonThreeChecked = false;
        reasonFourChecked = false;

        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        itemTitle = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");

        contractCode = getIntent().getStringExtra("contractCode");
        contractSignId = getIntent().getStringExtra("contractSignId");

        reasonOneLayout.setOnClickListener(this);
        reasonTwoLayout.setOnClickListener(this);
        reasonThreeLayout.setOnClickListener(this);
        reasonFourLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new MessageEvent("refresh_sing_canle"));
    }

    /**
     * Rows one to four all follow one toggle pattern; for example, tapping row two twice leaves
     * reasonTwoChecked false and reasonTwoText empty again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sing_canle_one: {
                if (reasonOneChecked) {
                    reasonOneCheck.setChecked(false);
                    reasonOneChecked = false;
                    reasonOneText = "";
                } else {
                    reasonOneCheck.setChecked(true);
                    reasonOneChecked = true;
                    reasonOneText = "与房东没有达成一致";
                }
                break;
            }
            case R.id.ll_sing_canle_two: {
                if (reasonTwoChecked) {
                    reasonTwoCheck.setChecked(false);
                    reasonTwoChecked = false;
                    reasonTwoText = "";
                } else {
                    reasonTwoCheck.setChecked(true);
                    reasonTwoChecked = true;
                    reasonTwoText = "房子与实际不符";
                }
                break;
            }
            case R.id.ll_sing_canle_three: {
                if (reasonThreeChecked) {
                    reasonThreeCheck.setChecked(false);
                    reasonThreeChecked = false;
                    reasonThreeText = "";
                } else {
                    reasonThreeCheck.setChecked(true);
                    reasonThreeChecked = true;
                    reasonThreeText = "找到了更合适的房子";
                }
                break;
            }
            case R.id.ll_sing_canle_four: {
                if (reasonFourChecked) {
                    reasonFourCheck.setChecked(false);
                    reasonFourChecked = false;
                    reasonFourText = "";
                } else {
                    reasonFourCheck.setChecked(true);
                    reasonFourChecked = true;
                    reasonFourText = "不想租了，打算再看看";
                }
                break;
            }
            case R.id.btn_sing_canle: {
                // Submission is blocked only when all four strings are empty; any single selected
                // reason is enough.
                if (TextUtils.isEmpty(reasonOneText)
                        && TextUtils.isEmpty(reasonTwoText)
                        && TextUtils.isEmpty(reasonThreeText)
                        && TextUtils.isEmpty(reasonFourText)) {
                    ToastUtils.showShortImmediately("请选择至少一项取消原因!");
                    return;
                }
                submitCancelReason();
                break;
            }
        }
    }

    private void submitCancelReason() {
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.rental.example/app/community/rent/cancelReason");
        params.addParameter("contractCode", contractCode);
        // Reasons are joined in fixed order one to four with no separator, whatever order they
        // were tapped in; selecting rows three and one sends row one's text followed directly by
        // row three's.
        params.addParameter("cancelReason", reasonOneText + reasonTwoText + reasonThreeText + reasonFourText);
        LogUtil.log("提交原因:" + params.toString());
        // onFinished is the callback that hides the loading dialog opened above, so success, error
        // and cancellation all end with it closed.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            private void handleResult(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without a "code" or "message" key throws a JSONException, and the
                    // catch below shows the generic failure toast.
                    if ("200".equals(obj.getString("code"))) {
                        SingFailActivity.start(
                                SingCanleActivity.this,
                                singId,
                                imageUrl,
                                itemTitle,
                                phone,
                                5,
                                contractSignId
                        );
                        // finish after starting SingFailActivity, so back from that screen does
                        // not return here.
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(obj.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                    ToastUtils.showShortImmediately("提交失败,请稍后重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("错误:" + ex.toString());
                ToastUtils.showShortImmediately("提交失败,请稍后重试!");
            }

            // A cancelled request shows no message; onFinished still hides the loading dialog.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }
}
