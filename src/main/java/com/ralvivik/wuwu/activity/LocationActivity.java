/*
 * Lets the user choose a district from a fixed grid or detect one with the AMap location client.
 * goLocation starts it for a result with a type extra. On create it requests fine location
 * permission, fills the 11-district grid and starts locating right away, without waiting for the
 * permission outcome. A location fix stores coordinates and district in prefs and shows the
 * district. Tapping a district either returns it as the result (type 1) or stores it as user_city
 * and posts an EventBus refresh; both paths finish the screen.
 */
package com.ralvivik.wuwu.activity;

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
import com.ralvivik.wuwu.util.GDLocationUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描    述：定位地址
 */
@ContentView(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements AMapLocationListener,EasyPermissions.PermissionCallbacks{


    /**
     * Request code for the permission prompt; the EasyPermissions callbacks switch on it.
     */
    private static final int PERMISSION_LOCATION = 1;

    @ViewInject(R.id.locationRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;

    private LocationAdapter adapter;

    private List<String> dataList;

    private String district;

    /**
     * Read from the "type" extra, 0 when absent; only typeAddress (1) makes a tap return a result
     * instead of writing prefs.
     */
    private int type;

    public static final int typeAddress = 1;
    /**
     * Code passed to startActivityForResult by goLocation, so the caller can recognise the
     * returned "area" in its result handler.
     */
    public static final int requestCode = 89;

    private AMapLocationClient mlocationClient;

    private String city,province;

    /**
     * The context must be an Activity, because of the cast below; any other Context throws
     * ClassCastException.
     */
    public static void goLocation(Context context,int type) {
        Intent intent = new Intent(context,LocationActivity.class);
        intent.putExtra("type",type);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        initLocate();
    }

    private void initMyToolbar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.view_back);
        tv_title.setText("服务定位");
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        type = getIntent().getIntExtra("type",0);
        // The prompt is asynchronous; initLocate still runs right after initView, whatever the
        // user answers.
        EasyPermissions.requestPermissions(this, "需要定位权限来获取当前位置",
                R.string.yes, R.string.no, PERMISSION_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        dataList = new ArrayList<>();
        dataList.add("海珠区");
        dataList.add("越秀区");
        dataList.add("荔湾区");
        dataList.add("天河区");
        dataList.add("白云区");
        dataList.add("黄埔区");
        dataList.add("番禺区");
        dataList.add("花都区");
        dataList.add("南沙区");
        dataList.add("从化区");
        dataList.add("增城区");
        // Three columns: the 11 districts fill three full rows and a fourth row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new LocationAdapter(R.layout.item_location,dataList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Address mode returns the tapped name under "area" with RESULT_OK; any other type
                // writes it to the same "user_city" key that a location fix uses and tells
                // subscribers through "refresh_location".
                if (type==typeAddress) {
                    Intent intent = new Intent();
                    intent.putExtra("area",dataList.get(position));
                    LocationActivity.this.setResult(RESULT_OK,intent);
                    finish();
                } else {
                    PrefsUtils.putString(x.app(),"user_city",dataList.get(position));
                    EventBus.getDefault().post(new MessageEvent("refresh_location"));
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_LOCATION:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                }
                break;
            default:break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_LOCATION:
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();

                // Only when the user chose never to be asked again is the system settings dialog
                // offered; a plain denial only shows the toast.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行")
                            .build()
                            .show();
                }
                break;
            default:break;
        }
    }

    private void initLocate() {
        // The loading dialog stays up until the first location callback hides it.
        showLoadingDialog(true);
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Locating runs in high-accuracy mode with a 2000 ms interval; the client keeps running
        // until onDestroy stops it.
        option.setInterval(2000);
        option.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Hidden on every callback, including a null location or an empty district, so the dialog
        // never stays stuck.
        hideLoadingDialog();
        // A fix with an empty district is skipped entirely, leaving the stored prefs and the text
        // view unchanged.
        if (amapLocation != null && !"".equals(amapLocation.getDistrict())) {
            //获取经纬度
            String locationLat = amapLocation.getLongitude() + "";
            // The local names are crossed, but the keys below still get the right values:
            // "user_lat" receives the latitude and "user_lon" the longitude.
            String locationLon = amapLocation.getLatitude() + "";
            district = amapLocation.getDistrict();
            city = amapLocation.getCity();
            province = amapLocation.getProvince();

            LogUtil.info("district:" + district + "--" + amapLocation.getCity() + "--" + amapLocation.getProvince());
            //当前位置
            PrefsUtils.putString(x.app(),"user_lat",locationLon);
            PrefsUtils.putString(x.app(), "user_lon",locationLat);
            // Writes the same key a grid tap writes, so the last detected or chosen district wins.
            PrefsUtils.putString(x.app(),"user_city",district);
            tv_location.setText(district + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates, detaches this listener and releases the client before the shared
        // GDLocationUtil is torn down.
        mlocationClient.stopLocation();
        mlocationClient.unRegisterLocationListener(this);
        mlocationClient.onDestroy();
        GDLocationUtil.destroy();
    }
}
