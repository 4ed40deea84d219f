/*
 * Collects invoice details for an existing order and posts them to the server. The
 * personal/company and pickup/mail radio groups write `invoiceType` and `recipientType` and switch
 * which input layouts are visible. The submit click validates only the fields for the current pair
 * of choices and passes them to `submitInvoice`. `submitInvoice` reads the same two fields to
 * decide which parameters go into the POST. `handleSubmitResult` then turns the reply into a
 * success dialog, a failure dialog, or a toast. `onCreate` must inject the views before
 * `initViews`, because every listener and visibility call below touches injected fields.
 */
package com.ralvivik.wuwu.activity.goods;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ViewLocationUtils;
import com.ralvivik.wuwu.view.InvoiceInstructionsDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 补开发票页面
 */
@ContentView(R.layout.activity_invoice_open)
public class GoodsOpenInvoiceActivity extends BaseActivity implements View.OnClickListener {


	@ViewInject(R.id.view_back)
	private LinearLayout backLayout;

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;

	@ViewInject(R.id.tv_right)
	private TextView rightText;

	@ViewInject(R.id.view_right)
	private LinearLayout rightLayout;

	@ViewInject(R.id.rg_invoice_open)
	private RadioGroup invoiceTypeGroup;

	@ViewInject(R.id.et_invoic_open_name)
	private EditText nameEdit;

	@ViewInject(R.id.et_invoic_open_company_name)
	private EditText companyNameEdit;

	@ViewInject(R.id.et_invoic_open_company_shuihao)
	private EditText taxNumEdit;

	@ViewInject(R.id.tv_invoic_open_company)
	private TextView companyLabel;

	@ViewInject(R.id.iv_question)
	private ImageView questionIcon;

	@ViewInject(R.id.btn_invoice_open)
	private Button submitButton;

	@ViewInject(R.id.ll_invoice_open_name)
	private LinearLayout nameLayout;

	@ViewInject(R.id.ll_invoice_open_company)
	private LinearLayout companyLayout;

	@ViewInject(R.id.ll_invoice_open_shuihao)
	private LinearLayout taxNumLayout;

	@ViewInject(R.id.rg_invoice_recipient)
	private RadioGroup recipientGroup;

	@ViewInject(R.id.rb_invoice_recipient_sm)
	private RadioButton recipientSmRadio;

	@ViewInject(R.id.rb_invoice_recipient_yj)
	private RadioButton recipientYjRadio;

	@ViewInject(R.id.ll_invoice_open_sm)
	private LinearLayout smLayout;

	@ViewInject(R.id.ll_invoice_open_js)
	private LinearLayout jsLayout;

	@ViewInject(R.id.et_invoic_open_recipient_name)
	private EditText recipientNameEdit;

	@ViewInject(R.id.et_invoic_open_recipient_phone)
	private EditText recipientPhoneEdit;

	@ViewInject(R.id.et_invoic_open_recipient_address)
	private EditText recipientAddressEdit;

	/**
	 * Holds only the failure dialog, assigned in the failure branch of `handleSubmitResult`, so
	 * that the dialog's own message click listener can dismiss it. The success dialog is never
	 * stored here.
	 */
	private AlertDialog dialog;

	/**
	 * Taken from the "orderId" intent extra in `initViews` and sent with every submission.
	 */
	private String orderId;

	/**
	 * 0 means a personal invoice and 1 a company invoice; only `invoiceTypeListener` changes it.
	 * `submitInvoice` maps 0 to invoiceHead 1 and 1 to invoiceHead 2.
	 */
	private int invoiceType = 0;
	/**
	 * 0 means pickup and 1 means mail; only `recipientListener` changes it. `submitInvoice` maps 1
	 * to receiveType 2 and sends receiveType 1 for anything else.
	 */
	private int recipientType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All `@ViewInject` fields stay null until this injection runs, so it has to come before
		// `initViews`.
		x.view().inject(this);
		StatusBarUtil.setStatusBarColor(this, "#ffffff");

		initViews();
		initData();
	}


	private void initViews() {
		orderId = getIntent().getStringExtra("orderId");
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		rightLayout.setVisibility(View.VISIBLE);
		titleView.setText("补开发票");
		rightText.setText("发票须知");
		rightText.setOnClickListener(this);
		questionIcon.setOnClickListener(this);
		// The listeners are registered first. The explicit update calls that follow then show the
		// personal and pickup layouts, which matches the field defaults of 0 without waiting for a
		// check-change event.
		invoiceTypeGroup.setOnCheckedChangeListener(invoiceTypeListener);
		recipientGroup.setOnCheckedChangeListener(recipientListener);
		//初始化RadioGroup
		updateInvoiceTypeView(0);
		if (!TextUtils.isEmpty(PrefsUtils.getString(this, ""))) {
			nameEdit.setText(PrefsUtils.getString(this, ""));
		}
		// The recipient phone is prefilled from the saved "userPhone" preference only when that
		// value is non-empty; otherwise the field keeps its layout default.
		if (!TextUtils.isEmpty(PrefsUtils.getString(this, "userPhone"))) {
			recipientPhoneEdit.setText(PrefsUtils.getString(this, "userPhone"));
		}
		//初始化邮寄信息
		updateRecipientView(0);

		submitButton.setOnClickListener(this);
	}

	/**
	 * 0 shows the pickup layout and hides the mail layout; any other value does the reverse.
	 */
	private void updateRecipientView(int type) {
		if (type == 0) {
			smLayout.setVisibility(View.VISIBLE);
			jsLayout.setVisibility(View.GONE);
		} else {
			smLayout.setVisibility(View.GONE);
			jsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 0 shows only the personal-name views; any non-zero value hides them and shows the company
	 * name, tax number and company label.
	 */
	private void updateInvoiceTypeView(int type) {
		if (type == 0) {
			nameEdit.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.VISIBLE);
			companyNameEdit.setVisibility(View.GONE);
			companyLayout.setVisibility(View.GONE);
			taxNumEdit.setVisibility(View.GONE);
			taxNumLayout.setVisibility(View.GONE);
			companyLabel.setVisibility(View.GONE);
		} else {
			nameEdit.setVisibility(View.GONE);
			nameLayout.setVisibility(View.GONE);
			companyNameEdit.setVisibility(View.VISIBLE);
			companyLayout.setVisibility(View.VISIBLE);
			taxNumEdit.setVisibility(View.VISIBLE);
			taxNumLayout.setVisibility(View.VISIBLE);
			companyLabel.setVisibility(View.VISIBLE);
		}
	}


	private void initData() {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_back:
				finish();
				break;
			case R.id.iv_question:
				showInvoiceAnnotation();
				break;
			// Recipient fields are read for both invoice types, but they are checked only when
			// mail is chosen. The first empty required field shows a toast and stops the
			// submission; for example, company "Acme" with an empty tax number stops at the
			// tax-number toast. Pickup passes empty strings for every recipient value.
			case R.id.btn_invoice_open:
				final String recipientName = recipientNameEdit.getText().toString().trim();
				final String recipientPhone = recipientPhoneEdit.getText().toString().trim();
				final String recipientAddress = recipientAddressEdit.getText().toString().trim();
				if (invoiceType == 0) {
					String person = nameEdit.getText().toString().trim();
					if (TextUtils.isEmpty(person)) {
						ToastUtils.showShortImmediately("请输入个人姓名");
					} else {
						//判断收寄信息
						if (recipientType == 0) {
							//上门取件
							submitInvoice(person, "", "", "", "");
						} else {
							// Values are trimmed first, so an address made only of spaces counts
							// as empty and triggers the toast.
							if (TextUtils.isEmpty(recipientName) || TextUtils.isEmpty(recipientPhone) || TextUtils.isEmpty(recipientAddress)) {
								ToastUtils.showShortImmediately("请填写完整的邮寄信息");
							} else {
								//判断收寄信息是否完整
								LogUtil.info("赶紧得:" + recipientName + ";" + recipientPhone + ";" + recipientAddress);
								submitInvoice(person, "", recipientName, recipientPhone, recipientAddress);
							}
						}
					}
				} else {
					String company = companyNameEdit.getText().toString().trim();
					String taxNum = taxNumEdit.getText().toString().trim();
					if (TextUtils.isEmpty(company)) {
						ToastUtils.showShortImmediately("请输入公司名称");
					} else if (TextUtils.isEmpty(taxNum)) {
						ToastUtils.showShortImmediately("请输入公司税号");
					} else {
						//判断收寄信息
						if (recipientType == 0) {
							//上门取件
							submitInvoice(company, taxNum, "", "", "");
						} else {
							if (TextUtils.isEmpty(recipientName) || TextUtils.isEmpty(recipientPhone) || TextUtils.isEmpty(recipientAddress)) {
								ToastUtils.showShortImmediately("请填写完整的邮寄信息");
							} else {
								//判断收寄信息是否完整
								submitInvoice(company, taxNum, recipientName, recipientPhone, recipientAddress);
							}
						}
					}
				}
				break;
			case R.id.tv_right:
				// The toolbar text opens the full instructions dialog, while the question icon
				// opens the smaller popup in `showInvoiceAnnotation`.
				InvoiceInstructionsDialog instructionsDialog = new InvoiceInstructionsDialog(this);
				instructionsDialog.showDialog();
				break;
		}
	}

	/**
	 * `head` carries the personal name or the company name and is always sent as "name". The tax
	 * number goes out only for company invoices, and the receiver fields only for mail, so
	 * whatever the pickup branch passes for them is never sent. The loading dialog opened here is
	 * closed in `onFinished`.
	 */
	private void submitInvoice(String head, String taxNum, String receiverName, String receiverPhone, String receiverAddress) {
		showLoadingDialog(true);
		RequestParams params = new RequestParams("https://www.shop.example/invoice/submitInvoice");
		params.addParameter("orderId", orderId);
		if (invoiceType == 0) {
			params.addParameter("invoiceHead", 1);//发票抬头个人
		} else {
			params.addParameter("invoiceHead", 2);//发票抬头公司
			params.addParameter("taxNum", taxNum);
		}
		if (recipientType == 1) {
			params.addParameter("receiveType", 2);//邮寄
			params.addParameter("receiverName", receiverName);
			params.addParameter("receiverAddress", receiverAddress);
			params.addParameter("receiverPhone", receiverPhone);
		} else {
			params.addParameter("receiveType", 1);//上门取件
		}
		params.addParameter("name", head);
		LogUtil.info("提交发票:" + params.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleSubmitResult(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or server errors show only this toast; the form stays filled so the user
				// can retry.
				ToastUtils.showShortImmediately("提交失败，请稍后重试");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			// onFinished runs after success, error or cancel, so the loading dialog closes on
			// every path. Cancel shows nothing else.
			@Override
			public void onFinished() {
				hideLoadingDialog();
			}
		});
	}

	/**
	 * Any parse failure or missing "code" key throws, is logged, and shows a toast instead of a dialog.
	 */
	private void handleSubmitResult(String result) {
		// `JSONObject.getString` coerces a numeric code to text, so both 200 and "200" count as
		// success; any other code takes the failure branch.
		try {
			LogUtil.info("提交结果:" + result);
			JSONObject object = new JSONObject(result);
			String code = object.getString("code");
			if ("200".equals(code)) {
				// The success dialog cannot be cancelled. Tapping its message is the only way out:
				// that posts a "refresh_order" `MessageEvent` and then leaves the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(GoodsOpenInvoiceActivity.this);
				final View view = View.inflate(GoodsOpenInvoiceActivity.this, R.layout.alt_success, null);
				TextView message = (TextView) view.findViewById(R.id.tv_alt_success);
				message.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new MessageEvent("refresh_order"));
						onBackPressed();
					}
				});
				builder.setView(view);
				builder.setCancelable(false);
				builder.show();
			} else {
				// The failure layout is looked up by the same message id as the success layout.
				// Tapping outside is disabled after `show`, but the dialog stays cancellable by
				// back because the builder default is kept.
				AlertDialog.Builder builder = new AlertDialog.Builder(GoodsOpenInvoiceActivity.this);
				final View view = View.inflate(GoodsOpenInvoiceActivity.this, R.layout.alt_fail, null);
				TextView message = (TextView) view.findViewById(R.id.tv_alt_success);
				message.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				builder.setView(view);
				dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (Exception e) {
			LogUtil.info("错误:" + e.toString());
			ToastUtils.showShortImmediately("提交失败，请稍后重试");
		}
	}

	/**
	 * Checked ids other than the two invoice buttons leave `invoiceType` and the visible views
	 * unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener invoiceTypeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			switch (checkedId) {
				case R.id.rb_invoice_open_private:
					invoiceType = 0;
					updateInvoiceTypeView(invoiceType);
					break;
				case R.id.rb_invoice_open_company:
					//公司
					invoiceType = 1;
					updateInvoiceTypeView(invoiceType);
					break;
			}
		}
	};

	/**
	 * Mirrors `invoiceTypeListener` for the pickup/mail choice, keeping `recipientType` and the
	 * layouts visible in `updateRecipientView` in step.
	 */
	private RadioGroup.OnCheckedChangeListener recipientListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			switch (checkedId) {
				case R.id.rb_invoice_recipient_sm:
					//上门
					recipientType = 0;
					updateRecipientView(recipientType);
					break;
				case R.id.rb_invoice_recipient_yj:
					//邮寄
					recipientType = 1;
					updateRecipientView(recipientType);
					break;
			}
		}
	};

	/**
	 * The popup width comes from the stored "width" int preference, defaulting to 0. Because the
	 * popup is focusable, has a transparent background and accepts outside touches, a tap outside
	 * it closes it.
	 */
	private void showInvoiceAnnotation(){
		View view= LayoutInflater.from(this).inflate(R.layout.item_invoice_annotation, null);
		PopupWindow popupWindow=new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(true);
		popupWindow.setWidth(PrefsUtils.getInt(x.app(),"width",0));

		int[] offsets= ViewLocationUtils.calculatePopupPosition(questionIcon,view);
		// The x offset is moved 20 px left before showing; for example, 300 becomes 280.
		// `showAtLocation` takes these values in pixels from the window's top-left corner.
		offsets[0] = offsets[0] - 20;
		popupWindow.showAtLocation(questionIcon,Gravity.START| Gravity.TOP,offsets[0],offsets[1]);
	}
}
