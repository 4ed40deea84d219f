/*
 * Lets the user pick a point on an AMap map and hands its coordinates to the school-district
 * report. A single high-accuracy location fix zooms the camera and centres it on the device. Each
 * time a camera move finishes, the pixel centre of the map view is converted to coordinates,
 * stored in centerPoint and reverse-geocoded asynchronously into the address label. The next
 * button sends the last stored centre onward, so the chosen point is whatever sits under the view
 * centre, not the device's own fix. The activity also forwards lifecycle calls to the MapView,
 * serves as the map's location source and handles location-permission results through
 * EasyPermissions.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 高德定位地图，获取所在位置
 */

public class MapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource
        ,EasyPermissions.PermissionCallbacks{

    /**
     * The caller's onActivityResult sees this code for this screen, because start launches it with
     * startActivityForResult.
     */
    public static final int REQUEST_CODE_MAP = 90;
    /**
     * Matched in the EasyPermissions callbacks to recognise the location-permission request.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1;
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to it only while
     * it is non-null.
     */
    private OnLocationChangedListener locationChangedListener;
    public AMapLocationClient spareLocationClient = null;
    private AMapLocationClientOption defaultLocationOption = new AMapLocationClientOption();
    private GeocodeSearch geocodeSearch;
    private TextView addressText;
    private TextView locationMsgText;
    /**
     * False until the first camera move finishes, so that first move leaves the location message
     * on screen.
     */
    private boolean cameraMoved;
    /**
     * Latest map centre written by onCameraChangeFinish; it stays null until one finishes, which
     * keeps the next button inert.
     */
    private LatLonPoint centerPoint;
    private String address;
    private List<LocationEntity> locationEntities = new ArrayList<>();
    private Button nextButton;

    /**
     * The context must be an Activity because of the cast; the screen is launched for a result
     * with REQUEST_CODE_MAP.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MapActivity.class);
        ((Activity) context).startActivityForResult(intent,REQUEST_CODE_MAP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mapView = (MapView) findViewById(R.id.mapview);
        addressText = (TextView) findViewById(R.id.tv_address);
        locationMsgText = (TextView) findViewById(R.id.tv_location_msg);
        nextButton = (Button) findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
        // The MapView must receive onCreate before initMap calls getMap; the lifecycle overrides
        // further down keep forwarding the matching calls.
        mapView.onCreate(savedInstanceState);

        setupTitleBar();
        initMap();
        // Order matters: setupCameraListener dereferences aMap, which initMap sets; startLocation
        // only starts an asynchronous request.
        startLocation();
        setupCameraListener();
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back = (LinearLayout) findViewById(R.id.view_back);
        title.setText("地址选择");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initMap() {
        // The guard limits map setup to one run per activity instance, even if the method is
        // called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            // The built-in my-location layer and its button stay off, so the camera is moved by
            // onLocationChanged, the zoom controls and the user's own gestures.
            aMap.setMyLocationEnabled(false);
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setMyLocationButtonEnabled(false);
        }
    }

    /**
     * 定位获得位置信息
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        // Hight_Accuracy is the SDK's own spelling of the high-accuracy location mode.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // Single fix mode: one fix recentres the camera in onLocationChanged, after which the
        // user is free to pan the map.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        // Mock locations are disallowed, so a simulated position does not drive the initial camera
        // move.
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void setupCameraListener() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The first finished move leaves the location message visible; every later one
                // hides it, so panning away from the located spot removes the message.
                if (cameraMoved) {
                    locationMsgText.setVisibility(View.GONE);
                }
                cameraMoved = true;
                // Every finished move, including the first, refreshes centerPoint and starts a new
                // reverse geocode.
                final LatLng latLng = getCenterLatLng();
                LogUtil.info("--------onCameraChangeFinish-----------" + latLng.latitude + "-------" + latLng.longitude);
                centerPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                reverseGeocode(centerPoint);
            }
        });
    }

    private void reverseGeocode(LatLonPoint point) {
        // Each call creates a fresh GeocodeSearch and listener. Every result writes into the same
        // label, so whichever response arrives last is what the user sees.
        geocodeSearch = new GeocodeSearch(getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // On a non-success code, a null result or a missing address, the label keeps its
                // previous text and the failure is only logged.
                if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                        || regeocodeResult.getRegeocodeAddress() == null) {
                    LogUtil.log("--formatAddress", "rCode:" + i);
                    return;
                }
                String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                LogUtil.log("--formatAddress", "formatAddress:" + formatAddress);
                LogUtil.log("--formatAddress", "rCode:" + i);
                addressText.setText(formatAddress);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Queries the given point with a 25 metre search radius in AMap's own coordinate system;
        // the result arrives through the listener above.
        RegeocodeQuery query = new RegeocodeQuery(point, 25.0F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // An error code of 0 marks a successful fix; a failed fix is ignored and leaves the
            // camera where it is.
            if (location.getErrorCode() == 0) {
                LogUtil.info("----------定位成功---------------");
                // Applies zoom level 17 and the new centre as two separate camera updates.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng
                        (new LatLng(location.getLatitude(), location.getLongitude())));
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * 获取中心点的经纬度
     */
    public LatLng getCenterLatLng() {
        // Centre of the map view in its own pixels. Example: left 0, top 100, right 1080, bottom
        // 1800 gives width 1080 and height 1700, so x = 540 and y = 850; odd sizes are truncated
        // by integer division.
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        int x = (right - left) / 2;
        int y = (bottom - top) / 2;
        // The projection converts that view-pixel point into latitude and longitude for the
        // current camera state.
        return aMap.getProjection().fromScreenLocation(
                new Point(x, y));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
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
        // Releases the map, then stops and destroys the location client that startLocation
        // created, all before the superclass teardown.
        mapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtil.info("----------activate------------");
        locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        LogUtil.info("----------deactivate------------");
        locationChangedListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode){
            case REQUEST_CODE_LOCATION_PERMISSION:
                if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode){
            case REQUEST_CODE_LOCATION_PERMISSION:
                // The toast appears on every denial. The settings dialog appears only when a
                // permission was denied permanently, because the system will no longer show its
                // own prompt.
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog
                            .Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行")
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // A null centre means no camera move has finished yet, so the tap is ignored.
                if (centerPoint == null) {
                    break;
                }
                // The coordinates are sent as decimal strings built by concatenation; for example,
                // a latitude of 23.12 becomes "23.12".
                SchoolDistrictReportActivity.start(MapActivity.this,""+centerPoint.getLatitude(),""+centerPoint.getLongitude());
                break;
            default:
                break;
        }
    }
}
