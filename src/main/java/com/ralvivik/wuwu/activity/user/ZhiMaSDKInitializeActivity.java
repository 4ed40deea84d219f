/*
 * Runs face certification through the ZMCertification SDK instead of a browser or app hand-off. A
 * confirm press validates the name and ID fields and posts them with the stored user id to an
 * initialize endpoint. zhimaBizno from the response is kept in a field and passed to the SDK, with
 * this activity registered as listener. The SDK reports through onFinish, and only a passed result
 * without error is sent on. It goes to the validation endpoint as a JSON bizContent, where code
 * 200 stores the auth flag and closes the screen.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.zmxy.ZMCertificationListener;
import com.zmxy.ZMCertification;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhi_ma_sdkinitialize)
/**
 * 芝麻SDK刷脸认证activty
 */
public class ZhiMaSDKInitializeActivity extends BaseActivity implements View.OnClickListener, ZMCertificationListener {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_id_card)
	private EditText et_id_card;
	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;

	/**
	 * SDK singleton fetched in initView, so it exists before any confirm press can reach
	 * toSDKInitialize.
	 */
	private ZMCertification zmCertification;
	/**
	 * Written by the initialize response and read again in onFinish, so it carries the business
	 * number across the SDK round trip.
	 */
	private String zhimaBizno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this,"#ffffff");//白色
		x.view().inject(this);
		initMyToolbar();
		initView();
	}

	private void initMyToolbar(){
		TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
		LinearLayout iv_back = (LinearLayout) findViewById(R.id.view_back);
		tv_title.setText("刷脸认证");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void initView() {
		zmCertification = ZMCertification.getInstance();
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
	 * 后台返回zhimaBizno，再用它启动芝麻SDK认证
	 */
	private void getZhiMaFaceURL() {
		String realName = et_name.getText().toString();
		String idCard = et_id_card.getText().toString();
		// Name is checked first; one error is shown at a time and no request is made until both
		// fields are non-blank.
		if (StringUtils.isBlank(realName)) {
			et_name.setError("请输入姓名");
		} else if (StringUtils.isBlank(idCard)) {
			et_id_card.setError("请输入身份证号码");
		} else {
			RequestParams params = new RequestParams("https://api.example:8080/app/certify/zhimaSDKInitialize");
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
					ToastUtils.showShortImmediately("网络异常，请稍后重试");
				}

				@Override
				public void onFinished() {

				}

				// Code 200 starts the SDK with the returned zhimaBizno; other codes show the
				// server message. A missing key throws JSONException, which is only printed.
				public void handleResponse(String reJson) {
					LogUtil.log("rejson:"+reJson);
					try {
						JSONObject reJsonObject = new JSONObject(reJson);
						int code = reJsonObject.getInt("code");
						if (code == 200) {
							JSONObject data = reJsonObject.getJSONObject("data");
							zhimaBizno = data.getString("zhimaBizno");
							LogUtil.log("zhimaBizno:"+zhimaBizno);
							toSDKInitialize(zhimaBizno);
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

	private void toSDKInitialize(String zhimaBizno) {
		// The listener is set just before each start and cleared in onFinish, so only the
		// certification started here calls back into this activity.
		zmCertification.setZMCertificationListener(this);
		zmCertification.startCertification(this, zhimaBizno, "YOUR_ZHIMA_MERCHANT_ID", null);
	}

	@Override
	public void onFinish(boolean isError, boolean isPassed, int error) {
		// Clearing the listener first stops the singleton from keeping this activity as its
		// callback after the result is handled.
		zmCertification.setZMCertificationListener((ZMCertificationListener) null);
		// isError takes priority over isPassed: an error, or no error but not passed, both show
		// the same failure toast. Only the no-error, passed case reaches the server, and the error
		// code is only logged.
		if (isError) {
			ToastUtils.showShortImmediately("芝麻验证失败");
		} else {
			if (isPassed) {
				ZhiMaResult(zhimaBizno,isPassed);
			}else {
				ToastUtils.showShortImmediately("芝麻验证失败");
			}
		}
		LogUtil.log("芝麻验证", "onFinish+++ isPassed = " + isPassed + ", error = " + error);
	}

	/**
	 * 通知后台sdk验证结果
	 */
	private void ZhiMaResult(String zhimaBizno,boolean isPassed) {
		// Since this runs only for a passed result, passed is always true here; for biz number
		// "B1" the JSON is {"biz_no":"B1","passed":true}, with key order left to HashMap.
		Map<String,Object> map = new HashMap<>();
		map.put("biz_no",zhimaBizno);
		map.put("passed",isPassed);
		String bizContent = GsonUtils.getGson().toJson(map);
		// Same validation endpoint as the Alipay URL flow, but bizContent is built locally and no
		// sign parameter is sent.
		RequestParams params = new RequestParams("https://api.example:8080/app/certify/zhimaCertifyValid");
		params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
		params.addParameter("bizContent", bizContent);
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
				ToastUtils.showShortImmediately("认证结果提交失败，请稍后重试");
			}

			@Override
			public void onFinished() {

			}

			public void handleResponse(String reJson) {
				LogUtil.log("rejson:"+reJson);
				try {
					JSONObject reJsonObject = new JSONObject(reJson);
					int code = reJsonObject.getInt("code");
					// On 200 the stored auth flag becomes "true" and the activity finishes; any
					// other code leaves the user on this screen with the server message.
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
