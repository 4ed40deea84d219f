/*
 * Searches for places by a typed keyword around the device's position and returns the one the user
 * taps. onCreate starts a location client whose fixes only update latitude, longitude and street.
 * No search runs until the search button is pressed with non-empty text. searchNearby then queries
 * within 30 km of the last fix, and onPoiSearched rebuilds the list from the results. Tapping a
 * row finishes with RESULT_OK and its LocationEntity under "locationEntity". The close button
 * finishes without setting a result, which AddressListActivity treats as cancelled.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
 * 搜索所在位置
 */

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, EasyPermissions.PermissionCallbacks {
    /**
     * Same value as AddressListActivity.REQUEST_CODE; that screen checks its own constant when
     * this one returns.
     */
    public static final int REQUEST_CODE = 90;
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private RecyclerView addressRecycler;
    private AddressListAdapter addressAdapter;
    private ImageView closeButton;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;

    /**
     * Street from the latest fix, copied into every result row.
     */
    private String street;
    /**
     * Both stay zero until the first successful fix; searchNearby treats zero as no fix yet.
     */
    private double latitude, longitude;

    /**
     * context must be an Activity because of the cast. The result returns to its onActivityResult
     * with REQUEST_CODE.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        initViews();
        initLocation();
    }

    private void initViews() {
        addressRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        searchInput = (EditText) findViewById(R.id.et_input);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);

        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Only toggles the clear button; typing does not start a search.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        addressRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        addressRecycler.setItemAnimator(new DefaultItemAnimator());
        addressAdapter = new AddressListAdapter(this, R.layout.item_address_list, null);
        addressRecycler.setAdapter(addressAdapter);

        // There is no placeholder row here, so position maps directly onto locations. Example:
        // tapping position 0 returns the entity built from the first result.
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent();
                i.putExtra("locationEntity", (Serializable) locations.get(position));
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }


    public AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Kept in the field so onDestroy can release it; onDestroy assumes initLocation ran.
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

    /**
     * Each successful fix overwrites the coordinates and street, so the next search centres on the
     * newest position. A failed fix only logs and keeps the previous values.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();
                //获取纬度
                latitude = amapLocation.getLatitude();
                //获取经度
                longitude = amapLocation.getLongitude();
                amapLocation.getAccuracy();//获取精度信息
                //地址
                street = amapLocation.getStreet();
                Log.d("--haha", amapLocation.getAddress() + "--street---" + street);


            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 搜索附近
     *
     * @param key 搜索关键字
     */
    private void searchNearby(String key) {
        //查询附近位置
        if (latitude == 0 || longitude == 0) {
            // A search before the first fix does nothing, and the tap gets no feedback.
            return;
        }
        // Keyword search with no type or city filter, returning up to 30 places per page.
        PoiSearch.Query query = new PoiSearch.Query(key, "", "");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query);
        // 30000 m radius around the last fix, three times the 10 km used by the list screen.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 30000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private List<LocationEntity> locations = new ArrayList<>();


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result or a null place list leaves the current rows untouched.
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        ArrayList<PoiItem> poiItems = poiResult.getPois();

        // Cleared first, so each search replaces the previous results; a reply with no places
        // leaves an empty list.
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
            // The device's street from the last fix, not the place's own street.
            location.setStreetAddress(street);
            locations.add(location);
            Log.i("---", "poi" + poi.getSnippet()
                    + "--name--" + poi.getCityName() + "---title---" + poi.getTitle()
                    + "--poi.getProvinceName()--" + poi.getProvinceName() + "--poi.getCityName()--" + poi.getCityName()
                    + "--- poi.getBusinessArea()--" + poi.getBusinessArea() + "--poi.getAdName()--" + poi.getAdName());
        }
        // Adapter positions now match indices in locations, which the item click relies on.
        addressAdapter.setNewData(locations);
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
    public void onClick(View view) {
        // Close finishes without a result. Clear only empties the box, after which the watcher
        // hides the button; the current list stays.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clear:
                searchInput.setText("");
                break;
            case R.id.tv_search:
                //搜索
                String key = searchInput.getText().toString();
                // Empty text is ignored, and no search starts.
                if (!TextUtils.isEmpty(key)) {
                    searchNearby(key);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the client created in initLocation before the activity is torn down.
        locationClient.onDestroy();//销毁定位客户端。
        super.onDestroy();
    }
}
