/*
 * Shows a service provider's position on an AMap map as a marker and tracks the device's own
 * location on the same map. onCreate forwards the saved state to the MapView and registers the
 * activity as the map's LocationSource. showServiceMarker then places the marker from latitude,
 * longitude, address and name extras in the launching intent, and starts continuous location
 * updates. Each fix arrives in onLocationChanged, which centres the camera once and hands
 * successful fixes to the listener the map supplied through activate. The lifecycle overrides
 * forward every activity state to the MapView, and onDestroy releases the location client before
 * the map.
 */
package com.ralvivik.wuwu.activity.goods;

import android.os.Bundle;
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
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_degree_test_map)
public class ServiceProvidersMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource {

    @ViewInject(R.id.map)
    MapView mapView = null;
    @ViewInject(R.id.btn_back)
    private Button backButton;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    private AMap aMap;
    private AMapLocationClient locationClient;
    /**
     * Supplied by the map through activate and cleared in deactivate; while it is null, fixes
     * still arrive but no location dot is drawn.
     */
    private OnLocationChangedListener locationChangedListener;
    public AMapLocationClientOption locationOption = null;
    /**
     * Guards the one-time camera move, so only the first successful fix recentres and zooms the
     * map.
     */
    private boolean cameraCentred = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        // The MapView must receive onCreate with the saved state before getMap, so the map is
        // built and restored before it is configured below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            // With this activity as the LocationSource, the map calls activate and deactivate to
            // hand over and withdraw the listener that draws the device's position.
            aMap.setLocationSource(this);  // 设置定位监听
            settings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
            settings.setZoomControlsEnabled(false);  // 设置缩放按钮是否可见
            // Turning on the location layer is what leads the map to call activate on this
            // activity.
            aMap.setMyLocationEnabled(true);  // 设置定位蓝点是否可见
        }
        showServiceMarker();
    }

    private void showServiceMarker() {
        // Both coordinate extras must be present and numeric; a missing value or text that is not
        // a number makes parseDouble throw, and onCreate fails.
        double latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
        double longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
        String address = getIntent().getStringExtra("address");
        String enterUserName = getIntent().getStringExtra("enterUserName");

        LatLng latLng = new LatLng(latitude, longitude);
        // The name becomes the marker title and the address its snippet, which the marker's info
        // window shows.
        aMap.addMarker(new MarkerOptions().position(latLng).title(enterUserName).snippet(address));

        titleView.setText("服务商地址");
        backButton.setOnClickListener(this);
        // Location starts only after the marker is placed, so the map already holds the provider's
        // position when fixes begin.
        startLocation();
    }

    private void startLocation(){
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        locationOption.setNeedAddress(true);   //设置返回逆地理地址信息
        // Continuous mode with the 2000 ms interval below yields a fix about every two seconds
        // until stopLocation runs in onDestroy.
        locationOption.setOnceLocation(false);   //设置持续定位
        locationOption.setWifiActiveScan(true);  //设置开启wifi扫描
        locationOption.setMockEnable(false);  //设置不使用模拟位置
        locationOption.setInterval(2000);   //设置定位请求的时间间隔，单位毫秒
        locationClient.setLocationOption(locationOption);   // 给定位客户端对象设置定位参数
        locationClient.startLocation();   // 开始定位
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a usable fix; any other code is only logged with its info
            // text and never moves the camera.
            if (aMapLocation.getErrorCode() == 0) {   //定位成功回调信息，设置相关消息
                // The first successful fix sets zoom to 18 and centres on the device. Later fixes
                // leave the camera where the user put it.
                if (!cameraCentred) {
                    cameraCentred = true;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(aMapLocation);  // 显示系统小蓝点
                }
            } else {
                String errText = "location Error, ErrCode:" + aMapLocation.getErrorCode()+ ", errInfo:"+ aMapLocation.getErrorInfo();  //定位失败信息
                Log.e("AmapError",errText);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // 页面销毁后停止定位，避免回调到已销毁的地图
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // The MapView is destroyed last, after location updates have stopped.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
