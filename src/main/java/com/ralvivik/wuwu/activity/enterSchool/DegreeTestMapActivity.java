/*
 * Shows a map that follows the device's position and puts a marker on it for each school returned
 * by a school-district query. onCreate creates the MapView and sets AMap up with this activity as
 * its LocationSource. initViews then starts a location client that repeats every 2000 ms and posts
 * a query built from intent extras and stored coordinates. Each successful fix recentres the
 * camera and is passed on to the listener the map handed over through activate. The activity
 * forwards its lifecycle calls to the MapView, and onDestroy stops and releases the location
 * client.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.DegreeTestResultZhuEntity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学位测评学校地图展示
 */
@ContentView(R.layout.activity_degree_test_map)
public class DegreeTestMapActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, LocationSource {

    // 返回按钮
    @ViewInject(R.id.btn_back)
    private Button backButton;

    // 标题控件
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    // 地图控件
    @ViewInject(R.id.map)
    MapView mapView = null;

    // 地图总控制
    private AMap aMap;

    // 定位客户端
    private AMapLocationClient locationClient;

    // 定位参数
    public AMapLocationClientOption locationOption = null;

    // 定位回调
    private OnLocationChangedListener locationChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        x.view().inject(this);

        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        // aMap is only assigned here, so on a new instance this block always runs and sets up the
        // map.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            // Because this class is the location source, the map calls activate and deactivate on
            // it. The listener it receives is what onLocationChanged feeds to draw the location
            // layer.
            aMap.setLocationSource(this);// 设置定位监听
            uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            uiSettings.setZoomControlsEnabled(false);   // 关闭地图缩放控制按钮
            // Enabling the location layer is what makes the map call activate on the source set
            // above.
            aMap.setMyLocationEnabled(true);            // 是否可触发定位并显示定位层
        }

        // This runs after aMap is set, because both the location callbacks and the school response
        // use aMap.
        initViews();
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // 设置标题
        titleView.setText("学区范围");

        // 设置按钮点击事件
        backButton.setOnClickListener(this);

        // 开始定位
        startLocation();

        // 页面加载完毕后请求学校信息
        requestSchools();
    }

    /**
     * 通过高德地图进行定位
     */
    private void startLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());

        // 设置定位回调监听
        locationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否返回地址信息
        locationOption.setNeedAddress(true);

        //设置是否只定位一次
        locationOption.setOnceLocation(false);

        //设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置
        locationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

        //启动定位
        locationClient.startLocation();
    }

    /**
     * 定位小蓝点样式
     */
    private void initMyLocationStyle() {
        // 定位小蓝点样式设置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);            // 设置为true表示显示定位层并可触发定位
        myLocationStyle.myLocationType(5);          // 定位模式
        myLocationStyle.showMyLocation(true);       // 设置是否显示定位蓝点
    }

    /**
     * 请求对应学校信息
     */
    private void requestSchools() {
        // 接收传递过来的参数
        int hujiIndex = getIntent().getIntExtra("huji", 0);
        // Missing int extras default to 0, which picks the first district, the
        // household-registration branch and the first school type. Missing string extras come back
        // as null.
        int location = getIntent().getIntExtra("location", 0);
        int schoolType = getIntent().getIntExtra("schoolType", 0);
        String birthday = getIntent().getStringExtra("birthday");
        String tuitionRange = getIntent().getStringExtra("tuitionRange");
        String address = getIntent().getStringExtra("degreeAnalysisAddress");

        // 将地址的索引转换成对应的地址名称
        String hopeLocation = "";
        // Indexes 0 to 10 map to district names; index 3, for example, gives the fourth name. Any
        // other index keeps the initial value of hopeLocation, and that value is sent as hopeArea.
        switch (location) {
            case 0:
                hopeLocation = "越秀区";
                break;
            case 1:
                hopeLocation = "天河区";
                break;
            case 2:
                hopeLocation = "白云区";
                break;
            case 3:
                hopeLocation = "番禺区";
                break;
            case 4:
                hopeLocation = "海珠区";
                break;
            case 5:
                hopeLocation = "花都区";
                break;
            case 6:
                hopeLocation = "黄埔区";
                break;
            case 7:
                hopeLocation = "荔湾区";
                break;
            case 8:
                hopeLocation = "南沙区";
                break;
            case 9:
                hopeLocation = "增城市";
                break;
            case 10:
                hopeLocation = "从化市";
                break;
        }

        // 获取用户最新的经纬度
        String latitude = PrefsUtils.getString(this, "user_lat");
        // The coordinates come from preferences, not from this page's location client, so they are
        // whatever was last stored under these keys.
        String longitude = PrefsUtils.getString(this, "user_lon");

        // 传递请求参数
        RequestParams params = new RequestParams("https://www.app.example/enterSchool/degreeAnalysisByCondition");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));  // 添加用户id参数
        params.addParameter("lat", latitude);                                   // 添加纬度参数
        params.addParameter("lng", longitude);                                  // 添加经度参数
        params.addParameter("hopeArea", hopeLocation);                          // 添加地址参数
        params.addParameter("birthday", birthday);                              // 添加出生日期参数
        // The lodging style is always the same fixed value, whatever the caller chose.
        params.addParameter("stayStyle", "走读");                               // 添加宿住方式参数
        // hujiIndex 0 sends the "yes" value and picks the school type from schoolType (0 gives the
        // first value, anything else the second). Any other hujiIndex sends "no", forces the
        // second school type and adds tuitionRange. For example, huji 1 with schoolType 0 still
        // sends the second type.
        if (hujiIndex == 0) {
            params.addParameter("censusRegister", "是");                    // 添加是否有户籍参数（有户籍）
            // 根据选择的学校类型进行不同的类型参数的传递
            if (schoolType == 0) {
                params.addParameter("schoolType", "公办");                  // 添加学校类型参数
            } else {
                params.addParameter("schoolType", "民办");                  // 添加学校类型参数
            }
        } else {
            params.addParameter("censusRegister", "否");                    // 添加是否有户籍参数（无户籍）
            params.addParameter("schoolType", "民办");                      // 添加学校类型参数
            params.addParameter("tuitionRange", tuitionRange);              // 添加学费范围参数
        }
        // 如果地址不为空并且有户籍的情况下，传递此参数
        if (!TextUtils.isEmpty(address) && hujiIndex == 0) {
            params.addParameter("degreeAnalysisAddress", address);          // 添加学位分析地址参数
        }
        // 发送post请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String string) {
                LogUtil.log("学位分析返回结果:" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // 获取返回code码
                    int code = jsonObject.getInt("code");
                    // Only code 200 adds markers; any other code leaves the map without school
                    // markers and tells the user nothing.
                    if (code == 200) {
                        // 解析返回的学位分析对象
                        DegreeTestResultZhuEntity entity = new Gson().fromJson(string, DegreeTestResultZhuEntity.class);
                        // 获取学位分析对象中的学校信息
                        List<DegreeTestResultZhuEntity.DataBean.SchoolsBean> schoolsList = entity.getData().getSchools();
                        // 逐个解析生成学校的Marker实例，并添加到地图上
                        for (int i = 0; i < schoolsList.size(); i++) {
                            // A null or non-numeric coordinate throws here. The catch below then
                            // ends the loop, so markers already added stay and the rest are
                            // skipped.
                            double schoolLat = Double.parseDouble(schoolsList.get(i).getGaodeLat());
                            double schoolLon = Double.parseDouble(schoolsList.get(i).getGaodeLng());
                            LatLng latLng = new LatLng(schoolLat, schoolLon);
                            // Each school becomes one marker, with its name as the title and its
                            // address as the snippet.
                            aMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(schoolsList.get(i).getSchoolName())
                                    .snippet(schoolsList.get(i).getSchoolAddress()));
                        }
                    }
                } catch (Exception e) {
                    // This catches JSON, Gson and number-format errors alike, so any bad response
                    // only leaves the map partly filled or empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止并销毁定位客户端
        if (locationClient != null) {
            // The client is stopped before it is destroyed. Setting it to null keeps this cleanup
            // from running twice on the same client.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map state saved here goes into the same Bundle that a recreated activity later
        // passes to mapView.onCreate.
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix is ignored. An error code of 0 marks success; anything else is only logged
        // below.
        if(aMapLocation != null){
            if(aMapLocation.getErrorCode() == 0){
                // 定位成功回调信息，设置相关消息
                aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                // The listener is null before activate and after deactivate. In that case the
                // camera still moves, but the location layer gets no new position.
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(aMapLocation);
                }
            }else {
                String errText = "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo();
                Log.e("AmapError",errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map gives this listener when it wants positions; it is kept so onLocationChanged can
        // forward each fix to it.
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    @Override
    public void onClick(View view) {
        // Only btn_back is handled, and it simply closes the page.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:break;
        }
    }
}
