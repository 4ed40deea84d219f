/*
 * Form screen for the handling step. A background task loads a province, city and district tree
 * from the city.json asset, and each picker opening turns it into the three nested lists a
 * cascading picker needs; the chosen path is shown as one string. A tap on the top text opens an
 * ImageDialog, and the submit button opens LiveCardSuccessActivity. The address picker can open
 * only after the background load has set cityData.
 */
package com.ralvivik.wuwu.activity.livecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.CityEntity;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.ImageDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_livecard_handle)
public class LiveCardHandleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.tv_livecard_handle_hz)
    private TextView hzTextView;
    @ViewInject(R.id.ll_livecard_handle_address)
    private LinearLayout addressLayout;
    @ViewInject(R.id.tv_livecard_handle_address)
    private TextView addressTextView;
    @ViewInject(R.id.et_livecard__handle_hz)
    private EditText hzEditText;
    @ViewInject(R.id.et_livecard__handle_address_details)
    private EditText addressDetailsEditText;
    @ViewInject(R.id.et_livecard__handle_phone)
    private EditText phoneEditText;
    @ViewInject(R.id.et_livecard__handle_name)
    private EditText nameEditText;
    @ViewInject(R.id.btn_livecard__handle)
    private Button submitButton;

    /**
     * Written by the background task started in initListeners and read on the main thread, hence
     * volatile. It is null until parsing finishes.
     */
    private volatile CityEntity cityData;
    /**
     * provinces, cities and districts are parallel lists matched by picker index, so provinces[i],
     * cities[i][j] and districts[i][j][k] name one path. All three are rebuilt each time the
     * picker opens.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Chosen address in province-city-district form, null until the picker confirms a choice.
     */
    private String selectedAddress;

    public static void start(Context context){
        Intent starter = new Intent(context, LiveCardHandleActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);

        setupTitleBar();
        initListeners();
        initData();

    }

    private void setupTitleBar(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("居住办理");
    }

    private void initListeners(){
        hzTextView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // city.json is read and parsed off the main thread, and the result is published through
        // the volatile field. Until this finishes, a tap on the address row returns early.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                String cityJson = JsonUtils.readAssetFile(LiveCardHandleActivity.this, "city.json");
                cityData = JsonUtils.fromJson(cityJson, CityEntity.class);
            }
        });
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_livecard_handle_hz:
                new ImageDialog(this).show();
                break;
            case R.id.ll_livecard_handle_address:
                showAddressPicker();
                break;
            case R.id.btn_livecard__handle:
                LiveCardSuccessActivity.start(this);
                break;
        }
    }

    private void showAddressPicker(){
        // Taps made before cityData is set are ignored with no message, so the user has to tap
        // again later.
        if (cityData == null) {
            return;
        }
        // Clearing first keeps a second opening from appending another copy of every province,
        // which would break the index matching between the three lists.
        provinces.clear();cities.clear();districts.clear();
        for(int i = 0;i<cityData.getProvince().size();i++){
            provinces.add(cityData.getProvince().get(i).getName());
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityDistricts = new ArrayList<>();
            for (int j = 0; j < cityData.getProvince().get(i).getCity().size(); j++) {
                cityNames.add(cityData.getProvince().get(i).getCity().get(j).getName());
                ArrayList<String> areas = new ArrayList<>();
                // A city with a null or empty district list gets one empty entry, so the third
                // column still has a row at index 0. Picking it gives an address ending in a dash,
                // such as A-B-.
                if(cityData.getProvince().get(i).getCity().get(j).getDistrict()==null || cityData.getProvince().get(i).getCity().get(j).getDistrict().size()==0){
                    areas.add("");
                }else {
                    for (int k = 0; k < cityData.getProvince().get(i).getCity().get(j).getDistrict().size(); k++) {
                        areas.add(cityData.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName());
                    }
                }
                cityDistricts.add(areas);
            }
            cities.add(cityNames);
            districts.add(cityDistricts);
        }
        // A new picker is built on every opening, so it always shows the lists that were just
        // rebuilt.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices walk the parallel lists. For example, options 1, 0, 2 give
                // provinces[1], cities[1][0] and districts[1][0][2], joined by dashes.
                selectedAddress = provinces.get(options1)+"-"+cities.get(options1).get(options2)+"-"+districts.get(options1).get(options2).get(options3);
                addressTextView.setText(selectedAddress);
                addressTextView.setTextColor(Color.parseColor("#333333"));
            }
        }).build();
        pvOptions.setPicker(provinces,cities,districts);
        pvOptions.show();
    }
}
