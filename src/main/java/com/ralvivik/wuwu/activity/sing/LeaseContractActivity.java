/*
 * Shows a lease contract page in a WebView, loaded from a URL passed in the launching intent, and
 * lets the user email that contract to themselves. start packs the contract code and URL into
 * intent extras. onCreate sets the layout, injects the views, then reads those extras before
 * loading the page. The contract button opens a dialog that collects an email address, and its
 * send button posts the code and address to the server. The contractDialog field is shared by the
 * dialog's close button and the response handler, and both use it to dismiss the dialog.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LeaseContractActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.btn_lease_contract)
    private Button contractButton;

    private String contractCode;
    private String contractUrl;

    private AlertDialog contractDialog;

    /**
     * The extra keys written here must match the ones initViews reads back.
     */
    public static void start(Context context, String contractCode, String url) {
        Intent intent = new Intent(context, LeaseContractActivity.class);
        intent.putExtra("contractCode", contractCode);
        intent.putExtra("contractUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_contract);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // The annotated fields stay null until injection runs, so this call must come before
        // initViews.
        x.view().inject(this);
        initViews();
        // initWebView loads contractUrl, which initViews fills in from the intent, so the two
        // calls must stay in this order.
        initWebView();
    }

    private void initViews() {
        contractCode = getIntent().getStringExtra("contractCode");
        contractUrl = getIntent().getStringExtra("contractUrl");

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.setText("广州市住房租赁合同");
        contractButton.setOnClickListener(this);
    }

    private void initWebView() {
        webView.loadUrl(contractUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked URL in the same view and returning true keeps link
                // navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lease_contract:
                // Each click builds a new dialog and overwrites contractDialog, so the close
                // button and the response handler act on the dialog shown last.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.alt_lease_contract, null);
                ImageView closeView = (ImageView) dialogView.findViewById(R.id.iv_alt_lease_contract_del);
                final EditText emailEdit = (EditText) dialogView.findViewById(R.id.et_alt_lease_contract);
                Button sendButton = (Button) dialogView.findViewById(R.id.btn_alt_lease_contract);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // contractDialog is already set by the time this runs, because
                        // builder.show() returns before the user can click anything.
                        contractDialog.dismiss();
                    }
                });
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String email = emailEdit.getText().toString().trim();
                        // Input that is empty after trimming shows a toast and sends no request;
                        // the address format is not checked here, since the server reports a bad
                        // format with code 102.
                        if (TextUtils.isEmpty(email)) {
                            ToastUtils.showShortImmediately("请输入邮箱");
                        } else {
                            sendContractByEmail(email);
                        }
                    }
                });
                builder.setView(dialogView);
                contractDialog = builder.show();
                // Touching outside the dialog does not close it, so it closes through the close
                // button or a successful send.
                contractDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * 发送到邮箱
     *
     * @param email
     */
    private void sendContractByEmail(String email) {
        // The loading dialog shown here is hidden in onFinished, which xUtils calls after success,
        // error or cancellation alike.
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://api.rental-app.example/app/community/rent/saveAndEmail");
        params.addParameter("contractCode", contractCode);
        params.addParameter("email", email);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                handleResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or HTTP failure shows a generic toast and leaves the dialog open, so
                // the user can retry with the same address.
                ToastUtils.showShortImmediately("发送失败!请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read as a string: "200" dismisses the dialog, "102" reports a
                    // bad email format, and any other code shows the server's message; a non-JSON
                    // body or a missing key throws and falls into the catch below.
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        ToastUtils.showShortImmediately("发送成功");
                        contractDialog.dismiss();
                    } else if ("102".equals(code)) {
                        ToastUtils.showShortImmediately("邮箱格式错误");
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShortImmediately("发送失败!请稍后再试");
                }
            }
        });
    }
}
