/*
 * Shows the schools around a school-district location on an AMap map, as three numbered lists
 * (nursery, primary, middle) with matching numbered markers. The district report arrives in the
 * launching intent, and its coordinates are sent to HttpUtil.getSchoolList. A successful JSON
 * reply is parsed into schoolDisList. showSchoolsOnMap then fills the lists through the three add
 * methods, which also record one MarkerEntity per school, and finally draws a marker for each.
 * Tapping a row adds an enlarged marker and opens one shared PopupWindow with that school's
 * details. Closing the popup removes that marker, and back closes the popup before it closes the
 * screen.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.school.SchoolDetailsActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MarkerEntity;
import com.ralvivik.wuwu.entity.SchoolDisListEntity;
import com.ralvivik.wuwu.entity.SchoolDistrictReportEntity;
import com.ralvivik.wuwu.entity.SchoolListEntity;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.MapNavigationUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SchoolListActivity extends BaseActivity implements View.OnClickListener {

    private TextView nurserySchoolsCountView;
    private LinearLayout nurserySchoolsLayout;
    private TextView primarySchoolsCountView;
    private LinearLayout primarySchoolsLayout;
    private TextView middleSchoolsCountView;
    private LinearLayout middleSchoolsLayout;
    private MapView mapView;
    private RelativeLayout mapViewContainer;
    private AMap aMap;
    /**
     * A single popup reused for every school. showAsDropDown opens it and the show*Detail methods
     * rebind its contents, so only one school's details are ever on screen at a time.
     */
    private PopupWindow popupWindow;
    /**
     * Views inside the popup layout, looked up once in initPopupWindow. They are null until that
     * method runs, so initPopupWindow must run before any row can be tapped.
     */
    private TextView schoolNameView, schoolScoreView, schoolTypeView, schoolIntroView,
            addressView, timeDistanceView, phoneView, tuitionView;
    private ImageView navigationButton;
    private Button detailButton;

    private List<SchoolListEntity> schoolList = new ArrayList<>();
    /**
     * Filled in list order by addNurserySchools, addPrimarySchools and addMiddleSchools, and read
     * afterwards by showSchoolsOnMap to draw markers. Type 1 is nursery, 2 is primary and 3 is
     * middle, and index is the number shown on the row and the icon.
     */
    private List<MarkerEntity> markerEntities = new ArrayList<>();
    /**
     * The last enlarged marker added by a row tap. The popup's dismiss listener removes it, so the
     * map returns to showing only the small numbered markers.
     */
    private Marker selectedMarker;
    /**
     * Deserialized from the launching intent. Its nested report supplies the latitude and
     * longitude for both the request and the map centre.
     */
    private SchoolDistrictReportEntity schoolDistrictReport;
    /**
     * The parsed server reply. The add methods read it again to work out the number offsets for
     * later categories.
     */
    private SchoolDisListEntity schoolDisList;

    /**
     * 打开
     *
     * @param context
     */
    public static void start(Context context, SchoolDistrictReportEntity schoolDistrictReportEntity) {
        // The context is cast to Activity below, so callers must pass an Activity; any other
        // Context throws ClassCastException.
        Intent intent = new Intent(context, SchoolListActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one read by getSerializableExtra in onCreate.
        bundle.putSerializable("schoolDistrictReportEntity", schoolDistrictReportEntity);
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_list);
        // loadSchools dereferences this report at once, so the activity cannot work without the
        // extra that start puts in.
        schoolDistrictReport = (SchoolDistrictReportEntity) getIntent().getSerializableExtra("schoolDistrictReportEntity");
        mapView = (MapView) findViewById(R.id.mapview);
        mapViewContainer = (RelativeLayout) findViewById(R.id.rly_map_view);
        nurserySchoolsCountView = (TextView) findViewById(R.id.tv_nursery_schools);
        nurserySchoolsLayout = (LinearLayout) findViewById(R.id.lly_nursery_schools);
        primarySchoolsCountView = (TextView) findViewById(R.id.tv_primary_schools);
        primarySchoolsLayout = (LinearLayout) findViewById(R.id.lly_primary_schools);
        middleSchoolsCountView = (TextView) findViewById(R.id.tv_middle_schools);
        middleSchoolsLayout = (LinearLayout) findViewById(R.id.lly_middle_schools);

        // Forwards the creation to the MapView before initMap asks it for its AMap. The lifecycle
        // methods below keep forwarding the other events the same way.
        mapView.onCreate(savedInstanceState);
        // The map and the popup are set up before the request starts, because the asynchronous
        // success path uses aMap and each row tap uses the popup views.
        initMap();
        initPopupWindow();
        initTitle();
        loadSchools();

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView tv_activity_title;
        LinearLayout view_back;
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        view_back = (LinearLayout) findViewById(R.id.view_back);
        // Sets the title text, which reads "school list".
        tv_activity_title.setText("学校列表");
        view_back.setVisibility(View.VISIBLE);

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back arrow runs the same logic as the hardware back key in
                // onKeyDown.
                dismissPopupOrFinish();
            }
        });
    }

    private void initMap() {
        // The null check means only the first call fetches and configures the map.
        if (aMap == null) {
            //获取地图对象
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏那两个按钮
            // With every gesture off, the map behaves as a static picture that only code can move.
            aMap.getUiSettings().setAllGesturesEnabled(false);//禁止所有手势
            // Zoom is fixed at level 13 here. showSchoolsOnMap later moves the centre to the
            // district without changing the zoom.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    /**
     * 取获学校列表
     */
    private void loadSchools() {
        // The dialog is hidden again in every callback path: cancel, error, finish and success.
        showLoadingDialog(true);
        // The coordinates are turned into strings by concatenating them with "". The fixed 1.5 is
        // passed through as it is.
        HttpUtil.getInstance().getSchoolList(schoolDistrictReport.getSchoolDistrictReport().getLat() + "",
                schoolDistrictReport.getSchoolDistrictReport().getLng() + ""
                , 1.5, new HttpCallBack() {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished also hides the dialog, so on success or error
                        // hideLoadingDialog is called twice.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoadingDialog();
                        // An empty or null body leaves the lists and the map empty, with no
                        // message shown.
                        if (!TextUtils.isEmpty(result)) {
                            Gson mGson = new Gson();
                            schoolDisList = mGson.fromJson(result, SchoolDisListEntity.class);
                            LogUtil.log("--code---" + schoolDisList.getCode());
                            // Only a reply whose code field equals "200" is displayed. Any other
                            // code is logged above and then ignored.
                            if (schoolDisList.getCode().equals("200")) {
                                showSchoolsOnMap();
                            }
                        }
                    }
                });
    }

    private void showSchoolsOnMap() {
        // Both objects must exist. The report comes from the intent and the list is set just
        // before this method is called.
        if (schoolDistrictReport != null && schoolDisList != null) {
            double Lat = schoolDistrictReport.getSchoolDistrictReport().getLat();
            double Lng = schoolDistrictReport.getSchoolDistrictReport().getLng();
            // Moves the camera so the district's own point is at the centre, keeping the zoom set
            // in initMap.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Lat, Lng)));

            LogUtil.log("------Lat----" + Lat + "----lng---" + Lng);

            // The counts come from the reply's number fields, not from the sizes of the lists
            // below. The labels read "N kindergartens", "N primary schools" and "N middle
            // schools".
            nurserySchoolsCountView.setText("幼儿园" + schoolDisList.getNurseryNumber() + "所");
            primarySchoolsCountView.setText("小学" + schoolDisList.getPrimaryNumber() + "所");
            middleSchoolsCountView.setText("中学" + schoolDisList.getMiddlerNumber() + "所");

            // The call order of nursery, then primary, then middle matters. It fixes the order of
            // markerEntities, and the later categories number themselves after the earlier ones. A
            // null or empty list is skipped, so that category gets no rows.
            if (schoolDisList.getNurserySchools() != null && schoolDisList.getNurserySchools().size() > 0) {
                addNurserySchools(schoolDisList.getNurserySchools());
            }

            if (schoolDisList.getPrimarySchools() != null && schoolDisList.getPrimarySchools().size() > 0) {
                addPrimarySchools(schoolDisList.getPrimarySchools());
            }

            if (schoolDisList.getMiddleSchools() != null && schoolDisList.getMiddleSchools().size() > 0) {
                addMiddleSchools(schoolDisList.getMiddleSchools());
            }

            // Runs only after all three add methods, so markerEntities holds every school that was
            // listed. One small marker is drawn per entity, centred on its point by the 0.5
            // anchor.
            if (markerEntities != null && markerEntities.size() > 0) {
                for (int i = 0; i < markerEntities.size(); i++) {
                    // Type 1 (nursery) uses the kindergarten icon with the row number drawn on it
                    // by BitmapUtils.createNumberedBitmap.
                    if (markerEntities.get(i).getType() == 1) {
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten)
                                        , markerEntities.get(i).getIndex()));
                        //绘制marker
                        aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .icon(descriptor)
                                .position(markerEntities.get(i).getLatLng())
                                .draggable(true));
                    } else if (markerEntities.get(i).getType() == 2) {
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_primary_school)
                                        , markerEntities.get(i).getIndex()));
                        //绘制marker
                        aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .icon(descriptor)
                                .position(markerEntities.get(i).getLatLng())
                                .draggable(true));
                    } else {
                        // Every type other than 1 or 2, which here means 3 (middle school), falls
                        // into this branch and gets the middle-school icon.
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_middle_school)
                                        , markerEntities.get(i).getIndex()));
                        //绘制marker
                        aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .icon(descriptor)
                                .position(markerEntities.get(i).getLatLng())
                                .draggable(true));
                    }
                }
            }
        }
    }

    /**
     * Builds one list row per nursery school and records its marker data. Nursery schools are
     * numbered from 1, because this category comes first.
     */
    private void addNurserySchools(final List<SchoolDisListEntity.NurserySchoolsBean> nurserySchools) {

        for (int i = 0; i < nurserySchools.size(); i++) {
            // Each row is inflated without a parent and then appended to nurserySchoolsLayout at
            // the end of the loop.
            View view = LayoutInflater.from(SchoolListActivity.this).inflate(R.layout.item_school_list, null);
            TextView schoolName = (TextView) view.findViewById(R.id.tv_school_name);
            TextView schoolScore = (TextView) view.findViewById(R.id.tv_school_part);
            TextView schoolType = (TextView) view.findViewById(R.id.tv_school_type);
            TextView schoolIntroduce = (TextView) view.findViewById(R.id.tv_content);
            TextView schoolAddress = (TextView) view.findViewById(R.id.tv_address);

            // The display number is 1-based, so the third nursery school is shown as "3".
            final int index = i + 1;
            schoolName.setTextColor(getResources().getColor(R.color.color_1992FB));
            schoolName.setText((index) + "  " + nurserySchools.get(i).getSchoolName());
            schoolScore.setText(nurserySchools.get(i).getTotalScore() + "");
            schoolType.setText(nurserySchools.get(i).getSchoolType());
            // An empty or null introduction is shown as the fallback text, which means "no
            // introduction yet".
            schoolIntroduce.setText(TextUtils.isEmpty(nurserySchools.get(i).getSchoolIntroduce())
                    ? "暂无介绍" : nurserySchools.get(i).getSchoolIntroduce());
            schoolAddress.setText(nurserySchools.get(i).getSchoolAddress());
            // The coordinates arrive as strings. A null or non-numeric value makes
            // Double.parseDouble throw, which stops the loop, so later rows and markers are not
            // built.
            final LatLng latLng = new LatLng(Double.parseDouble(nurserySchools.get(i).getGaodeLat()),
                    Double.parseDouble(nurserySchools.get(i).getGaodeLng()));

            // Only the marker data is recorded here. showSchoolsOnMap draws the marker after all
            // categories are added.
            MarkerEntity markerEntity = new MarkerEntity();
            markerEntity.setLatLng(latLng);
            markerEntity.setType(1);
            markerEntity.setIndex(index);
            markerEntities.add(markerEntity);

            // finalIndex is the 0-based position in the list passed in, while index is the 1-based
            // display number.
            final int finalIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, an enlarged icon with the same number is added at the same point, on
                    // top of the small marker.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                            BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten_big)
                                    , index));
                    //绘制marker
                    selectedMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(descriptor)
                            .position(latLng)
                            .draggable(true));

                    // The popup opens below the map container, and then its views are filled with
                    // this school's data.
                    popupWindow.showAsDropDown(mapViewContainer);
                    showNurserySchoolDetail(nurserySchools.get(finalIndex));
                }
            });

            nurserySchoolsLayout.addView(view);
        }

    }

    /**
     * Fills the shared popup with one nursery school and rebinds the navigation and detail buttons
     * to that school.
     */
    private void showNurserySchoolDetail(final SchoolDisListEntity.NurserySchoolsBean nurserySchools) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_1992FB));
        schoolNameView.setText(nurserySchools.getSchoolName());
        schoolScoreView.setText(nurserySchools.getTotalScore() + "");
        schoolTypeView.setText(nurserySchools.getSchoolType());
        schoolIntroView.setText(TextUtils.isEmpty(nurserySchools.getSchoolIntroduce())
                ? "暂无介绍" : nurserySchools.getSchoolIntroduce());
        addressView.setText(nurserySchools.getSchoolAddress());
        // Builds HTML with the two numbers coloured. For example, a distance of "1.236" and a time
        // of "12.6" give 1.24 KM and about 13 minutes, using two decimal places and zero decimal
        // places. Both values go through Float.valueOf, so non-numeric text throws
        // NumberFormatException.
        String distance = "距您当前位置<font color='#1992FB'>" +
                new DecimalFormat("0.00").format(Float.valueOf(nurserySchools.getDistanceToMe())) +
                "</font>KM步行约<font color='#1992FB'>" +
                new DecimalFormat("0").format(Float.valueOf(nurserySchools.getTime())) + "</font>分钟";
        timeDistanceView.setText(Html.fromHtml(distance));
        // The tuition text is given the "/月" (per month) suffix.
        tuitionView.setText(nurserySchools.getSchoolTuition() + "/月");

        phoneView.setText(nurserySchools.getSchoolTelephone());
        //点击导航
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(SchoolListActivity.this, Double.parseDouble(nurserySchools.getGaodeLat()),
                        Double.parseDouble(nurserySchools.getGaodeLng()), nurserySchools.getSchoolAddress());
            }
        });

        // The detail screen receives the school's name and id under the keys "schoolName" and
        // "schoolID".
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolListActivity.this, SchoolDetailsActivity.class);
                intent.putExtra("schoolName", nurserySchools.getSchoolName());
                intent.putExtra("schoolID", nurserySchools.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the primary-school rows. Their numbers continue after the nursery schools, with the
     * offset taken from schoolDisList (0 when that list is null).
     */
    private void addPrimarySchools(final List<SchoolDisListEntity.PrimarySchoolsBean> primarySchools) {
        final int nurseryCount = schoolDisList.getNurserySchools() == null ? 0 : schoolDisList.getNurserySchools().size();
        for (int i = 0; i < primarySchools.size(); i++) {
            View view = LayoutInflater.from(SchoolListActivity.this).inflate(R.layout.item_school_list, null);
            TextView schoolName = (TextView) view.findViewById(R.id.tv_school_name);
            TextView schoolScore = (TextView) view.findViewById(R.id.tv_school_part);
            TextView schoolType = (TextView) view.findViewById(R.id.tv_school_type);
            TextView schoolIntroduce = (TextView) view.findViewById(R.id.tv_content);
            TextView schoolAddress = (TextView) view.findViewById(R.id.tv_address);

            // For example, with 3 nursery schools the first primary school is numbered 4 and the
            // second is numbered 5.
            final int index = (i + 1) + nurseryCount;
            // Primary schools use a different text colour from nursery schools, and
            // showPrimarySchoolDetail uses the same colour in the popup.
            schoolName.setTextColor(getResources().getColor(R.color.color_10A08F));
            schoolName.setText((index) + "  " + primarySchools.get(i).getSchoolName());
            schoolScore.setText(primarySchools.get(i).getTotalScore() + "");
            schoolType.setText(primarySchools.get(i).getSchoolType());
            schoolIntroduce.setText(TextUtils.isEmpty(primarySchools.get(i).getSchoolIntroduce())
                    ? "暂无介绍" : primarySchools.get(i).getSchoolIntroduce());
            schoolAddress.setText(primarySchools.get(i).getSchoolAddress());

            final LatLng latLng = new LatLng(Double.parseDouble(primarySchools.get(i).getGaodeLat()),
                    Double.parseDouble(primarySchools.get(i).getGaodeLng()));
            MarkerEntity markerEntity = new MarkerEntity();
            markerEntity.setLatLng(latLng);
            // Type 2 makes showSchoolsOnMap pick the primary-school icon.
            markerEntity.setType(2);
            markerEntity.setIndex(index);
            markerEntities.add(markerEntity);

            final int finalIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, an enlarged primary-school icon is drawn at the school's point,
                    // carrying the same continued number as the row.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                            BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon__primary_school_big)
                                    , index));
                    //绘制marker
                    selectedMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(descriptor)
                            .position(latLng)
                            .draggable(true));

                    popupWindow.showAsDropDown(mapViewContainer);
                    showPrimarySchoolDetail(primarySchools.get(finalIndex));
                }
            });
            primarySchoolsLayout.addView(view);
        }
    }

    /**
     * Same as showNurserySchoolDetail, but uses the primary-school colour in the title and in the
     * distance HTML.
     */
    private void showPrimarySchoolDetail(final SchoolDisListEntity.PrimarySchoolsBean primarySchool) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_10A08F));
        schoolNameView.setText(primarySchool.getSchoolName());
        schoolScoreView.setText(primarySchool.getTotalScore() + "");
        schoolTypeView.setText(primarySchool.getSchoolType());
        schoolIntroView.setText(TextUtils.isEmpty(primarySchool.getSchoolIntroduce())
                ? "暂无介绍" : primarySchool.getSchoolIntroduce());
        addressView.setText(primarySchool.getSchoolAddress());
        String distance = "距您当前位置<font color='#10A08F'>" +
                new DecimalFormat("0.00").format(Float.valueOf(primarySchool.getDistanceToMe())) +
                "</font>KM步行约<font color='#10A08F'>" +
                new DecimalFormat("0").format(Float.valueOf(primarySchool.getTime())) + "</font>分钟";
        timeDistanceView.setText(Html.fromHtml(distance));
        tuitionView.setText(primarySchool.getSchoolTuition() + "/月");

        phoneView.setText(primarySchool.getSchoolTelephone());
        //点击导航
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(SchoolListActivity.this, Double.parseDouble(primarySchool.getGaodeLat()),
                        Double.parseDouble(primarySchool.getGaodeLng()), primarySchool.getSchoolAddress());
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolListActivity.this, SchoolDetailsActivity.class);
                intent.putExtra("schoolName", primarySchool.getSchoolName());
                intent.putExtra("schoolID", primarySchool.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the middle-school rows. Their numbers come after all nursery and primary schools, and
     * a null list in either category counts as 0.
     */
    private void addMiddleSchools(final List<SchoolDisListEntity.MiddleSchoolsBean> middleSchools) {
        final int nurseryCount = schoolDisList.getNurserySchools() == null ? 0 : schoolDisList.getNurserySchools().size();
        final int primaryCount = schoolDisList.getPrimarySchools() == null ? 0 : schoolDisList.getPrimarySchools().size();
        for (int i = 0; i < middleSchools.size(); i++) {
            View view = LayoutInflater.from(SchoolListActivity.this).inflate(R.layout.item_school_list, null);
            TextView schoolName = (TextView) view.findViewById(R.id.tv_school_name);
            TextView schoolScore = (TextView) view.findViewById(R.id.tv_school_part);
            TextView schoolType = (TextView) view.findViewById(R.id.tv_school_type);
            TextView schoolIntroduce = (TextView) view.findViewById(R.id.tv_content);
            TextView schoolAddress = (TextView) view.findViewById(R.id.tv_address);

            // For example, with 3 nursery and 2 primary schools, the middle schools are numbered
            // 6, 7, 8 and so on.
            final int index = nurseryCount + primaryCount + (i + 1);
            schoolName.setTextColor(getResources().getColor(R.color.color_EE8700));
            schoolName.setText((index) + "  " + middleSchools.get(i).getSchoolName());
            schoolScore.setText(middleSchools.get(i).getTotalScore() + "");
            schoolType.setText(middleSchools.get(i).getSchoolType());
            schoolIntroduce.setText(TextUtils.isEmpty(middleSchools.get(i).getSchoolIntroduce())
                    ? "暂无介绍" : middleSchools.get(i).getSchoolIntroduce());
            schoolAddress.setText(middleSchools.get(i).getSchoolAddress());

            final LatLng latLng = new LatLng(Double.parseDouble(middleSchools.get(i).getGaodeLat()),
                    Double.parseDouble(middleSchools.get(i).getGaodeLng()));
            MarkerEntity markerEntity = new MarkerEntity();
            markerEntity.setLatLng(latLng);
            // Type 3 matches no explicit branch in showSchoolsOnMap, so it takes the else branch
            // and the middle-school icon.
            markerEntity.setType(3);
            markerEntity.setIndex(index);
            markerEntities.add(markerEntity);

            final int finalIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, an enlarged middle-school icon is drawn with the same number at the
                    // school's point.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(
                            BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_middle_school_big)
                                    , index));
                    //绘制marker
                    selectedMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(descriptor)
                            .position(latLng)
                            .draggable(true));

                    popupWindow.showAsDropDown(mapViewContainer);
                    showMiddleSchoolDetail(middleSchools.get(finalIndex));
                }
            });

            middleSchoolsLayout.addView(view);
        }
    }

    /**
     * Same as the other detail methods, but uses the middle-school colour.
     */
    private void showMiddleSchoolDetail(final SchoolDisListEntity.MiddleSchoolsBean middleSchool) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_EE8700));
        schoolNameView.setText(middleSchool.getSchoolName());
        schoolScoreView.setText(middleSchool.getTotalScore() + "");
        schoolTypeView.setText(middleSchool.getSchoolType());
        schoolIntroView.setText(TextUtils.isEmpty(middleSchool.getSchoolIntroduce())
                ? "暂无介绍" : middleSchool.getSchoolIntroduce());
        addressView.setText(middleSchool.getSchoolAddress());
        String distance = "距您当前位置<font color='#EE8700'>" +
                new DecimalFormat("0.00").format(Float.valueOf(middleSchool.getDistanceToMe())) +
                "</font>KM步行约<font color='#EE8700'>" +
                new DecimalFormat("0").format(Float.valueOf(middleSchool.getTime())) + "</font>分钟";
        timeDistanceView.setText(Html.fromHtml(distance));
        tuitionView.setText(middleSchool.getSchoolTuition() + "/月");

        phoneView.setText(middleSchool.getSchoolTelephone());
        //点击导航
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(SchoolListActivity.this, Double.parseDouble(middleSchool.getGaodeLat()),
                        Double.parseDouble(middleSchool.getGaodeLng()), middleSchool.getSchoolAddress());
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolListActivity.this, SchoolDetailsActivity.class);
                intent.putExtra("schoolName", middleSchool.getSchoolName());
                intent.putExtra("schoolID", middleSchool.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化弹出框
     */
    private void initPopupWindow() {
        // Inflated once with no parent. The detail views are kept in fields so that every
        // show*Detail call can refill them.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_school_detail, null);
        final ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
        schoolScoreView = (TextView) view.findViewById(R.id.tv_school_part);
        schoolTypeView = (TextView) view.findViewById(R.id.tv_school_type);
        schoolIntroView = (TextView) view.findViewById(R.id.tv_content);
        addressView = (TextView) view.findViewById(R.id.tv_address);
        timeDistanceView = (TextView) view.findViewById(R.id.tv_time_distance);
        navigationButton = (ImageView) view.findViewById(R.id.iv_navigation);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        tuitionView = (TextView) view.findViewById(R.id.tv_money);
        detailButton = (Button) view.findViewById(R.id.btn_next);

        // Starts as wrap-content on both axes, and the width is replaced a few lines below.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // A fully transparent background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Touches outside the popup do not close it. Only the close icon, the title's back arrow
        // or the back key dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);//可以让popwindow全屏显示
        // Because the popup is not focusable, key events reach the activity, and onKeyDown decides
        // whether back closes the popup or the screen.
        popupWindow.setFocusable(false);//不获取焦点，返回键由页面处理
        // The width comes from the stored "width" preference. If nothing is stored, the default of
        // 0 is used.
        popupWindow.setWidth(PrefsUtils.getInt(this, "width", 0));//popupWindow的宽度

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the dismiss listener below, which removes the enlarged
                // marker.
                popupWindow.dismiss();
            }
        });

        // Runs on every dismissal, whichever path closed the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedMarker != null) {
                    // Removes only the last tapped marker. The small numbered marker underneath
                    // stays on the map.
                    selectedMarker.remove();
                    mapView.invalidate();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView has to be sent the activity lifecycle events, so resume, pause, save and
        // destroy are all forwarded.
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
        // Lets the map store its own state in the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup, and only a later press finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissPopupOrFinish();
        }
        // Returning true reports every key, not only back, as handled, so the default back
        // behaviour never runs here.
        return true;
    }

    /**
     * 销毁选择框或页面
     */
    private void dismissPopupOrFinish() {
        // The popup is checked first, so closing details never exits the screen in the same press.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }
}
