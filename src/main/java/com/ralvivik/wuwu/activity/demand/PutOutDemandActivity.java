/*
 * Lets the user publish a demand: a title, content, contact name, contact detail and a type chosen
 * from a radio group. It validates these and posts them, with the stored user id, through xUtils.
 * The radio listener keeps the chosen type in demandType, and submitDemand reads that field, so
 * the two share state. The title bar's right button is the only way to call submitDemand. The page
 * closes only when the server answers with code 200.
 */
package com.ralvivik.wuwu.activity.demand;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 需求发布页面
 */
@ContentView(R.layout.activity_put_demand)
public class PutOutDemandActivity extends BaseActivity implements View.OnClickListener {

    // 需求标题输入框
    @ViewInject(R.id.et_demand_title)
    private EditText demandTitleInput;

    // 需求内容输入框
    @ViewInject(R.id.et_demand_content)
    private EditText demandContentInput;

    // 需求类型按钮组
    @ViewInject(R.id.rg_demand_type)
    private RadioGroup demandTypeGroup;

    // 联系人输入框
    @ViewInject(R.id.et_name)
    private EditText nameInput;

    // 联系方式输入框
    @ViewInject(R.id.et_phone)
    private EditText phoneInput;

    // 需求类型
    private int demandType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // The @ViewInject fields stay null until this call injects them, so both init methods must
        // run after it; initDemandTypeListener would fail on a null demandTypeGroup otherwise.
        x.view().inject(this);

        initTitleBar();
        initDemandTypeListener();
    }

    /**
     * 初始化页面标题
     */
    private void initTitleBar() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);

        titleTextView.setText("需求发布");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 绑定标题按钮的点击事件
        LinearLayout rightBtn = (LinearLayout) findViewById(R.id.view_right);
        TextView rightText = (TextView) findViewById(R.id.tv_right);

        rightText.setText("发布");
        rightBtn.setVisibility(View.VISIBLE);
        // The activity itself is the listener, so its onClick receives this button's clicks and
        // picks them out by the id view_right.
        rightBtn.setOnClickListener(this);
    }

    /**
     * 初始化需求类型监听事件
     */
    private void initDemandTypeListener() {
        demandTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Only the three known ids write demandType, so it holds 1, 2 or 3 once any is
                // checked; checking rb_type_2, for example, stores 2. Any other id, such as a
                // cleared group, keeps the last value.
                switch (i) {
                    case R.id.rb_type_1:
                        demandType = 1;
                        break;

                    case R.id.rb_type_2:
                        demandType = 2;
                        break;

                    case R.id.rb_type_3:
                        demandType = 3;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only view_right is handled; other views registered to this listener do nothing.
        switch (v.getId()) {
            case R.id.view_right:
                submitDemand();
                break;
        }
    }

    /**
     * 提交新的需求信息
     */
    private void submitDemand() {
        // Trimming makes whitespace-only input count as empty in the checks below.
        String title = demandTitleInput.getText().toString().trim();
        String content = demandContentInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();

        // Checks run in a fixed order: title, content, name, phone, then type. The first failure
        // marks that field and returns, so at most one error shows per tap.
        if (title.isEmpty()) {
            demandTitleInput.setError("请输入需求名称");
            return;
        }

        if (content.isEmpty()) {
            demandContentInput.setError("请输入你的需求");
            return;
        }

        if (name.isEmpty()) {
            nameInput.setError("请输入姓名");
            return;
        }

        if (phone.isEmpty()) {
            phoneInput.setError("请输入联系方式");
            return;
        }

        // A value of 0 means no type was ever checked, because the radio listener only writes 1 to
        // 3.
        if (demandType == 0) {
            ToastUtils.showShortImmediately(this, "请选择需求类型");
            return;
        }

        RequestParams params = new RequestParams("https://www.app.example/app/pmDemad/save");
        // The user id comes from shared preferences under the key "userID", not from this page.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));  // 添加用户id参数
        params.addParameter("demandName", title);                   // 添加需求名称参数
        params.addParameter("demandContent", content);              // 添加需求内容参数
        // The type is sent as text, so type 2 goes out as "2".
        params.addParameter("demandType", "" + demandType);         // 添加需求类型参数
        params.addParameter("contactName", name);                   // 添加联系人参数
        params.addParameter("contact", phone);                      // 添加联系方式参数
        // 进行Post请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Every successful HTTP reply goes to handleResponse, which decides by the JSON
                // code whether the page closes.
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures show the same fixed toast as code 999, and the entered data
                // stays in place for a retry.
                ToastUtils.showShortImmediately(PutOutDemandActivity.this, "发布失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // 200 closes the page. 999 shows a fixed failure toast, and any other code shows the
            // server's "message". A body that is not JSON or has no "code" shows the fixed
            // failure toast too, and the page stays open.
            public void handleResponse(String string) {
                LogUtil.log("rejson:" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        finish();
                    } else if (code == 999) {
                        ToastUtils.showShortImmediately(PutOutDemandActivity.this, "发布失败");
                    } else {
                        // If a non-200, non-999 reply has no "message", getString throws
                        // JSONException, and the catch below shows the fixed failure toast
                        // instead.
                        ToastUtils.showShortImmediately(PutOutDemandActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately(PutOutDemandActivity.this, "发布失败");
                }
            }
        });
    }
}
