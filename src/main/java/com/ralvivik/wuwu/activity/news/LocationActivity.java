/*
 * Lets the user pick one of eleven fixed districts from a three-column grid while a single AMap
 * location fix runs in the background. start opens it for a result with a type extra: with type 1
 * a tapped district goes back to the caller as the "area" extra, otherwise it is saved as
 * user_city and a refresh_location event is posted. A fix that carries a district saves latitude,
 * longitude and district to preferences and shows the district, apart from the grid. The
 * permission request in initCityList comes before startLocation in onCreate, and its result comes
 * back through onRequestPermissionsResult to EasyPermissions.
 */
package com.ralvivik.wuwu.activity.news;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.LocationAdapter;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.GDLocationUtil;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements AMapLocationListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

  /**
   * 打开当前位置
   * @param context
   * @param type 来区分是由哪个入口进来的：1-列表筛选地点
   */
  public static void start(Context context, int type) {
    // context must be an Activity, because the cast below throws ClassCastException otherwise; the
    // pick comes back to that activity's onActivityResult with REQUEST_LOCATION.
    Intent intent = new Intent(context, LocationActivity.class);
    intent.putExtra("type", type);
    ((Activity)context).startActivityForResult(intent, REQUEST_LOCATION);
  }

  /**
   * Tags the permission request so both permission callbacks can tell it apart by requestCode.
   */
  public static final int REQUEST_LOCATION_PERMISSION = 0x1;
  public static final int REQUEST_LOCATION = 0x59;

  @ViewInject(R.id.locationRecyclerView)
  private RecyclerView cityRecyclerView;

  @ViewInject(R.id.tv_location)
  private TextView locationText;

  private LocationAdapter cityAdapter;
  private List<String> cityNames;
  /**
   * Read once from the Intent; when absent it defaults to 0, which takes the save-and-broadcast
   * branch.
   */
  private int type; // 1-主动传值回去；其它-记录参数

  private static final int TYPE_PICK = 1;

  // 定位相关
  private AMapLocationClient locationClient;
  private String district, city, province;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarColor(this, "#ffffff");
    x.view().inject(this);
    initTitle();
    initCityList();
    startLocation();
  }

  /**
   * 初始化标题栏
   */
  private void initTitle() {
    TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
    LinearLayout btnBack = (LinearLayout) findViewById(R.id.view_back);
    tvTitle.setText("服务定位");
    btnBack.setVisibility(View.VISIBLE);
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  /**
   * 初始化城市列表
   */
  private void initCityList() {
    type = getIntent().getIntExtra("type",0);
    // 定位相关
    pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "需要定位权限来获取当前位置",
      R.string.yes, R.string.no, REQUEST_LOCATION_PERMISSION,
      new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

    cityNames = new ArrayList<>();
    cityNames.add("海珠区");
    cityNames.add("越秀区");
    cityNames.add("荔湾区");
    cityNames.add("天河区");
    cityNames.add("白云区");
    cityNames.add("黄埔区");
    cityNames.add("番禺区");
    cityNames.add("花都区");
    cityNames.add("南沙区");
    cityNames.add("从化区");
    cityNames.add("增城区");
    cityRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    cityRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter shows cityNames in order, so a click position indexes that list directly.
    cityAdapter = new LocationAdapter(R.layout.item_location, cityNames);
    cityRecyclerView.setAdapter(cityAdapter);
    cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 1 returns the chosen name to the caller; any other type stores it under user_city,
        // the same key onLocationChanged writes, and tells listeners to refresh.
        if (type == TYPE_PICK) {
          // 创建 Intent
          Intent intent = new Intent();
          intent.putExtra("area", cityNames.get(position));

          // 返回数据的响应码为 RESULT_OK
          setResult(RESULT_OK, intent);

          // 结束当前活动
          finish();
        } else {
          // 记住选中的城市并刷新界面
          PrefsUtils.putString(x.app(), "user_city", cityNames.get(position));
          EventBus.getDefault().post(new MessageEvent("refresh_location"));
          finish();
        }
      }
    });
  }

  /**
   * 回调函数。用户点击「同意」or「拒绝」等操作后的回调
   *
   * @param requestCode
   * @param permissions
   * @param grantResults
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result to EasyPermissions, which reports back through the onPermissionsGranted
    // and onPermissionsDenied callbacks below.
    pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * 是否同意权限
   *
   * @param requestCode
   * @param perms
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    switch (requestCode) {
      case REQUEST_LOCATION_PERMISSION:
        if (EasyPermissions.hasPermissions((Context) this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
          // 已同意权限
        }
        break;
      default:
        break;
    }
  }

  /**
   * 拒绝权限
   *
   * @param requestCode
   * @param perms
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    switch (requestCode) {
      case REQUEST_LOCATION_PERMISSION:
        // A denial leaves the grid usable; if the user has chosen never to be asked again, the
        // dialog offers the system settings screen instead.
        Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
          new pub.devrel.easypermissions.AppSettingsDialog.Builder(this)
            .setTitle("注意")
            .setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置")
            .setPositiveButton("好").setNegativeButton("不行").build()
            .show();
        }
        break;
      default:
        break;
    }
  }

  /*启动定位*/
  private void startLocation() {
    // The dialog stays up until the first location callback, which hides it whether or not a fix
    // was found.
    showLoadingDialog(true);
    //使用sdk内部定位实现
    locationClient = new AMapLocationClient(this);
    AMapLocationClientOption locationOption = new AMapLocationClientOption();
    //设置定位回调监听，定位结果会通过 onLocationChanged 返回
    locationClient.setLocationListener(this);
    //设置为高精度定位模式
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    // A 2000 ms interval is set, though setOnceLocationLatest below asks for one fix rather than
    // repeated updates.
    locationOption.setInterval(2000);
    //只定位一次
    locationOption.setOnceLocationLatest(true);
    locationClient.setLocationOption(locationOption);
    locationClient.startLocation();
  }

  /**
   * 定位回调的监听
   *
   * @param amapLocation
   */
  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    // Hidden first so a failed or empty fix still clears the dialog.
    hideLoadingDialog();
    // A null result or an empty district leaves preferences and the label untouched.
    if (amapLocation != null && !"".equals(amapLocation.getDistrict())) {
      //定位成功回调信息，设置相关消息
      String lon = amapLocation.getLongitude() + "";
      String lat = amapLocation.getLatitude() + "";

      district = amapLocation.getDistrict();//城区信息
      city = amapLocation.getCity(); // 地级市
      province = amapLocation.getProvince(); // 省
      LogUtil.log("district:" + district + "--" + city + "--" + province);

      // 保存坐标、城市等
      PrefsUtils.putString(x.app(), "user_lat", lat); // 纬度
      PrefsUtils.putString(x.app(), "user_lon", lon); // 经度
      // Overwrites any district the user picked earlier, since both paths share this key.
      PrefsUtils.putString(x.app(), "user_city", district);

      locationText.setText(district + "");
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    GDLocationUtil.destroy();
    // Stops updates, unregisters this listener and destroys the client before dropping the
    // reference, so no callback reaches a destroyed activity through it.
    if (locationClient != null) {
      locationClient.stopLocation();
      locationClient.unRegisterLocationListener(this);
      locationClient.onDestroy();
      locationClient = null;
    }
  }

}
