/*
 * Hosts four fragment pages in a ViewPager that stays in step with four radio buttons. A button
 * click moves the pager, and a page change checks the matching button and recolours the outer
 * layout. On create it requests storage and location permissions together; on grant it prints
 * error.log from external storage and stores the current location in prefs. EventBus messages can
 * switch to page 1 or refresh the find fragment's list. Each onResume checks the first-login flag
 * and, for a logged-in user, opens the profile-completion web page once.
 */
package com.ralvivik.wuwu.activity.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.fragment.main.Main_FindFragment;
import com.ralvivik.wuwu.fragment.main.Main_Index2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_Service2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_UserFragment;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.GDLocationUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.UserInfoStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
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

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{

    /**
     * One request code covers both the storage and the location permission, so the granted
     * callback checks each permission on its own.
     */
    private static final int PERMISSION_CRASHPATH = 1;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.radioButton1)
    private RadioButton radioButton1;
    @ViewInject(R.id.radioButton2)
    private RadioButton radioButton2;
    @ViewInject(R.id.radioButton3)
    private RadioButton radioButton3;
    @ViewInject(R.id.radioButton4)
    private RadioButton radioButton4;
    @ViewInject(R.id.main_view)
    private LinearLayout main_view;
    private Main_FindFragment main_findFragment;
    public static final int REFEASH_COMMUNITY_LIST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is applied before super.onCreate and before the content view
        // is set.
        StatusBarUtil.setTransparent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection fills every @ViewInject field; initView looks the pager and buttons up again
        // by the same ids, while main_view comes only from injection.
        x.view().inject(this);
        initCrash();
        initView();
        LogUtil.info("id:"+PrefsUtils.getString(x.app(),"userID"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first launch.
        isFirstLogin();
    }

    /*判断是摸有第一次登录*/
    public void isFirstLogin() {
        if (UserInfoStore.isLogin(x.app())) {
            // The flag is cleared before WebActivity starts, so coming back here (onResume again)
            // does not open the page a second time.
            if (1 == UserInfoStore.getFirstLogin(this)) {
                UserInfoStore.setFirstLogin(x.app(), 0);
                Intent intent = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
                // The current userID from prefs is appended as the userId query parameter of the
                // page link.
                intent.putExtra("link", "http://app-server.example:8080/dist/#/completeData/completeStep1?userId=" + PrefsUtils.getString(ActivityTracker.getAppContext(), "userID"));
                startActivity(intent);
            }
        }
    }

    private void initCrash(){
        // Both permissions are asked for in one prompt; the result may grant only some of them.
        EasyPermissions.requestPermissions(this, "需要读写手机存储权限来存放文件"
                , R.string.yes, R.string.no, PERMISSION_CRASHPATH,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION);
    }



    private void initView() {
        // Registered here and unregistered in onDestroy, so eventBus receives messages only while
        // this activity exists.
        EventBus.getDefault().register(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With 4 pages, any page is at most 3 away from the current one, so a limit of 3 keeps all
        // four fragments alive while switching.
        viewPager.setOffscreenPageLimit(3);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);

        Main_Index2Fragment main_indexFragment = new Main_Index2Fragment();
        main_findFragment = new Main_FindFragment();
        Main_Service2Fragment main_serviceFragment = new Main_Service2Fragment();
        Main_UserFragment main_userFragment = new Main_UserFragment();
        // The list order is the page index: 0 index, 1 find, 2 service, 3 user, matching
        // radioButton1 to radioButton4. The find fragment is also kept in a field so events can
        // refresh it.
        List<Fragment> fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(main_indexFragment);
        fragmentsList.add(main_findFragment);
        fragmentsList.add(main_serviceFragment);
        fragmentsList.add(main_userFragment);

        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragmentsList);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 3 get a blue background and pages 1 and 2 white; checking the button
                // here keeps the bar in sync when the page changes by swipe or by code.
                switch (position){
                    case 0:
                        radioButton1.setChecked(true);
                        main_view.setBackgroundColor(Color.parseColor("#0190FE"));
                        break;
                    case 1:
                        radioButton2.setChecked(true);
                        main_view.setBackgroundColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        radioButton3.setChecked(true);
                        main_view.setBackgroundColor(Color.parseColor("#ffffff"));
                        break;
                    case 3:
                        radioButton4.setChecked(true);
                        main_view.setBackgroundColor(Color.parseColor("#0190FE"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A button inside the index fragment jumps straight to the find page at index 1.
        main_indexFragment.setOnIndexFragButtonClick(new Main_Index2Fragment.OnIndexFragButtonClick() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Button n selects page n minus 1; the resulting onPageSelected checks that same button
        // again and updates the background.
        switch (v.getId()){
            case R.id.radioButton1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioButton2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioButton3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.radioButton4:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode){
            case PERMISSION_CRASHPATH:
                // Checked separately because a partial grant can include only the location
                // permission.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // error.log sits at the root of external storage; it is created empty when
                    // missing, and a failure to create it is only printed before the read is
                    // tried.
                    File crashPathFile = new File(Environment.getExternalStorageDirectory(), "error.log");
                    if (!crashPathFile.exists()){
                        try {
                            crashPathFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(crashPathFile));
                        String str = null;
                        StringBuffer sb = new StringBuffer();
                        // Each line is printed to standard output with a "--readline:" prefix as
                        // it is read.
                        while ((str=br.readLine())!=null) {
                            System.out.println("--readline:"+str);
                            sb.append(str);
                        }
                        br.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (EasyPermissions.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
                    GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                        @Override
                        public void result(AMapLocation amapLocation) {
                            // A null fix or an empty district leaves the stored coordinates and
                            // address unchanged.
                            if (null != amapLocation && (!"".equals(amapLocation.getDistrict()))) {
                                //获取经纬度
                                String longitude = amapLocation.getLongitude() + "";
                                // user_lat gets the latitude and user_lon the longitude.
                                String latitude = amapLocation.getLatitude() + "";
                                String district = amapLocation.getDistrict();
                                String address = amapLocation.getAddress();
                                LogUtil.info("district:" + district);
                                //当前位置
                                PrefsUtils.putString(x.app(), "user_lat", latitude);
                                PrefsUtils.putString(x.app(), "user_lon", longitude);
                                // Unlike LocationActivity, this callback stores the full address
                                // and does not write "user_city".
                                PrefsUtils.putString(x.app(), "user_address", address);
                            }
                        }
                    });
                }
                break;
            default:break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_CRASHPATH:
                Toast.makeText(this, "已拒绝读写权限", Toast.LENGTH_SHORT).show();

                // The settings dialog appears only when a permission was denied permanently;
                // otherwise only the toast is shown.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝读写权限，某些功能无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行")
                            .build()
                            .show();
                }
                break;
            default:break;
        }
    }

    /**
     * Runs on the main thread because it changes the pager and the fragment's list; a message
     * matching no case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent){
        switch (messageEvent.getMessage()){
            // Both of these messages do the same thing: they switch to the find page at index 1.
            case "refresh_main_ui_news":
                viewPager.setCurrentItem(1);
                break;
            case "jump_new2_community":
                viewPager.setCurrentItem(1);
                break;
            case "refresh_main_ui_community_list":
                // Uses the fragment instance created in initView, which stays alive because of the
                // offscreen page limit.
                main_findFragment.refreshDatas();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared location helper used in onPermissionsGranted; unregistering is
        // guarded because unregister is called only for a registered subscriber.
        GDLocationUtil.destroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
