/*
 * Shows nearby schools on an AMap map and in four swipeable tabs: all, nursery, primary and middle
 * schools. The location client streams device fixes to the map, and the first fix centres the
 * camera. Each time the camera comes to rest, the map's centre point is read and the school list
 * is requested around it. A successful reply is handed to all four fragments, which rebuild their
 * lists and marker data. The count text is then updated and the map redrawn with the markers of
 * the tab in view. Switching tabs refreshes that tab's fragment and redraws its markers, while the
 * back key and back icon first close the current tab's popup.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MarkerEntity;
import com.ralvivik.wuwu.entity.SchoolDisListEntity;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.google.gson.Gson;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the map's own LocationSource, so fixes from the location client pass through
 * onLocationChanged before the map sees them.
 */
public class SchoolListTabActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource, EasyPermissions.PermissionCallbacks {

    //标题
    private TextView titleText;

    //显示学校数量
    private TextView schoolCountText;

    //高德地图
    public MapView mapView;

    //地图
    public AMap map;

    //定位
    private LocationSource.OnLocationChangedListener locationChangedListener;

    //定位客户端
    private AMapLocationClient locationClient;

    //定位设置
    private AMapLocationClientOption locationOption;

    /**
     * Last reply whose body was non-empty; updateSchoolCount reads its three counts.
     */
    private SchoolDisListEntity schoolData;

    /**
     * Centre latitude as text, set from the camera just before each search; longitude below is set
     * the same way.
     */
    private String latitude;

    private String longitude;

    //当前被选中的Marker
    private Marker selectedMarker;

    //存放地图的容器
    public RelativeLayout mapContainer;

    /**
     * Request code that onPermissionsGranted and onPermissionsDenied switch on.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    //viewpage及其对应指示器
    private  ViewPager viewPager;
    private  TabIndicator tabIndicator;

    /**
     * Tab index order is fixed: 0 all, 1 nursery, 2 primary, 3 middle. refreshPage,
     * updateSchoolCount and closeDialogOrFinish all switch on these same indexes.
     */
    private SchoolAllFragment allFragment;
    private SchoolTypeFragment nurseryFragment;
    private SchoolTypeFragment primaryFragment;
    private SchoolTypeFragment middleFragment;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles in the same order as the fragments list, so tab i names page i.
     */
    private List<String> tabTitles = Arrays.asList("全部", "幼儿园", "小学", "中学");

    /**
     * Starts at 0 (the all tab) and changes only in onPageSelected.
     */
    private int currentTab;

    //是否已按首次定位移动过地图
    private boolean cameraCentred;

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException; the bundle carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SchoolListTabActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list_tab);

        mapView = findViewById(R.id.mapview);
        mapContainer = findViewById(R.id.rly_map_view);
        schoolCountText = findViewById(R.id.tv_school_num);
        tabIndicator = findViewById(R.id.line_indicator);
        viewPager = findViewById(R.id.viewpager);

        // MapView must receive onCreate with the saved state before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);

        // Order matters: the map must exist before the camera listener is set, and the fragments
        // must exist before any reply or tab change reaches them.
        initTitleBar();

        initMap();

        initFragments();

        initLocation();

        initCameraListener();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        TextView titleText = findViewById(R.id.tv_activity_title);
        LinearLayout backIcon = findViewById(R.id.view_back);

        titleText.setText("学校列表");

        backIcon.setVisibility(View.VISIBLE);

        // The back icon takes the same path as the hardware back key, so an open popup is closed
        // before the page finishes.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialogOrFinish();
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check keeps a single map instance if this runs more than once.
        if (map == null) {
            map = mapView.getMap();
            UiSettings settings = map.getUiSettings();
            // Registering this activity makes the map call activate and deactivate here, and the
            // blue location dot is fed from onLocationChanged.
            map.setLocationSource(this);

            settings.setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);

            settings.setZoomControlsEnabled(false);//是否显示地图放大缩小控件
        }
    }

    /**
     * 初始化相机监听
     */
    private void initCameraListener() {
        /***
         * 地图位置变化监听
         */
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) {

            }

            // Runs after every camera stop, whether from a user gesture or from moveCamera in
            // onLocationChanged, and each one starts a new search.
            public void onCameraChangeFinish(CameraPosition position) {

                LatLng latLng = getCenterLatLng();
                LogUtil.log("--------onCameraChangeFinish-----------" + latLng.latitude + "-------" + latLng.longitude);

                // String concatenation turns the double into text, e.g. 39.9 becomes "39.9", which
                // is the form the request takes.
                latitude = "" + latLng.latitude;
                longitude = "" + latLng.longitude;
                loadSchoolData();
            }
        });
    }

    //获取地图中心点的经纬度
    public LatLng getCenterLatLng()
    {
        // Half the view's width and height, in the map view's own coordinates, e.g. a 1080 x 1600
        // view gives the point (540, 800).
        int x = (mapView.getRight() - mapView.getLeft()) / 2;
        int y = (mapView.getBottom() - mapView.getTop()) / 2;
        // The projection turns that pixel point into the map coordinate under it.
        return map.getProjection().fromScreenLocation(new Point(x,y));
    }

    /**
     * 初始化碎片
     */
    private void initFragments() {
        // Each fragment is created with a key for its category; the key strings are passed through
        // unchanged.
        allFragment = SchoolAllFragment.newInstance("all");
        nurseryFragment = SchoolTypeFragment.newInstance("nurserySchools");
        primaryFragment = SchoolTypeFragment.newInstance("primarySchools");
        middleFragment = SchoolTypeFragment.newInstance("middleSchools");

        fragments.add(allFragment);
        fragments.add(nurseryFragment);
        fragments.add(primaryFragment);
        fragments.add(middleFragment);

        // The adapter shows the fragments in list order, which fixes the index-to-tab mapping.
        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // every answer fills all four tabs, so all four pages keep their views
        viewPager.setOffscreenPageLimit(3);
        // Sets the animation speed for page switches started from the indicator to 600.
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);

        tabIndicator.setTabData(viewPager, tabTitles, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int i) {
                // Selecting a page this way also fires onPageSelected below, so a click and a
                // swipe refresh the same way.
                viewPager.setCurrentItem(i);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("--监听改变--" + position);
                // currentTab is set before refreshPage so later replies and the back key act on
                // the newly shown tab.
                currentTab = position;
                refreshPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化定位设置
     */
    private void initLocation() {
        // The client is built on the application context rather than on this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        locationOption.setNeedAddress(true);//设置是否返回地址信息
        // Continuous mode, with a fix every 2000 ms; each fix updates the location dot, but only
        // the first one moves the camera.
        locationOption.setOnceLocation(false);//设置是否只定位一次
        locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        locationOption.setMockEnable(false);//设置是否允许模拟位置
        locationOption.setInterval(2000);//设置定位间隔,单位毫秒
        locationClient.setLocationOption(locationOption);//给定位客户端对象设置定位参数
        locationClient.startLocation();
    }

    /**
     * 刷新对应页面和地图标记
     */
    private void refreshPage(int position) {
        // Indexes outside 0 to 3 do nothing.
        switch (position) {
            case 0:
                allFragment.refreshAllLists();
                // addMarkers clears the map first, so only the selected tab's markers are ever
                // shown.
                addMarkers(allFragment.markers);
                break;

            case 1:
                nurseryFragment.loadSchools();
                addMarkers(nurseryFragment.markers);
                break;

            case 2:
                primaryFragment.loadSchools();
                addMarkers(primaryFragment.markers);
                break;

            case 3:
                middleFragment.loadSchools();
                addMarkers(middleFragment.markers);
                break;
        }
    }

    private void loadSchoolData() {
        // The dialog is hidden in every callback path; onFinished also runs after success or
        // error, so hiding may happen twice.
        showLoadingDialog(true);
        // Searches with radius 1.5 around the current centre strings.
        HttpUtil.getInstance().getSchoolList(latitude, longitude, 1.5, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException e) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                // An empty body leaves the previous schoolData and lists untouched.
                if (!TextUtils.isEmpty(result)) {
                    schoolData = new Gson().fromJson(result, SchoolDisListEntity.class);
                    LogUtil.log("--code---" + schoolData.getCode());
                    // Only code "200" updates the tabs; any other code leaves them as they were.
                    if (schoolData.getCode().equals("200")) {
                        // All four fragments get the same entity before any of them refresh, so
                        // each tab filters the same reply.
                        allFragment.setSchoolDisList(schoolData);
                        nurseryFragment.setSchoolDisList(schoolData);
                        primaryFragment.setSchoolDisList(schoolData);
                        middleFragment.setSchoolDisList(schoolData);

                        allFragment.refreshAllLists();
                        nurseryFragment.loadSchools();
                        primaryFragment.loadSchools();
                        middleFragment.loadSchools();

                        // Runs after the fragments rebuild, so the marker lists it draws come from
                        // the new reply.
                        updateSchoolCount();
                    }
                }
            }
        });
    }

    /**
     * 更新学校数量
     */
    private void updateSchoolCount() {
        LogUtil.log("--code--44----");
        // The total is the sum of the three category counts, e.g. 3 + 5 + 2 shows "为您找到10所学校".
        int totalNum = schoolData.getNurseryNumber() + schoolData.getPrimaryNumber() + schoolData.getMiddlerNumber();
        LogUtil.log("---totalNum---" + totalNum + "---getNurseryNumber--" + schoolData.getNurseryNumber() + "--getPrimaryNumber---" + schoolData.getPrimaryNumber() + "--getMiddlerNumber--" + schoolData.getMiddlerNumber());
        schoolCountText.setText("为您找到" + totalNum + "所学校");
        // Redraws only the markers of the tab in view; other tabs draw theirs when selected.
        switch (currentTab) {
            case 0:
                addMarkers(allFragment.markers);
                break;

            case 1:
                addMarkers(nurseryFragment.markers);
                break;

            case 2:
                addMarkers(primaryFragment.markers);
                break;

            case 3:
                addMarkers(middleFragment.markers);
                break;
        }
    }

    /**
     * 添加Marker标记
     */
    private void addMarkers(List<MarkerEntity> markerEntityLists) {
        // Clearing first makes each call replace the previous marker set instead of adding to it.
        mapView.getMap().clear();
        LogUtil.log("----markerEntityLists---" + markerEntityLists.size());
        if (markerEntityLists != null) {
            if (markerEntityLists.size() > 0) {
                for (int i = 0; i < markerEntityLists.size(); i++) {
                    // Type 1 uses the kindergarten icon, type 2 the primary-school icon, and any
                    // other value the middle-school icon; each icon carries the entity's index
                    // number.
                    if (markerEntityLists.get(i).getType() == 1) {
                        final BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten), markerEntityLists.get(i).getIndex()));
                        // Anchor (0.5, 0.5) centres the icon on the school's position rather than
                        // pinning its bottom edge there.
                        map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapIcon)
                                .position(markerEntityLists.get(i).getLatLng())
                                .draggable(true));
                    } else if (markerEntityLists.get(i).getType() == 2) {
                        final BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_primary_school), markerEntityLists.get(i).getIndex()));
                        map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapIcon)
                                .position(markerEntityLists.get(i).getLatLng())
                                .draggable(true));
                    } else {
                        final BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_middle_school), markerEntityLists.get(i).getIndex()));
                        map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapIcon)
                                .position(markerEntityLists.get(i).getLatLng())
                                .draggable(true));
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or one with a non-zero error code is dropped: no camera move and no dot
        // update.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LogUtil.log("----------onLocationChanged------------");
                // The first fix sets zoom to 13 and centres on the device, which also triggers
                // onCameraChangeFinish and a new search there.
                if (!cameraCentred) {
                    cameraCentred = true;
                    // Zoom is applied before the position, so the map ends at zoom 13 centred on
                    // the device.
                    map.moveCamera(CameraUpdateFactory.zoomTo(13));
                    map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
                // Passing the fix on lets the map draw the device's position.
                locationChangedListener.onLocationChanged(aMapLocation);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtil.log("----------activate------------");
        // The map hands over the listener it wants fixes sent to; deactivate drops it.
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        LogUtil.log("----------deactivate------------");
        locationChangedListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to keep rendering in step with the activity.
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
        // The map and the location client are released before the base class finishes destroying
        // the activity.
        mapView.onDestroy();
        // Updates are stopped before the client is destroyed.
        locationClient.stopLocation();//停止定位
        locationClient.onDestroy();//销毁定位客户端。

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                //已获取权限
                if (EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
                // When the user has chosen never to be asked again, a dialog offers to open the
                // app settings instead.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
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
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            closeDialogOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 关闭Popup或者关闭页面
     */
    private void closeDialogOrFinish() {
        // Each tab checks its own fragment's popupWindow. An unknown tab index
        // finishes directly.
        switch (currentTab) {
            case 0:
                // With a popup open, the first back press only dismisses it and a second press
                // finishes the page.
                if (allFragment.popupWindow != null && allFragment.popupWindow.isShowing()) {
                    allFragment.popupWindow.dismiss();
                } else {
                    finish();
                }
                break;
            case 1:
                if (nurseryFragment.popupWindow != null && nurseryFragment.popupWindow.isShowing()) {
                    nurseryFragment.popupWindow.dismiss();
                } else {
                    finish();
                }
                break;
            case 2:
                if (primaryFragment.popupWindow != null && primaryFragment.popupWindow.isShowing()) {
                    primaryFragment.popupWindow.dismiss();
                } else {
                    finish();
                }
                break;
            case 3:
                if (middleFragment.popupWindow != null && middleFragment.popupWindow.isShowing()) {
                    middleFragment.popupWindow.dismiss();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }
}
