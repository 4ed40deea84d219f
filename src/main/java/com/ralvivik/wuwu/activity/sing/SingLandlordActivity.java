/*
 * Shows a contract application waiting for the landlord. It reads the listing and contract ids
 * from the start extras, marks the first two progress steps, and requests a QR code image for the
 * landlord to scan. The top-right action opens a dialog whose cancel choice calls
 * HttpUtil.cancelContract; on a 200 reply it opens SingCanleActivity and finishes this screen. The
 * phone row and the confirm button both open the dialer with the passed number. Each request shows
 * the loading view first and hides it in onFinished.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 签约申请
 */
@ContentView(R.layout.activity_sing_landlord)
public class SingLandlordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout viewBack;
    @ViewInject(R.id.tv_activity_title)
    private TextView activityTitle;
    @ViewInject(R.id.view_right)
    private LinearLayout rightLayout;
    @ViewInject(R.id.tv_right)
    private TextView rightText;

    @ViewInject(R.id.iv_sing_apply_goods)
    private ImageView goodsImage;
    @ViewInject(R.id.tv_sing_apply_goods_title)
    private TextView goodsTitle;
    @ViewInject(R.id.rl_sing_apply_goods_phone)
    private RelativeLayout phoneLayout;
    @ViewInject(R.id.rb_sing_process_line_one)
    private RadioButton processOneRadio;
    @ViewInject(R.id.rb_sing_process_line_two)
    private RadioButton processTwoRadio;
    @ViewInject(R.id.view_sing_process_one)
    private View processOneView;
    @ViewInject(R.id.tv_sing_landlord_one)
    private TextView landlordText;
    @ViewInject(R.id.btn_sing_landlord)
    private Button confirmButton;
    //参数
    private String singId, imageUrl, title, phone, contractSignId, contractCode;
    @ViewInject(R.id.iv_sing_landlord)
    private ImageView qrImage;

    /**
     * Each extra goes under a fixed key that initData reads back. contractSignId drives the QR
     * request, and contractCode drives the cancel request.
     */
    public static void start(Context context, String singId, String imgUrl, String title, String phone, String contractSignId, String contractCode) {
        Intent intent = new Intent(context, SingLandlordActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", imgUrl);
        intent.putExtra("title", title);
        intent.putExtra("phone", phone);
        intent.putExtra("contractSignId", contractSignId);
        intent.putExtra("contractCode", contractCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Views must be injected before initToolbar, initData and loadQrCode touch them.
        x.view().inject(this);
        initToolbar();
        initData();
        loadQrCode();
    }

    private void initToolbar() {
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activityTitle.setText("签约申请");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setText("取消签约");
        rightText.setTextColor(Color.parseColor("#111111"));
        // The size is given in raw pixels, using the value FormatUtils.dpToPx returns for 40.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FormatUtils.dpToPx(this, 40));
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView;
                final AlertDialog.Builder builder = new AlertDialog.Builder(SingLandlordActivity.this);
                LayoutInflater factory = LayoutInflater.from(SingLandlordActivity.this);
                // The dialog reuses the alt_live_card_photo layout and relabels its message and
                // both buttons. The left button cancels the contract and the right one keeps it.
                dialogView = factory.inflate(R.layout.alt_live_card_photo, null);
                TextView messageText = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo);
                TextView cancel = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo_canle);
                TextView confirm = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo_ok);


                messageText.setText("一旦脱离平台交易，平台将无法保证您的交易安全!");
                cancel.setText("取消签约");
                cancel.setTextColor(Color.parseColor("#cccccc"));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancelContract only starts the request; its result arrives later in the
                        // HttpCallBack, after this dialog has been dismissed.
                        cancelContract();
                        // dialog is the field assigned by builder.show(), which runs before either
                        // button can be tapped, so it is set by the time this runs.
                        dialog.dismiss();
                    }
                });

                confirm.setText("继续签约");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                builder.setView(dialogView);
                dialog = builder.show();
                // Touches outside the dialog don't close it, so it closes only through one of its
                // buttons or the back key.
                dialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Holds the most recently shown cancel dialog; each tap on the top-right action replaces it.
     */
    private AlertDialog dialog;

    private void cancelContract() {
        showLoadingDialog(true);
        HttpUtil.getInstance().cancelContract(contractCode, new HttpCallBack() {
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                ToastUtils.showShortImmediately("取消签约失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Putting the literal first keeps the comparison from throwing on a null code.
                    // A missing code still makes getString throw, and the catch turns that into
                    // the failure toast.
                    if ("200".equals(jsonObject.getString("code"))) {
                        //跳转至取消签约界面
                        SingCanleActivity.start(SingLandlordActivity.this, singId, imageUrl, title, phone, contractCode, contractSignId);
                        // Finishing removes this screen, so pressing back on the cancel screen
                        // does not return to the cancelled application.
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShortImmediately("取消签约失败!");
                    LogUtil.log("报错:" + e.toString());
                }
            }
        });
    }

    private void initData() {
        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        contractSignId = getIntent().getStringExtra("contractSignId");
        contractCode = getIntent().getStringExtra("contractCode");

        Glide.with(SingLandlordActivity.this).load(imageUrl).placeholder(R.mipmap.icon_detail_shop).error(R.mipmap.icon_detail_shop).into(goodsImage);
        goodsTitle.setText(title);
        phoneLayout.setOnClickListener(this);
        // Both step markers are checked and the connecting line is coloured, which shows the first
        // two steps as reached.
        processOneRadio.setChecked(true);
        processTwoRadio.setChecked(true);
        processOneView.setBackgroundColor(Color.parseColor("#F8C814"));
        SpannableString spannableString = new SpannableString("房东用微信扫描二维码即可确认签约信息");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#36B50F"));
        // Colours the characters at indices 3 and 4 green, since the end index 5 is exclusive.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
        // edge.
        spannableString.setSpan(foregroundColorSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        landlordText.setText(spannableString);

        confirmButton.setOnClickListener(this);
    }


    /**************加载签约二维码**************/
    private void loadQrCode() {
        //展示二维码
        requestQrCode();
    }

    /**
     * 请求二维码
     */
    private void requestQrCode() {
        showLoadingDialog(true);
        String url = "https://api.rentapp.example:8080/app/community/rent/faceToFace";
        RequestParams params = new RequestParams(url);
        params.addParameter("contractSignId", contractSignId);
        LogUtil.log("面对面签约:" + params.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.log("面对面签约:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // On a 200 reply, the qrUrl field is loaded into qrImage, with the grey
                    // default image shown while loading and on error.
                    if ("200".equals(jsonObject.getString("code"))) {
                        Glide.with(SingLandlordActivity.this).load(jsonObject.getString("qrUrl")).placeholder(R.mipmap.img_default_gray).error(R.mipmap.img_default_gray).into(qrImage);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    // A reply that can't be parsed, or that lacks code, message or qrUrl, closes
                    // the screen after the toast. A non-200 reply that carries a message keeps the
                    // screen open.
                    ToastUtils.showShortImmediately("获取签约信息失败!请稍后重试");
                    finish();
                    LogUtil.log("错误：" + e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // This runs after success, error or cancel alike, so the loading view is hidden on
            // every outcome.
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here: a tap on the phone row falls through to the button case.
            // Both therefore open the dialer with the same number, and both do nothing when phone
            // is empty.
            case R.id.rl_sing_apply_goods_phone:
                //联系商户
            case R.id.btn_sing_landlord:
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;

        }
    }
}
