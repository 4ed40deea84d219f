/*
 * Lists nearby kindergartens, primary schools and middle schools from a SchoolDisListEntity in
 * three stacked sections, and links each row to the map owned by the hosting
 * SchoolListTabActivity. Data arrives through setSchoolDisList and is drawn by refreshAllLists,
 * which needs the views bound in onViewCreated. Each populate method inflates one row per school,
 * numbers the rows without a break across all three sections, and records a MarkerEntity in
 * markers. Tapping a row puts one numbered marker on the map and opens the popup built in
 * initDialog, filled by the matching show method, whose buttons start navigation or open
 * SchoolDetailsActivity. Dismissing the popup removes that marker again.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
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
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.school.SchoolDetailsActivity;
import com.ralvivik.wuwu.entity.MarkerEntity;
import com.ralvivik.wuwu.entity.SchoolDisListEntity;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.MapNavigationUtil;
import com.ralvivik.wuwu.util.PrefsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The xUtils call x.view().inject in onCreateView inflates this layout for the fragment.
 */
@ContentView(R.layout.fragment_school_all)
public class SchoolAllFragment extends BaseFragment {


    /**
     * Section headers and row containers bound in initViews; the populate methods write into them,
     * so those methods must not run before onViewCreated.
     */
    private TextView tv_nursery_schools;
    private LinearLayout lly_nursery_schools;
    private TextView tv_primary_schools;
    private LinearLayout lly_primary_schools;
    private TextView tv_middle_schools;
    private LinearLayout lly_middle_schools;

    public SchoolDisListEntity getSchoolDisList() {
        return schoolDisList;
    }

    /**
     * Only stores the entity; nothing is redrawn until refreshAllLists or a populate method is
     * called.
     */
    public void setSchoolDisList(SchoolDisListEntity schoolDisList) {
        this.schoolDisList = schoolDisList;
    }

    /**
     * Source of all three lists; while it is null every populate method does nothing.
     */
    private SchoolDisListEntity schoolDisList;

    /**
     * Views of the shared detail popup, bound in initDialog. The populate loops declare locals
     * with the same names for each row, so inside those loops the names refer to the row, not to
     * these fields.
     */
    private TextView tv_school_name;
    private TextView tv_school_part;
    private TextView tv_school_type;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_time_distance;
    private ImageView iv_navigation;
    private TextView tv_phone;
    private TextView tv_money;
    private Button btn_next;
    /**
     * One entry per listed school, with type 1 for kindergarten, 2 for primary and 3 for middle
     * school, and the same running number shown in its row. It is cleared only in
     * populateNurseryList, so the other two populate methods append to whatever it already holds.
     */
    public List<MarkerEntity> markers = new ArrayList<>();
    /**
     * Value of the "type" argument read in onCreateView; within this class it is only stored.
     */
    private String type = "";
    /**
     * The single selection marker currently on the map; replaced on each row tap and removed when
     * the popup is dismissed.
     */
    private Marker marker;
    public PopupWindow popupWindow;

    /**
     * Keeps type in the argument bundle so onCreateView can read it back, including after the
     * system recreates the fragment; with the plain constructor getArguments() is null and
     * onCreateView fails.
     */
    public static SchoolAllFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SchoolAllFragment fragment = new SchoolAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("----onCreateView------");
        type = getArguments().getString("type");
        // Marks the fragment prepared before loadData, so the isPrepared && isVisable check there
        // can pass once the fragment is also visible.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps must finish before any populate or show method runs, since those write into
        // the views bound here.
        initViews(view);
        initDialog();
        LogUtil.log("----onViewCreated------");
    }

    private void initViews(View view) {
        tv_nursery_schools = (TextView) view.findViewById(R.id.tv_nursery_schools);
        lly_nursery_schools = (LinearLayout) view.findViewById(R.id.lly_nursery_schools);
        tv_primary_schools = (TextView) view.findViewById(R.id.tv_primary_schools);
        lly_primary_schools = (LinearLayout) view.findViewById(R.id.lly_primary_schools);
        tv_middle_schools = (TextView) view.findViewById(R.id.tv_middle_schools);
        lly_middle_schools = (LinearLayout) view.findViewById(R.id.lly_middle_schools);
    }

    private void initDialog() {
        // Inflated without a parent because the popup, not this fragment's layout, hosts the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_school_detail, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
        tv_school_part = (TextView) view.findViewById(R.id.tv_school_part);
        tv_school_type = (TextView) view.findViewById(R.id.tv_school_type);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_time_distance = (TextView) view.findViewById(R.id.tv_time_distance);
        iv_navigation = (ImageView) view.findViewById(R.id.iv_navigation);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        btn_next = (Button) view.findViewById(R.id.btn_next);

        popupWindow = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // A fully transparent background, so only the dialog layout itself is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Not outside-touchable and not focusable, so the popup stays open while the user scrolls
        // the list or taps other rows; it closes through iv_close. Clipping is off, so it may
        // extend past the screen edges.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        // Width comes from the stored preference "width"; if that was never saved, the default 0
        // is passed to setWidth.
        int width = PrefsUtils.getInt(getActivity(), "width", 0);
        popupWindow.setWidth(width);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // However the popup closes, the marker of the selected school is removed and the map view
        // redrawn, so no marker is left on the map without its popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (marker != null) {
                    marker.remove();
                    getMapView().invalidate();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------SchoolAllFragment-------");
        }
    }

    /***
     * 刷新列表
     */
    public void refreshAllLists() {
        populateNurseryList();
        populatePrimaryList();
        populateMiddleList();
    }

    /**
     * These three accessors cast the host activity to SchoolListTabActivity and read its fields,
     * so any other host throws ClassCastException when a row is tapped.
     */
    public AMap getAMap() {
        return ((SchoolListTabActivity) getActivity()).map;
    }

    public RelativeLayout getMapContainer() {
        return ((SchoolListTabActivity) getActivity()).mapContainer;
    }

    public MapView getMapView() {
        return ((SchoolListTabActivity) getActivity()).mapView;
    }

    /**
     * 填充幼儿园列表
     */
    public void populateNurseryList() {
        if (schoolDisList != null) {
            // Clearing the container and markers first makes a repeat call replace the
            // kindergarten rows rather than add them a second time.
            lly_nursery_schools.removeAllViews();
            markers.clear();
            // The header count comes from getNurseryNumber, while the row numbering below uses the
            // list size.
            tv_nursery_schools.setText("幼儿园" + schoolDisList.getNurseryNumber() + "所");
            final List<SchoolDisListEntity.NurserySchoolsBean> nurserySchools = schoolDisList.getNurserySchools();
            for (int i = 0; i < nurserySchools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
                TextView tv_school_part = (TextView) view.findViewById(R.id.tv_school_part);
                TextView tv_school_type = (TextView) view.findViewById(R.id.tv_school_type);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                // Kindergartens take numbers 1 to n; with 3 kindergartens the rows read 1, 2, 3.
                final int number = i + 1;
                tv_school_name.setTextColor(getResources().getColor(R.color.color_1992FB));
                tv_school_name.setText(number + "  " + nurserySchools.get(i).getSchoolName());
                tv_school_part.setText(nurserySchools.get(i).getTotalScore() + "");
                tv_school_type.setText(nurserySchools.get(i).getSchoolType());
                // Shows the placeholder "no introduction yet" when the introduction is null or
                // empty.
                tv_content.setText(TextUtils.isEmpty(nurserySchools.get(i).getSchoolIntroduce()) ? "暂无介绍" : nurserySchools.get(i).getSchoolIntroduce());
                tv_address.setText(nurserySchools.get(i).getSchoolAddress());

                // Coordinates are strings parsed here. A null or non-numeric value throws and
                // stops the loop, leaving the section only partly filled.
                final LatLng latLng = new LatLng(Double.parseDouble(nurserySchools.get(i).getGaodeLat()),
                        Double.parseDouble(nurserySchools.get(i).getGaodeLng()));
                MarkerEntity mark = new MarkerEntity();
                mark.setLatLng(latLng);
                mark.setType(1);
                mark.setIndex(number);
                markers.add(mark);

                // The final copies of i and number let each click listener capture the values of
                // its own row.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon is the large kindergarten image with this row's number drawn on
                        // it by BitmapUtils, matching the number in the list.
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten_big), number));
                        // Only one selection marker exists at a time: the previous one is removed
                        // before the new one is added.
                        if (marker != null) {
                            marker.remove();
                        }
                        // An anchor of 0.5, 0.5 centres the icon on the school's coordinate.
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(bitmap)
                                .position(latLng).draggable(true));
                        // Shown below the map container, then filled with this school's data in
                        // the same click.
                        popupWindow.showAsDropDown(getMapContainer());
                        showNurserySchoolDetail(nurserySchools.get(position));

                    }
                });
                lly_nursery_schools.addView(view);
            }
        }

    }

    /**
     * Writes one kindergarten into the shared popup views and rebinds both buttons, so the popup
     * always reflects the last row tapped.
     */
    private void showNurserySchoolDetail(final SchoolDisListEntity.NurserySchoolsBean nurserySchoolsBeen) {
        tv_school_name.setTextColor(getResources().getColor(R.color.color_1992FB));
        tv_school_name.setText(nurserySchoolsBeen.getSchoolName());
        tv_school_part.setText(nurserySchoolsBeen.getTotalScore() + "");
        tv_school_type.setText(nurserySchoolsBeen.getSchoolType());
        tv_content.setText(TextUtils.isEmpty(nurserySchoolsBeen.getSchoolIntroduce()) ? "暂无介绍" : nurserySchoolsBeen.getSchoolIntroduce());
        tv_address.setText(nurserySchoolsBeen.getSchoolAddress());
        // With a distance of 1.5 and a time of 12.4 this gives 1.50 KM and 12 minutes, each number
        // wrapped in a font tag in the kindergarten blue that Html.fromHtml turns into colour.
        String distance = "距您当前位置<font color='#1992FB'>" + new DecimalFormat("0.00").format(Float.valueOf(nurserySchoolsBeen.getDistanceToMe())) +
                "</font>KM步行约<font color='#1992FB'>" + new DecimalFormat("0").format(Float.valueOf(nurserySchoolsBeen.getTime())) + "</font>分钟";
        tv_time_distance.setText(Html.fromHtml(distance));
        // Tuition followed by "per month".
        tv_money.setText(nurserySchoolsBeen.getSchoolTuition() + "/月");
        tv_phone.setText(nurserySchoolsBeen.getSchoolTelephone());
        // The coordinates are parsed again at tap time from the bean this listener captured.
        iv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(getActivity(),
                        Double.parseDouble(nurserySchoolsBeen.getGaodeLat()),
                        Double.parseDouble(nurserySchoolsBeen.getGaodeLng()),
                        nurserySchoolsBeen.getSchoolAddress());
            }
        });
        // Passes the name and id as the extras "schoolName" and "schoolID" when starting
        // SchoolDetailsActivity.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", nurserySchoolsBeen.getSchoolName());
                intent.putExtra("schoolID", nurserySchoolsBeen.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 填充小学列表
     */
    public void populatePrimaryList() {
        if (schoolDisList != null) {
            lly_primary_schools.removeAllViews();
            tv_primary_schools.setText("小学" + schoolDisList.getPrimaryNumber() + "所");
            // Uses the size of the kindergarten list, not getNurseryNumber, so the numbering
            // continues straight after the last kindergarten row.
            final int nurseryCount = schoolDisList.getNurserySchools().size();
            final List<SchoolDisListEntity.PrimarySchoolsBean> primarySchools = schoolDisList.getPrimarySchools();
            for (int i = 0; i < primarySchools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
                TextView tv_school_part = (TextView) view.findViewById(R.id.tv_school_part);
                TextView tv_school_type = (TextView) view.findViewById(R.id.tv_school_type);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                // With 3 kindergartens, the first primary school gets 0 + 1 + 3 = 4.
                final int number = i + 1 + nurseryCount;
                tv_school_name.setTextColor(getResources().getColor(R.color.color_10A08F));
                tv_school_name.setText(number + "  " + primarySchools.get(i).getSchoolName());
                tv_school_part.setText(primarySchools.get(i).getTotalScore() + "");
                tv_school_type.setText(primarySchools.get(i).getSchoolType());
                tv_content.setText(TextUtils.isEmpty(primarySchools.get(i).getSchoolIntroduce()) ? "暂无介绍" : primarySchools.get(i).getSchoolIntroduce());
                tv_address.setText(primarySchools.get(i).getSchoolAddress());

                final LatLng latLng = new LatLng(Double.parseDouble(primarySchools.get(i).getGaodeLat()),
                        Double.parseDouble(primarySchools.get(i).getGaodeLng()));
                MarkerEntity mark = new MarkerEntity();
                mark.setLatLng(latLng);
                // Type 2 marks primary schools in markers.
                mark.setType(2);
                mark.setIndex(number);
                markers.add(mark);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon__primary_school_big), number));
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(bitmap)
                                .position(latLng).draggable(true));
                        // This section anchors the popup below the map view rather than the map
                        // container.
                        popupWindow.showAsDropDown(getMapView());
                        showPrimarySchoolDetail(primarySchools.get(position));
                    }
                });
                lly_primary_schools.addView(view);
            }
        }

    }

    /**
     * Same filling as for kindergartens, in the primary green, and the buttons are rebound to this
     * school.
     */
    private void showPrimarySchoolDetail(final SchoolDisListEntity.PrimarySchoolsBean primarySchoolsBean) {
        tv_school_name.setTextColor(getResources().getColor(R.color.color_10A08F));
        tv_school_name.setText(primarySchoolsBean.getSchoolName());
        tv_school_part.setText(primarySchoolsBean.getTotalScore() + "");
        tv_school_type.setText(primarySchoolsBean.getSchoolType());
        tv_content.setText(TextUtils.isEmpty(primarySchoolsBean.getSchoolIntroduce()) ? "暂无介绍" : primarySchoolsBean.getSchoolIntroduce());
        tv_address.setText(primarySchoolsBean.getSchoolAddress());
        // For example, a distance of 0.8 and a time of 10 give 0.80 KM and 10 minutes in green.
        String distance = "距您当前位置<font color='#10A08F'>" + new DecimalFormat("0.00").format(Float.valueOf(primarySchoolsBean.getDistanceToMe())) +
                "</font>KM步行约<font color='#10A08F'>" + new DecimalFormat("0").format(Float.valueOf(primarySchoolsBean.getTime())) + "</font>分钟";
        tv_time_distance.setText(Html.fromHtml(distance));
        tv_money.setText(primarySchoolsBean.getSchoolTuition() + "/月");
        tv_phone.setText(primarySchoolsBean.getSchoolTelephone());
        iv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to this school's parsed coordinates, labelled with its address.
                MapNavigationUtil.navigate(getActivity(), Double.parseDouble(primarySchoolsBean.getGaodeLat()), Double.parseDouble(primarySchoolsBean.getGaodeLng()), primarySchoolsBean.getSchoolAddress());
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the same two extras as the kindergarten popup.
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", primarySchoolsBean.getSchoolName());
                intent.putExtra("schoolID", primarySchoolsBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 填充中学列表
     */
    public void populateMiddleList() {
        if (schoolDisList != null) {
            lly_middle_schools.removeAllViews();
            tv_middle_schools.setText("中学" + schoolDisList.getMiddlerNumber() + "所");
            // Both earlier list sizes are needed because middle schools are numbered after all
            // kindergartens and primary schools.
            final int nurseryCount = schoolDisList.getNurserySchools().size();
            final int primaryCount = schoolDisList.getPrimarySchools().size();
            final List<SchoolDisListEntity.MiddleSchoolsBean> middleSchools = schoolDisList.getMiddleSchools();
            for (int i = 0; i < middleSchools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
                TextView tv_school_part = (TextView) view.findViewById(R.id.tv_school_part);
                TextView school_school_type = (TextView) view.findViewById(R.id.tv_school_type);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                // With 3 kindergartens and 2 primary schools, the first middle school gets 3 + 2 +
                // 1 = 6.
                final int number = nurseryCount + primaryCount + (i + 1);
                tv_school_name.setTextColor(getResources().getColor(R.color.color_EE8700));
                tv_school_name.setText(number + "  " + middleSchools.get(i).getSchoolName());
                tv_school_part.setText(middleSchools.get(i).getTotalScore() + "");
                school_school_type.setText(middleSchools.get(i).getSchoolType());
                tv_content.setText(TextUtils.isEmpty(middleSchools.get(i).getSchoolIntroduce()) ? "暂无介绍" : middleSchools.get(i).getSchoolIntroduce());
                tv_address.setText(middleSchools.get(i).getSchoolAddress());

                // Same parse as above: a bad coordinate stops the loop and leaves this section
                // only partly filled.
                final LatLng latLng = new LatLng(Double.parseDouble(middleSchools.get(i).getGaodeLat()),
                        Double.parseDouble(middleSchools.get(i).getGaodeLng()));
                MarkerEntity mark = new MarkerEntity();
                mark.setLatLng(latLng);
                // Type 3 marks middle schools in markers.
                mark.setType(3);
                mark.setIndex(number);
                markers.add(mark);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_middle_school_big), number));
                        if (marker != null) {
                            marker.remove();
                        }
                        // Replaces any earlier selection marker with this school's numbered
                        // marker.
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(bitmap)
                                .position(latLng).draggable(true));
                        // Like the kindergarten rows, this anchors the popup below the map
                        // container.
                        popupWindow.showAsDropDown(getMapContainer());
                        showMiddleSchoolDetail(middleSchools.get(position));
                    }
                });
                lly_middle_schools.addView(view);
            }
        }


    }

    /**
     * Same filling as the other two show methods, in the middle school orange, with the buttons
     * rebound to this school.
     */
    private void showMiddleSchoolDetail(final SchoolDisListEntity.MiddleSchoolsBean middleSchoolsBean) {
        tv_school_name.setTextColor(getResources().getColor(R.color.color_EE8700));
        tv_school_name.setText(middleSchoolsBean.getSchoolName());
        tv_school_part.setText(middleSchoolsBean.getTotalScore() + "");
        tv_school_type.setText(middleSchoolsBean.getSchoolType());
        tv_content.setText(TextUtils.isEmpty(middleSchoolsBean.getSchoolIntroduce()) ? "暂无介绍" : middleSchoolsBean.getSchoolIntroduce());
        tv_address.setText(middleSchoolsBean.getSchoolAddress());
        // For example, a distance of 2.345 and a time of 30.2 give 2.35 KM and 30 minutes in
        // orange.
        String distance = "距您当前位置<font color='#EE8700'>" + new DecimalFormat("0.00").format(Float.valueOf(middleSchoolsBean.getDistanceToMe())) +
                "</font>KM步行约<font color='#EE8700'>" + new DecimalFormat("0").format(Float.valueOf(middleSchoolsBean.getTime())) + "</font>分钟";
        tv_time_distance.setText(Html.fromHtml(distance));
        tv_money.setText(middleSchoolsBean.getSchoolTuition() + "/月");
        tv_phone.setText(middleSchoolsBean.getSchoolTelephone());
        iv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the coordinates of this middle school, labelled with its address.
                MapNavigationUtil.navigate(getActivity(), Double.parseDouble(middleSchoolsBean.getGaodeLat()), Double.parseDouble(middleSchoolsBean.getGaodeLng()), middleSchoolsBean.getSchoolAddress());
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this school by name and id.
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", middleSchoolsBean.getSchoolName());
                intent.putExtra("schoolID", middleSchoolsBean.getId());
                startActivity(intent);
            }
        });
    }
}
