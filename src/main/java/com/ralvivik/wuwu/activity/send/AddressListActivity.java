/*
 * Lets the user pick their current position from nearby places. onCreate starts a high-accuracy
 * location client. On each successful fix, the code takes the street name and searches for places
 * matching it within 10 km of the fix. onPoiSearched turns the results into LocationEntity rows
 * and puts a fixed "不显示" row at position 0. Tapping row 0 returns an "address" extra; any other
 * row returns its LocationEntity; both use RESULT_OK. The search bar opens SearchAddressActivity,
 * and a place picked there is passed straight back to this screen's caller. The loading dialog is
 * hidden when a place search returns, with or without success, or when a fix fails.
 */
package com.ralvivik.wuwu.activity.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.AddressListAdapter;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置所在位置
 */

public class AddressListActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code the caller receives from start. It equals SearchAddressActivity.REQUEST_CODE,
     * which is why onActivityResult can test this constant for results from that screen.
     */
    public static final int REQUEST_CODE = 90;
    /**
     * Request code matched in the permission callbacks below.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private RecyclerView addressRecycler;
    private AddressListAdapter addressAdapter;

    /**
     * Street from the latest successful fix. It is used as the search keyword and copied into
     * every row as its street address.
     */
    private String street;

    /**
     * context is cast to Activity, so it must be one; any other Context throws ClassCastException.
     * The pick arrives in the caller's onActivityResult under REQUEST_CODE.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initTitleBar();
        initRecyclerView();
        // Locating starts right away. The list stays empty until the first fix leads to a
        // completed place search.
        startLocation();
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout searchView = (LinearLayout) findViewById(R.id.view_search);
        searchView.setVisibility(View.VISIBLE);
        titleView.setText("所在位置");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转搜索界面
                SearchAddressActivity.start(AddressListActivity.this);
            }
        });
    }

    private void initRecyclerView() {
        addressRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        addressRecycler.setItemAnimator(new DefaultItemAnimator());
        addressAdapter = new AddressListAdapter(this, R.layout.item_address_list, null);
        addressRecycler.setAdapter(addressAdapter);

        // Relies on row 0 being the placeholder added in onPoiSearched. Example: with 20 places,
        // position 5 returns the entity built from poiItems.get(4).
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent();
                // Row 0 carries no LocationEntity, only the placeholder text under "address".
                if (position == 0) {
                    i.putExtra("address", "不显示");
                } else {
                    i.putExtra("locationEntity", (Serializable) locations.get(position));
                }
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }


    public AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * Creates a new client and registers this activity as its listener; fixes arrive in
     * onLocationChanged roughly every 2000 ms.
     */
    private void startLocation() {
        // Hidden in onPoiSearched, or when a location fix fails.
        showLoadingDialog(true);
        // Stored in the field so onDestroy can release it; onDestroy assumes this has run.
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        locationOption.setOnceLocationLatest(false);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();
                //获取纬度
                double latitude = amapLocation.getLatitude();
                //获取经度
                double longitude = amapLocation.getLongitude();
                amapLocation.getAccuracy();//获取精度信息
                //地址
                street = amapLocation.getStreet();
                Log.d("haha", amapLocation.getAddress() + "--street---" + street);
                //查询附近位置
                PoiSearch.Query query = new PoiSearch.Query(street, "", "");
                query.setPageSize(20);// 设置每页最多返回多少条poiitem
                PoiSearch poiSearch = new PoiSearch(this, query);
                // Limits the search to a 10000 m radius around the fix.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();// 异步搜索

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                hideLoadingDialog();
            }
        }
    }

    private List<LocationEntity> locations = new ArrayList<>();


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed or null reply hides the loading dialog and leaves the current list as it is.
        if (poiResult == null || i != AMapException.CODE_AMAP_SUCCESS) {
            hideLoadingDialog();
            return;
        }
        poiResult.getQuery();

        ArrayList<PoiItem> poiItems = poiResult.getPois();

        // Cleared before rebuilding, so repeated fixes replace the rows rather than append to
        // them.
        if (locations != null && locations.size() > 0) {
            locations.clear();
        }

        for (PoiItem poi : poiItems) {
            LatLonPoint latLonPoint = poi.getLatLonPoint();
            LocationEntity location = new LocationEntity();
            location.setAddress(poi.getTitle());
            location.setAddressDetails(poi.getSnippet());
            location.setLatitude(latLonPoint.getLatitude());
            location.setLonTitude(latLonPoint.getLongitude());
            location.setProvince(poi.getProvinceName());
            location.setCity(poi.getCityName());
            location.setArea(poi.getAdName());
            // Each row gets the device's street from the fix, not the place's own street.
            location.setStreetAddress(street);
            locations.add(location);
            Log.i("---", "poi" + poi.getSnippet()
                    + "--name--" + poi.getCityName() + "---title---" + poi.getTitle()
                    + "--poi.getProvinceName()--" + poi.getProvinceName() + "--poi.getCityName()--" + poi.getCityName()
                    + "--- poi.getBusinessArea()--" + poi.getBusinessArea() + "--poi.getAdName()--" + poi.getAdName());
        }
        //不显示的条目，固定在第一条
        LocationEntity location = new LocationEntity();
        location.setAddress("不显示");
        // Inserted after the loop, so exactly one placeholder sits at index 0; 20 places give 21
        // rows.
        locations.add(0, location);
        addressAdapter.setNewData(locations);
        hideLoadingDialog();

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {

                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
                // When a permission is permanently denied, shows a dialog that leads to the app's
                // system settings.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this).setTitle("注意").setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置").setPositiveButton("好").setNegativeButton("不行").build().show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search is ignored and this screen stays open.
        if (resultCode != RESULT_CANCELED) {
            // SearchAddressActivity was started with the same code, 90, so its picks land here.
            if (requestCode == REQUEST_CODE) {
                if (data == null) {
                    return;
                }

                // Forwarded unchanged, so this screen's caller gets the searched place in the same
                // "locationEntity" extra as a pick from the list.
                LocationEntity locationEntity = (LocationEntity) data.getSerializableExtra("locationEntity");
                Intent intent = new Intent();
                intent.putExtra("locationEntity", locationEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the client created in startLocation before the activity is torn down.
        locationClient.onDestroy();//销毁定位客户端。
        super.onDestroy();
    }
}
