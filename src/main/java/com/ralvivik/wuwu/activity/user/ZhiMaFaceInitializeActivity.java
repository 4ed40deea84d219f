package com.ralvivik.wuwu.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhi_ma_face_initialize)
/**
 * 支付宝刷脸认证activty
 */
public class ZhiMaFaceInitializeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_id_card)
	private EditText et_id_card;
	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;

	/**
	 * Filled only by a successful initialize response; each new confirm press overwrites all
	 * three.
	 */
	private String certifyUrl;
	private String validId;
	private String zhimaBizno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this,"#ffffff");//白色
		// Injection must run before initMyToolbar and initView: it sets the @ContentView layout
		// those findViewById calls search, and it fills btn_confirm, which initView uses.
		x.view().inject(this);
		initMyToolbar();
		initView();
	}

	private void initMyToolbar(){
		TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
		LinearLayout iv_back = (LinearLayout) findViewById(R.id.view_back);
		tv_title.setText("支付宝刷脸认证");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void initView() {
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				getZhiMaFaceURL();
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化接口
	 * 获取刷脸的URL
	 * 后台返回certifyUrl、validId、zhimaBizno
	 */
	private void getZhiMaFaceURL() {
		// Name is checked before ID number, so at most one field shows an error per press, and no
		// request is sent until both are non-blank.
		String realName = et_name.getText().toString();
		String idCard = et_id_card.getText().toString();
		if (StringUtils.isBlank(realName)) {
			et_name.setError("请输入姓名");
		} else if (StringUtils.isBlank(idCard)) {
			et_id_card.setError("请输入身份证号码");
		} else {
			RequestParams params = new RequestParams("https://api.example:8080/app/certify/zhimaFaceInitialize");
			// userId comes from preferences, not from the form, so the form only supplies the
			// identity being certified.
			params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
			params.addParameter("realName", realName);
			params.addParameter("idCard", idCard);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					handleResponse(s);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					if (throwable instanceof HttpException) {
					}
					// Every failure, HTTP or otherwise, ends in this same toast; nothing is
					// retried.
					ToastUtils.showShortImmediately("网络异常，请稍后重试");
				}

				@Override
				public void onFinished() {

				}

				// Code 200 reads the three data fields and launches Alipay; any other code shows
				// the server's message. A missing key throws JSONException, which is only printed,
				// so the user sees nothing.
				public void handleResponse(String reJson) {
					LogUtil.log("rejson:"+reJson);
					try {
						JSONObject reJsonObject = new JSONObject(reJson);
						int code = reJsonObject.getInt("code");
						if (code == 200) {
							JSONObject data = reJsonObject.getJSONObject("data");
							certifyUrl = data.getString("certifyUrl");
							validId = data.getString("validId");
							zhimaBizno = data.getString("zhimaBizno");
							LogUtil.log("certifyUrl:"+certifyUrl);
							toZhiMaFace(certifyUrl);
						} else {
							ToastUtils.showShortImmediately(reJsonObject.getString("message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The return deep link arrives as intent data; it is cleared before use so a later resume
		// of the same intent does not submit the result a second time.
		Uri uri = getIntent().getData();
		if (uri != null) {
			getIntent().setData(null);
			String queryString = uri.toString();
			// The whole URI string is parsed for query parameters; if a key is absent, get returns
			// null and that null is passed on unchanged.
			Map<String, String> params = StringUtils.parseQueryParams(queryString);
			String biz_content = params.get("biz_content");
			String sign = params.get("sign");
			ZhiMaResult(biz_content,sign);
		}
	}

	/**
	 * 跳转到支付宝进行刷脸认证，未安装支付宝时提示下载
	 * */
	private void toZhiMaFace(String certifyUrl) {
		if (hasApplication()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// certifyUrl is URL-encoded so its own query string stays inside the single url
			// parameter of the deep link.
			String alipayqrcode = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(certifyUrl);
			intent.setData(Uri.parse(alipayqrcode));
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://m.alipay.com")); //此地址为支付宝官网
							startActivity(intent);
						}
					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	/**
	 * 是否安装支付宝
	 */
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;

	}

	/**
	 * 通知后台人脸认证结果，参数为认证后跳转回本页面的url中的biz_content和sign
	 */
	private void ZhiMaResult(String certifyResult,String sign) {
		// bizContent and sign are sent exactly as they came back in the deep link; no check is
		// made on this side.
		RequestParams params = new RequestParams("https://api.example:8080/app/certify/zhimaCertifyValid");
		params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
		params.addParameter("bizContent", certifyResult);
		params.addParameter("sign", sign);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				handleResponse(s);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				if (throwable instanceof HttpException) {
				}
				ToastUtils.showShortImmediately("认证结果提交失败，请检查网络后重试");
			}

			@Override
			public void onFinished() {

			}

			public void handleResponse(String reJson) {
				LogUtil.log("rejson:"+reJson);
				try {
					JSONObject reJsonObject = new JSONObject(reJson);
					int code = reJsonObject.getInt("code");
					// On 200 the auth flag is stored as the string "true" before finishing, so
					// other screens reading UserInfoStore see the new state.
					if (code == 200) {
						UserInfoStore.setHasAuth(x.app(),"true");
						ToastUtils.showShortImmediately("认证成功");
						finish();
					} else {
						ToastUtils.showShortImmediately(reJsonObject.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
