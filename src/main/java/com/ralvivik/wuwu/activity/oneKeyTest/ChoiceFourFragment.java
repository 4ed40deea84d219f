/*
 * Collects eight answers for the one-click test, one per RelativeLayout row, and leaves submission
 * to the host activity. onCreateView injects the layout. onViewCreated then binds the clicks and
 * builds each row's option list. Tapping a row opens OptionPicker, or AltOptionPicker for the
 * public-service row, preset with the row's current text. The picked string is written back into
 * that text, so the views themselves hold the answers. The next button calls submitReport on the
 * host.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.view.AltOptionPicker;
import com.ralvivik.wuwu.view.OptionPicker;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一键测评选项页面
 */

@ContentView(R.layout.fg_choice_four)
public class ChoiceFourFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each row layout must hold its current answer in a TextView at child index 2. That text is
     * the only place a selection is kept.
     */
    @ViewInject(R.id.rly_technical_capacity)
    public RelativeLayout technicalCapacityLayout;
    @ViewInject(R.id.rly_work_certificate)
    public RelativeLayout workCertificateLayout;
    @ViewInject(R.id.rly_pay_condition)
    public RelativeLayout payConditionLayout;
    @ViewInject(R.id.rly_company_pay_condition)
    public RelativeLayout companyPayConditionLayout;
    @ViewInject(R.id.rly_innovation_ability)
    public RelativeLayout innovationAbilityLayout;
    @ViewInject(R.id.rly_recognition_award)
    public RelativeLayout recognitionAwardLayout;
    @ViewInject(R.id.rly_service_industry)
    public RelativeLayout serviceIndustryLayout;
    @ViewInject(R.id.rly_public_service)
    public RelativeLayout publicServiceLayout;

    /**
     * Its click forwards to the host activity's submitReport; the fragment itself sends no data.
     */
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Null until onViewCreated builds them. Each list is handed as-is to the picker for its row,
     * so these hold the exact strings that end up shown in the rows.
     */
    private ArrayList<String> technicalCapacityOptions;
    private ArrayList<String> workCertificateOptions;
    private ArrayList<String> payConditionOptions;
    private ArrayList<String> companyPayConditionOptions;
    private ArrayList<String> innovationAbilityOptions;
    private ArrayList<String> recognitionAwardOptions;
    private ArrayList<String> serviceIndustryOptions;
    private ArrayList<String> publicServiceOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so that the log fires only once the view exists and the fragment is
        // also visible.
        isPrepared = true;
        // isVisable is a BaseFragment flag that this file never sets, so whether the log line
        // fires here depends on the base class.
        loadData();
        // The @ViewInject fields are filled only by this call, so listeners are bound later, in
        // onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before the lists are built, but both steps finish in this one callback
        // on the main thread, before any queued tap can be handled.
        bindClickListeners();
        // onClick hands these lists to the pickers, so they must be built before any row can be
        // tapped.
        initTechnicalCapacityOptions();
        initWorkCertificateOptions();
        initPayConditionOptions();
        initCompanyPayOptions();
        initInnovationOptions();
        initAwardOptions();
        initServiceOptions();
        initPublicServiceOptions();

    }

    //绑定点击事件
    private void bindClickListeners() {
        // All nine views share this fragment as their listener, and onClick tells them apart by
        // view id.
        nextButton.setOnClickListener(this);
        technicalCapacityLayout.setOnClickListener(this);
        workCertificateLayout.setOnClickListener(this);
        payConditionLayout.setOnClickListener(this);
        companyPayConditionLayout.setOnClickListener(this);
        innovationAbilityLayout.setOnClickListener(this);
        recognitionAwardLayout.setOnClickListener(this);
        serviceIndustryLayout.setOnClickListener(this);
        publicServiceLayout.setOnClickListener(this);
    }

    //初始化技术资格选项
    private void initTechnicalCapacityOptions() {
        // List order is the order the picker shows. "暂无" comes first in every list as the
        // no-qualification choice.
        String[] options0 = {"暂无"
                , "技师(一级)职业资格证书"
                , "技师(二级)职业资格证书"
                , "技师(三级)职业资格证书"
                , "技师(四级)职业资格证书"
                , "中级以上职称"
                , "初级职称"
                , "事业单位工勤技术三级"
                , "事业单位工勤技术四级"};
        // Each view creation builds a fresh list, replacing any list left from an earlier one.
        technicalCapacityOptions = new ArrayList<>();
        for (int i = 0; i < options0.length; i++) {
            technicalCapacityOptions.add(options0[i]);
        }
    }

    //初始化工作证明选项
    private void initWorkCertificateOptions() {
        // A plain yes/no choice. As with the other rows, the picked string itself is what the row
        // then displays.
        workCertificateOptions = new ArrayList<>();
        workCertificateOptions.add("是");
        workCertificateOptions.add("否");
    }

    //初始化工薪条件选项
    private void initPayConditionOptions() {
        // The ranges include the lower bound and exclude the upper one. For example, exactly 30000
        // yuan falls under "3-6万元", and 60000 under "6万元以上".
        payConditionOptions = new ArrayList<>();
        payConditionOptions.add("暂无");
        payConditionOptions.add("1万元以下");
        payConditionOptions.add("1-3万元(含1万元,不含3万元)");
        payConditionOptions.add("3-6万元(含3万元,不含6万元)");
        payConditionOptions.add("6万元以上(含6万元)");
    }

    //初始化公司支付选项
    private void initCompanyPayOptions() {
        // Unlike the pay-condition list, these band labels do not say which bound is inclusive.
        companyPayConditionOptions = new ArrayList<>();
        companyPayConditionOptions.add("暂无");
        companyPayConditionOptions.add("5万元以下");
        companyPayConditionOptions.add("5-10万元");
        companyPayConditionOptions.add("10-20万元");
        companyPayConditionOptions.add("20万元以上");
    }

    //初始化创新创业选项
    private void initInnovationOptions() {
        // Nine entries. Each of the three patent kinds appears twice, first with the
        // first-inventor form and then without it.
        innovationAbilityOptions = new ArrayList<>();
        innovationAbilityOptions.add("暂无");
        innovationAbilityOptions.add("属发明专利者(第一发明人)");
        innovationAbilityOptions.add("属发明专利者");
        innovationAbilityOptions.add("属实用新型专利者(第一发明人)");
        innovationAbilityOptions.add("属实用新型专利者");
        innovationAbilityOptions.add("属外观设计专利者(第一发明人)");
        innovationAbilityOptions.add("属外观设计专利者");
        innovationAbilityOptions.add("在高新技术企业从事专业技术工作");
        innovationAbilityOptions.add("在新型研发机构从事专业技术工作");
    }

    //初始奖励表彰
    private void initAwardOptions() {
        // Five entries: 暂无, then awards ordered from national level down to city and district
        // level.
        recognitionAwardOptions = new ArrayList<>();
        recognitionAwardOptions.add("暂无");
        recognitionAwardOptions.add("获得党中央，国务院授权的奖项和荣誉称号");
        recognitionAwardOptions.add("获得省委，省政府或中央和国家机关部委等授予劳动楷模或先进工作者的称号");
        recognitionAwardOptions.add("获得市委，市政府授予的奖项和荣誉称号");
        recognitionAwardOptions.add("获得市直机关或各区委，区政府授予奖项和称号");
    }

    //初始化服务产业选项
    private void initServiceOptions() {
        // Seven entries. The last four count full years on the front line, from 1 up to 4.
        serviceIndustryOptions = new ArrayList<>();
        serviceIndustryOptions.add("暂无");
        serviceIndustryOptions.add("符合市积分目录的急需工作或职业资格");
        serviceIndustryOptions.add("正从艰苦行业一线人员(公安消防,环卫,公共交通,教育,医疗卫生等)");
        serviceIndustryOptions.add("正从艰苦行业一线人员满1年");
        serviceIndustryOptions.add("正从艰苦行业一线人员满2年");
        serviceIndustryOptions.add("正从艰苦行业一线人员满3年");
        serviceIndustryOptions.add("正从艰苦行业一线人员满4年");
    }

    //初始化公益服务选项
    private void initPublicServiceOptions() {
        // Unlike the other rows, this list is shown with AltOptionPicker.
        publicServiceOptions = new ArrayList<>();
        // Sixteen entries: 暂无, blood donation from one to five times, then volunteer hours from 50
        // to 500 in steps of 50.
        publicServiceOptions.add("暂无");
        publicServiceOptions.add("参加无偿献血1次");
        publicServiceOptions.add("参加无偿献血2次");
        publicServiceOptions.add("参加无偿献血3次");
        publicServiceOptions.add("参加无偿献血4次");
        publicServiceOptions.add("参加无偿献血5次");
        publicServiceOptions.add("参加志愿者(义工)服务满50小时");
        publicServiceOptions.add("参加志愿者(义工)服务满100小时");
        publicServiceOptions.add("参加志愿者(义工)服务满150小时");
        publicServiceOptions.add("参加志愿者(义工)服务满200小时");
        publicServiceOptions.add("参加志愿者(义工)服务满250小时");
        publicServiceOptions.add("参加志愿者(义工)服务满300小时");
        publicServiceOptions.add("参加志愿者(义工)服务满350小时");
        publicServiceOptions.add("参加志愿者(义工)服务满400小时");
        publicServiceOptions.add("参加志愿者(义工)服务满450小时");
        publicServiceOptions.add("参加志愿者(义工)服务满500小时");
    }

    /**
     * Its only effect is one log line, gated on both flags.
     */
    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------ChoiceOnceFragment-------");
        }
    }

    @Override
    public void onClick(View view) {
        // btn_next casts the host to ChoiceMainActivity, so this fragment only works inside that
        // activity.
        switch (view.getId()) {
            //技术资格
            case R.id.rly_technical_capacity:
                // Each row case passes its own list together with its own layout, so the chosen
                // value lands back in the row that was tapped.
                showOptionPicker(technicalCapacityOptions, technicalCapacityLayout);
                break;
            //工作证明
            case R.id.rly_work_certificate:
                showOptionPicker(workCertificateOptions, workCertificateLayout);
                break;
            //工薪条件
            case R.id.rly_pay_condition:
                showOptionPicker(payConditionOptions, payConditionLayout);
                break;
            //公司支付条件
            case R.id.rly_company_pay_condition:
                showOptionPicker(companyPayConditionOptions, companyPayConditionLayout);
                break;
            //创新创业
            case R.id.rly_innovation_ability:
                showOptionPicker(innovationAbilityOptions, innovationAbilityLayout);
                break;
            //奖励表彰
            case R.id.rly_recognition_award:
                showOptionPicker(recognitionAwardOptions, recognitionAwardLayout);
                break;
            //服务产业
            case R.id.rly_service_industry:
                showOptionPicker(serviceIndustryOptions, serviceIndustryLayout);
                break;
            //公益服务
            case R.id.rly_public_service:
                showAltOptionPicker(publicServiceOptions, publicServiceLayout);
                break;
            //提交选项
            case R.id.btn_next:
                ((ChoiceMainActivity) getActivity()).submitReport();
                break;
        }
    }

    //弹出选项对话框
    private void showOptionPicker(ArrayList<String> data, final RelativeLayout relativeLayout) {
        // The row's current text becomes the picker's initial selection. On select, the chosen
        // string overwrites that same TextView.
        String initText = ((TextView) relativeLayout.getChildAt(2)).getText().toString();
        // A new picker is built on every tap, so a second tap on a row starts again from whatever
        // text the first choice left there.
        OptionPicker picker = new OptionPicker(getActivity(), data, initText);
        // The listener captures the final relativeLayout parameter. It only rewrites the row text
        // and stores nothing in a field.
        picker.setOnSelectListener(new OptionPicker.OnSelectListener() {
            @Override
            public void onSelected(String xSelected) {
                LogUtil.log("---text---" + xSelected);
                ((TextView) relativeLayout.getChildAt(2)).setText(xSelected);
            }
        });
        // Control returns right after show; the write-back happens later, when onSelected fires.
        picker.show();
    }

    //弹出另一种选项对话框
    private void showAltOptionPicker(ArrayList<String> data, final RelativeLayout relativeLayout) {
        // Same child-index-2 contract as showOptionPicker; only the picker type differs.
        String initText = ((TextView) relativeLayout.getChildAt(2)).getText().toString();
        // Takes the same three inputs as OptionPicker: the context, the list and the initial text.
        AltOptionPicker picker = new AltOptionPicker(getActivity(), data, initText);
        picker.setOnSelectListener(new AltOptionPicker.OnSelectListener() {
            @Override
            public void onSelected(String xSelected) {
                LogUtil.log("---text---" + xSelected);
                ((TextView) relativeLayout.getChildAt(2)).setText(xSelected);
            }
        });
        // Here too the selection reaches the row only through the listener's setText.
        picker.show();
    }
}
