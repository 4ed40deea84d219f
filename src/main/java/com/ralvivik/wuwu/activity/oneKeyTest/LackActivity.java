/*
 * Shows the scoring items that a one-key test entity left unset, lets the user pick a value for
 * each from a wheel picker, then submits the items to the server and opens a report screen with
 * the reply. start() packs the entity and a type into the intent, and onCreate reads them back.
 * onCreate then makes the unset rows visible, gives every row one shared click handler and builds
 * the option lists. A row click opens a picker that writes the chosen label into that row's third
 * child TextView. The next button reads those TextViews back and posts them through HttpUtil, so
 * the layout's child order links showOptionPicker to submitForm.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.enterSchool.ScoreReportActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.OneKeyTestEntity;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this annotation when x.view().inject(this) runs in onCreate. The class is its own
 * View.OnClickListener, so a single onClick routes all twelve rows and the next button by view id.
 */
@ContentView(R.layout.activity_lack)
public class LackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra, with 1 used when the extra is absent. It is sent to the server,
     * and it picks the report screen: 1 opens CheckReportActivity and any other value opens
     * ScoreReportActivity.
     */
    private int activityType;
    /**
     * Taken from the intent and may be null if the caller passed none. It decides which rows
     * showMissingItems reveals and supplies age and education to submitForm.
     */
    private OneKeyTestEntity entity;
    @ViewInject(R.id.rly_technical_capacity)
    public RelativeLayout technicalCapacityLayout;  // 技术能力
    @ViewInject(R.id.rly_work_certificate)
    public RelativeLayout workCertificateLayout;  // 工作证明
    @ViewInject(R.id.rly_pay_condition)
    public RelativeLayout payConditionLayout;  // 个人纳税情况
    @ViewInject(R.id.rly_company_pay_condition)
    public RelativeLayout companyPayConditionLayout;  // 企业纳税金额
    @ViewInject(R.id.rly_innovation_ability)
    public RelativeLayout innovationAbilityLayout;  // 创新能力
    @ViewInject(R.id.rly_recognition_award)
    public RelativeLayout recognitionAwardLayout;  // 荣誉奖励
    @ViewInject(R.id.rly_service_industry)
    public RelativeLayout serviceIndustryLayout;  // 苦累行业
    @ViewInject(R.id.rly_public_service)
    public RelativeLayout publicServiceLayout; //  公共服务
    @ViewInject(R.id.rly_residenceyear)
    public RelativeLayout residenceYearLayout; // 居住年限
    @ViewInject(R.id.rly_houseinfo)
    public RelativeLayout houseInfoLayout; // 住所情况
    @ViewInject(R.id.rly_residenceconvertyear)
    public RelativeLayout residenceConvertYearLayout; // 转迁居住时长
    @ViewInject(R.id.rly_social_security)
    RelativeLayout socialSecurityLayout;
    /**
     * Starts submitForm through onClick. The button has no guard against repeat taps while a
     * request is running.
     */
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    /**
     * The picker displays each list in order and maps the selected position back into the same
     * list, so each list's order is the order the user sees.
     */
    private ArrayList<String> technologyOptions; // 技术能力
    private ArrayList<String> isSameOptions; // 工作证明
    private ArrayList<String> payConditionOptions; // 个人纳税情况
    private ArrayList<String> companyPayOptions; // 企业纳税金额
    private ArrayList<String> innovationOptions; // 创新能力
    private ArrayList<String> prizeOptions; // 荣誉奖励

    private ArrayList<String> urgentJobOptions; // 苦累行业
    private ArrayList<String> publicServiceOptions; // 公共服务
    private ArrayList<String> residenceYearOptions; // 居住年限
    private ArrayList<String> houseInfoOptions; // 住所情况
    private ArrayList<String> residenceConvertYearOptions; // 转迁居住时长
    private ArrayList<String> socialSecurityOptions; // 社保情况

    /**
     * The extra keys "oneKeyTestEntity" and "type" must match the keys that onCreate reads. The
     * entity therefore has to be Serializable to travel in the Bundle.
     */
    public static void start(Context context, OneKeyTestEntity entity, int type) {
        Intent intent = new Intent(context, LackActivity.class);
        // 传递对象参数
        Bundle extras = new Bundle();
        extras.putSerializable("oneKeyTestEntity", entity);
        extras.putInt("type", type);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Fills the @ViewInject fields and sets the layout. It has to run before initTitleBar,
        // showMissingItems and bindClickListeners, because all three touch injected views.
        x.view().inject(this);
        entity = (OneKeyTestEntity) getIntent().getSerializableExtra("oneKeyTestEntity");
        // For example, a caller that leaves out "type" gets 1 here and is later sent to
        // CheckReportActivity.
        activityType = getIntent().getIntExtra("type", 1);
        LogUtil.log("--LackActivity--type----" + activityType);
        initTitleBar();
        showMissingItems();
        bindClickListeners();
        // The option lists are built after the listeners are attached. No click can arrive until
        // onCreate returns on the UI thread, so no picker sees a null list.
        initResidenceYearOptions();
        initHouseInfoOptions();
        initSocialSecurityOptions();
        initResidenceConvertYearOptions();
        initTechnologyOptions();
        initIsSameOptions();
        initPayConditionOptions();
        initCompanyPayOptions();
        initInnovationOptions();
        initPrizeOptions();
        initUrgentJobOptions();
        initPublicServiceOptions();
    }

    // 显示未填写选项
    private void showMissingItems() {
        LogUtil.log("--oneKeyTestEntity--" + entity);
        if (entity != null) {
            int residenceYear = entity.getScoreTest().getResidenceYear();
            // Numeric items treat 0 and -1 as unset. For example, a residenceYear of 3 leaves the
            // row alone, while 0 or -1 shows it.
            if (residenceYear == 0 || residenceYear == -1) {
                residenceYearLayout.setVisibility(View.VISIBLE);
            }
            int houseInfo = entity.getScoreTest().getHouseInfo();
            if (houseInfo == 0 || houseInfo == -1) {
                houseInfoLayout.setVisibility(View.VISIBLE);
            }
            int socialSecurity = entity.getScoreTest().getSocialSecurity();
            if (socialSecurity == 0 || socialSecurity == -1) {
                socialSecurityLayout.setVisibility(View.VISIBLE);
            }
            int residenceConvertYear = entity.getScoreTest().getResidenceConvertYear();
            if (residenceConvertYear == 0 || residenceConvertYear == -1) {
                residenceConvertYearLayout.setVisibility(View.VISIBLE);
            }
            // String items count as unset when they are null or empty, which is what
            // TextUtils.isEmpty tests.
            if (TextUtils.isEmpty(entity.getScoreTest().getTechnology())) {
                technicalCapacityLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getIsSame())) {
                workCertificateLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getTaxes())) {
                payConditionLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getCompanyTaxes())) {
                companyPayConditionLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getInnovation())) {
                innovationAbilityLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getPrize())) {
                recognitionAwardLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getUrgentJob())) {
                serviceIndustryLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getScoreTest().getPublicService())) {
                publicServiceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The title is set to empty text. The back view calls onBackPressed, which leaves this screen
     * without submitting anything.
     */
    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Every row gets the listener whether or not showMissingItems made it visible. A row that
     * stays hidden cannot be clicked, so its TextView keeps its layout text.
     */
    private void bindClickListeners() {
        nextButton.setOnClickListener(this);
        technicalCapacityLayout.setOnClickListener(this);
        workCertificateLayout.setOnClickListener(this);
        payConditionLayout.setOnClickListener(this);
        companyPayConditionLayout.setOnClickListener(this);
        innovationAbilityLayout.setOnClickListener(this);
        recognitionAwardLayout.setOnClickListener(this);
        serviceIndustryLayout.setOnClickListener(this);
        publicServiceLayout.setOnClickListener(this);
        residenceYearLayout.setOnClickListener(this);
        houseInfoLayout.setOnClickListener(this);
        residenceConvertYearLayout.setOnClickListener(this);
        socialSecurityLayout.setOnClickListener(this);
    }
    // 初始化居住年限选项
    private void initResidenceYearOptions() {
        // The list has 19 entries, index 0 to 18. submitForm reads back the label text, not the
        // index, and passes it to StringUtils.convertResidenceYear, so editing a label changes
        // what that converter receives.
        residenceYearOptions = new ArrayList<>();
        residenceYearOptions.add("暂无");
        residenceYearOptions.add("持证未满一年");
        residenceYearOptions.add("持证满一年");
        residenceYearOptions.add("持证满两年");
        residenceYearOptions.add("持证满三年");
        residenceYearOptions.add("持证满四年");
        residenceYearOptions.add("持证满五年");
        residenceYearOptions.add("持证满六年");
        residenceYearOptions.add("持证满七年");
        residenceYearOptions.add("持证满八年");
        residenceYearOptions.add("持证满九年");
        residenceYearOptions.add("持证满十年");
        residenceYearOptions.add("持证满十一年");
        residenceYearOptions.add("持证满十二年");
        residenceYearOptions.add("持证满十三年");
        residenceYearOptions.add("持证满十四年");
        residenceYearOptions.add("持证满十五年");
        residenceYearOptions.add("持证满十六年");
        residenceYearOptions.add("持证满十六年以上");
    }

    // 初始化住所情况
    private void initHouseInfoOptions() {
        // These labels also go through a converter in submitForm (StringUtils.convertHouseInfo),
        // as text rather than as a position.
        houseInfoOptions = new ArrayList<>();
        houseInfoOptions.add("暂无");
        houseInfoOptions.add("合法产权住所");
        houseInfoOptions.add("从化区，增城区拥有自主产权");
        houseInfoOptions.add("合法租赁住所或单位住宿住满一年");
        houseInfoOptions.add("合法租赁住所或单位住宿住满两年");
        houseInfoOptions.add("合法租赁住所或单位住宿住满三年");
        houseInfoOptions.add("合法租赁住所或单位住宿住满四年");
        houseInfoOptions.add("合法租赁住所或单位住宿住满五年");
        houseInfoOptions.add("合法租赁住所或单位住宿住满五年以上");
    }

    // 初始化社保情况
    private void initSocialSecurityOptions() {
        // The list has 18 entries, index 0 to 17. The chosen label goes through
        // StringUtils.convertSocialSecurity before it is sent.
        socialSecurityOptions = new ArrayList<>();
        socialSecurityOptions.add("暂无");
        socialSecurityOptions.add("满一年");
        socialSecurityOptions.add("满两年");
        socialSecurityOptions.add("满三年");
        socialSecurityOptions.add("满四年");
        socialSecurityOptions.add("满五年");
        socialSecurityOptions.add("满六年");
        socialSecurityOptions.add("满七年");
        socialSecurityOptions.add("满八年");
        socialSecurityOptions.add("满九年");
        socialSecurityOptions.add("满十年");
        socialSecurityOptions.add("满十一年");
        socialSecurityOptions.add("满十二年");
        socialSecurityOptions.add("满十三年");
        socialSecurityOptions.add("满十四年");
        socialSecurityOptions.add("满十五年");
        socialSecurityOptions.add("满十六年");
        socialSecurityOptions.add("满十六年以上");
    }
    // 初始化转迁居住时长
    private void initResidenceConvertYearOptions() {
        // The chosen label goes through StringUtils.convertResidenceConvertYear before it is sent.
        residenceConvertYearOptions = new ArrayList<>();
        residenceConvertYearOptions.add("暂无转移居住时长");
        residenceConvertYearOptions.add("未满一年");
        residenceConvertYearOptions.add("满一年");
        residenceConvertYearOptions.add("满两年");
        residenceConvertYearOptions.add("满三年");
        residenceConvertYearOptions.add("满四年");
        residenceConvertYearOptions.add("满五年");
        residenceConvertYearOptions.add("满五年以上");
    }
    // 初始化技术能力选项
    private void initTechnologyOptions() {
        // The labels are kept in an array and copied one by one into technologyOptions, which
        // gives 9 entries. Unlike the four converted items, the chosen label is sent exactly as
        // displayed.
        String values[] = new String[]{
                "暂无",
                "技师(一级)职业资格证书",
                "技师(二级)职业资格证书",
                "技师(三级)职业资格证书",
                "技师(四级)职业资格证书",
                "中级以上职称",
                "初级职称",
                "事业单位工勤技术三级",
                "事业单位工勤技术四级"
        };
        technologyOptions = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            technologyOptions.add(values[i]);
        }
    }

    // 初始化是否工作证明选项
    private void initIsSameOptions() {
        // Only two choices exist, and the chosen label ("是" or "否") is submitted unchanged as
        // isSame.
        isSameOptions = new ArrayList<>();
        isSameOptions.add("是");
        isSameOptions.add("否");
    }
    // 初始化个人纳税情况选项
    private void initPayConditionOptions() {
        // The bracketed notes give the inclusive lower bound of each range. The label is sent
        // exactly as displayed.
        payConditionOptions = new ArrayList<>();
        payConditionOptions.add("暂无");
        payConditionOptions.add("1万元以下");
        payConditionOptions.add("1-3万元(含1万元,不含3万元)");
        payConditionOptions.add("3-6万元(含3万元,不含6万元)");
        payConditionOptions.add("6万元以上(含6万元)");
    }
    // 初始化企业纳税金额选项
    private void initCompanyPayOptions() {
        // Five entries. The label is submitted unchanged as companyTaxes.
        companyPayOptions = new ArrayList<>();
        companyPayOptions.add("暂无");
        companyPayOptions.add("5万元以下");
        companyPayOptions.add("5-10万元");
        companyPayOptions.add("10-20万元");
        companyPayOptions.add("20万元以上");
    }
    // 初始化创新能力选项
    private void initInnovationOptions() {
        // Nine entries. Patent types appear in pairs, the first-inventor variant first. The label
        // is sent unchanged.
        innovationOptions = new ArrayList<>();
        innovationOptions.add("暂无");
        innovationOptions.add("属发明专利者(第一发明人)");
        innovationOptions.add("属发明专利者");
        innovationOptions.add("属实用新型专利者(第一发明人)");
        innovationOptions.add("属实用新型专利者");
        innovationOptions.add("属外观设计专利者(第一发明人)");
        innovationOptions.add("属外观设计专利者");
        innovationOptions.add("在高新技术企业从事专业技术工作");
        innovationOptions.add("在新型研发机构从事专业技术工作");
    }
    // 初始化荣誉奖励选项
    private void initPrizeOptions() {
        // Five entries. The label is submitted unchanged as prize.
        prizeOptions = new ArrayList<>();
        prizeOptions.add("暂无");
        prizeOptions.add("获得党中央，国务院授权的奖项和荣誉称号");
        prizeOptions.add("获得省委，省政府或中央和国家机关部委等授予劳动楷模或先进工作者的称号");
        prizeOptions.add("获得市委，市政府授予的奖项和荣誉称号");
        prizeOptions.add("获得市直机关或各区委，区政府授予奖项和称号");

    }
    // 初始化苦累行业选项
    private void initUrgentJobOptions() {
        // Seven entries. The label is submitted unchanged as urgentJob.
        urgentJobOptions = new ArrayList<>();
        urgentJobOptions.add("暂无");
        urgentJobOptions.add("符合市积分目录的急需工作或职业资格");
        urgentJobOptions.add("正从艰苦行业一线人员(公安消防,环卫,公共交通,教育,医疗卫生等)");
        urgentJobOptions.add("正从艰苦行业一线人员满1年");
        urgentJobOptions.add("正从艰苦行业一线人员满2年");
        urgentJobOptions.add("正从艰苦行业一线人员满3年");
        urgentJobOptions.add("正从艰苦行业一线人员满4年");
    }

    // 初始化公共服务选项
    private void initPublicServiceOptions() {
        publicServiceOptions = new ArrayList<>();
        // Index 0 is none, 1–5 are blood-donation counts, and 6–15 are volunteer hours. Only one
        // entry can be held, so picking one kind replaces the other.
        publicServiceOptions.add("暂无");
        publicServiceOptions.add("参加无偿献血1次");
        publicServiceOptions.add("参加无偿献血2次");
        publicServiceOptions.add("参加无偿献血3次");
        publicServiceOptions.add("参加无偿献血4次");
        publicServiceOptions.add("参加无偿献血5次");

        publicServiceOptions.add("参加志愿者(义工)服务满50个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满100个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满150个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满200个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满250个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满300个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满350个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满400个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满450个小时");
        publicServiceOptions.add("参加志愿者(义工)服务满500个小时");
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to its own option list. Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.rly_residenceyear:
                showOptionPicker(residenceYearOptions, residenceYearLayout);
                break;
            case R.id.rly_houseinfo:
                showOptionPicker(houseInfoOptions, houseInfoLayout);
                break;
            case R.id.rly_social_security:
                showOptionPicker(socialSecurityOptions, socialSecurityLayout);
                break;
            case R.id.rly_residenceconvertyear:
                showOptionPicker(residenceConvertYearOptions, residenceConvertYearLayout);
                break;
            case R.id.rly_technical_capacity:
                showOptionPicker(technologyOptions, technicalCapacityLayout);
                break;
            case R.id.rly_work_certificate:
                showOptionPicker(isSameOptions, workCertificateLayout);
                break;
            case R.id.rly_pay_condition:
                showOptionPicker(payConditionOptions, payConditionLayout);
                break;
            case R.id.rly_company_pay_condition:
                showOptionPicker(companyPayOptions, companyPayConditionLayout);
                break;
            case R.id.rly_innovation_ability:
                showOptionPicker(innovationOptions, innovationAbilityLayout);
                break;
            case R.id.rly_recognition_award:
                showOptionPicker(prizeOptions, recognitionAwardLayout);
                break;
            case R.id.rly_service_industry:
                showOptionPicker(urgentJobOptions, serviceIndustryLayout);
                break;
            case R.id.rly_public_service:
                showOptionPicker(publicServiceOptions, publicServiceLayout);
                break;
            case R.id.btn_next:
                submitForm();
                break;
        }
    }

    // 弹出选项选择器，选中后写入该行的第三个子控件
    private void showOptionPicker(final ArrayList<String> options, final RelativeLayout layout) {
        // A new picker is built on every click, so no state carries over between openings.
        // setPicker gets a single list, so only options1 matters, and option2 and options3 are
        // ignored. For example, picking the third payConditionOptions entry gives options1 = 2 and
        // writes "1-3万元(含1万元,不含3万元)" into the row.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String text = options.get(options1);
                LogUtil.log("---text---" + text);
                // This cast only works if index 2 of the row is a TextView. Reordering the row's
                // children in the layout breaks both this line and submitForm.
                TextView tv = (TextView) layout.getChildAt(2);
                tv.setText(text);
            }

        }).build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    //  提交表单
    public void submitForm() {
        // The user name comes from shared preferences, not from the entity. Age is an int turned
        // into text by concatenation, so 35 becomes "35".
        String userName = PrefsUtils.getString(x.app(), "userName");
        String age = entity.getScoreTest().getAge() + "";
        String education = entity.getScoreTest().getEducation();
        // Only residence year, house info, residence convert year and social security are passed
        // through StringUtils converters. The other eight items are submitted as their raw label
        // text.
        String residenceYear = StringUtils.convertResidenceYear(((TextView) residenceYearLayout.getChildAt(2)).getText().toString());
        String houseInfo = StringUtils.convertHouseInfo(((TextView) houseInfoLayout.getChildAt(2)).getText().toString());
        String residenceConvertYear = StringUtils.convertResidenceConvertYear(((TextView) residenceConvertYearLayout.getChildAt(2)).getText().toString());
        String socialSecurity = StringUtils.convertSocialSecurity(((TextView) socialSecurityLayout.getChildAt(2)).getText().toString());
        // Every row is read, whether or not it was shown or picked. A row the user never touched
        // submits whatever text its TextView still holds.
        String technology = ((TextView) technicalCapacityLayout.getChildAt(2)).getText().toString();
        String isSame = ((TextView) workCertificateLayout.getChildAt(2)).getText().toString();
        String taxes = ((TextView) payConditionLayout.getChildAt(2)).getText().toString();
        String companyTaxes = ((TextView) companyPayConditionLayout.getChildAt(2)).getText().toString();
        String innovation = ((TextView) innovationAbilityLayout.getChildAt(2)).getText().toString();
        String prize = ((TextView) recognitionAwardLayout.getChildAt(2)).getText().toString();
        String urgentJob = ((TextView) serviceIndustryLayout.getChildAt(2)).getText().toString();
        String publicService = ((TextView) publicServiceLayout.getChildAt(2)).getText().toString();
        LogUtil.log("--name--" + userName + "--age--" + age + "--education--" + education + "--residenceYear--" + residenceYear
                + "--houseInfo--" + houseInfo + "--residenceConvertYear--" + residenceConvertYear + "--socialSecurity--" + socialSecurity + "--technology--" + technology
                + "--isSame--" + isSame
                + "--taxes--" + taxes + "--companyTaxes--" + companyTaxes + "--innovation--" + innovation + "--prize--" + prize + "--urgentJob--" + urgentJob
                + "--publicService--" + publicService);
        // The loading dialog opens before the request. Each callback path hides it, and onFinished
        // hides it again, so it closes however the request ends.
        showLoadingDialog(true);
        // The arguments are positional, and their order (technology, taxes, innovation, prize,
        // isSame, companyTaxes, publicService, urgentJob) differs from the order the values are
        // read above. That order must match the parameter order of submitOneKeyTest.
        HttpUtil.getInstance().submitOneKeyTest(userName, age, education, residenceYear, houseInfo, residenceConvertYear, socialSecurity, technology, taxes, innovation,
                prize, isSame, companyTaxes, publicService, urgentJob, activityType, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingDialog();
                        LogUtil.log("--type--" + activityType);
                        // The raw response string is handed to the chosen report screen. finish()
                        // removes this form, so pressing back from the report does not return to
                        // it.
                        if (activityType == 1) {
                            CheckReportActivity.start(LackActivity.this, result);
                            LackActivity.this.finish();
                        } else {
                            ScoreReportActivity.start(LackActivity.this, result);
                            LackActivity.this.finish();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancelled request only hides the dialog. The user stays on the form
                        // with their picks intact.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Errors are neither shown nor logged here. Only the dialog closes, and
                        // the user can press next again to retry.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinished() {
                        // This also runs after success, cancel and error, so hideLoadingDialog can
                        // be called twice for one request.
                        hideLoadingDialog();
                    }
                });
    }
}
