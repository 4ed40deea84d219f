/*
 * Shows a paged, filterable list of schools. onCreate injects the views, builds four drop-down
 * filter popups and the list, then asks for fine-location permission and starts a location
 * request. A location fix stores the coordinates in preferences and calls reloadSchools. Every
 * filter pick also writes to the shared filter fields and calls reloadSchools, which restarts at
 * page 1. loadSchools posts those fields plus the stored coordinates to the server; its callback
 * replaces schoolList on page 1 or appends to it on later pages, then hands it to the adapter, and
 * a failed later page moves currentPage back.
 */
package com.ralvivik.wuwu.activity.school;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolListTabActivity;
import com.ralvivik.wuwu.activity.enterSchool.SearchSchoolActivity;
import com.ralvivik.wuwu.adapter.SchoolListAdapter;
import com.ralvivik.wuwu.adapter.ScreenOptionAdapter;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.SchoolListInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.LocationTipsDialog;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 学校百科
 */
@ContentView(R.layout.activity_school_encyclopedia)
public class SchoolEncyclopediaActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions; the grant and deny callbacks act only when they
     * receive this value.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * Shown while the list is built and dismissed on the first location callback, whatever that
     * callback carries.
     */
    private LocationTipsDialog locationTipsDialog;
    private LinearLayout mapLayout, searchLayout;

    private AMapLocationClient locationClient;
    /**
     * Hold the last accepted fix as strings; loadSchools does not read these fields but the
     * "user_lat"/"user_lon" preference copies written alongside them.
     */
    private String longitude, latitude;

    @ViewInject(R.id.lly_screen_area)
    LinearLayout areaLayout;
    @ViewInject(R.id.img_screen_area)
    ImageView areaIcon;
    @ViewInject(R.id.tv_screen_area)
    TextView areaText;

    @ViewInject(R.id.lly_no_data_view)
    LinearLayout noDataView;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @ViewInject(R.id.schoolRecyclerView)
    private RecyclerView schoolRecyclerView;

    @ViewInject(R.id.lly_screen)
    private LinearLayout screenLayout;
    @ViewInject(R.id.lly_screen_classify)
    private LinearLayout classifyLayout;
    @ViewInject(R.id.tv_screen_classify)
    private TextView classifyText;
    @ViewInject(R.id.img_screen_classify)
    private ImageView classifyIcon;

    @ViewInject(R.id.lly_screen_distance)
    private LinearLayout distanceLayout;
    @ViewInject(R.id.tv_screen_distance)
    private TextView distanceText;
    @ViewInject(R.id.img_screen_distance)
    private ImageView distanceIcon;

    @ViewInject(R.id.lly_screen_sort)
    private LinearLayout sortLayout;
    @ViewInject(R.id.tv_screen_sort)
    private TextView sortText;
    @ViewInject(R.id.img_screen_sort)
    private ImageView sortIcon;

    /**
     * Created with no data; it receives schoolList through setNewData once a response arrives.
     */
    private SchoolListAdapter schoolAdapter;
    /**
     * Each popup is opened and closed from onClick; its dismiss listener clears the matching
     * icon's selected state, so a tap after an outside-touch dismissal opens it again.
     */
    private PopupWindow classifyPopup;
    private PopupWindow areaPopup;
    private PopupWindow distancePopup;
    private PopupWindow sortPopup;

    /**
     * Custom tuition bounds typed in the sort popup, entered in units of ten thousand; both are
     * cleared each time that popup opens.
     */
    private EditText startPriceEdit;
    private EditText endPriceEdit;

    /**
     * Positions must stay aligned with the switch in applyClassify, which maps each index to a
     * type/grade pair; index 0 clears both.
     */
    private List<String> schoolTypeItems = Arrays.asList("全部", "民办幼儿园", "民办小学", "民办中学", "公办幼儿园", "公办小学", "公办中学");
    /**
     * Index 0 clears schoolLevel; every other entry is sent to the server verbatim as schoolLevel.
     */
    private List<String> gradeItems = Arrays.asList("全部", "省一级", "市一级", "区一级");
    /**
     * Index 0 clears schoolArea; every other entry is sent verbatim as schoolArea.
     */
    private List<String> areaItems = Arrays.asList("附近", "天河区", "越秀区", "白云区",
            "海珠区", "南沙区", "黄埔区", "荔湾区", "增城区", "花都区", "番禺区", "从化区");
    /**
     * Positions map to kilometre strings in applyDistance, e.g. index 2 becomes "1.0" and index 0
     * becomes an empty string.
     */
    private List<String> distanceItems = Arrays.asList("全城", "500米", "1公里内", "3公里内", "5公里内", "10公里内");

    private List<String> sortItems = Arrays.asList("按照评分分数排序", "按照家长关注度数排序");
    /**
     * The single list shared with the adapter: cleared when page 1 arrives, appended for later
     * pages, and indexed directly by the item click handler.
     */
    private List<SchoolListInfo> schoolList = new ArrayList<>();

    /**
     * One-based page counter: reloadSchools resets it to 1, load-more increments it before
     * requesting, and a failed later page decrements it.
     */
    private int currentPage = 1;
    private int pageSize = 10;                  //默认每次加载数量

    private String keyword = "";
    private String searchText = "";
    /**
     * Radius in kilometres as a string; empty when the first distance option is chosen.
     */
    private String distance = ""; //附近筛选
    /**
     * Either "score" or "parentsRemarkTimes", sent as the "sort" parameter.
     */
    private String sortType = "score"; //默认按评分排序
    //分类筛选：民办公办，和学校级别
    private String schoolType = "";
    /**
     * Set together with schoolType by applyClassify.
     */
    private String schoolGrade = "";
    /**
     * Reset to empty whenever the classification changes, so a level chosen for one type is not
     * carried over to another.
     */
    private String schoolLevel = "";
    //区域筛选
    private String schoolArea = "";
    private String schoolStreet = "";
    /**
     * "min-max" in whole units, e.g. "30000-50000", or "100000-*" for the top label; cleared when
     * either sort order is chosen.
     */
    private String tuitionRange = "";   //学费筛选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Sets the content view and fills the @ViewInject fields; it must run before the init
        // methods, which use both.
        x.view().inject(this);
        initTitleBar();
        initListView();        //加载学校列表
        initScreenListeners();
        // Runs last so that the reload triggered by the first fix finds the adapter and popups
        // already built.
        checkLocationPermission();
    }

    /**
     * Wires the back button, the map and search entries, and the title text.
     */
    private void initTitleBar() {
        TextView mTitle = findViewById(R.id.tv_activity_title);
        LinearLayout mBack = findViewById(R.id.view_back);
        mapLayout = findViewById(R.id.view_map);
        searchLayout = findViewById(R.id.view_search);
        mapLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mTitle.setText("学校百科");
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds every popup and the adapter before any load can start, because reloads read the
     * popup-backed fields and call the adapter.
     */
    private void initListView() {
        //定位对话框
        locationTipsDialog = new LocationTipsDialog(this);
        locationTipsDialog.show();
        //分类弹窗
        initClassifyPopup();
        //距离弹窗
        initDistancePopup();
        //排序弹窗
        initSortPopup();
        //区域弹窗
        initAreaPopup();
        //下拉刷新控件
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // Pull-to-refresh both restarts location and reloads at once, so the list is fetched with
        // the stored coordinates now and fetched again if the new fix is accepted.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkLocationPermission();
                reloadSchools();    //重新加载
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        //初始化RecycleView
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        schoolRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //初始化适配器
        schoolAdapter = new SchoolListAdapter(this, R.layout.item_school, null);
        schoolRecyclerView.setAdapter(schoolAdapter);
        // Called by the adapter when the user scrolls to the end of the loaded rows.
        schoolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 上拉加载更多
                schoolRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadSchools(currentPage);
                    }
                }, 0);          // 0s
            }
        }, schoolRecyclerView);
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes schoolList directly, which works because the adapter was
                // given that same list.
                Intent intent = new Intent(SchoolEncyclopediaActivity.this, SchoolDetailsActivity.class);
                intent.putExtra("schoolName", schoolList.get(i).getSchoolName());
                intent.putExtra("schoolID", schoolList.get(i).getId());
                SchoolEncyclopediaActivity.this.startActivity(intent);
            }
        });
    }

    //弹窗控件
    private void initScreenListeners() {
        classifyLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
    }

    /**
     * With permission already held it locates at once; otherwise the result arrives through
     * onRequestPermissionsResult, which dispatches to onPermissionsGranted or onPermissionsDenied.
     */
    private void checkLocationPermission() {
        if (hasLocationPermission()) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要定位权限来获取当前位置",
                    R.string.yes,
                    R.string.no,
                    LOCATION_PERMISSION_REQUEST,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    //是否已有定位权限
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(SchoolEncyclopediaActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Stops and releases any previous client first, so repeated calls from refreshes or permission
     * grants never leave several clients reporting to this listener.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = null;

        locationClient.setLocationListener(this);//声明定位回调监听器
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        // Asks for a high-accuracy fix every 2000 ms, preferring the most recent best-accuracy
        // result.
        locationOption.setInterval(2000); //可选，设置定位间隔。
        locationOption.setOnceLocationLatest(true);//获取最近精度最高的一次定位结果
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();// 启动定位
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client so it stops calling back into a destroyed
        // activity.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The tips dialog is dismissed on every callback, including null or failed fixes.
        locationTipsDialog.dismiss();
        // A fix whose district is an empty string is ignored, which leaves the coordinates and the
        // list unchanged.
        if (aMapLocation != null && !"".equals(aMapLocation.getDistrict())) {
            longitude = aMapLocation.getLongitude() + "";
            latitude = aMapLocation.getLatitude() + "";

            // Stored in preferences because loadSchools reads the coordinates from there, not from
            // the fields above.
            PrefsUtils.putString(x.app(), "user_lat", latitude);
            PrefsUtils.putString(x.app(), "user_lon", longitude);
            reloadSchools();
        }
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // Each filter bar uses its icon's selected state as an open flag: selected means its popup
        // is showing, so a tap closes it, otherwise it opens under the filter row.
        switch (view.getId()) {
            case R.id.view_search://搜索
                SearchSchoolActivity.start(this);
                break;
            case R.id.view_map://地图
                SchoolListTabActivity.start(this);
                break;
            case R.id.lly_screen_area:
                if (areaIcon.isSelected()) {
                    areaIcon.setSelected(false);
                    areaPopup.dismiss();
                } else {
                    areaIcon.setSelected(true);
                    areaPopup.showAsDropDown(screenLayout);
                }
                break;
            case R.id.lly_screen_distance:
                if (distanceIcon.isSelected()) {
                    distanceIcon.setSelected(false);
                    distancePopup.dismiss();
                } else {
                    distanceIcon.setSelected(true);
                    distancePopup.showAsDropDown(screenLayout);
                }
                break;
            case R.id.lly_screen_classify: //分类
                if (classifyIcon.isSelected()) {
                    classifyIcon.setSelected(false);
                    classifyPopup.dismiss();
                } else {
                    classifyIcon.setSelected(true);
                    classifyPopup.showAsDropDown(screenLayout);
                }
                break;
            case R.id.lly_screen_sort: //排序
                if (sortIcon.isSelected()) {
                    sortIcon.setSelected(false);
                    sortPopup.dismiss();
                } else {
                    sortIcon.setSelected(true);
                    // Clearing the price fields on every open means the OK button only applies
                    // bounds typed during this opening.
                    startPriceEdit.setText("");
                    endPriceEdit.setText("");
                    sortPopup.showAsDropDown(screenLayout);
                }
                break;
        }
    }

    //初始化分类弹窗
    private void initClassifyPopup() {
        // Two-level picker: a type list, then a level list that only appears after a non-"all"
        // type is picked.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_school_classify, null);

        final RecyclerView typeRecyclerView = popupView.findViewById(R.id.schoolGradeRecyclerView);
        final RecyclerView gradeRecyclerView = popupView.findViewById(R.id.schoolLevelRecyclerView);
        // Hidden until a type other than index 0 is picked.
        gradeRecyclerView.setVisibility(View.GONE);

        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gradeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gradeRecyclerView.setItemAnimator(new DefaultItemAnimator());


        //类型
        final ScreenOptionAdapter typeAdapter = new ScreenOptionAdapter(R.layout.item_school_screen, schoolTypeItems);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Any type pick reloads at once; a specific type keeps the popup open to choose a
                // level, while index 0 hides the level list and closes.
                typeAdapter.setSelectedPosition(i);
                applyClassify(i);
                if (i != 0) {
                    gradeRecyclerView.setVisibility(View.VISIBLE);
                    reloadSchools();

                } else {
                    gradeRecyclerView.setVisibility(View.GONE);
                    reloadSchools();
                    classifyPopup.dismiss();
                }
            }
        });

        //等级
        final ScreenOptionAdapter gradeAdapter = new ScreenOptionAdapter(R.layout.item_school_screen, gradeItems);
        gradeRecyclerView.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A level pick completes the classification, so it reloads and closes the popup.
                gradeAdapter.setSelectedPosition(i);
                applyLevel(i);
                reloadSchools();
                classifyPopup.dismiss();
            }
        });

        // -2 is WRAP_CONTENT for both sizes; the width is then replaced by the "width" preference
        // value, 0 if absent.
        classifyPopup = new PopupWindow(-2, -2);
        classifyPopup.setContentView(popupView);
        // Focusable together with a background and outside touch lets a tap outside the popup
        // dismiss it.
        classifyPopup.setFocusable(true);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(0));
        classifyPopup.setOutsideTouchable(true);
        classifyPopup.setClippingEnabled(true);
        classifyPopup.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classifyIcon.setSelected(false);
            }
        });
    }

    //初始化区域弹窗
    private void initAreaPopup() {
        // Reuses the distance popup layout, filling its list with areaItems.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_school_distance, null);

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final ScreenOptionAdapter areaAdapter = new ScreenOptionAdapter(R.layout.item_school_screen, areaItems);
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The pick updates the highlight and schoolArea, reloads and closes.
                areaAdapter.setSelectedPosition(i);
                applyArea(i);
                reloadSchools();
                areaPopup.dismiss();
            }
        });

        areaPopup = new PopupWindow(-2, -2);
        areaPopup.setContentView(popupView);
        areaPopup.setFocusable(true);
        areaPopup.setBackgroundDrawable(new ColorDrawable(0));
        areaPopup.setOutsideTouchable(true);
        areaPopup.setClippingEnabled(true);
        areaPopup.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                areaIcon.setSelected(false);
            }
        });
    }

    //初始化距离弹窗
    private void initDistancePopup() {
        // Single-list popup; a pick sets the radius, reloads and closes.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_school_distance, null);

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final ScreenOptionAdapter distanceAdapter = new ScreenOptionAdapter(R.layout.item_school_screen, distanceItems);
        recyclerView.setAdapter(distanceAdapter);
        distanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                distanceAdapter.setSelectedPosition(i);
                applyDistance(i);
                reloadSchools();
                distancePopup.dismiss();
            }
        });

        distancePopup = new PopupWindow(-2, -2);
        distancePopup.setContentView(popupView);
        distancePopup.setFocusable(true);
        distancePopup.setBackgroundDrawable(new ColorDrawable(0));
        distancePopup.setOutsideTouchable(true);
        distancePopup.setClippingEnabled(true);
        distancePopup.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
        distancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                distanceIcon.setSelected(false);
            }
        });
    }

    //初始化排序弹窗
    private void initSortPopup() {
        // Combines the sort-order buttons, preset tuition labels and a custom tuition range in one
        // popup, all reported through sortText.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_school_sort, null);

        final TextView commentSortText = popupView.findViewById(R.id.tv_comment_sort);
        final TextView familySortText = popupView.findViewById(R.id.tv_family_attation_sort);
        final LabelsView labelsView = popupView.findViewById(R.id.labels);
        View bottomView = popupView.findViewById(R.id.view_bottom);
        startPriceEdit = popupView.findViewById(R.id.et_start);
        endPriceEdit = popupView.findViewById(R.id.et_end);
        TextView okButton = popupView.findViewById(R.id.tv_ok);


        // The label texts here must match the ranges set by position in the label click handler
        // below.
        final List<LabelsEntity> priceList = new ArrayList<>();
        LabelsEntity labelsEntity1 = new LabelsEntity("0-3万", 0, "");
        LabelsEntity labelsEntity2 = new LabelsEntity("3-5万", 0, "");
        LabelsEntity labelsEntity3 = new LabelsEntity("5-8万", 0, "");
        LabelsEntity labelsEntity4 = new LabelsEntity("10万以上", 0, "");
        priceList.add(labelsEntity1);
        priceList.add(labelsEntity2);
        priceList.add(labelsEntity3);
        priceList.add(labelsEntity4);

        labelsView.setLabels(priceList, new LabelsView.LabelTextProvider<LabelsEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                return priceList.get(position).getName();
            }
        });

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Maps the label position to a tuition range while keeping the current sort order,
                // e.g. position 1 gives "30000-50000" and the label "3-5万".
                switch (position) {
                    case 0:
                        tuitionRange = "0-30000";
                        sortText.setText("0-3万");
                        break;
                    case 1:
                        tuitionRange = "30000-50000";
                        sortText.setText("3-5万");
                        break;
                    case 2:
                        tuitionRange = "50000-80000";
                        sortText.setText("5-8万");
                        break;
                    case 3:
                        tuitionRange = "100000-*";
                        sortText.setText("10万以上");
                        break;
                }
                sortPopup.dismiss();
                reloadSchools();
            }
        });

        //默认评分排序
        commentSortText.setSelected(true);
        commentSortText.setTextColor(getResources().getColor(R.color.white));
        commentSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentSortText.setSelected(true);
                commentSortText.setTextColor(getResources().getColor(R.color.white));
                familySortText.setSelected(false);
                familySortText.setTextColor(getResources().getColor(R.color.footer_textcolor));
                // Choosing an order clears any tuition range, so the next request is sorted only.
                sortType = "score";
                tuitionRange = "";
                sortText.setText("按评分");
                sortPopup.dismiss();
                reloadSchools();
            }
        });

        familySortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentSortText.setSelected(false);
                commentSortText.setTextColor(getResources().getColor(R.color.footer_textcolor));
                familySortText.setSelected(true);
                familySortText.setTextColor(getResources().getColor(R.color.white));
                // Same as the score button, but sorts by "parentsRemarkTimes".
                sortType = "parentsRemarkTimes";
                tuitionRange = "";
                sortText.setText("按评论");
                sortPopup.dismiss();
                reloadSchools();
            }
        });

        // Bounds are multiplied by 10000 and applied only when both are filled, e.g. 2 and 6 give
        // "20000-60000". With either field empty the previous tuitionRange stays, but the list
        // still reloads.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopup.dismiss();
                String start = startPriceEdit.getText().toString();
                String end = endPriceEdit.getText().toString();
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    int startInt = Integer.valueOf(start) * 10000;
                    int endInt = Integer.valueOf(end) * 10000;
                    tuitionRange = startInt + "-" + endInt;
                    sortText.setText(start + "-" + end + "万");
                }

                reloadSchools();
            }
        });

        // Tapping the bottom area closes the popup without changing any filter or reloading.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopup.dismiss();
            }
        });

        sortPopup = new PopupWindow(-2, -2);
        sortPopup.setContentView(popupView);
        sortPopup.setFocusable(true);
        // An empty drawable with no colour; the popup needs a background for outside touches to
        // dismiss it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());//不设置菜单外背景颜色
        sortPopup.setOutsideTouchable(true);
        sortPopup.setClippingEnabled(true);
        sortPopup.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortIcon.setSelected(false);
            }
        });

    }

    /**
     * Shows the loading dialog and restarts at page 1; the page-1 response then clears schoolList,
     * so the result replaces the list.
     */
    private void reloadSchools() {
        showLoadingDialog(true);
        currentPage = 1;
        loadSchools(currentPage);
    }

    //加载百科列表数据
    private void loadSchools(final int page) {
        String urlStr = "https://school-app.example/enterSchool/schoolEncyclopedia";

        RequestParams params = new RequestParams(urlStr);
        // The user id and coordinates come from preferences, so a request sent before the first
        // accepted fix carries whatever those keys already hold.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("currentPage", page);
        params.addParameter("size", pageSize);
        params.addParameter("lat", PrefsUtils.getString(x.app(), "user_lat"));
        params.addParameter("lng", PrefsUtils.getString(x.app(), "user_lon"));

        // Every filter field is sent on each request, including empty ones.
        params.addParameter("distance", distance);
        params.addParameter("sort", sortType);
        params.addParameter("schoolType", schoolType);
        params.addParameter("schoolGrade", schoolGrade);
        params.addParameter("schoolLevel", schoolLevel);
        params.addParameter("schoolArea", schoolArea);
        params.addParameter("schoolStreet", schoolStreet);
        params.addParameter("tuitionRange", tuitionRange);
        LogUtil.log("-----params--" + params.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hideLoadingDialog();
                // Rolls back only a later page that is still current, e.g. page 3 failing with
                // currentPage at 3 leaves it at 2, so the next load-more asks for page 3 again. A
                // reload that has since reset the counter to 1 is left alone.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
                schoolAdapter.loadMoreFail();
            }

            @Override
            public void onFinished() {
                // Only page-1 loads come from refresh or reload, so only they stop the
                // pull-to-refresh spinner.
                hideLoadingDialog();
                if (page == 1) {
                    hideRefreshing();
                }
            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            private void handleResponse(String result) {
                hideLoadingDialog();
                LogUtil.info("--rejson---:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Clearing before parsing makes a reload replace the rows rather than append
                    // to stale results.
                    if (page == 1) {
                        schoolList.clear();
                        schoolAdapter.setNewData(schoolList);
                    }

                    // A response without a "list" key throws JSONException and ends up in the
                    // catch, which ends load-more.
                    JSONArray list = object.getJSONArray("list");
                    // An empty page shows the no-data view only for page 1; for any page it tells
                    // the adapter there is nothing more to load.
                    if (list == null || list.length() <= 0) {
                        if (page == 1) {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        schoolAdapter.loadMoreEnd();
                        return;
                    }

                    //处理数据
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    for (int n = 0; n < list.length(); n++) {
                        // Each array element is re-serialised and parsed into a SchoolListInfo,
                        // then appended in server order.
                        SchoolListInfo entity = GsonUtils.getGson().fromJson(list.get(n).toString(), SchoolListInfo.class);
                        schoolList.add(entity);
                    }

                    // The same list is passed again, so the adapter shows the appended rows.
                    schoolAdapter.setNewData(schoolList);
                    schoolAdapter.loadMoreComplete();

                } catch (JSONException e) {
                    // A parse failure stops further load-more requests rather than retrying.
                    schoolAdapter.loadMoreEnd();
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 显示刷新
     */
    public void showRefreshing() {
        // Posted to the view's queue, so the spinner change runs after any work already queued for
        // that view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 停止刷新
     */
    public void hideRefreshing() {
        // Called from onFinished for page-1 loads; posted like showRefreshing.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //以下是定位权限处理的回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                // Rechecks the permission before starting, so location only starts when fine
                // location is actually held.
                if (EasyPermissions.hasPermissions(SchoolEncyclopediaActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation();
                }
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                //如果有权限被拒绝，做相应的逻辑判断
                Toast.makeText(this, "已拒绝定位权限", Toast.LENGTH_SHORT).show();
                // A toast is shown on every denial; the settings dialog appears only when the user
                // has permanently denied the permission, since asking again in-app would show
                // nothing.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝定位权限，定位无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行")
                            .build().show();
                }
            default:
                break;
        }
    }

    /**
     * Maps a type position to schoolType and schoolGrade plus a short label, e.g. position 5 gives
     * "公办" and "小学" with the label "公小". It also clears schoolLevel, so the level must be picked
     * again.
     */
    private void applyClassify(int position) {
        schoolLevel = "";
        switch (position) {
            case 0:
                schoolType = "";
                schoolGrade = "";
                classifyText.setText("全部");
                break;
            case 1:
                schoolType = "民办";
                schoolGrade = "幼儿园";
                classifyText.setText("民幼");
                break;

            case 2:
                schoolType = "民办";
                schoolGrade = "小学";
                classifyText.setText("民小");
                break;
            case 3:
                schoolType = "民办";
                schoolGrade = "中学";
                classifyText.setText("民中");
                break;
            case 4:
                schoolType = "公办";
                schoolGrade = "幼儿园";
                classifyText.setText("公幼");
                break;
            case 5:
                schoolType = "公办";
                schoolGrade = "小学";
                classifyText.setText("公小");
                break;
            case 6:
                schoolType = "公办";
                schoolGrade = "中学";
                classifyText.setText("公中");
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the label as the type part before the first "·" plus "·" and the level, e.g.
     * "民小·省一级" becomes "民小·市一级" for position 2, so repeated picks replace the suffix rather than
     * stacking.
     */
    private void applyLevel(int position) {
        String levelStr = "";
        if (position == 0) {
            schoolLevel = "";
            levelStr = "·" + "全部";
        } else {
            schoolLevel = gradeItems.get(position);
            levelStr = "·" + gradeItems.get(position);
        }

        String typeStr = classifyText.getText().toString().split("·")[0];
        classifyText.setText(typeStr+levelStr);
    }

    /**
     * Position 0 clears schoolArea but still shows its entry as the label; any other position
     * sends that entry as the area.
     */
    private void applyArea(int position) {
        if (position == 0) {
            schoolArea = "";
            areaText.setText(areaItems.get(position));
        } else {
            schoolArea = areaItems.get(position);
            areaText.setText(areaItems.get(position));
        }
    }

    /**
     * The label always follows the pick; the radius is in kilometres, e.g. position 3 gives "3.0".
     * Positions outside 0 to 5 leave distance unchanged.
     */
    private void applyDistance(int position) {
        distanceText.setText(distanceItems.get(position));

        // “全城”不传距离
        switch (position) {
            case 0:
                distance = "";
                break;
            case 1:
                distance = "0.5";
                break;
            case 2:
                distance = "1.0";
                break;
            case 3:
                distance = "3.0";
                break;
            case 4:
                distance = "5.0";
                break;
            case 5:
                distance = "10.0";
                break;
        }
    }
}
