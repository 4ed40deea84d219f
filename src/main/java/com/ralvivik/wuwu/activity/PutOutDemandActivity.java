/*
 * Collects a demand (title, content, contact name, phone and one of three types) and posts it to
 * the server. The radio group listener set in initView keeps demandType in step with the checked
 * button. The toolbar's right "发布" view goes through onClick to releaseDemand, which validates the
 * inputs in order, builds the form parameters and sends them. The callback's handleReleaseResponse
 * closes the screen on a 200 code and shows a toast otherwise.
 */
package com.ralvivik.wuwu.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_put_demand)
public class PutOutDemandActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rg_demand_type)
    private RadioGroup rg_demand_type;

    @ViewInject(R.id.et_demand_title)
    private EditText et_demand_title;

    @ViewInject(R.id.et_demand_content)
    private EditText et_demand_content;

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    /**
     * Stays 0 until a type button is checked, and releaseDemand treats 0 as "no type chosen" and
     * refuses to submit. Values 1 to 3 follow rb_type_1 to rb_type_3 and are sent as the
     * demandType parameter.
     */
    private int demandType = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * 初始化ToolBar
     */
    private void initMyToolbar() {
        TextView tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_activity_title.setText("需求发布");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayout view_right = findViewById(R.id.view_right);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("发布");
        view_right.setVisibility(View.VISIBLE);
        // The right view shares this activity's onClick, which tells the clicked view apart by its
        // id.
        view_right.setOnClickListener(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        rg_demand_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int resId) {
                switch (resId){
                    case R.id.rb_type_1:
                        demandType = 1;
                        break;
                    case R.id.rb_type_2:
                        demandType = 2;
                        break;
                    case R.id.rb_type_3:
                        demandType = 3;
                        break;
                    // Any other id, such as -1 when the group is cleared, leaves the previously
                    // chosen type in place.
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_right: // 发布
                releaseDemand();
                break;
        }

    }

    private void releaseDemand() {
        String demandTitle = et_demand_title.getText().toString().trim();
        String demandContent = et_demand_content.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // Checks run in display order and stop at the first empty field, so only one error shows
        // at a time. Input is trimmed first, so a field holding only spaces counts as empty.
        if (demandTitle.isEmpty()){
            et_demand_title.setError("请输入需求名称");
            return;
        }
        if (demandContent.isEmpty()){
            et_demand_content.setError("请输入你的需求");
            return;
        }
        if (name.isEmpty()){
            et_name.setError("请输入姓名");
            return;
        }
        if (phone.isEmpty()){
            et_phone.setError("请输入联系方式");
            return;
        }
        // The type is checked last, only after every text field is filled; with no button checked,
        // this toast is shown and nothing is sent.
        if (demandType == 0){
            ToastUtils.showShortImmediately("请选择需求类型");
            return;
        }

        String url = "http://www.app-server.example:8080/app/pmDemad/save" ;

        RequestParams requestParams = new RequestParams(url) ;
        // The user id is read from stored preferences under "userID"; demandType goes out as text,
        // for example 2 becomes "2".
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(),"userID")) ;
        requestParams.addParameter("demandName", demandTitle) ;
        requestParams.addParameter("demandContent", demandContent) ;
        requestParams.addParameter("demandType", demandType+"") ;
        requestParams.addParameter("contactName", name) ;
        requestParams.addParameter("contact", phone) ;

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String rejson = (String) result ;
                handleReleaseResponse(rejson); ;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error gives the same toast as a 999 code, and the form stays
                // open with its input so the user can send again.
                ToastUtils.showShortImmediately("发布失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            /**
             * 处理发布需求请求的返回结果
             * @param rejson json字符串
             */
            public void handleReleaseResponse(String rejson){
                LogUtil.log("rejson:"+rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson) ;
                    // getInt throws JSONException when "code" is absent or not a number; that
                    // lands in the catch, which shows the generic failure toast.
                    int code = jsonObject.getInt("code") ;
                    // Success closes the form without any message. Code 999 gets a fixed failure
                    // toast, and any other code shows the server's own "message" text.
                    if(code==200){ // 发布成功
                        finish();
                    }else if(code==999){
                        ToastUtils.showShortImmediately("发布失败");
                    }else{
                        // If "message" is missing, getString throws and the catch shows the
                        // generic failure toast instead.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("发布失败");
                }
            }

        });
    }





}
