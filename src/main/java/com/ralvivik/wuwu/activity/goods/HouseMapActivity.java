/*
 * Shows a map centred on a coordinate passed in the intent, with a marker there and a toolbar
 * action that opens a navigation dialog for the same point. `onCreate` reads the extras and
 * forwards the saved state to the `MapView`, then sets up the toolbar, map, location client and
 * camera listener in that order; the camera listener needs the `aMap` that `initMap` assigns. A
 * repeating location client runs from creation until `onDestroy` stops it, and its fixes are only
 * logged. Each time the camera settles, the map centre is reverse-geocoded and the address is
 * logged. The lifecycle overrides pass every stage on to the `MapView`.
 */
package com.ralvivik.wuwu.activity.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.MapNavigationDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 地图页面
 */

public class HouseMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource, EasyPermissions.PermissionCallbacks {

	/**
	 * Both coordinate strings come from the intent and are parsed with `Double.parseDouble` in
	 * `initMap` and in the navigation click; a null or non-numeric value throws there.
	 */
	private String latitude;
	private String longitude;
	private MapView mapView;
	private AMap aMap;
	private String title;

	/**
	 * Request code that `start` uses, which callers match in `onActivityResult`.
	 */
	public static final int REQUEST_CODE = 90;
	/**
	 * The permission callbacks act only when this request code comes back.
	 */
	private static final int PERMISSION_LOCATION_REQUEST = 1;

	//声明AMapLocationClient类对象
	public AMapLocationClient locationClientHolder = null;

	//声明AMapLocationClientOption对象
	private AMapLocationClientOption defaultLocationOption = new AMapLocationClientOption();
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * Set in `activate` and cleared in `deactivate`; the map calls both because `initMap`
	 * registers this activity as its location source.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private GeocodeSearch geocodeSearch;
	/**
	 * Latest map centre, replaced each time the camera stops moving.
	 */
	private LatLonPoint centerPoint;
	private String locationAddress;

	private List<LocationEntity> locationEntities = new ArrayList<>();

	/**
	 * The context is cast to `Activity` for `startActivityForResult`, so it has to be an activity;
	 * any other context throws `ClassCastException`.
	 */
	public static void start(Context context, String lat, String lng,String title) {
		Intent intent = new Intent(context, HouseMapActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("title",title);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarColor(this, "#ffffff");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_map);

		latitude = getIntent().getStringExtra("lat");
		longitude = getIntent().getStringExtra("lng");
		title=getIntent().getStringExtra("title");
		mapView = (MapView) findViewById(R.id.mapview);
		// The `MapView` needs its own `onCreate` call, with the saved state, before `initMap` asks
		// it for the map.
		mapView.onCreate(savedInstanceState);

		initToolbar();

		initMap();

		initLocation();

		setCameraListener();
	}

	private void initToolbar() {
		TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
		LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
		LinearLayout rightView = (LinearLayout) findViewById(R.id.view_right);
		TextView rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setText("导航");
		rightText.setTextColor(getResources().getColor(R.color.app_main_color));
		rightView.setVisibility(View.VISIBLE);
		titleText.setText(title);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coordinates are parsed again at click time, so the dialog always gets the
				// point that was passed in rather than the current map centre.
				MapNavigationDialog dialog = new MapNavigationDialog(HouseMapActivity.this, Double.parseDouble(latitude), Double.parseDouble(longitude));
				dialog.showDialog();
			}
		});
	}

	private void initMap() {
		// The null check applies the map settings only once, while the camera moves and the marker
		// below run on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings settings = aMap.getUiSettings();
			aMap.setLocationSource(this);// 设置定位监听
			settings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			settings.setZoomControlsEnabled(false);//去掉默认缩放按钮
			// The location layer stays hidden, so fixes from `locationClient` are never drawn on
			// the map.
			aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
		}

		LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		// Zoom is set first and the centre second, as two separate camera moves; the end result is
		// level 17 centred on the given point.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten_big)));
		MarkerOptions options = new MarkerOptions();
		// An anchor of (0.5, 0.5) centres the icon on the coordinate instead of hanging it from
		// its bottom edge.
		options.anchor(0.5f, 0.5f)
				.icon(bitmap)
				.position(latLng)
				.draggable(true);
		aMap.addMarker(options);
	}

	/**
	 * Starts high-accuracy, repeating positioning every 2000 ms with address lookup on and mock
	 * locations refused. Results go to `onLocationChanged`, and the client runs until `onDestroy`
	 * stops it.
	 */
	private void initLocation() {
		//初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(this);

		//初始化AMapLocationClientOption对象
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		locationOption.setNeedAddress(true);
		// 设置是否只定位一次
		locationOption.setOnceLocation(false);
		//设置是否强制刷新WIFI
		locationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置
		locationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		locationOption.setInterval(2000);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}


	/**
	 * 监听地图可视区域变化事件
	 */
	private void setCameraListener() {
		// Only the finish callback does any work, so a reverse-geocode runs once per gesture
		// rather than on every frame of movement.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				LatLng latLng = getMapCenter();
				LogUtil.log("--------onCameraChangeFinish-----------" + latLng.latitude + "-------" + latLng.longitude);
				centerPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
				reverseGeocode(centerPoint);
			}
		});
	}

	/**
	 * 地理位置逆编码
	 */
	private void reverseGeocode(LatLonPoint centerPoint) {
		// A new `GeocodeSearch` with its own listener is created on every call. The query is
		// asynchronous and its result is only logged; the result code is logged even when no
		// address is returned.
		geocodeSearch = new GeocodeSearch(getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
				if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
					LogUtil.info("--formatAddress", "formatAddress:" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
				}
				LogUtil.info("--formatAddress", "rCode:" + i);
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

			}
		});

		// The search radius is 25 metres around the point, and `GeocodeSearch.AMAP` gives the
		// coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(centerPoint, 25, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only an error code of 0 counts as a successful fix, and even then it is just logged.
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				LogUtil.log("----------定位成功---------------");
			}
		}
	}

	/**
	 * 地图中心点地理位置经纬度
	 */
	public LatLng getMapCenter() {
		int left = mapView.getLeft();
		int top = mapView.getTop();
		int right = mapView.getRight();
		int bottom = mapView.getBottom() ;

		// Integer halves are used, relative to the map view. For example, with a width of 1080 and
		// a height of 1600, the point is (540, 800). An odd width of 1081 still gives 540.
		int width = right - left;
		int height = bottom - top;
		//获取中心点经纬度
		int x = width / 2;
		int y = height / 2;
		Point centerpoint = new Point(x, y);
		// The point is in the map view's own coordinates, which is what the projection expects.
		// Before layout the width and height are 0, so the result is the coordinate at (0, 0).
		LatLng latLng = aMap.getProjection().fromScreenLocation(centerpoint);
		return latLng;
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
		// The map is destroyed first. The location client is stopped before it is destroyed, so no
		// further fixes arrive after teardown.
		mapView.onDestroy();
		locationClient.stopLocation();//停止定位
		locationClient.onDestroy();//销毁定位客户端。
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// The map calls this once `setLocationSource(this)` is in place, handing over the listener
		// that would receive fixes.
		LogUtil.log("----------activate------------");
		this.locationChangedListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {
		LogUtil.log("----------deactivate------------");
		locationChangedListener = null;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the raw result to EasyPermissions, which then calls `onPermissionsGranted` or
		// `onPermissionsDenied` on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		switch (requestCode) {
			case PERMISSION_LOCATION_REQUEST:
				// The granted branch re-checks fine location and takes no further step, whatever
				// the result.
				boolean locationEnable = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);
				if (locationEnable) {

				}
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		switch (requestCode) {
			case PERMISSION_LOCATION_REQUEST:
				// The toast shows on every denial. The settings dialog appears only when at least
				// one of the denied permissions can no longer be requested from inside the app.
				Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
				// 处理权限名字字符串
				if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
					new AppSettingsDialog.Builder(this)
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
}
