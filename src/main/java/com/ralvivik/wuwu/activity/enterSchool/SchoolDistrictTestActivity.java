/*
 * Shows a test count fetched from the server and leads on to the map screen. onCreate injects the
 * views, sets up the title bar and the next button, then calls loadCount, which requests the count
 * under a loading dialog and writes it into tvCount when the response code is 200.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 学区测试。
 */
@ContentView(R.layout.activity_school_district_test)
public class SchoolDistrictTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until inject runs in onCreate.
     */
    @ViewInject(R.id.btn_next)private Button btnNext;
    @ViewInject(R.id.tv_count)private TextView tvCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        // Runs after inject because it looks up views in the injected layout.
        initTitleBar();
        btnNext.setOnClickListener(this);
        loadCount();
    }

    /**
     * 请求测试统计数
     */
    private void loadCount(){
        showLoadingDialog(true);
        HttpUtil.getInstance().getSchoolDistrictTestCount(new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String string) {
                hideLoadingDialog();
                try {
                    JSONObject main = new JSONObject(string);
                    // optInt returns 0 for a missing or non-numeric code, so such a response
                    // leaves the count text unchanged.
                    if (main.optInt("code")==200){
                        JSONObject data = main.optJSONObject("data");
                        // optInt gives 0 when countNumber is absent, so the label then reads 0.
                        int countNumber = data.optInt("countNumber");
                        tvCount.setText(countNumber+"");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends up here; the trace is printed and the
                    // label keeps its layout text.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        TextView title  = (TextView) findViewById(R.id.tv_activity_title);//上方的标题
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);   //返回上一页

        title.setText("身边学区");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener(){
                   public void onClick(View v) {
                       // The back arrow behaves like the system back key.
                       onBackPressed();
                   }
               }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                // Opens the map screen without passing any data.
                MapActivity.start(this);
                break;
        }

    }
}
