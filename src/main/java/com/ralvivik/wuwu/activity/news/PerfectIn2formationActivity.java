/*
 * Second step of a profile guide: three linked wheels pick a province, city and district, which
 * are sent in one GET request together with the education and birth date passed in from the
 * previous screen. A province change rebuilds the city wheel, which in turn rebuilds the district
 * wheel, keeping the inherited current* fields in line with the visible selection. On any reply
 * that parses with a code, it returns result code 100 with back=true and closes. On a parse
 * failure or network error it shows a failure toast and stays open.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.ralvivik.wuwu.wheel.OnWheelChangedListener;
import com.ralvivik.wuwu.wheel.WheelBaseActivity;
import com.ralvivik.wuwu.wheel.WheelView;
import com.ralvivik.wuwu.wheel.adapters.ArrayWheelAdapter;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PerfectIn2formationActivity extends WheelBaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Button nextButton;
    private ImageView backView;
    /**
     * Extras from the previous screen, kept as strings: education is the 1-based degree index, and
     * month and day arrive already zero-padded, e.g. 1952, 03, 03.
     */
    private String education, birthYear, birthMonth, birthDay;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect2_information);
        StatusBarUtil.setTransparent(this, true);

        // Touching outside does not dismiss the dialog, so it stays up until onFinished hides it
        // after the request.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);

        education = getIntent().getStringExtra("unity");
        birthYear = getIntent().getStringExtra("year");
        birthMonth = getIntent().getStringExtra("month");
        birthDay = getIntent().getStringExtra("day");

        backView = (ImageView) findViewById(R.id.iv_perfect2_back);
        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        districtWheel = (WheelView) findViewById(R.id.id_district);
        nextButton = (Button) findViewById(R.id.btn_perfect2_next);

        backView.setOnClickListener(this);
        // All three wheels report to onWheelChanged, which tells them apart by object identity.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        nextButton.setOnClickListener(this);

        initData();
    }

    /**
     * initProvinceData fills the inherited province names and maps, so it must run before the
     * province adapter is built. The cascade then selects the first city and the first district.
     */
    private void initData() {
        initProvinceData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
        updateCity();
        updateDistrict();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_perfect2_back:
                finish();
                break;
            case R.id.btn_perfect2_next:
                submitInfo();
                break;
        }
    }

    /**
     * Builds the request from the chosen region and the extras; the birth date joins year, month
     * and day with dashes, e.g. 1952-03-03.
     */
    private void submitInfo() {
        loadingDialog.show();
        RequestParams params = new RequestParams("https://api.app.example/app/user/guidePage");
        String user_id = PrefsUtils.getString(this, "userID");
        // Not logged in: fall back to a fixed user id
        if (UserInfoStore.isLogin(x.app()))
            params.addParameter("userId", user_id);
        else
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");
        params.addParameter("birthDate", birthYear + "-" + birthMonth + "-" + birthDay);
        params.addParameter("educationDegree", education);
        params.addParameter("province", currentProvince);
        params.addParameter("city", currentCity);
        params.addParameter("area", currentDistrict);
        // The loading dialog shown above is hidden only in onFinished, not in the individual
        // outcome handlers.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                try {
                    LogUtil.info("结果:" + birthYear + "-" + birthMonth + "-" + birthDay + ";学历=" + education
                            + ";" + currentProvince + ";" + currentCity + ";" + currentDistrict + "结果:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Both the 200 and non-200 branches set result code 100 with back=true, which
                    // makes PerfectInformationActivity finish as well, so any parsed reply ends
                    // the guide; only the toast differs.
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.showShortImmediately(PerfectIn2formationActivity.this, "保存成功!");

                        Intent mIntent = new Intent();
                        mIntent.putExtra("back", true);
                        setResult(100, mIntent);
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(PerfectIn2formationActivity.this, jsonObject.getString("message"));

                        Intent mIntent = new Intent();
                        mIntent.putExtra("back", true);
                        setResult(100, mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks code or message, lands here; no
                    // result is set and the screen stays open so the user can submit again.
                    e.printStackTrace();
                    ToastUtils.showShortImmediately(PerfectIn2formationActivity.this, "保存失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors also keep the screen open without setting a result.
                ToastUtils.showShortImmediately(PerfectIn2formationActivity.this, "保存失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs once the request has ended, so the dialog is hidden after success, error
                // and cancellation alike.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades through updateCity into updateDistrict, while a city change
        // only resets the districts.
        if (wheel == provinceWheel) {
            updateCity();
        } else if (wheel == cityWheel) {
            updateDistrict();
        } else if (wheel == districtWheel) {
            // A direct district move only needs its own fields updated: newValue indexes the
            // current city's district list, and the district code is looked up by the district
            // name.
            currentDistrict = districtMap.get(currentCity)[newValue];
            currentDistrictCode = districtCodeMap.get(currentDistrict);
        }
    }

    /**
     * Reads the province at the wheel's current index and swaps in its cities, falling back to a
     * single blank entry so the wheel still has an item. Resetting to item 0 keeps the index valid
     * for the new list.
     */
    private void updateCity() {
        int pCurrent = provinceWheel.getCurrentItem();
        currentProvince = provinceNames[pCurrent];
        String[] cities = cityMap.get(currentProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        cityWheel.setCurrentItem(0);
        updateDistrict();
    }

    /**
     * Takes the city from cityMap at the city wheel's index and rebuilds the districts. It stores
     * the first district directly as currentDistrict so that it matches the wheel reset to item 0.
     */
    private void updateDistrict() {
        int pCurrent = cityWheel.getCurrentItem();
        currentCity = cityMap.get(currentProvince)[pCurrent];
        String[] districts = districtMap.get(currentCity);
        if (districts == null) {
            districts = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        districtWheel.setCurrentItem(0);
        currentDistrict = districts[0];
    }
}
