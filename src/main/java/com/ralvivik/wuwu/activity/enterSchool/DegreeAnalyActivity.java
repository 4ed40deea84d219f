/*
 * Runs a multi-step questionnaire that asks about a child's household registration, birth date,
 * school type, district, and either home address or acceptable tuition, then sends every answer to
 * DegreeTestResultActivity. The next button increments step, and showStep picks the panel to show
 * from step, hujiType and schoolType, so both the path and its length depend on earlier answers.
 * The back icon and the system back key both call goBack, which moves step down and resets some
 * answers so they match the wheels that get rebuilt. One wheel picker and one option list are
 * reused for the registration, school-type and district questions. The address step starts an AMap
 * location client and reverse-geocodes the map centre each time the camera stops, and the tuition
 * range arrives as RangeChangedEvent posts over EventBus.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.PerfectDateEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.seekbar.RangeChangedEvent;
import com.ralvivik.wuwu.util.seekbar.RangeSeekbar;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_degree_analy)
public class DegreeAnalyActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource,PoiSearch.OnPoiSearchListener, EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;

    /**
     * Starts at 0. onClick raises it before showStep renders, and showStep lowers it again when
     * the public-school submit has no address yet.
     */
    private int step = 0;//当前步骤下标
    /**
     * Backing list shared by the single picker. Only setupHujiWheel creates it; the district and
     * school-type setups clear and refill it in place, so setupHujiWheel must run first, which
     * showFirstStep does from onCreate.
     */
    private List<String> wheelOptions;
    /**
     * One picker serves the registration, district and school-type questions. Each setup replaces
     * its data, preselected item and listener, so a selection writes only to the field owned by
     * the question on screen.
     */
    @ViewInject(R.id.wheel_degree_huji)
    private WheelPicker wheelDegreeHuji;

    @ViewInject(R.id.wheel_year)
    private WheelPicker wheelYear;
    @ViewInject(R.id.wheel_month)
    private WheelPicker wheelMonth;
    @ViewInject(R.id.wheel_day)
    private WheelPicker wheelDay;

    @ViewInject(R.id.iv_degree_analy_logo)
    private ImageView degreeAnalyLogo;
    @ViewInject(R.id.tv_degree_analy_title)
    private TextView degreeAnalyTitle;
    @ViewInject(R.id.tv_degree_analy_content)
    private TextView degreeAnalyContent;
    @ViewInject(R.id.btn_degree_analy_next)
    private Button nextButton;
    @ViewInject(R.id.ll_degree_analy_birthday)
    private LinearLayout birthdayLayout;
    @ViewInject(R.id.ll_degree_analy_address)
    private LinearLayout addressLayout;
    @ViewInject(R.id.mapview)
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private OnLocationChangedListener mListener;
    private GeocodeSearch geocodeSearch;
    /**
     * Becomes true after the first onCameraChangeFinish, so the location message is hidden only
     * from the second camera stop onward.
     */
    private boolean cameraMoved;
    /**
     * Set by the first successful fix so that later fixes, which arrive every 2 s, do not pull the
     * camera back after the user has panned.
     */
    private boolean cameraCentred;
    @ViewInject(R.id.tv_address)
    private TextView addressText;
    @ViewInject(R.id.tv_location_msg)
    private TextView locationMsgText;

    @ViewInject(R.id.rl_degree_analy_top)
    private RelativeLayout degreeAnalyTopLayout;//标题布局
    @ViewInject(R.id.rangSeekBar)
    private RangeSeekbar rangSeekBar;
    @ViewInject(R.id.ll_degree_rangSeekBar)
    private LinearLayout rangSeekBarLayout;
    /**
     * Sixteen tuition bounds from 0 to 150000 in steps of 10000. A slider position is used
     * directly as the index, so position 3 gives "30000". No entry contains '-', which keeps
     * tuitionRange splittable into exactly two parts.
     */
    String[] tuitionRangeValues=new String[]{"0","10000","20000","30000","40000","50000","60000","70000","80000","90000","100000","110000","120000","130000","140000","150000"};
    private List<PerfectDateEntity> yearEntities;
    private List<PerfectDateEntity> monthEntities;
    private List<PerfectDateEntity> dayEntities;
    /**
     * The defaults match each wheel's preselected item: hujiType 0 is position 0, districtIndex 1
     * and schoolType 1 are position 1, and 2012-3-3 is position 2 on each date wheel (2010+2, 1+2,
     * 1+2).
     */
    private int hujiType=0;//户籍类型
    private int districtIndex=1;//行政区下标
    private int schoolType=1;//学校类型
    private int birthYear=2012;
    private int birthMonth=3;
    private int birthDay=3;
    private String liveArea;//居住地址
    /**
     * Kept in the form "from-to". The default covers the whole slider, from the first entry of
     * tuitionRangeValues to the last.
     */
    private String tuitionRange="0-150000";//学费范围
    /**
     * Stored because the map is created only when the address step appears, well after onCreate,
     * and initMap passes this bundle to mapView.onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * Holds the last map-centre coordinate that was sent for reverse geocoding.
     */
    private LatLonPoint latLonPoint;
    private static final int LOCATION_PERMISSION_REQUEST=1;//定位权限申请ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of the @ViewInject fields, which stay null until injected.
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        StatusBarUtil.setLightMode(this);
        this.savedInstanceState=savedInstanceState;
        // Registering lets onEventMainThread receive slider events. onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        bindClickListener();
        // Shows step 0 directly, and through setupHujiWheel this also creates wheelOptions.
        showFirstStep();
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListener() {
        ivBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * 设置户籍选择轮播图
     */
    private void setupHujiWheel() {
        // This is the only place wheelOptions is created, so the clear on the next line acts on a
        // new, empty list.
        wheelOptions=new ArrayList<>();
        wheelOptions.clear();
        wheelOptions.add("广州户籍");
        wheelOptions.add("非广州户籍");
        wheelDegreeHuji.setData(wheelOptions);
        // Position 0 is the Guangzhou-registration option, which matches the hujiType default of
        // 0.
        wheelDegreeHuji.setSelectedItemPosition(0);
        wheelDegreeHuji.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // In showStep, 0 selects the Guangzhou-registration path and 1 selects the other
                // path.
                hujiType=position;
            }
        });
    }

    /**
     * 设置行政区选择轮播图
     */
    private void setupDistrictWheel() {
        wheelOptions.clear();
        wheelOptions.add("越秀区");
        wheelOptions.add("天河区");
        wheelOptions.add("白云区");
        wheelOptions.add("番禺区");
        wheelOptions.add("海珠区");
        wheelOptions.add("花都区");
        wheelOptions.add("黄埔区");
        wheelOptions.add("荔湾区");
        wheelOptions.add("南沙区");
        wheelOptions.add("增城市");
        wheelOptions.add("从化市");
        wheelDegreeHuji.setData(wheelOptions);
        // Preselects the second district, which matches districtIndex 1. goBack restores that
        // value whenever this wheel is rebuilt.
        wheelDegreeHuji.setSelectedItemPosition(1);
        wheelDegreeHuji.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
               // Holds the index into this eleven-entry order. goToResult passes it on as the
               // "address" extra.
               districtIndex=position;
            }
        });
    }

    /**
     * 显示户籍测试第一步内容
     */
    private void showFirstStep() {
        // Shows the same content as the step 0 branch of showStep, but leaves the address, slider,
        // title and top layouts at whatever visibility they already have.
        degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_one);
        degreeAnalyTitle.setText("您孩子的户籍？");
        degreeAnalyContent.setText("我们根据选择为您提供精准服务");
        setupHujiWheel();
        wheelDegreeHuji.setVisibility(View.VISIBLE);
        birthdayLayout.setVisibility(View.GONE);
    }

    /**
     * 设置选择年的轮播图
     */
    private void setupYearWheel() {
        yearEntities=new ArrayList<>();
        List<String> textArray=new ArrayList<>();
        // Builds the years 2010 to 2020 inclusive, eleven entries. Position p is year 2010+p, so
        // the preselected position 2 is 2012. Each entity's id keeps the numeric year that the
        // year listener reads back.
        for (int i = 2010; i < 2021; i++) {
            PerfectDateEntity yearDate=new PerfectDateEntity();
            yearDate.setName(i+"年");
            yearDate.setId(i);
            yearEntities.add(yearDate);
            textArray.add(i+"年");
        }
        wheelYear.setData(textArray);
        wheelYear.setSelectedItemPosition(2);
    }

    /**
     * 设置选择月的轮播图
     */
    private void setupMonthWheel() {
        monthEntities=new ArrayList<>();
        List<String> textArray=new ArrayList<>();
        // Month position p is month p+1, and the preselected position 2 is March.
        for (int i = 1; i < 13; i++) {
            PerfectDateEntity monthDate=new PerfectDateEntity();
            monthDate.setName(i+"月");
            monthDate.setId(i);
            monthEntities.add(monthDate);
            textArray.add(i+"月");
        }
        wheelMonth.setData(textArray);
        wheelMonth.setSelectedItemPosition(2);
    }

    /**
     * 设置选择日期的轮播图
     */
    private void setupDayWheel() {
        dayEntities=new ArrayList<>();
        List<String> textArray=new ArrayList<>();
        // Always starts with 31 days. The month and year listeners shorten the list later when
        // needed.
        for (int i = 1; i < 32; i++) {
            PerfectDateEntity dayDate=new PerfectDateEntity();
            dayDate.setName(i+"日");
            dayDate.setId(i);
            dayEntities.add(dayDate);
            textArray.add(i+"日");
        }
        wheelDay.setData(textArray);
        wheelDay.setSelectedItemPosition(2);
    }

    //重置日轮播图为31天
    private void resetDaysTo31() {
        // Clears dayEntities in place rather than replacing it, so the day listener's position
        // lookup always indexes the current list. The four resetDaysTo methods differ only in the
        // loop bound. Each one moves the wheel to the first day, and every caller then sets
        // birthDay to 1 to match.
        dayEntities.clear();
        List<String> textArray=new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            PerfectDateEntity dayDate=new PerfectDateEntity();
            dayDate.setName(i+"日");
            dayDate.setId(i);
            dayEntities.add(dayDate);
            textArray.add(i+"日");
        }
        wheelDay.setData(textArray);
        wheelDay.setSelectedItemPosition(0);
    }

    //重置日轮播图为30天
    private void resetDaysTo30() {
        dayEntities.clear();
        List<String> textArray=new ArrayList<>();
        for (int i = 1; i < 31; i++) {
            PerfectDateEntity dayDate=new PerfectDateEntity();
            dayDate.setName(i+"日");
            dayDate.setId(i);
            dayEntities.add(dayDate);
            textArray.add(i+"日");
        }
        wheelDay.setData(textArray);
        wheelDay.setSelectedItemPosition(0);
    }

    //重置日轮播图为29天
    private void resetDaysTo29() {
        dayEntities.clear();
        List<String> textArray=new ArrayList<>();
        for (int i = 1; i < 30; i++) {
            PerfectDateEntity dayDate=new PerfectDateEntity();
            dayDate.setName(i+"日");
            dayDate.setId(i);
            dayEntities.add(dayDate);
            textArray.add(i+"日");
        }
        wheelDay.setData(textArray);
        wheelDay.setSelectedItemPosition(0);
    }

    //重置日轮播图为28天
    private void resetDaysTo28() {
        dayEntities.clear();
        List<String> textArray=new ArrayList<>();
        for (int i = 1; i < 29; i++) {
            PerfectDateEntity dayDate=new PerfectDateEntity();
            dayDate.setName(i+"日");
            dayDate.setId(i);
            dayEntities.add(dayDate);
            textArray.add(i+"日");
        }
        wheelDay.setData(textArray);
        wheelDay.setSelectedItemPosition(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the next button register this listener.
        switch (v.getId()){
            case R.id.iv_back:
                goBack();
                break;
            case R.id.btn_degree_analy_next://点击下一步
                // Incremented before showStep so that it renders the following panel. On a submit
                // step showStep either leaves the activity or steps back.
                step++;
                LogUtil.log("page:"+step);
                showStep();
                break;
        }
    }

    /**
     * 显示测试步骤
     */
    private void showStep() {
        // Branches are tested in order. Each branch that displays a panel sets the visibility of
        // the wheel, birthday, address, slider, title, content and top layouts, so moving either
        // way leaves exactly one question visible. Paths: Guangzhou + public runs 2 school type, 3
        // district, 4 map, 5 submit. Guangzhou + private runs 2 school type, 3 district, 4
        // tuition, 5 submit. Non-Guangzhou runs 2 district, 3 tuition, 4 submit.
        if (step==0) {//显示第1步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_one);
            degreeAnalyTitle.setText("您孩子的户籍？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            setupHujiWheel();
            wheelDegreeHuji.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==1) {//显示第2步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_two);
            degreeAnalyTitle.setText("您孩子的出生日期？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            // The date wheels are rebuilt every time step 1 is shown, returning to 2012-3-3. The
            // listeners are attached after the lists exist because they index yearEntities,
            // monthEntities and dayEntities.
            setupYearWheel();
            setupMonthWheel();
            setupDayWheel();
            setupWheelListeners();
            wheelDegreeHuji.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==2 && hujiType==0) {//广州户籍显示第3步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_four);
            degreeAnalyTitle.setText("您孩子计划入学类型？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            // Rebuilding the wheel selects position 1, the schoolType default. The step 3 and step
            // 4 branches read schoolType to choose between district-then-map and
            // district-then-tuition.
            setupSchoolTypeWheel();
            wheelDegreeHuji.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==2 &&hujiType==1){//非广州户籍显示第3步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_three);
            degreeAnalyTitle.setText("您希望孩子入读哪个区的学校？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            // On the non-Guangzhou path the district question comes one step earlier, at step 2.
            setupDistrictWheel();
            wheelDegreeHuji.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==3 && (hujiType==0 && schoolType==0)) {//广州户籍-公办学校-显示第4步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_three);
            degreeAnalyTitle.setText("您的孩子户籍地址所在区？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            // The two step 3 branches differ only in their title, asking for the registration
            // district or the desired school district. Both write districtIndex.
            setupDistrictWheel();
            wheelDegreeHuji.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==3 && (hujiType==0 && schoolType==1)) {//广州户籍-民办学校-显示第4步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_three);
            degreeAnalyTitle.setText("您希望孩子入读哪个区的学校？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            setupDistrictWheel();
            wheelDegreeHuji.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
        } else if (step==4 && (hujiType==0 && schoolType==0)) {//广州户籍-公办学校-显示第5步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_five);
            degreeAnalyTitle.setText("您孩子现在的居住地址？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            wheelDegreeHuji.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            degreeAnalyTopLayout.setVisibility(View.GONE);
            //隐藏角标、标题、内容
            degreeAnalyTitle.setVisibility(View.GONE);
            degreeAnalyContent.setVisibility(View.GONE);
            rangSeekBarLayout.setVisibility(View.GONE);
            nextButton.setText("提交");
            // initMap is called on every entry to this step, while its null check on aMap limits
            // the map and location setup to the first call.
            initMap();
        } else if (step==4 && (hujiType==0 && schoolType==1)) {//广州户籍-民办学校-显示第5步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_six);
            degreeAnalyTitle.setText("您能接受得学费范围是？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            wheelDegreeHuji.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            rangSeekBarLayout.setVisibility(View.VISIBLE);//显示学费范围选择的滑动条
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("提交");
        } else if (step==3 && hujiType==1) {//非广州户籍显示第4步
            degreeAnalyLogo.setImageResource(R.mipmap.icon_degree_analy_six);
            degreeAnalyTitle.setText("您能接受得学费范围是？");
            degreeAnalyContent.setText("我们根据选择为您提供精准服务");
            wheelDegreeHuji.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            degreeAnalyTitle.setVisibility(View.VISIBLE);
            degreeAnalyContent.setVisibility(View.VISIBLE);
            rangSeekBarLayout.setVisibility(View.VISIBLE);//显示学费范围选择的滑动条
            degreeAnalyTopLayout.setVisibility(View.VISIBLE);
            nextButton.setText("提交");
        } else if (step==5 && (hujiType==0 && schoolType==0)) {//广州户籍-公办学校-提交
            // liveArea is filled only by a successful reverse geocode. Without it, step drops back
            // to 4, so the map panel stays on screen and the next click tries the submission
            // again.
            if (!TextUtils.isEmpty(liveArea)){
                goToResult();
            } else {
                ToastUtils.showShortImmediately("请在地图上选择您孩子的居住地址");
                step-=1;
            }
        } else if (step==5 && hujiType==0 && schoolType==1) {//广州户籍-民办学校-提交
            goToResult();
        } else if (step==4 && hujiType==1) {//非广州户籍-提交
            goToResult();
        }
    }

    /**
     * 显示选择学校类型的轮播图
     */
    private void setupSchoolTypeWheel() {
        wheelOptions.clear();
        wheelOptions.add("公办学校");
        wheelOptions.add("民办学校");
        wheelDegreeHuji.setData(wheelOptions);
        // Position 1 is the private-school option, which matches the schoolType default and the
        // value goBack restores.
        wheelDegreeHuji.setSelectedItemPosition(1);
        wheelDegreeHuji.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
               schoolType=position;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same stepping logic as the back icon, so it
        // closes the screen only in the branches that call finish.
        goBack();
    }

    /**
     * 返回的处理
     */
    private void goBack() {
        // The non-Guangzhou checks at steps 4 and 5 come before the general branches, so they
        // finish the activity before any of the Guangzhou conditions are tested.
        if (step==4 && hujiType==1) {//非广州户籍按返回键直接退出
            finish();
        } else if (step==5 && hujiType==1) {//非广州户籍按返回键直接退出
            finish();
        } else if (step==0){//从第1步按返回键直接退出
            finish();
        } else if (step==1) {//从第2步按返回键
            // Reset to 0 because step 0 rebuilds the registration wheel at position 0, which keeps
            // the field and the wheel in agreement.
            hujiType=0;
            step-=1;
            showStep();
        } else if (step==3 && hujiType==0) {//返回显示学校类型
            // Matches position 1, where setupSchoolTypeWheel leaves the wheel when step 2 is
            // rebuilt.
            schoolType=1;//默认民办学校
            step-=1;
            showStep();
        } else if (step==3 && hujiType==1) {//显示学费范围时返回
            // The district wheel preselects position 1 again whenever it is rebuilt, so the field
            // is reset to the same index.
            districtIndex=1;
            step-=1;
            showStep();
        } else if (step==4 && (hujiType==0 && schoolType==0)) {//显示居住地址时返回
            districtIndex=1;
            step-=1;
            showStep();
        } else if (step==4 && (hujiType==0 && schoolType==1)) {//显示学费范围时返回
            districtIndex=1;
            step-=1;
            showStep();
        } else if (step==5 && (hujiType==0 && schoolType==0)) {
            districtIndex=1;
            step-=1;
            showStep();
        } else {
            // The final branch catches step 2 on either path, among other cases. Going back to
            // step 1 rebuilds the date wheels at 2012-3-3, so these fields are reset to the same
            // values along with the other defaults.
            birthYear=2012;
            birthMonth=3;
            birthDay=3;
            schoolType=1;
            districtIndex=1;
            step-=1;
            showStep();
        }
    }

    /**
     * 事件总线接收到事件
     * @param rangChangedEvent 学费范围滑动条变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangeChangedEvent rangChangedEvent) {
        // Each event keeps the current range and replaces only the bound of the
        // thumb that moved: thumb 1 sets the lower bound, thumb 2 the upper. For example, thumb 2
        // at position 8 turns "0-150000" into "0-80000". Position must lie within 0 to 15.
        int position = rangChangedEvent.getPosition();
        int index = rangChangedEvent.getThumbIndex();
        // Always produces two parts, because both bounds come from tuitionRangeValues or the
        // default, and none of them contains '-'.
        String[] bounds=tuitionRange.split("-");
        String fromValue=bounds[0];
        String toValue=bounds[1];
        // A thumb index other than 1 or 2 writes the range back unchanged.
        if (index==1) {
            fromValue=tuitionRangeValues[position];
        } else if (index==2){
            toValue=tuitionRangeValues[position];
        }
        tuitionRange=fromValue+"-"+toValue;
    }

    /**
     * 跳到上学测试结果页面
     */
    private void goToResult() {
        String month="";
        String day="";
        // Pads to two digits: 2012, 3, 3 becomes "2012-03-03", and month 11 with day 25 gives
        // "2012-11-25".
        if (birthMonth<10) {
            month="0"+birthMonth;
        } else {
            month=""+birthMonth;
        }

        if (birthDay<10) {
            day="0"+birthDay;
        } else {
            day=""+birthDay;
        }
        String birthday=birthYear+"-"+month+"-"+day;
        // Every answer is sent whichever path was taken. Answers the path never asked for keep
        // their current values, for example schoolType on the non-Guangzhou path.
        Intent intent=new Intent(this,DegreeTestResultActivity.class);
        intent.putExtra("type",0);//测试结果类型
        intent.putExtra("huji",hujiType);//户籍类型
        intent.putExtra("birthday",birthday);//孩子生日
        intent.putExtra("address",districtIndex);//行政区下标
        intent.putExtra("schoolType",schoolType);//学校类型
        intent.putExtra("liveArea",liveArea);//居住地址
        intent.putExtra("tuitionRange",tuitionRange);//学费范围
        startActivity(intent);
        // Finishing takes the questionnaire off the back stack, leaving the result screen in its
        // place.
        finish();
    }

    /**
     * 监听轮播图
     */
    private void setupWheelListeners() {
        wheelYear.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Takes the year from the entity id rather than the position. The days are rebuilt
                // here only when February is selected, because only February's length depends on
                // the year: 2012 gives 29 days and 2013 gives 28.
                birthYear=yearEntities.get(position).getId();
                if (birthYear%4==0 && birthMonth==2){
                    resetDaysTo29();
                    // Matches the day wheel, which the reset has just moved to its first entry.
                    birthDay=1;
                } else if (birthYear%4!=0 && birthMonth==2){
                    resetDaysTo28();
                    birthDay=1;
                }
            }
        });
        wheelMonth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Every month change rebuilds the day list at the correct length: month 4 gives 30
                // days, February 2013 gives 28, and January gives 31. The day then goes back to 1.
                birthMonth=monthEntities.get(position).getId();
                if (monthEntities.get(position).getId()==2 && birthYear%4!=0){
                    resetDaysTo28();
                    birthDay=1;
                }else if (monthEntities.get(position).getId()==2 && birthYear%4==0){
                    resetDaysTo29();
                    birthDay=1;
                }else if (monthEntities.get(position).getId()==4 || monthEntities.get(position).getId()==6 || monthEntities.get(position).getId()==9 || monthEntities.get(position).getId()==11){
                    resetDaysTo30();
                    birthDay=1;
                } else {
                    resetDaysTo31();
                    birthDay=1;
                }
            }
        });
        wheelDay.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Indexes dayEntities, which the reset methods refill in place, so the position
                // always falls within the current month's list.
                birthDay=dayEntities.get(position).getId();
            }
        });
    }

    private void initMap(){
//        显示地图
        mapView.onCreate(savedInstanceState);
        // Ensures the map settings, location client and camera listener are created only once,
        // even though initMap runs on each visit to the address step.
        if (aMap==null) {
            aMap=mapView.getMap();
            UiSettings mUiSettings=aMap.getUiSettings();
            // With this activity set as LocationSource, the map calls activate and deactivate,
            // which manage mListener.
            aMap.setLocationSource(this);//设置定位监听
            //是否显示定位按钮，true表示显示，false表示隐藏
            mUiSettings.setMyLocationButtonEnabled(true);
            //是否显示缩放按钮，true表示显示，false表示隐藏
            mUiSettings.setZoomControlsEnabled(false);
//        显示定位层，并启动定位
            aMap.setMyLocationEnabled(true);
            // The client is created only here, so the null checks in onResume, onPause and
            // onDestroy skip it until the address step has been shown.
            locationClient=new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);//设置定位回调监听

// 2000 ms 的间隔，即每 2 秒得到一次位置信息
            locationOption = new AMapLocationClientOption();
            // Requests high-accuracy fixes, and setNeedAddress asks for address details with each
            // fix.
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // Continuous fixes every 2 s; the first successful one centres the camera in
            // onLocationChanged.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            // Mock locations are refused, and an interval of 2000 ms spaces out the continuous
            // fixes.
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The first camera stop leaves locationMsgText visible, and each later stop
                    // hides it.
                    if (cameraMoved) {
                        locationMsgText.setVisibility(View.GONE);
                    }
                    cameraMoved=true;
                    // Each camera stop reverse-geocodes the point at the centre of the view, so
                    // the address shown follows whatever the user has panned to.
                    LatLng center = getMapCenter();
                    LogUtil.log("--------onCameraChangeFinish-----------"+center.latitude+"-------"+center.longitude);
                    latLonPoint=new LatLonPoint(center.latitude, center.longitude);
                    reverseGeocode(latLonPoint);
                }
            });
        }
    }

    private void reverseGeocode(LatLonPoint latLonPoint) {
        // A new GeocodeSearch and listener are created for each call, so results from several
        // quick stops each update the text in the order they arrive.
        geocodeSearch=new GeocodeSearch(getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A failed or null result returns early and keeps the previous addressText and
                // liveArea, so a failed lookup never blanks an address already found.
                if (i!=AMapException.CODE_AMAP_SUCCESS || regeocodeResult==null) {
                    return;
                }
                String formatAddress=regeocodeResult.getRegeocodeAddress().getFormatAddress();
                LogUtil.log("--formatAddress","formatAddress:"+formatAddress);
                LogUtil.log("--formatAddress","rCode:"+i);
                addressText.setText(formatAddress);
                // This value is what allows the public-school submission at step 5 to go through.
                liveArea=formatAddress;
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Searches within 25 metres of the point, with the coordinates treated as AMap
        // coordinates, and returns the result asynchronously to the listener above.
        RegeocodeQuery query=new RegeocodeQuery(latLonPoint,25,GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map supplies this listener when its location layer turns on, and onLocationChanged
        // forwards fixes to it.
        mListener=onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Cleared when the map turns its location layer off.
        mListener=null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; any other fix is ignored.
        if (aMapLocation!=null && aMapLocation.getErrorCode()==0){
            LogUtil.log("----------定位成功---------------");
            // Zoom 17 is applied and the camera centred on the first fix only.
            if (!cameraCentred) {
                // Zooms first and then centres on the fix, both without animation.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude())));
                cameraCentred=true;
            }
            // Forwards every successful fix, not only the first, to the map's location layer.
            mListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the map and the location client exist only after the address step has been shown.
        // Once they do, this restarts the updates that onPause stopped.
        if (mapView!=null && locationClient!=null) {
            mapView.onResume();
            locationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the map and the location client before super.onDestroy, but only if the
        // address step ever created them.
        if (mapView!=null && locationClient!=null) {
            mapView.onDestroy();
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Checks that the activity is registered before unregistering it from EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Passes state to the map view as well, since mapView.onCreate restores from the bundle
        // kept in savedInstanceState.
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView!=null) {
            mapView.onPause();
        }
        if (locationClient!=null) {
            // Location updates stop while the activity is paused and restart in onResume.
            locationClient.stopLocation();
        }
    }

    /**
     * 获取地图中心点的 经纬度
     * @return 经纬度
     */
    public LatLng getMapCenter() {
        // 获取地图左上角距离父布局左和上边界的距离
        int leftPix = mapView.getLeft();
        int topPix = mapView.getTop();

        // 获取地图右下角距离父布局左和上边界的距离
        int rightPix = mapView.getRight();
        int bottomPix = mapView.getBottom();

        // 计算地图中心点的坐标
        int screenCenterX = (rightPix - leftPix) / 2;
        // The centre is half the view's size, in the map view's own coordinates. A view
        // measuring 1080x1200 gives (540, 600).
        int screenCenterY = (bottomPix - topPix) / 2;

        // 创建点
        Point mCenterPoint = new Point(screenCenterX, screenCenterY);

        // The map projection converts the centre pixel in the view into latitude and longitude.
        return aMap.getProjection().fromScreenLocation(mCenterPoint);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST://定位权限申请结果
                if (EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")){
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST://定位权限申请结果
                // A denial always shows a toast. When the user has also chosen not to be asked
                // again, a dialog offers to open the app settings instead.
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
                if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)) {//如果存在对应参数拒绝并且不再提醒
                    new AppSettingsDialog.Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行")
                            .build().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        poiResult.getQuery();
        poiResult.getPois();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
