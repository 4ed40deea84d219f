/*
 * Builds one tab of a school list, picked by the "type" argument, and links each row to a shared
 * map and a detail popup. The host activity supplies the list through setSchoolDisList and then
 * calls loadSchools, which fills the row container for nursery, primary or middle schools and
 * rebuilds the public markers list. Tapping a row puts one numbered marker on the host's map,
 * shows the popup under the map container and fills it from that school. The popup's close button
 * dismisses it, and dismissing removes the marker. The views must be bound in onViewCreated before
 * any list is shown.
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
 * The layout is inflated by the xUtils ContentView annotation through x.view().inject in
 * onCreateView, not by a manual inflate call.
 */
@ContentView(R.layout.fragment_school_type)
public class SchoolTypeFragment extends BaseFragment {

    /**
     * Both come from the fragment's own layout and are null until bindViews runs in onViewCreated,
     * so no list can be shown before then.
     */
    private TextView msgView;
    private LinearLayout schoolsLayout;

    /**
     * These fields point into the popup layout, not the list rows; initPopup sets them once and
     * every show*Detail call rewrites their contents.
     */
    private TextView schoolNameView;
    private TextView schoolPartView;
    private TextView schoolTypeView;
    private TextView contentView;
    private TextView addressView;
    private TextView timeDistanceView;
    private ImageView navigationView;
    private TextView phoneView;
    private TextView moneyView;
    private Button nextButton;

    /**
     * Created once in initPopup and reused for every school tapped in this tab.
     */
    public PopupWindow popupWindow;
    /**
     * Holds at most one highlighted marker. Each row tap removes the previous one before adding
     * the new one, and the dismiss listener removes it when the popup closes.
     */
    private Marker marker;

    /**
     * Stays null until the host calls setSchoolDisList; every show*List method returns without
     * doing anything while it is null.
     */
    private SchoolDisListEntity schoolDisList;

    /**
     * Chooses which of the three lists loadSchools shows. It is empty until onCreateView reads the
     * argument, and empty or unknown values show nothing.
     */
    private String fragmentType = "";

    /**
     * Public and rebuilt by every show*List call, with one entry per school holding its
     * coordinates, a list kind (1, 2 or 3) and its display number.
     */
    public List<MarkerEntity> markers = new ArrayList<>();

    public SchoolDisListEntity getSchoolDisList() {
        return schoolDisList;
    }

    public void setSchoolDisList(SchoolDisListEntity schoolDisList) {
        this.schoolDisList = schoolDisList;
    }

    /**
     * The type travels in the arguments Bundle so that onCreateView can read it back.
     */
    public static SchoolTypeFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        SchoolTypeFragment interFragment = new SchoolTypeFragment();
        interFragment.setArguments(bundle);
        return interFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is set only by newInstance, so creating the fragment any other way leaves
        // the arguments without the "type" key.
        fragmentType = getArguments().getString("type");

        // Marks the views as created so loadData can log once the fragment is also visible to the
        // user.
        isPrepared = true;
        loadData();
        // inject inflates the annotated layout and returns its root, which becomes the fragment's
        // view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the list methods depend on msgView and schoolsLayout.
        bindViews(view);
        // Builds the popup once per view creation; the detail methods need its text views to be
        // non-null.
        initPopup();
    }

    private void bindViews(View view) {
        msgView = (TextView) view.findViewById(R.id.tv_msg);
        schoolsLayout = (LinearLayout) view.findViewById(R.id.lly_schools_view);
    }

    /**
     * Only writes a log line, and only once both flags are set. isPrepared is set in onCreateView,
     * and isVisable is managed outside this class.
     */
    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------SchoolTypeFragment-------" + fragmentType);
        }
    }

    /**
     * Dispatches on fragmentType to one of the three show methods. Calling it before
     * setSchoolDisList changes nothing, because each method checks for null.
     */
    public void loadSchools() {
        if ("nurserySchools".equals(fragmentType)) {
            showNurseryList();
        } else if ("primarySchools".equals(fragmentType)) {
            showPrimaryList();
        } else if ("middleSchools".equals(fragmentType)) {
            showMiddleList();
        }
    }

    /**
     * Inflates the detail layout without a parent, stores its views in fields for the show*Detail
     * methods, and sets up the window and its close and dismiss handling.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_school_detail,null);
        ImageView closeView = (ImageView) popupView.findViewById(R.id.iv_close);
        schoolNameView = (TextView) popupView.findViewById(R.id.tv_school_name);
        schoolPartView = (TextView) popupView.findViewById(R.id.tv_school_part);
        schoolTypeView = (TextView) popupView.findViewById(R.id.tv_school_type);
        contentView = (TextView) popupView.findViewById(R.id.tv_content);
        addressView = (TextView) popupView.findViewById(R.id.tv_address);
        timeDistanceView = (TextView) popupView.findViewById(R.id.tv_time_distance);
        navigationView = (ImageView) popupView.findViewById(R.id.iv_navigation);
        phoneView = (TextView) popupView.findViewById(R.id.tv_phone);
        moneyView = (TextView) popupView.findViewById(R.id.tv_money);
        nextButton = (Button) popupView.findViewById(R.id.btn_next);
        // The size set here is provisional; setContentView follows, and setWidth below replaces
        // the width.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // A fully transparent background, so only the inflated layout's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With both outside touches and focus turned off, taps elsewhere go on to the map and
        // list, and the window stays open until the close icon or a dismiss call closes it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        // The width is read from the "width" preference, which some other code stores; if the key
        // is absent the default of 0 is used.
        popupWindow.setWidth(PrefsUtils.getInt(getActivity(),"width",0));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Runs on any dismissal, not only the close icon. It removes the highlight marker and
        // redraws the host map view.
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

    /**
     * All three map accessors cast the host activity, so this fragment can only live in
     * SchoolListTabActivity; another host throws ClassCastException when they are called.
     */
    public AMap getAMap() {
        return ((SchoolListTabActivity) getActivity()).map;
    }

    public RelativeLayout getMapContainer() {
        return ((SchoolListTabActivity) (getActivity())).mapContainer;
    }

    public MapView getMapView() {
        return ((SchoolListTabActivity) (getActivity())).mapView;
    }

    /**
     * Clears and refills the row container and markers for nursery schools. The header count comes
     * from getNurseryNumber, not from the list size, so the two can differ.
     */
    public void showNurseryList() {
        if (schoolDisList != null) {
            // Clearing first lets repeated calls, such as a tab switch or new data, replace the
            // rows instead of adding duplicates.
            schoolsLayout.removeAllViews();
            markers.clear();
            msgView.setText("幼儿园" + schoolDisList.getNurseryNumber() + "所");

            final List<SchoolDisListEntity.NurserySchoolsBean> schools = schoolDisList.getNurserySchools();

            // Inside this loop the row TextViews are locals that shadow the popup fields of the
            // same names, so the row layout, not the popup, is filled here.
            for (int i = 0; i < schools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
                TextView schoolPartView = (TextView) view.findViewById(R.id.tv_school_part);
                TextView schoolTypeView = (TextView) view.findViewById(R.id.tv_school_type);
                TextView contentView = (TextView) view.findViewById(R.id.tv_content);
                TextView addressView = (TextView) view.findViewById(R.id.tv_address);
                // Numbering starts at 1: the first nursery school is shown as "1  name" and its
                // marker icon carries 1.
                final int index = i + 1;

                schoolNameView.setTextColor(getResources().getColor(R.color.color_1992FB));
                schoolNameView.setText(index + "  " + schools.get(i).getSchoolName());
                schoolPartView.setText(schools.get(i).getTotalScore() + "");
                schoolTypeView.setText(schools.get(i).getSchoolType());
                // An empty or null introduction shows the fixed placeholder text instead of a
                // blank line.
                contentView.setText(TextUtils.isEmpty(schools.get(i).getSchoolIntroduce()) ? "暂无介绍" : schools.get(i).getSchoolIntroduce());
                addressView.setText(schools.get(i).getSchoolAddress());
                // The coordinates arrive as strings and must parse as doubles. A non-numeric value
                // throws NumberFormatException and stops the list part-way.
                final LatLng latLng = new LatLng(Double.parseDouble(schools.get(i).getGaodeLat()),
                        Double.parseDouble(schools.get(i).getGaodeLng()));
                MarkerEntity entity = new MarkerEntity();
                entity.setLatLng(latLng);
                entity.setType(1);
                entity.setIndex(index);
                markers.add(entity);
                // The loop counter itself can't be used in the listener, so a final copy picks the
                // school when the row is tapped.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The big nursery icon gets the row's display number drawn onto it, so the
                        // map marker matches the number in the list.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten_big), index));
                        // Removing before adding keeps only one highlighted marker on the shared
                        // map.
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapDescriptor)
                                .position(latLng)
                                .draggable(true));
                        // The popup hangs below the map container, then is filled from the tapped
                        // school.
                        popupWindow.showAsDropDown(getMapContainer());
                        showNurseryDetail(schools.get(position));
                    }
                });
                schoolsLayout.addView(view);
            }
        }
    }

    /**
     * Writes the tapped nursery school into the shared popup views and rebinds the navigation and
     * next-button handlers to this school.
     */
    private void showNurseryDetail(final SchoolDisListEntity.NurserySchoolsBean school) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_1992FB));
        schoolNameView.setText(school.getSchoolName());
        schoolPartView.setText(school.getTotalScore() + "");
        schoolTypeView.setText(school.getSchoolType());
        contentView.setText(TextUtils.isEmpty(school.getSchoolIntroduce()) ? "暂无介绍" : school.getSchoolIntroduce());
        addressView.setText(school.getSchoolAddress());
        // The distance keeps two decimals and the time none; for example 1.234 and 12.6 give
        // "1.23" km and "13" minutes, each wrapped in a blue font tag.
        String time = "距您当前位置<font color='#1992FB'>" + new DecimalFormat("0.00").format(Float.valueOf(school.getDistanceToMe())) + "</font>KM步行约<font color='#1992FB'>" + new DecimalFormat("0").format(Float.valueOf(school.getTime())) + "</font>分钟";
        // Html.fromHtml turns the font tags into colored spans instead of showing them as text.
        timeDistanceView.setText(Html.fromHtml(time));
        moneyView.setText(school.getSchoolTuition() + "/月");
        phoneView.setText(school.getSchoolTelephone());
        // Setting a new listener replaces the old one, so the buttons always act on the school
        // that was shown last.
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(getActivity(),Double.parseDouble(school.getGaodeLat()),Double.parseDouble(school.getGaodeLng()),school.getSchoolAddress());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SchoolDetailsActivity receives the school's name and id under the keys
                // "schoolName" and "schoolID".
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", school.getSchoolName());
                intent.putExtra("schoolID", school.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Same steps as the nursery list but for primary schools, using a green name color and list
     * kind 2.
     */
    public void showPrimaryList() {
        if (schoolDisList != null) {
            schoolsLayout.removeAllViews();
            markers.clear();
            msgView.setText("小学" + schoolDisList.getPrimaryNumber() + "所");

            // Numbering goes on after the nursery schools; with 3 nursery schools, the first
            // primary school is shown as 4.
            int nurseryCount = schoolDisList.getNurserySchools().size();
            final List<SchoolDisListEntity.PrimarySchoolsBean> schools = schoolDisList.getPrimarySchools();
            for (int i = 0; i < schools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
                TextView schoolPartView = (TextView) view.findViewById(R.id.tv_school_part);
                TextView schoolTypeView = (TextView) view.findViewById(R.id.tv_school_type);
                TextView contentView = (TextView) view.findViewById(R.id.tv_content);
                TextView addressView = (TextView) view.findViewById(R.id.tv_address);
                // numbering continues after the nursery schools
                final int index = i + 1 + nurseryCount;

                schoolNameView.setTextColor(getResources().getColor(R.color.color_10A08F));
                schoolNameView.setText(index + "  " + schools.get(i).getSchoolName());
                schoolPartView.setText(schools.get(i).getTotalScore() + "");
                schoolTypeView.setText(schools.get(i).getSchoolType());
                contentView.setText(TextUtils.isEmpty(schools.get(i).getSchoolIntroduce()) ? "暂无介绍" : schools.get(i).getSchoolIntroduce());
                addressView.setText(schools.get(i).getSchoolAddress());
                final LatLng latLng = new LatLng(Double.parseDouble(schools.get(i).getGaodeLat()),
                        Double.parseDouble(schools.get(i).getGaodeLng()));
                MarkerEntity entity = new MarkerEntity();
                entity.setLatLng(latLng);
                entity.setType(2);
                entity.setIndex(index);
                markers.add(entity);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the primary-school big icon with the continued number, so the
                        // marker matches the number on the row.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon__primary_school_big), index));
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapDescriptor)
                                .position(latLng)
                                .draggable(true));
                        popupWindow.showAsDropDown(getMapContainer());
                        showPrimaryDetail(schools.get(position));
                    }
                });
                schoolsLayout.addView(view);
            }
        }
    }

    /**
     * The same popup fill as for nursery schools, with the green color in the name and in the
     * distance and time markup.
     */
    private void showPrimaryDetail(final SchoolDisListEntity.PrimarySchoolsBean school) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_10A08F));
        schoolNameView.setText(school.getSchoolName());
        schoolPartView.setText(school.getTotalScore() + "");
        schoolTypeView.setText(school.getSchoolType());
        contentView.setText(TextUtils.isEmpty(school.getSchoolIntroduce()) ? "暂无介绍" : school.getSchoolIntroduce());
        addressView.setText(school.getSchoolAddress());
        String time = "距您当前位置<font color='#10A08F'>" + new DecimalFormat("0.00").format(Float.valueOf(school.getDistanceToMe())) + "</font>KM步行约<font color='#10A08F'>" + new DecimalFormat("0").format(Float.valueOf(school.getTime())) + "</font>分钟";
        timeDistanceView.setText(Html.fromHtml(time));
        moneyView.setText(school.getSchoolTuition() + "/月");
        phoneView.setText(school.getSchoolTelephone());
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(getActivity(),Double.parseDouble(school.getGaodeLat()),Double.parseDouble(school.getGaodeLng()),school.getSchoolAddress());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", school.getSchoolName());
                intent.putExtra("schoolID", school.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Same steps for middle schools, using an orange name color and list kind 3. The header count
     * comes from getMiddlerNumber.
     */
    public void showMiddleList() {
        if (schoolDisList != null) {
            schoolsLayout.removeAllViews();
            markers.clear();
            msgView.setText("中学" + schoolDisList.getMiddlerNumber() + "所");

            // Both earlier lists are counted; with 3 nursery and 5 primary schools, the first
            // middle school is shown as 9.
            int nurseryCount = schoolDisList.getNurserySchools().size();
            int primaryCount = schoolDisList.getPrimarySchools().size();
            final List<SchoolDisListEntity.MiddleSchoolsBean> schools = schoolDisList.getMiddleSchools();
            for (int i = 0; i < schools.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_school_list, null);
                TextView schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
                TextView schoolPartView = (TextView) view.findViewById(R.id.tv_school_part);
                TextView schoolTypeView = (TextView) view.findViewById(R.id.tv_school_type);
                TextView contentView = (TextView) view.findViewById(R.id.tv_content);
                TextView addressView = (TextView) view.findViewById(R.id.tv_address);
                // numbering continues after the nursery and primary schools
                final int index = i + 1 + nurseryCount + primaryCount;

                schoolNameView.setTextColor(getResources().getColor(R.color.color_EE8700));
                schoolNameView.setText(index + "  " + schools.get(i).getSchoolName());
                schoolPartView.setText(schools.get(i).getTotalScore() + "");
                schoolTypeView.setText(schools.get(i).getSchoolType());
                contentView.setText(TextUtils.isEmpty(schools.get(i).getSchoolIntroduce()) ? "暂无介绍" : schools.get(i).getSchoolIntroduce());
                addressView.setText(schools.get(i).getSchoolAddress());
                final LatLng latLng = new LatLng(Double.parseDouble(schools.get(i).getGaodeLat()),
                        Double.parseDouble(schools.get(i).getGaodeLng()));
                MarkerEntity entity = new MarkerEntity();
                entity.setLatLng(latLng);
                entity.setType(3);
                entity.setIndex(index);
                markers.add(entity);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The middle-school big icon carries the number that continues after both
                        // earlier lists.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createNumberedBitmap(getResources().getDrawable(R.mipmap.icon_middle_school_big), index));
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = getAMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapDescriptor)
                                .position(latLng)
                                .draggable(true));
                        popupWindow.showAsDropDown(getMapContainer());
                        showMiddleDetail(schools.get(position));
                    }
                });
                schoolsLayout.addView(view);
            }
        }
    }

    /**
     * The same popup fill as for the other lists, with the orange color in the name and in the
     * distance and time markup.
     */
    private void showMiddleDetail(final SchoolDisListEntity.MiddleSchoolsBean school) {
        schoolNameView.setTextColor(getResources().getColor(R.color.color_EE8700));
        schoolNameView.setText(school.getSchoolName());
        schoolPartView.setText(school.getTotalScore() + "");
        schoolTypeView.setText(school.getSchoolType());
        contentView.setText(TextUtils.isEmpty(school.getSchoolIntroduce()) ? "暂无介绍" : school.getSchoolIntroduce());
        addressView.setText(school.getSchoolAddress());
        String time = "距您当前位置<font color='#EE8700'>" + new DecimalFormat("0.00").format(Float.valueOf(school.getDistanceToMe())) + "</font>KM步行约<font color='#EE8700'>" + new DecimalFormat("0").format(Float.valueOf(school.getTime())) + "</font>分钟";
        timeDistanceView.setText(Html.fromHtml(time));
        moneyView.setText(school.getSchoolTuition() + "/月");
        phoneView.setText(school.getSchoolTelephone());
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs the school's coordinate strings to parse as doubles and passes
                // the address along with them.
                MapNavigationUtil.navigate(getActivity(),Double.parseDouble(school.getGaodeLat()),Double.parseDouble(school.getGaodeLng()),school.getSchoolAddress());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same details screen as the other lists, with the same extras keys.
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolName", school.getSchoolName());
                intent.putExtra("schoolID", school.getId());
                startActivity(intent);
            }
        });
    }

}
