/*
 * Renders a registration check report as three switchable tabs (points, skill and education)
 * inside a fragment whose views xUtils inflates and injects from R.layout.fg_report_result. A tab
 * click gets the result bean from the host CheckReportActivity, moves the marker in choiceView
 * through showTab, and rebuilds the condition rows and recommended-goods cards through one of
 * three builders. It then shows either the recommendation banner or a plain summary, depending on
 * whether the tab matches selectedType. Each builder first empties unusualView and
 * applyRecommendView, so repeated clicks replace content instead of appending to it. Listeners are
 * attached only in onViewCreated, after injection has filled the fields.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.entity.RegisterMsgEntity;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_report_result)
public class ReportResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header of the points tab. Its click builds the integral rows and compares selectedType with
     * "0" to choose between the banner and the summary.
     */
    @ViewInject(R.id.lly_sorce_view)
    LinearLayout scoreView;
    /**
     * Header of the skill tab. Its click builds the technology rows and compares selectedType with
     * "1".
     */
    @ViewInject(R.id.lly_skill_view)
    LinearLayout skillView;
    /**
     * Header of the education tab. Its click builds the education rows and compares selectedType
     * with "2".
     */
    @ViewInject(R.id.lly_edcucation_view)
    LinearLayout educationView;
    /**
     * Container that every builder empties and then fills with inflated item_report_msg rows. Rows
     * for failed checks come first, then rows for passed checks with the green icon, then two
     * fixed rows.
     */
    @ViewInject(R.id.lly_unusual_view)
    LinearLayout unusualView;
    /**
     * Container for recommended goods cards inflated from item_index2_all. It is emptied at the
     * start of each builder, together with unusualView.
     */
    @ViewInject(R.id.lly_apply_recommend_view)
    LinearLayout applyRecommendView;
    /**
     * Back control. onClick handles it by finishing the host activity.
     */
    @ViewInject(R.id.view_back)
    LinearLayout backView;
    @ViewInject(R.id.tv_more)
    TextView moreText;
    /**
     * Receives the suggestion text for the active tab (getIntegralSuggest, getTechnologySuggest or
     * getEducationSuggest) before any row is built.
     */
    @ViewInject(R.id.tv_suggest)
    TextView suggestText;
    /**
     * Plain summary panel. onClick shows it and hides recommendView when the clicked tab differs
     * from selectedType.
     */
    @ViewInject(R.id.rly_normal_view)
    RelativeLayout normalView;
    @ViewInject(R.id.tv_normal_title)
    TextView normalTitle;
    @ViewInject(R.id.tv_normal_content)
    TextView normalContent;
    /**
     * Recommendation banner. showRecommend shows it and hides normalView, and onClick does the
     * reverse, so after any tab click only one of the two panels is visible.
     */
    @ViewInject(R.id.rly_recommend_view)
    RelativeLayout recommendView;
    /**
     * Headline and message of the banner. Both are chosen by the index argument of showRecommend.
     */
    @ViewInject(R.id.tv_recommend_way)
    TextView recommendWay;
    @ViewInject(R.id.tv_recommend_msg)
    TextView recommendMsg;
    /**
     * Three badges, of which showRecommend leaves exactly one visible. The choice follows the
     * selectedType field, not the method's argument.
     */
    @ViewInject(R.id.tv_score_recommend)
    TextView scoreRecommend;
    @ViewInject(R.id.tv_skill_recommend)
    TextView skillRecommend;
    @ViewInject(R.id.tv_edcation_recommend)
    TextView educationRecommend;
    /**
     * Row of tab headers. showTab expects every child to be a LinearLayout whose child at position
     * 1 is the selection marker. Unlike the other injected views, this field is public.
     */
    @ViewInject(R.id.lly_choice_view)
    public
    LinearLayout choiceView;
    /**
     * Recommended path: "0" is points and "1" is skill. In showRecommend's badge choice any other
     * value means education, but onClick treats only exactly "2" as recommended on the education
     * tab. The field starts as "0", so until setSelectedType is called the points tab shows the
     * banner. It must not be null, because onClick and showRecommend call equals on it.
     */
    private String selectedType = "0";

    public String getSelectedType() {
        return selectedType;
    }

    /**
     * The new value takes effect on the next tab click or showRecommend call. Panels and badges
     * already on screen are not redrawn by this setter.
     */
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so the view-created half of its check already passes here.
        isPrepared = true;
        loadData();
        // loadData runs before inject returns, while the @ViewInject fields are still null, so its
        // body must not touch them. Today it only logs.
        return x.view().inject(this, inflater, container);
    }

    /**
     * onViewCreated runs after onCreateView has returned the injected view. This is the first
     * point where initView can dereference the injected fields without finding them null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView only registers listeners. No tab is built here, so both containers keep
        // whatever the layout defines until the first header click.
        initView();
    }

    /**
     * This fragment is registered as listener on only these five views. normalView, recommendView
     * and the marker children in choiceView are not registered here, so their ids have no case in
     * onClick.
     */
    private void initView() {

        /**
         * 初始化事件
         */
        backView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        skillView.setOnClickListener(this);
        scoreView.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    /**
     * Overrides the BaseFragment hook. isPrepared and isVisable are inherited fields. When both
     * are true the method only writes a log line, so calling it repeatedly changes no views.
     */
    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------ReportResultFragment-------");

        }
    }

    /**
     * The three tab branches follow one pattern: report an analytics event, call showTab with the
     * host's result bean, then pick banner or summary. Example: with selectedType "1", tapping the
     * points header builds the integral rows through showTab(0). Because "1" is not "0", the else
     * branch hides the banner and shows the summary titled with the current total score.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host activity to be CheckReportActivity. The three tab
            // branches make the same cast to reach getResultMap, so any other host throws
            // ClassCastException on these clicks.
            case R.id.view_back:
                ((CheckReportActivity) getActivity()).finish();
                break;
            // Starts ManageRegisterActivity through its static start method, with the host
            // activity as argument.
            case R.id.tv_more:
                ManageRegisterActivity.start(getActivity());
                break;
            case R.id.lly_sorce_view:
                // All three tab branches send the same event key, "home_view_whole_results", so
                // the event does not tell the tabs apart.
                MobclickAgent.onEvent(getActivity(), "home_view_whole_results");
                // The total score is read before the branch but used only in the summary title.
                // For example, a total of 98 gives "当前积分98分". getScore must be non-null here, even
                // when the banner branch is taken.
                int score = ((CheckReportActivity) getActivity()).getResultMap().getScore().getTotalScore();
                showTab(0, ((CheckReportActivity) getActivity()).getResultMap());
                // The banner appears only when points is the recommended path. Otherwise the
                // summary shows the score and a fixed minimum-requirement line.
                if (selectedType.equals("0")) {
                    showRecommend("0");
                } else {
                    // Hiding the banner before showing the summary keeps the two panels exclusive.
                    // showRecommend does the same in the other direction.
                    recommendView.setVisibility(View.GONE);
                    normalView.setVisibility(View.VISIBLE);
                    normalTitle.setText("当前积分" + score + "分");
                    normalContent.setText("2017年积分最低要求130分");

                }
                break;
            case R.id.lly_skill_view:
                MobclickAgent.onEvent(getActivity(), "home_view_whole_results");
                // Index 1 routes showTab to showTechnologyItems. The summary text on this tab is
                // fixed and carries no score.
                showTab(1, ((CheckReportActivity) getActivity()).getResultMap());
                // showRecommend is passed the same literal that selectedType was just compared
                // with, so its headline and its badge agree on this path.
                if (selectedType.equals("1")) {
                    showRecommend("1");
                } else {
                    recommendView.setVisibility(View.GONE);
                    normalView.setVisibility(View.VISIBLE);
                    normalTitle.setText("技能");
                    normalContent.setText("技师(一级)职业资格证书或中级及中级以上职称");
                }
                break;
            case R.id.lly_edcucation_view:
                MobclickAgent.onEvent(getActivity(), "home_view_whole_results");
                // Index 2 reaches showEducationItems through the final else in showTab, not
                // through an explicit comparison.
                showTab(2, ((CheckReportActivity) getActivity()).getResultMap());
                // Only the exact string "2" selects the banner here. Any other value that
                // showRecommend would treat as education still shows the summary on this tab.
                if (selectedType.equals("2")) {
                    showRecommend("2");
                } else {
                    recommendView.setVisibility(View.GONE);
                    normalView.setVisibility(View.VISIBLE);
                    normalTitle.setText("非统招本科");
                    normalContent.setText("最低要求非统招本科");
                }
                break;
            // Views without a case do nothing here. The registered ids all have cases, so this
            // branch is reached only if another listener registration routes clicks to this
            // fragment.
            default:

                break;
        }
    }

    /**
     * Moves the marker first, then rebuilds the content. Example with three headers and index 1:
     * child 0's marker becomes INVISIBLE, child 1's VISIBLE and child 2's INVISIBLE; then index 1
     * selects showTechnologyItems. INVISIBLE, not GONE, keeps each header's size fixed.
     */
    public void showTab(int index, RegisterMsgEntity.ResultMapBean resultMapBean) {
        // Any index other than 0 or 1, including negative ones, builds the education rows. If the
        // index matches no child, every marker stays invisible.
        for (int i = 0; i < choiceView.getChildCount(); i++) {
            // The cast throws if a header child is not a LinearLayout, and getChildAt(1) returns
            // null when a header has fewer than two children. The header layout must keep that
            // structure.
            if (index == i) {
                ((LinearLayout) choiceView.getChildAt(i)).getChildAt(1).setVisibility(View.VISIBLE);

            } else {
                ((LinearLayout) choiceView.getChildAt(i)).getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }
        // resultMapBean is passed straight through. Each builder dereferences it, its getScore()
        // and its getSccoreTest() without null checks, so callers must supply a complete bean.
        if (index == 0) {
            showIntegralItems(resultMapBean);
        } else if (index == 1) {
            showTechnologyItems(resultMapBean);
        } else {
            showEducationItems(resultMapBean);
        }

    }

    /**
     * Two independent choices are made here. The headline follows the argument and the badge
     * follows selectedType. Example: index "2" with selectedType "2" gives the education headline
     * and educationRecommend. Index "0" with selectedType "1" would show the points headline next
     * to the skill badge. onClick only passes values equal to selectedType, so through onClick
     * they match.
     */
    public void showRecommend(String index) {
        // Calling equals on the literal tolerates a null index, which falls into the final else
        // and shows the education headline.
        if ("0".equals(index)) {
            recommendWay.setText("推荐:积分入户");
            recommendMsg.setText("高社保高居住时长，选择积分入户有保证喔");
            // Every branch ends with the same two visibility calls, so the banner is shown and the
            // summary hidden whatever the index.
            recommendView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        } else if ("1".equals(index)) {
            recommendWay.setText("推荐:技能入户");
            recommendMsg.setText("低学历低社保，选择技能入户有保证喔");
            recommendView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        } else {
            recommendWay.setText("推荐:学历入户");
            recommendMsg.setText("高学历低社保，最佳学历入户有保证喔");
            recommendView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        }
        // Reads the field, not the argument. Any selectedType other than "0" and "1" shows the
        // education badge.
        if (selectedType.equals("0")) {
            scoreRecommend.setVisibility(View.VISIBLE);
            skillRecommend.setVisibility(View.GONE);
            educationRecommend.setVisibility(View.GONE);
        } else if (selectedType.equals("1")) {
            scoreRecommend.setVisibility(View.GONE);
            skillRecommend.setVisibility(View.VISIBLE);
            educationRecommend.setVisibility(View.GONE);
        } else {
            scoreRecommend.setVisibility(View.GONE);
            skillRecommend.setVisibility(View.GONE);
            educationRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 技能入户
     */
    private void showTechnologyItems(RegisterMsgEntity.ResultMapBean resultMap) {
        // Clears both containers so rows and cards from the previously selected tab do not remain.
        // Failing rows for technology, age, education level, residence, social security, job match
        // and urgent job come first. The passing rows for the same checks follow, then the fixed
        // criminal-record and credit rows, then the goods cards.
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();
        // The suggestion text is set before any row is added, so it changes even if a later step
        // throws.
        suggestText.setText(resultMap.getTechnologySuggest());
        RegisterMsgEntity.ResultMapBean.ScoreBean scoreBean = resultMap.getScore();
        /**
         * 技术能力
         */
        String technologyCondition = scoreBean.getTechnologyCondition();
        // String checks compare with "不满足" in this first pass and with "满足" in the second. A value
        // equal to neither yields no row for that check, and a null value throws at equals. The
        // score bean must therefore supply one of the two strings.
        if (technologyCondition.equals("不满足")) {
            // Inflating with a null parent drops the row layout's root layout attributes; the row
            // takes unusualView's default LinearLayout params when added. Failing rows leave
            // iv_icon as the layout defines it, and only later rows set icon_report_green.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("技术能力");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(resultMap.getSccoreTest().getTechnology());

            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
            // Only failing technology rows make tv_btn visible and wire it to
            // CertificateApplyActivity.start. Passing rows never touch tv_btn.
            view.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateApplyActivity.start(getActivity());

                }
            });
            // Rows are appended, so their order in unusualView is the order of these blocks.
            unusualView.addView(view);

        }
        /**
         * 年龄
         */
        String ageCondition = scoreBean.getAgeCondition();
        // The failing age row shows the fixed text "不满足" instead of the age. Only the passing row
        // below reads getAge.
        if (ageCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("不满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:年龄45周岁以内");
            unusualView.addView(view);
        }
        /***
         * 文化程度
         */
        String educationCondition2 = scoreBean.getEducationCondition2();
        // This tab uses getEducationCondition2. showEducationItems uses getEducationCondition
        // instead and checks against a different reference text.
        if (educationCondition2.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            String educations = resultMap.getSccoreTest().getEducation();
            index.setText("您当前的是" + educations);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:高中及高中以上");
            unusualView.addView(view);
        }
        /**
         * 合法稳定住所
         */
        boolean isHaveHome = resultMap.getScore().isHaveHome();
        // Residence here is the boolean getScore().isHaveHome(), so exactly one of the "否" row and
        // the later "是" row is added.
        if (!isHaveHome) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("否");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            // Residence rows carry an empty reference text.
            time.setText("");
            unusualView.addView(view);
        }

        /**
         * 缴纳社保年限
         */
        String socialSecurityCondition = scoreBean.getSocialSecurityCondition();
        // The failing social security row shows a fixed zero-year text. Only the passing row reads
        // getSocialSecurity.
        if (socialSecurityCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("缴纳社保满0年");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");
            unusualView.addView(view);
        }
        /**
         * 是否满足从事工作与证书工种一致
         */
        String isCondition = scoreBean.getIsSameCondition();
        // Job-match check; its rows show the condition itself ("不满足" or "满足") as content.
        if (isCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("从事工作与证书工种一致");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("不满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:满足从事工作与证书工种一致");
            unusualView.addView(view);
        }
        /**
         * 急需工种或职业资格服务行业
         */
        int urgentJobScore = scoreBean.getUrgentJobScore();
        // A numeric check: below 10 fails and 10 or more passes. A score of 9 gives a failing row,
        // 10 gives a green row, and no value gives both. The content is the getUrgentJob text, not
        // the score.
        if (urgentJobScore < 10) {
            String urgentJob = resultMap.getSccoreTest().getUrgentJob();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("急需工种或职业资格服务行业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(urgentJob);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            // INVISIBLE rather than GONE hides the reference text but keeps its space, so this row
            // is as tall as rows that show one.
            time.setVisibility(View.INVISIBLE);
            unusualView.addView(view);
        }

        /**
         * 技术能力
         */

        if (technologyCondition.equals("满足")) {
            // Start of the passing pass. Each check reappears with its "满足" or complementary test
            // and swaps in icon_report_green.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("技术能力");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(resultMap.getSccoreTest().getTechnology());
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
            // iv_icon is set only in the passing branch, which is what tells a passing row apart
            // from a failing one with the same name.
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }

        /**
         * 年龄
         */
        if (ageCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // Appending "" turns the age into a CharSequence. Passing an int straight to setText
            // would call the resource-id overload.
            index.setText(resultMap.getSccoreTest().getAge() + "");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:年龄45周岁以内");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         * 文化程度
         */
        if (educationCondition2.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            String educations = resultMap.getSccoreTest().getEducation();
            index.setText("您当前的是" + educations);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:高中及高中以上");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /*
         *合法稳定住所
         */
        if (isHaveHome) {
            // Passing residence row. It complements the !isHaveHome block, with content "是".
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("是");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 缴纳社保年限
         */
        if (socialSecurityCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // Unlike the failing row, this one shows the real years from getSocialSecurity, e.g. 3
            // gives "缴纳社保满3年".
            index.setText("缴纳社保满" + resultMap.getSccoreTest().getSocialSecurity() + "年");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 是否满足从事工作与证书工种一致
         */
        if (isCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("从事工作与证书工种一致");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:满足从事工作与证书工种一致");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 急需工种或职业资格服务行业
         */
        if (urgentJobScore >= 10) {
            // urgentJobScore >= 10 is the exact complement of the < 10 test in the first pass.
            String urgentJob = resultMap.getSccoreTest().getUrgentJob();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("急需工种或职业资格服务行业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(urgentJob);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setVisibility(View.INVISIBLE);
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         *违法和刑事犯罪记录
         */
        View viewa = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        // The criminal-record and credit rows are always added with fixed texts and the green
        // icon. No field of resultMap feeds them.
        TextView namea = (TextView) viewa.findViewById(R.id.tv_name);
        namea.setText("违法和刑事犯罪");
        TextView indexa = (TextView) viewa.findViewById(R.id.tv_content);
        indexa.setText("暂无");
        TextView timea = (TextView) viewa.findViewById(R.id.tv_time);
        timea.setText("");
        ImageView imga = (ImageView) viewa.findViewById(R.id.iv_icon);
        imga.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewa);
        /***
         *信用情况
         */
        View viewb = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        // Credit row, built the same way as the row above with fixed content "您目前良好".
        TextView nameb = (TextView) viewb.findViewById(R.id.tv_name);
        nameb.setText("信用情况");
        TextView indexb = (TextView) viewb.findViewById(R.id.tv_content);
        indexb.setText("您目前良好");
        TextView timeb = (TextView) viewb.findViewById(R.id.tv_time);
        timeb.setText("");
        ImageView imgb = (ImageView) viewb.findViewById(R.id.iv_icon);
        imgb.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewb);
        /***
         *推荐商品列表
         */
        List<RegisterMsgEntity.ResultMapBean.TechnologyListBean> itemList = resultMap.getTechnologyList();
        // A null or empty list adds no cards, leaving applyRecommendView empty after the clear at
        // the top.
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                // Each card is inflated without a parent and gets applyRecommendView's default
                // params when added at the end of the loop body.
                View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all, null);
                ImageView imgat = (ImageView) itemview.findViewById(R.id.img_show);
                TextView nameat = (TextView) itemview.findViewById(R.id.tv_title);
                TextView indexat = (TextView) itemview.findViewById(R.id.tv_index2_salenum);
                TextView timeat = (TextView) itemview.findViewById(R.id.tv_money);
                TextView tv_discount = (TextView) itemview.findViewById(R.id.tv_discount);
                LinearLayout itemBack = (LinearLayout) itemview.findViewById(R.id.ll_item_index_2);
                TextView tv_item_index_2_providers = (TextView) itemview.findViewById(R.id.tv_item_index_2_providers);
                // Appending "" turns a null provider name into the text "null". getEnterUserVo
                // itself must not be null.
                tv_item_index_2_providers.setText(itemList.get(i).getEnterUserVo().getEnterUserName() + "");

                // Glide shows img_default while the image loads and again if loading fails.
                // with(getActivity()) ties the request to the host activity's lifecycle.
                Glide.with(getActivity()).load(itemList.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imgat);
                nameat.setText(itemList.get(i).getGoodsName() + "");
                // Example: sale quantity 12 and service score 5 produce "成交数12 | 服务评分5". The price
                // line prefixes "￥" to getGoodsPrice.
                indexat.setText("成交数" + itemList.get(i).getSaleQuantity() + " | 服务评分" + itemList.get(i).getServiceScore());
                timeat.setText("￥" + itemList.get(i).getGoodsPrice());
                // TextUtils.isEmpty is true for both null and "", so goods with no discount ids
                // get the plain title and the discount tag is hidden. The title set inside repeats
                // the one set above.
                if (TextUtils.isEmpty(itemList.get(i).getDiscountIds())) {

                    tv_discount.setVisibility(View.GONE);

                    nameat.setText(itemList.get(i).getGoodsName() + "");
                } else {
                    // Title prefix: discount names "AB" with goods name "Course" give "ABCourse".
                    // Both spans cover 0 to 2, making "AB" transparent at 33 pixels
                    // (AbsoluteSizeSpan with an int is in pixels), so the invisible prefix takes
                    // space before the visible name while tv_discount shows "AB". getDiscountNames
                    // must be non-null here because of the length calls.
                    tv_discount.setVisibility(View.VISIBLE);
                    tv_discount.setText(itemList.get(i).getDiscountNames());

                    SpannableString string = new SpannableString(itemList.get(i).getDiscountNames()+itemList.get(i).getGoodsName());
                    string.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, itemList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new AbsoluteSizeSpan(33), 0, itemList.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameat.setText(string);

                }
                // A final copy of i lets the anonymous listener capture the position. The list is
                // read again at click time, so the card opens whatever item is at that index then.
                final int  index;
                index = i;
                itemBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the host activity with the item's goods class and id to
                        // GoodsNavigator.openGoodsDetail.
                        GoodsNavigator.openGoodsDetail(getActivity(), itemList.get(index).getGoodsOneClass(), itemList.get(index).getId());

                    }
                });
                // Cards are appended in list order.
                applyRecommendView.addView(itemview);
            }

        }

    }

    /**
     * 学历入户
     */
    private void showEducationItems(RegisterMsgEntity.ResultMapBean resultMap) {
        // Same clear-then-build sequence as showTechnologyItems, with getEducationSuggest as the
        // suggestion text.
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();
        suggestText.setText(resultMap.getEducationSuggest());
        RegisterMsgEntity.ResultMapBean.ScoreBean scoreBean = resultMap.getScore();
        /**
         * 文化程度
         */
        String educationTest = resultMap.getSccoreTest().getEducation();
        // educationTest is read once and used both as row content and to gate the technology rows.
        // This tab's education row is decided by getEducationCondition, with a bachelor-or-above
        // reference text.
        String educationCondition = scoreBean.getEducationCondition();
        if (educationCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("您当前的是" + educationTest + "");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:本科及本科以上");
            unusualView.addView(view);
        }
        /**
         * 技术能力 是否绿色
         */
        String technologyCondition = scoreBean.getTechnologyCondition();
        /**
         * 技术能力
         */
        if (educationTest.equals("高中以下") || educationTest.equals("高中(含中专)") || educationTest.equals("专科(含高职)") || educationTest.equals("本科")) {
            // Technology rows appear only when the education level equals one of the four exact
            // strings tested above. For any other level, both the failing and the passing
            // technology row are skipped. Example: "本科" with "不满足" adds the failing row with the
            // certificate button.
            if (technologyCondition.equals("不满足")) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                name.setText("技术能力");
                TextView index = (TextView) view.findViewById(R.id.tv_content);
                index.setText(resultMap.getSccoreTest().getTechnology());

                TextView time = (TextView) view.findViewById(R.id.tv_time);
                time.setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
                view.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CertificateApplyActivity.start(getActivity());
                    }
                });
                unusualView.addView(view);
            }
        }
        /**
         * 年龄
         */
        String ageCondition = scoreBean.getAgeCondition();
        // Age is judged by the getAgeCondition string, as on the skill tab, not by the 18-to-45
        // range that showIntegralItems applies.
        if (ageCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("不满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:年龄45周岁以内");
            unusualView.addView(view);
        }
        /**
         * 合法稳定住所
         */
        boolean isHaveHome = resultMap.getScore().isHaveHome();
        // Boolean residence check, giving one row per call, as on the skill tab.
        if (!isHaveHome) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("否");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("");
            unusualView.addView(view);
        }
        /***
         * 社保
         */
        String socialSecurityCondition = scoreBean.getSocialSecurityCondition();
        // The condition is reused for the passing row below.
        if (socialSecurityCondition.equals("不满足")) {
            // Fixed zero-year text again. The passing row below shows the real number of years.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("缴纳社保满0年");

            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");
            unusualView.addView(view);
        }
        /***
         * 技术能力
         */
        if (educationTest.equals("高中以下") || educationTest.equals("高中(含中专)") || educationTest.equals("专科(含高职)") || educationTest.equals("本科")) {
            // The passing technology row sits under the same education gate, which is evaluated a
            // second time here.
            if (technologyCondition.equals("满足")) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                name.setText("技术能力");
                TextView index = (TextView) view.findViewById(R.id.tv_content);
                index.setText(resultMap.getSccoreTest().getTechnology());

                TextView time = (TextView) view.findViewById(R.id.tv_time);
                time.setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
                ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
                img.setImageResource(R.mipmap.icon_report_green);
                unusualView.addView(view);
            }
        }
        /**
         * 年龄
         */
        if (ageCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // Appending "" avoids setText's resource-id overload for the numeric age.
            index.setText(resultMap.getSccoreTest().getAge() + "");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:年龄45周岁以内");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         * 文化程度的
         */
        if (educationCondition.equals("满足")) {
            // Passing education row. It shares educationTest with the failing row and adds the
            // green icon.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("您当前的是" + educationTest);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:本科及本科以上");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 住所
         */
        if (isHaveHome) {
            // Passing residence row, with content "是" and an empty reference.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("是");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 缴纳社保
         */
        if (socialSecurityCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // Real years from getSocialSecurity, e.g. 2 gives "缴纳社保满2年".
            index.setText("缴纳社保满" + resultMap.getSccoreTest().getSocialSecurity() + "年");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         *违法和刑事犯罪记录
         */
        View viewa = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        // Fixed criminal-record row, added whatever the result data.
        TextView namea = (TextView) viewa.findViewById(R.id.tv_name);
        namea.setText("违法和刑事犯罪");
        TextView indexa = (TextView) viewa.findViewById(R.id.tv_content);
        indexa.setText("暂无");
        TextView timea = (TextView) viewa.findViewById(R.id.tv_time);
        timea.setText("");
        ImageView imga = (ImageView) viewa.findViewById(R.id.iv_icon);
        imga.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewa);
        /***
         *信用情况
         */
        View viewb = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        // Fixed credit row. It is the last entry in unusualView on this tab.
        TextView nameb = (TextView) viewb.findViewById(R.id.tv_name);
        nameb.setText("信用情况");
        TextView indexb = (TextView) viewb.findViewById(R.id.tv_content);
        indexb.setText("您目前良好");
        TextView timeb = (TextView) viewb.findViewById(R.id.tv_time);
        timeb.setText("");
        ImageView imgb = (ImageView) viewb.findViewById(R.id.iv_icon);
        imgb.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewb);
        /**
         * 学历入户推荐商品
         */

        List<RegisterMsgEntity.ResultMapBean.EducationListBean> educatioList = resultMap.getEducationList();
        // Same card-building steps as the technology list, but fed from getEducationList.
        if (educatioList != null && educatioList.size() > 0) {
            for (int i = 0; i < educatioList.size(); i++) {
                View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all, null);
                ImageView imgat = (ImageView) itemview.findViewById(R.id.img_show);
                TextView nameat = (TextView) itemview.findViewById(R.id.tv_title);
                TextView indexat = (TextView) itemview.findViewById(R.id.tv_index2_salenum);
                TextView timeat = (TextView) itemview.findViewById(R.id.tv_money);
                TextView tv_discount = (TextView) itemview.findViewById(R.id.tv_discount);
                LinearLayout itemBack = (LinearLayout) itemview.findViewById(R.id.ll_item_index_2);
                TextView tv_item_index_2_providers = (TextView) itemview.findViewById(R.id.tv_item_index_2_providers);
                // A null provider name becomes "null" through the "" concatenation. getEnterUserVo
                // must be non-null.
                tv_item_index_2_providers.setText(educatioList.get(i).getEnterUserVo().getEnterUserName() + "");

                // img_default covers both the loading and the failure states.
                Glide.with(getActivity()).load(educatioList.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imgat);
                nameat.setText(educatioList.get(i).getGoodsName() + "");
                indexat.setText("成交数" + educatioList.get(i).getSaleQuantity() + " | 服务评分" + educatioList.get(i).getServiceScore());
                timeat.setText("￥" + educatioList.get(i).getGoodsPrice());
                // Null or empty discount ids mean no tag and a plain title.
                if (TextUtils.isEmpty(educatioList.get(i).getDiscountIds())) {

                    tv_discount.setVisibility(View.GONE);

                    nameat.setText(educatioList.get(i).getGoodsName() + "");
                } else {
                    tv_discount.setVisibility(View.VISIBLE);
                    tv_discount.setText(educatioList.get(i).getDiscountNames());

                    // Same transparent-prefix title as the technology cards. getDiscountNames must
                    // be non-null because of the length calls below.
                    SpannableString string = new SpannableString(educatioList.get(i).getDiscountNames() + educatioList.get(i).getGoodsName());
                    string.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, educatioList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new AbsoluteSizeSpan(33), 0, educatioList.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameat.setText(string);

                }
                // Captured copy of the loop index for the listener. The list element is looked up
                // at click time.
                final int  index;
                index = i;
                itemBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens goods detail for the clicked card's item.
                        GoodsNavigator.openGoodsDetail(getActivity(), educatioList.get(index).getGoodsOneClass(), educatioList.get(index).getId());

                    }
                });
                applyRecommendView.addView(itemview);
            }

        }
    }


    /**
     * 积分入户
     */
    private void showIntegralItems(RegisterMsgEntity.ResultMapBean resultMap) {
        // Same clear-then-build sequence, with getIntegralSuggest. Most checks here compare
        // numeric sub-scores with thresholds equal to the low end of each reference text: study
        // 20, ability 10, innovation 10, public service 1, urgent job 10, honors 10, tax 4, home
        // 3. Each uses < in the failing pass and >= in the passing pass, so exactly one row
        // appears per numeric check.
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();
        suggestText.setText(resultMap.getIntegralSuggest());
        RegisterMsgEntity.ResultMapBean.ScoreBean scoreBean = resultMap.getScore();
        /**
         * 文化程度
         */
        int study = scoreBean.getStudyScore();
        // Example: study score 15 with education "本科" gives the failing row "您当前的是本科  15分". A
        // score of 20 would instead produce the green row in the second pass.
        if (study < 20) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            String educations = resultMap.getSccoreTest().getEducation();
            index.setText("您当前的是" + educations + "  " + study + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:20-50分");
            unusualView.addView(view);
        }
        /**
         * 缴纳社保年限
         */
        String socialSecurityCondition = scoreBean.getSocialSecurityCondition();
        // The failing social security row joins the fixed zero-year text with getWorkScore, e.g. a
        // work score of 0 gives "缴纳社保满0年  0分".
        if (socialSecurityCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);

            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("缴纳社保满0年" + "  " + scoreBean.getWorkScore() + "分");

            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");

            unusualView.addView(view);
        }

        /**
         * 技术能力
         */
        int ability = scoreBean.getAbilityScore();
        // Ability below 10 fails, and only this failing row gets the certificate button that
        // starts CertificateApplyActivity.
        if (ability < 10) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("技术能力");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(ability + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-40分");
            view.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateApplyActivity.start(getActivity());
                }
            });
            unusualView.addView(view);
        }

        /**
         * 科技创新创业
         */
        int innovation = scoreBean.getInnovationScore();
        // Innovation below 10 fails. The content is the bare score with "分".
        if (innovation < 10) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("创新创业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(innovation + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-50分");
            unusualView.addView(view);
        }
        // With a threshold of 1, only a public service score of 0 or less fails.
        int publicService = scoreBean.getPublicServiceScore();
        if (publicService < 1) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("社会服务和公益");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(publicService + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:1-10分");
            unusualView.addView(view);
        }

        /**
         * 急需工种或职业资格服务行业
         */
        int urgentJob = scoreBean.getUrgentJobScore();
        // On this tab the urgent-job row shows the numeric score. The skill tab shows the
        // getUrgentJob text instead.
        if (urgentJob < 10) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("急需工种或职业资格服务行业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(urgentJob + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");


            unusualView.addView(view);
        }
        /**
         * 表彰奖励
         */
        int honors = scoreBean.getPriceScore();
        // Honors are read from getPriceScore and judged against 10.
        if (honors < 10) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("表彰奖励");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(honors + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");


            unusualView.addView(view);
        }

        /**
         * 是否满足从事工作与证书工种一致
         */
        String isCondition = scoreBean.getIsSameCondition();
        // Job-match rows here use the same string condition and texts as on the skill tab.
        if (isCondition.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("从事工作与证书工种一致");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("不满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:满足从事工作与证书工种一致");
            unusualView.addView(view);
        }
        /**
         * 纳税情况
         */
        int tax = scoreBean.getTaxesScore();
        // Tax below 4 fails, e.g. 3 gives a failing "3分" row and 4 a green one.
        if (tax < 4) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("纳税情况");

            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(tax + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:4-24分");


            unusualView.addView(view);
        }


        /**
         * 年龄
         */
        int age = resultMap.getSccoreTest().getAge();
        // Age is the raw value from getSccoreTest and fails outside 18 to 45 inclusive.
        // getAgeScore is only displayed. Example: 46 fails with "46岁 X分", while 45 passes in the
        // second pass.
        if (age < 18 || age > 45) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(age + "岁" + " " + scoreBean.getAgeScore() + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");


            unusualView.addView(view);
        }
        /**
         * 住所
         */
        String homestatus = scoreBean.getResidenceCondition();

        // Two separate residence checks follow. This one is the getResidenceCondition string,
        // shown as "是否满足居住证条件". The next one uses getHomeScore and is shown as "合法稳定住所", so both
        // can add rows in one call.
        if (homestatus.equals("不满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("是否满足居住证条件");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("不满足  ");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("");
            unusualView.addView(view);
        }
        /**
         * 是否满足住所
         */
        int home = scoreBean.getHomeScore();
        // Home score below 3 fails. Its passing counterpart is added only after the fixed rows,
        // near the end.
        if (home < 3) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(home + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:3-90分");
            unusualView.addView(view);
        }


        /**
         * 文化程度
         */
        if (study >= 20) {
            // Start of the passing pass for the integral checks; each block adds
            // icon_report_green.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("文化程度");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            String educations = resultMap.getSccoreTest().getEducation();
            index.setText("您当前的是" + educations + "  " + study + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:20-50分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 缴纳社保年限
         * */

        if (socialSecurityCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("缴纳社保年限");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // Example: 3 years and work score 9 give "缴纳社保满3年  9分".
            index.setText("缴纳社保满" + resultMap.getSccoreTest().getSocialSecurity() + "年" + "  " + scoreBean.getWorkScore() + "分");

            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:一年以上");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }

        /**
         * 技术能力
         */
        if (ability >= 10) {
            // Passing ability row. Unlike the failing row, it does not touch tv_btn.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("技术能力");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(ability + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-40分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }


        /**
         * 科技创新创业
         */
        if (innovation >= 10) {

            // Passing innovation row, complementing the < 10 test.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("创新创业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(innovation + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-50分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }

        // Any public service score of 1 or more passes.
        if (publicService >= 1) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("社会服务和公益");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(publicService + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:1-10分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }


        /**
         * 急需工种或职业资格服务行业
         */

        if (urgentJob >= 10) {

            // Passing urgent-job row, with the score as content and a visible reference text,
            // unlike the skill tab.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("急需工种或职业资格服务行业");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(urgentJob + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 表彰奖励
         */
        if (honors >= 10) {

            // Passing honors row, complementing the < 10 test.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("表彰奖励");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(honors + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        // Passing job-match row. A value that is neither "满足" nor "不满足" adds no row in either
        // pass.
        if (isCondition.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("从事工作与证书工种一致");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText("满足");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:满足从事工作与证书工种一致");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 纳税情况
         */
        if (tax >= 4) {
            // Passing tax row for scores of 4 and above.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("纳税情况");

            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(tax + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:4-24分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }

        /**
         * 年龄
         */
        if (age >= 18 && age <= 45) {
            // Both bounds are inclusive, so 18 and 45 pass.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("年龄");
            TextView index = (TextView) view.findViewById(R.id.tv_content);

            index.setText(age + "岁" + " " + scoreBean.getAgeScore() + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:10-30分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /**
         * 住所
         */
        if (homestatus.equals("满足")) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("是否满足居住证条件");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            // The passing residence-condition row appends getHomeScore after two spaces with no
            // unit, e.g. a home score of 20 gives "满足  20".
            index.setText("满足  " + scoreBean.getHomeScore());
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         *违法和刑事犯罪记录
         */
        View viewa = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        // On this tab the fixed criminal-record and credit rows come before the passing home-score
        // row. That row, when present, is the last entry in unusualView.
        TextView namea = (TextView) viewa.findViewById(R.id.tv_name);
        namea.setText("违法和刑事犯罪");
        TextView indexa = (TextView) viewa.findViewById(R.id.tv_content);
        indexa.setText("暂无");
        TextView timea = (TextView) viewa.findViewById(R.id.tv_time);
        timea.setText("");
        ImageView imga = (ImageView) viewa.findViewById(R.id.iv_icon);
        imga.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewa);
        /***
         *信用情况
         */
        View viewb = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
        TextView nameb = (TextView) viewb.findViewById(R.id.tv_name);
        nameb.setText("信用情况");
        TextView indexb = (TextView) viewb.findViewById(R.id.tv_content);
        indexb.setText("您目前良好");
        TextView timeb = (TextView) viewb.findViewById(R.id.tv_time);
        timeb.setText("");
        ImageView imgb = (ImageView) viewb.findViewById(R.id.iv_icon);
        imgb.setImageResource(R.mipmap.icon_report_green);
        unusualView.addView(viewb);

        /**
         * 合法稳定住所
         */
        if (home >= 3) {
            // Passing home-score row for scores of 3 and above, placed after the fixed rows.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText("合法稳定住所");
            TextView index = (TextView) view.findViewById(R.id.tv_content);
            index.setText(home + "分");
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText("正常参考:3-90分");
            ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
            img.setImageResource(R.mipmap.icon_report_green);
            unusualView.addView(view);
        }
        /***
         *推荐商品列表
         */
        List<RegisterMsgEntity.ResultMapBean.IntegralListBean> integralList = resultMap.getIntegralList();
        // Integral goods cards are built the same way as the other two lists, except that the
        // provider name is set without the "" concatenation.
        if (integralList != null && integralList.size() > 0) {
            for (int i = 0; i < integralList.size(); i++) {
                View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all, null);
                ImageView imgat = (ImageView) itemview.findViewById(R.id.img_show);
                TextView nameat = (TextView) itemview.findViewById(R.id.tv_title);
                TextView indexat = (TextView) itemview.findViewById(R.id.tv_index2_salenum);
                TextView timeat = (TextView) itemview.findViewById(R.id.tv_money);
                TextView tv_discount = (TextView) itemview.findViewById(R.id.tv_discount);
                TextView tv_item_index_2_providers = (TextView) itemview.findViewById(R.id.tv_item_index_2_providers);
                LinearLayout itemBack = (LinearLayout) itemview.findViewById(R.id.ll_item_index_2);
                // img_default is shown while loading and again if loading fails.
                Glide.with(getActivity()).load(integralList.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imgat);
                nameat.setText(integralList.get(i).getGoodsName() + "");
                indexat.setText("成交数" + integralList.get(i).getSaleQuantity() + " | 服务评分" + integralList.get(i).getServiceScore());
                timeat.setText("￥" + integralList.get(i).getGoodsPrice());
                // Without the "" used in the other two lists, a null provider name is passed as
                // null rather than as the text "null".
                tv_item_index_2_providers.setText(integralList.get(i).getEnterUserVo().getEnterUserName());
                if (TextUtils.isEmpty(integralList.get(i).getDiscountIds())) {
                    tv_discount.setVisibility(View.GONE);
                    nameat.setText(integralList.get(i).getGoodsName() + "");
                } else {
                    tv_discount.setVisibility(View.VISIBLE);
                    tv_discount.setText(integralList.get(i).getDiscountNames());
                    // Transparent 33-pixel discount prefix before the goods name. getDiscountNames
                    // must be non-null whenever getDiscountIds is non-empty.
                    SpannableString string = new SpannableString(integralList.get(i).getDiscountNames() + integralList.get(i).getGoodsName());
                    string.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, integralList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new AbsoluteSizeSpan(33), 0, integralList.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameat.setText(string);
                }
                // Captured index for the click listener, which looks up the list element when the
                // card is tapped.
                final int  index;
                index = i;
                itemBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens goods detail with the host activity, goods class and id of the
                        // tapped card.
                        GoodsNavigator.openGoodsDetail(getActivity(), integralList.get(index).getGoodsOneClass(), integralList.get(index).getId());
                    }
                });
                // Cards are appended in list order after the clear done at the top of the method.
                applyRecommendView.addView(itemview);
            }
        }

    }


}
