/*
 * Collects a residence registration form: nationality, education level, political status,
 * household-registration region and its detail address, residence reason, and any number of
 * co-resident rows. onCreate injects the views, routes clicks on every form row to this activity's
 * onClick, and starts a background read of the bundled city JSON into cityData. Each single-choice
 * row opens its own dialog, whose confirm callback fills the row's text, darkens it and stores the
 * choice in a string field. The region row instead builds three-level picker lists from cityData.
 * The next button checks the stored fields in a fixed order and opens the photo step only when all
 * are filled.
 */
package com.ralvivik.wuwu.activity.livecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.CityEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.view.CultureDialog;
import com.ralvivik.wuwu.view.LiveReasonDialog;
import com.ralvivik.wuwu.view.LiveRegistrationGXDialog;
import com.ralvivik.wuwu.view.NationalDialog;
import com.ralvivik.wuwu.view.PoliticalDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_live_registration)
public class LiveRegistrationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_activity_title)
    private TextView tvTitle;

    @ViewInject(R.id.ll_live_registration_national)
    private LinearLayout nationLayout;
    @ViewInject(R.id.ll_live_registration_culture)
    private LinearLayout cultureLayout;
    @ViewInject(R.id.ll_live_registration_political)
    private LinearLayout politicalLayout;
    @ViewInject(R.id.ll_live_registration_hukou)
    private LinearLayout hukouLayout;
    @ViewInject(R.id.et_live_registration_hukou)
    private EditText hukouEditText;
    @ViewInject(R.id.ll_live_registration_reason)
    private LinearLayout reasonLayout;
    @ViewInject(R.id.tv_live_registration_national)
    private TextView tvNational;
    @ViewInject(R.id.tv_live_registration_culture)
    private TextView tvCulture;
    @ViewInject(R.id.tv_live_registration_political)
    private TextView tvPolitical;
    @ViewInject(R.id.tv_live_registration_hukou)
    private TextView tvHukou;
    @ViewInject(R.id.tv_live_registration_reason)
    private TextView tvReason;

    @ViewInject(R.id.ll_live_registration_add)
    private LinearLayout llAdd;
    @ViewInject(R.id.ll_live_registration_addpop)
    private LinearLayout llAddpop;

    @ViewInject(R.id.btn_live_registration)
    private Button btnNext;

    /**
     * Values chosen through the dialogs and the region picker. Each stays null until its picker
     * confirms, which is exactly what the next-button validation tests with TextUtils.isEmpty.
     */
    private String nation, culture, political, hukou, reason;


    /**
     * Launches the form from the given context. No new-task flag is added, so the caller is
     * expected to pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveRegistrationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection sets the annotated content view and fills the @ViewInject fields, so it must
        // run before initTitle and initListeners, which dereference those fields.
        x.view().inject(this);
        initTitle();
        initListeners();
        initData();
    }


    private void initTitle() {
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("居住登记");
    }

    private void initListeners() {
        // Keeps the keyboard hidden when the screen opens and resizes the window when the keyboard
        // appears, so the form and the next button stay reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        nationLayout.setOnClickListener(this);
        cultureLayout.setOnClickListener(this);
        politicalLayout.setOnClickListener(this);
        hukouLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        llAddpop.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        //读取地址json
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Runs on an xUtils background task so reading and parsing the asset does not
                // block onCreate. cityData is volatile because it is written here and read on the
                // UI thread in showAddressPicker, which does nothing until this assignment has
                // happened.
                String cityJson = JsonUtils.readAssetFile(LiveRegistrationActivity.this, "city.json");
                cityData = JsonUtils.fromJson(cityJson, CityEntity.class);
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the seven views registered in initListeners.
        switch (v.getId()) {
            case R.id.ll_live_registration_national:   //民族
                final NationalDialog dialogNational = new NationalDialog(this);
                dialogNational.show();
                dialogNational.setOnSelectListener(new NationalDialog.NationalSelectListener() {
                    @Override
                    public void onConfirm(View v, String selection) {
                        // Shared confirm pattern of the four single-choice dialogs: show the
                        // selection, keep it in the matching field for validation, switch the text
                        // to dark #333333 and close the dialog.
                        tvNational.setText(selection);
                        nation = selection;
                        tvNational.setTextColor(Color.parseColor("#333333"));
                        dialogNational.dismiss();
                    }
                });
                break;
            case R.id.ll_live_registration_culture:   //文化程度
                final CultureDialog dialogCulture = new CultureDialog(this);
                dialogCulture.show();
                dialogCulture.setListener(new CultureDialog.SelectionListener() {
                    @Override
                    public void onConfirm(View v, String selection) {
                        tvCulture.setText(selection);
                        culture = selection;
                        tvCulture.setTextColor(Color.parseColor("#333333"));
                        dialogCulture.dismiss();
                    }
                });
                break;
            case R.id.ll_live_registration_political:   //政治面貌
                final PoliticalDialog dialogPolitical = new PoliticalDialog(this);
                dialogPolitical.show();
                dialogPolitical.setOnSelectListener(new PoliticalDialog.PoliticalSelectListener() {
                    @Override
                    public void onConfirm(View v, String selection) {
                        tvPolitical.setText(selection);
                        tvPolitical.setTextColor(Color.parseColor("#333333"));
                        political = selection;
                        dialogPolitical.dismiss();
                    }
                });
                break;
            case R.id.ll_live_registration_hukou:    //户籍所在地
                showAddressPicker();
                break;
            case R.id.ll_live_registration_reason:   //居住事由
                final LiveReasonDialog dialogReason = new LiveReasonDialog(this);
                dialogReason.show();
                dialogReason.setListener(new LiveReasonDialog.SelectionListener() {
                    @Override
                    public void onConfirm(View v, String selection) {
                        tvReason.setText(selection);
                        tvReason.setTextColor(Color.parseColor("#333333"));
                        reason = selection;
                        dialogReason.dismiss();
                    }
                });
                break;

            case R.id.ll_live_registration_addpop:   //添加同住人
                // Inflated without a parent, so the row root's own layout attributes are not
                // applied, and addView below gives it llAdd's default layout parameters.
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_live_registration, null);
                // nameEdit and idCardEdit are reassigned on every add, so they refer to the most
                // recently added row's fields, not to earlier rows.
                nameEdit = (EditText) itemView.findViewById(R.id.et_live_registration_name);
                idCardEdit = (EditText) itemView.findViewById(R.id.et_live_registration_idcard);
                LinearLayout llGx = (LinearLayout) itemView.findViewById(R.id.ll_live_registration_gx);
                final TextView tvGx = (TextView) itemView.findViewById(R.id.tv_live_registration_gx);
                TextView tvDelete = (TextView) itemView.findViewById(R.id.tv_live_registration_delete);

                // The listener captures this row's own itemView, so each delete button removes
                // only its own row. itemCount goes down here and up when a row is added, so it
                // tracks the rows currently attached.
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llAdd.removeView(itemView);
                        itemCount--;
                    }
                });

                // The relationship choice is kept only in this row's own tvGx text, not in any
                // activity field.
                llGx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final LiveRegistrationGXDialog dialogGx = new LiveRegistrationGXDialog(LiveRegistrationActivity.this);
                        dialogGx.show();
                        dialogGx.setListener(new LiveRegistrationGXDialog.SelectionListener() {
                            @Override
                            public void onConfirm(View v, String selection) {
                                tvGx.setText(selection);
                                tvGx.setTextColor(Color.parseColor("#333333"));
                                dialogGx.dismiss();
                            }
                        });
                    }
                });

                llAdd.addView(itemView);
                itemCount++;
                break;

            case R.id.btn_live_registration:   //下一步
                // The detail address is trimmed, so whitespace-only input counts as empty. Checks
                // run in form order, and the first missing value shows its toast and returns. For
                // example, with nation set but culture null, only the education prompt appears.
                String hukouDetail = hukouEditText.getText().toString().trim();
                if (TextUtils.isEmpty(nation)) {
                    ToastUtils.showShortImmediately("请选择民族");
                    return;
                }
                if (TextUtils.isEmpty(culture)) {
                    ToastUtils.showShortImmediately("请选择文化程度");
                    return;
                }
                if (TextUtils.isEmpty(political)) {
                    ToastUtils.showShortImmediately("请选择政治面貌");
                    return;
                }
                if (TextUtils.isEmpty(hukou)) {
                    ToastUtils.showShortImmediately("请选择户籍所在地");
                    return;
                }
                if (TextUtils.isEmpty(hukouDetail)) {
                    ToastUtils.showShortImmediately("请输入户籍详细地址");
                    return;
                }
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShortImmediately("请选择居住事由");
                    return;
                }

                // Reached only when all six checks have passed.
                Intent intent = new Intent(this, LiveCardPhotoActivity.class);
                startActivity(intent);
                break;
        }
    }

    private EditText nameEdit, idCardEdit;
    private int itemCount = 0;

    /**
     * Returns without feedback if the city JSON has not finished loading. Otherwise it rebuilds
     * the three parallel picker lists on every call. They are cleared first because each opening
     * would otherwise append all provinces again.
     */
    private void showAddressPicker() {
        if (cityData == null) {
            return;
        }
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // options1Items gets one name per province, options2Items one city-name list per province,
        // and options3Items one list of district lists per province, all at matching indices.
        for (int i = 0; i < cityData.getProvince().size(); i++) {//遍历省份
            options1Items.add(cityData.getProvince().get(i).getName());
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityDistricts = new ArrayList<>();
            for (int j = 0; j < cityData.getProvince().get(i).getCity().size(); j++) {//遍历城市
                cityNames.add(cityData.getProvince().get(i).getCity().get(j).getName());//添加城市
                ArrayList<String> districtNames = new ArrayList<>();
                // A city with a null or empty district list still gets one empty-string district.
                // This gives the third wheel an entry and keeps get(options3) in the callback in
                // range. The saved value then ends in a dash, as in province-city-.
                if (cityData.getProvince().get(i).getCity().get(j).getDistrict()==null||
                        cityData.getProvince().get(i).getCity().get(j).getDistrict().size() == 0) {
                    districtNames.add("");
                } else {
                    for (int k = 0; k < cityData.getProvince().get(i).getCity().get(j).getDistrict().size(); k++) {
                        districtNames.add(cityData.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName());//添加地区
                    }
                }
                cityDistricts.add(districtNames);
            }
            options2Items.add(cityNames);
            options3Items.add(cityDistricts);
        }
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indices walk the parallel lists. For example, options1=0, option2=1
                // and options3=2 take the first province, its second city and that city's third
                // district, joined with dashes into hukou.
                String province = options1Items.get(options1);
                String city = options2Items.get(options1).get(option2);
                String district = options3Items.get(options1).get(option2).get(options3);
                hukou = province + "-" + city + "-" + district;
                tvHukou.setText(hukou);
                tvHukou.setTextColor(Color.parseColor("#333333"));

            }
        }).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private volatile CityEntity cityData;
    /**
     * Picker data built by showAddressPicker and read back by index in its selection callback.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
}
