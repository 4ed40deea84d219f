/*
 * Shows a one-key test report. From a result bean it picks one of three recommended routes using
 * the bean's sequence code, writes the headline and advice text, and fills one container with a
 * row for each condition the user fails. It fills a second container with clickable goods rows
 * taken from that route's goods list. xUtils inflates the layout and fills the annotated view
 * fields in onCreateView, and the click listeners are attached in onViewCreated, so
 * showReportByType works only after both have run. Each route method clears both containers before
 * adding rows, so a new call replaces the previous report rather than adding to it. Clicks are
 * routed by view id to the host activity, the retest screen, registration, a service chat or a
 * goods detail page.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.SpanUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_report_recommend)
public class ReportRecommedFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_apply)
    TextView applyText;
    @ViewInject(R.id.tv_recommend_way)
    TextView recommendWayText;
    @ViewInject(R.id.tv_recommend_msg)
    TextView recommendMsgText;
    /**
     * Container for the unmet-condition rows, each inflated from item_report_msg; every route
     * method empties it before adding rows.
     */
    @ViewInject(R.id.lly_unusual_view)
    LinearLayout unusualView;
    /**
     * Container for the recommended goods rows inflated from item_index2_all, one row for each
     * entry of the chosen route's goods list.
     */
    @ViewInject(R.id.lly_apply_recommend_view)
    LinearLayout applyRecommendView;
    @ViewInject(R.id.view_back)
    LinearLayout backView;
    @ViewInject(R.id.view_right)
    LinearLayout rightView;
    @ViewInject(R.id.tv_more)
    TextView moreText;
    /**
     * Only the sequence "0" branch of showReportByType sets this visible; the other two branches
     * leave its visibility as it was.
     */
    @ViewInject(R.id.rly_score_view)
    RelativeLayout scoreView;
    @ViewInject(R.id.tv_score_title)
    TextView scoreTitleText;
    @ViewInject(R.id.rly_servicer_view)
    RelativeLayout servicerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isPrepared is set before loadData runs so the check inside it sees the flag.
        // The refresh only logs, and only when the base class also reports the fragment as
        // visible.
        isPrepared = true;
        loadData();
        // inject inflates the layout, binds the annotated fields and returns the root view. The
        // fields are still unbound when loadData runs just above, which works only because
        // loadData touches no views.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here rather than in onCreateView because the injected view fields
        // are non-null only after inject has returned.
        setClickListeners();
    }

    /**
     * Registers this fragment for five views, and onClick tells them apart by id, so a view added
     * here also needs a matching case there.
     */
    private void setClickListeners() {
        applyText.setOnClickListener(this);
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        moreText.setOnClickListener(this);
        servicerView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable){
            LogUtil.log("-----ReportRecommedFragment---");
        }
    }

    @Override
    public void onClick(View v){
        // An id without a case below falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.view_back:
                ((CheckReportActivity)getActivity()).finish();
                break;
            case R.id.view_right:
                // Records the analytics event before the choice screen opens, so the event is
                // counted even if navigation fails later.
                MobclickAgent.onEvent(getActivity(),"home_anew_test");
                ChoiceMainActivity.start(getActivity(),false,OneKeyTestActivity.TYPE_DEFAULT);
                break;
            case R.id.tv_apply:
                ManageRegisterActivity.start(getActivity());
                break;
            case R.id.rly_servicer_view:
                // Uses getContext rather than getActivity and passes true as the second argument.
                RongYunHelper.startServiceChat(getContext(),true);
                break;
            case R.id.tv_more:
                // Opens the same registration screen as the tv_apply case.
                ManageRegisterActivity.start(getActivity());
                break;
        }
    }

    /**
     * 显示报告结果
     */
    public void showReportByType(RegisterMsgEntity.ResultMapBean bean){
        // Clearing here and again in each route method means a second report never appends to the
        // first.
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();
        // bean must be non-null. "0" selects the integral route and "1" the technology route;
        // every other value, including null, falls to the education route. Calling equals on the
        // literal keeps a null sequence from throwing, so for example "2" or null both take the
        // else branch.
        final String sequence = bean.getSequence();
        if ("0".equals(sequence)){
            recommendWayText.setText("推荐:积分入户");
            recommendMsgText.setText("高社保高居住时长，选择积分入户有保证喔");
            // Reads the plain headline back from the view and replaces it with the styled text
            // that SpanUtils.highlight builds from it and the route phrase, so the setText just
            // above must run first.
            SpannableStringBuilder style= SpanUtils.highlight(getActivity(),recommendWayText.getText().toString(),"积分入户");
            recommendWayText.setText(style);
            scoreView.setVisibility(View.VISIBLE);
            // getScore must be non-null. A total of 85, for example, shows as "当前积分85分".
            int score = bean.getScore().getTotalScore();
            scoreTitleText.setText("当前积分"+score+"分");
            addIntegralItems(bean);
        }else if ("1".equals(sequence)){
            recommendWayText.setText("推荐:技能入户");
            recommendMsgText.setText("低学历低社保，选择技能入户有保证喔");
            SpannableStringBuilder style= SpanUtils.highlight(getActivity(),recommendWayText.getText().toString(),"技能入户");
            recommendWayText.setText(style);
            addTechnologyItems(bean);
        }else {
            recommendWayText.setText("推荐:学历入户");
            recommendMsgText.setText("高学历低社保，最佳学历入户有保证喔");
            SpannableStringBuilder style= SpanUtils.highlight(getActivity(),recommendWayText.getText().toString(),"学历入户");
            recommendWayText.setText(style);
            addEducationItems(bean);
        }
    }

    /**
     * Technology route: adds a row for each failed check in the order tested here, then one goods
     * row per technologyList entry. Every condition string is compared by calling equals on the
     * getter's result, so each one must be non-null.
     */
    private void addTechnologyItems(RegisterMsgEntity.ResultMapBean bean){
        LogUtil.log("-----------设置技能入户数据----------");
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();
        final RegisterMsgEntity.ResultMapBean.ScoreBean score = bean.getScore();
        // A row appears only when the value is exactly "不满足"; any other string, even one with
        // extra spaces, adds nothing.
        if (score.getTechnologyCondition().equals("不满足")){
            // Inflating with a null parent ignores the layout_ attributes on the item's root, so
            // unusualView supplies default layout params when addView runs.
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("技术能力");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(bean.getSccoreTest().getTechnology());
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
            // This button opens the certificate application screen; only the technical-ability
            // rows in the three routes make it visible.
            unusualMsgView.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
            unusualMsgView.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateApplyActivity.start(getActivity());
                }
            });
            unusualView.addView(unusualMsgView);
        }
        if (score.getAgeCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("年龄");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("不满足");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:年龄45周岁以内");
            unusualView.addView(unusualMsgView);
        }
        // This route checks getEducationCondition2, while the education route checks
        // getEducationCondition.
        if (score.getEducationCondition2().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("文化程度");
            final String preText = bean.getSccoreTest().getEducation();
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("您当前的是"+preText);
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:高中及高中以上");
            unusualView.addView(unusualMsgView);
        }
        // Reads the same score object through bean again; a false haveHome adds the row with an
        // empty reference line.
        if (!bean.getScore().isHaveHome()){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("合法稳定住所");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("否");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("");
            unusualView.addView(unusualMsgView);
        }
        if (score.getSocialSecurityCondition().equals("不满足")){//直接显示0年
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("缴纳社保年限");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("缴纳社保满0年");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:一年以上");
            unusualView.addView(unusualMsgView);
        }
        if (score.getIsSameCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("从事工作与证书工种一致");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("不满足");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:满足从事工作与证书工种一致");
            unusualView.addView(unusualMsgView);
        }
        // Threshold 10: a score of 5 adds the row and a score of 10 does not. The reference line
        // is set INVISIBLE, so it still takes up its space in the row.
        if (score.getUrgentJobScore()<10){
            final String preText = bean.getSccoreTest().getUrgentJob();
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("急需工种或职业资格服务行业");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(preText);
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setVisibility(View.INVISIBLE);
            unusualView.addView(unusualMsgView);
        }
        final List<RegisterMsgEntity.ResultMapBean.TechnologyListBean> list = bean.getTechnologyList();
        // A null or empty list leaves applyRecommendView empty, since it was already cleared at
        // the top.
        if (list != null && list.size()>0){
            for (int i =0;i<list.size();i++){
                // Each goods row is inflated with a null parent, like the condition rows, and
                // added to applyRecommendView at the end of the loop body.
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all,null);
                final ImageView goodsView = (ImageView) view.findViewById(R.id.img_show);
                final TextView goodsNameView = (TextView) view.findViewById(R.id.tv_title);
                final TextView evaluateView = (TextView) view.findViewById(R.id.tv_index2_salenum);
                TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
                TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item_index_2);
                TextView providersView = (TextView) view.findViewById(R.id.tv_item_index_2_providers); //显示提供商
                // getEnterUserVo must be non-null. Concatenating with "" turns a null provider
                // name into the text "null" instead of throwing.
                providersView.setText(""+list.get(i).getEnterUserVo().getEnterUserName());
                // Glide shows img_default while the picture loads and again if the load fails.
                Glide.with(getActivity()).load(list.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsView);
                goodsNameView.setText(""+list.get(i).getGoodsName());
                // Sale count and service score are joined into one line, e.g. 12 and 4.8 give
                // "成交数12 | 服务评分4.8".
                evaluateView.setText("成交数"+list.get(i).getSaleQuantity()+" | 服务评分"+list.get(i).getServiceScore());
                moneyView.setText("￥"+list.get(i).getGoodsPrice());
                // TextUtils.isEmpty treats both a null and an empty discount id string as no
                // discount.
                if (TextUtils.isEmpty(list.get(i).getDiscountIds())){
                    discountView.setVisibility(View.GONE);
                    goodsNameView.setText(""+list.get(i).getGoodsName());
                }else{
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(list.get(i).getDiscountNames());
                    // The title becomes the discount names followed by the goods name, and
                    // getDiscountNames must be non-null here. With discount names 4 characters
                    // long, both spans cover characters 0 to 3 (end index 4, exclusive), so the
                    // goods name keeps the view's own style.
                    SpannableString ss = new SpannableString(list.get(i).getDiscountNames()+list.get(i).getGoodsName());
                    // Color int 0 is fully transparent in ARGB, and AbsoluteSizeSpan(33) sets the
                    // prefix to 33 pixels.
                    ss.setSpan(new ForegroundColorSpan(0),0,
                            list.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(33),0,list.get(i).getDiscountNames().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodsNameView.setText(ss);
                }
                // Copies i into a final local so the anonymous listener can capture it. The list
                // entry is looked up when the click happens, so the list must not change while
                // these rows are shown.
                final int position = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsNavigator.openGoodsDetail(getActivity(), list.get(position).getGoodsOneClass(), list.get(position).getId());
                    }
                });

                applyRecommendView.addView(view);
            }
        }
    }

    /**
     * Education route: lists failed conditions in the order education, technical ability, age,
     * home, social security, then one goods row per educationList entry.
     */
    private void addEducationItems(RegisterMsgEntity.ResultMapBean bean){
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();

        final RegisterMsgEntity.ResultMapBean.ScoreBean score = bean.getScore();
        /**
         * 设置不满足
         */
        final String preText = bean.getSccoreTest().getEducation();
        if (score.getEducationCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("文化程度");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("您当前的是"+preText);
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:本科及本科以上");
            unusualView.addView(unusualMsgView);
        }
        // The technical-ability check runs only when the education text is exactly one of these
        // four strings. Any other text, for example one naming a higher degree or a null-safe
        // empty string, skips that row entirely.
        if (preText.equals("高中以下") || preText.equals("高中(含中专)") || preText.equals("专科(含高职)")
                || preText.equals("本科")){
            if (score.getTechnologyCondition().equals("不满足")){
                View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
                ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("技术能力");
                ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(bean.getSccoreTest().getTechnology());
                ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:技师(一级)职业资格证书或中级及中级以上职称");
                //选择按钮:点击跳转到证书申请
                unusualMsgView.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
                unusualMsgView.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CertificateApplyActivity.start(getActivity());
                    }
                });
                unusualView.addView(unusualMsgView);
            }
        }
        if (score.getAgeCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("年龄");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("不满足");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:年龄45周岁以内");
            unusualView.addView(unusualMsgView);
        }
        if (!bean.getScore().isHaveHome()){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("合法稳定住所");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("否");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("");
            unusualView.addView(unusualMsgView);
        }
        // As in the technology route, the content always reads zero years whatever the actual
        // value is.
        if (score.getSocialSecurityCondition().equals("不满足")){//直接显示0年
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("缴纳社保年限");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("缴纳社保满0年");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:一年以上");
            unusualView.addView(unusualMsgView);
        }
        // Goods rows here differ from the other routes only in that the title is set inside the
        // discount branches and a click also writes a log line.
        final List<RegisterMsgEntity.ResultMapBean.EducationListBean> list = bean.getEducationList();
        if (list != null && list.size()>0){
            for (int i =0;i<list.size();i++){
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all,null);
                final ImageView goodsView = (ImageView) view.findViewById(R.id.img_show);
                final TextView goodsNameView = (TextView) view.findViewById(R.id.tv_title);
                final TextView evaluateView = (TextView) view.findViewById(R.id.tv_index2_salenum);
                TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
                TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item_index_2);

                TextView providersView = (TextView) view.findViewById(R.id.tv_item_index_2_providers); //显示提供商
                providersView.setText(""+list.get(i).getEnterUserVo().getEnterUserName());
                Glide.with(getActivity()).load(list.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsView);
                evaluateView.setText("成交数"+list.get(i).getSaleQuantity()+" | 服务评分"+list.get(i).getServiceScore());
                moneyView.setText("￥"+list.get(i).getGoodsPrice());
                // With no discount, the plain goods name is the title. Otherwise the title gets
                // the transparent 33-pixel discount prefix described in the technology route.
                if (TextUtils.isEmpty(list.get(i).getDiscountIds())){
                    discountView.setVisibility(View.GONE);
                    goodsNameView.setText(""+list.get(i).getGoodsName());
                }else{
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(list.get(i).getDiscountNames());
                    SpannableString ss = new SpannableString(list.get(i).getDiscountNames()+list.get(i).getGoodsName());
                    ss.setSpan(new ForegroundColorSpan(0),0,
                            list.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(33),0,list.get(i).getDiscountNames().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodsNameView.setText(ss);
                }
                final int position = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("----onClick---");
                        // getGoodsOneClass and getId of the clicked entry choose the detail screen
                        // that GoodsNavigator opens.
                        GoodsNavigator.openGoodsDetail(getActivity(), list.get(position).getGoodsOneClass(), list.get(position).getId());
                    }
                });

                applyRecommendView.addView(view);
            }
        }
    }

    /**
     * Integral route: each score under its threshold adds a row showing the score and a reference
     * range. scoreNum is reused for every score read in turn, so each check must read its own
     * getter first.
     */
    private void addIntegralItems(RegisterMsgEntity.ResultMapBean bean){
        applyRecommendView.removeAllViews();
        unusualView.removeAllViews();

        final RegisterMsgEntity.ResultMapBean.ScoreBean score = bean.getScore();
        /**
         * 设置不满足
         */
        int scoreNum = score.getStudyScore(); //文化程度
        // Threshold 20: a studyScore of 15 adds a row reading "您当前的是" plus the education text and
        // "  15分", while 20 or more adds nothing.
        if (scoreNum<20){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("文化程度");
            final String preText = bean.getSccoreTest().getEducation();
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("您当前的是"+preText
                    +"  "+scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:20-50分");
            unusualView.addView(unusualMsgView);
        }
        // Unlike the other routes, this row appends workScore after the fixed zero-years text.
        if (score.getSocialSecurityCondition().equals("不满足")){//缴纳社保
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("缴纳社保年限");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("缴纳社保满0年"+"  "+score.getWorkScore()+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:一年以上");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getAbilityScore(); //技术能力
        // An abilityScore of 9 or less adds the row with the certificate button; 10 and above add
        // nothing.
        if (scoreNum<10){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("技术能力");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            //选择按钮:点击跳转到证书申请
            unusualMsgView.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
            unusualMsgView.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateApplyActivity.start(getActivity());
                }
            });
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getInnovationScore();
        if (scoreNum<10){ //创新创业
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("创新创业");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:10-50分");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getPublicServiceScore(); //社会服务和公益
        // Threshold 1, so only a score of zero or below adds this row.
        if (scoreNum<1){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("社会服务和公益");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:1-10分");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getUrgentJobScore();//急需工种或职业资格服务行业
        if (scoreNum<10){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("急需工种或职业资格服务行业");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getPriceScore(); //表彰奖励
        // priceScore uses the same threshold of 10 and the same reference range as the urgent-job
        // check above.
        if (scoreNum<10){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("表彰奖励");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualView.addView(unusualMsgView);
        }
        if (score.getIsSameCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("从事工作与证书工种一致");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("不满足");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:满足从事工作与证书工种一致");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getTaxesScore();//纳税情况
        // Threshold 4: a taxesScore of 3 adds the row and 4 does not.
        if (scoreNum<4){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("纳税情况");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:4-24分");
            unusualView.addView(unusualMsgView);
        }
        // Age comes from getSccoreTest, not from the score bean. Ages 18 to 45 inclusive pass,
        // while 17 or 46 add a row such as "46岁 " followed by ageScore and "分".
        int age = bean.getSccoreTest().getAge();
        if (age<18 || age>45){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("年龄");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(age+"岁 "+score.getAgeScore()+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualView.addView(unusualMsgView);
        }
        // Same exact-string rule as the other condition checks; getResidenceCondition must be
        // non-null.
        if (score.getResidenceCondition().equals("不满足")){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("是否满足居住证条件");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText("不满足  ");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("");
            unusualView.addView(unusualMsgView);
        }
        scoreNum = score.getHomeScore(); //合法稳定住所
        // Threshold 3: a homeScore of 0, 1 or 2 adds the row.
        if (scoreNum<3){
            View unusualMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_msg,null);
            ((TextView)unusualMsgView.findViewById(R.id.tv_name)).setText("合法稳定住所");
            ((TextView)unusualMsgView.findViewById(R.id.tv_content)).setText(scoreNum+"分");
            ((TextView)unusualMsgView.findViewById(R.id.tv_time)).setText("正常参考:3-90分");
            unusualView.addView(unusualMsgView);
        }

        // Builds goods rows from integralList the same way as the technology route, including the
        // null-provider text and the discount prefix spans.
        final List<RegisterMsgEntity.ResultMapBean.IntegralListBean> list = bean.getIntegralList();
        if (list != null && list.size()>0){
            for (int i =0;i<list.size();i++){
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_index2_all,null);
                final ImageView goodsView = (ImageView) view.findViewById(R.id.img_show);
                final TextView goodsNameView = (TextView) view.findViewById(R.id.tv_title);
                final TextView evaluateView = (TextView) view.findViewById(R.id.tv_index2_salenum);
                TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
                TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item_index_2);

                TextView providersView = (TextView) view.findViewById(R.id.tv_item_index_2_providers); //显示提供商
                providersView.setText(""+list.get(i).getEnterUserVo().getEnterUserName());
                Glide.with(getActivity()).load(list.get(i).getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsView);
                goodsNameView.setText(""+list.get(i).getGoodsName());
                evaluateView.setText("成交数"+list.get(i).getSaleQuantity()+" | 服务评分"+list.get(i).getServiceScore());
                moneyView.setText("￥"+list.get(i).getGoodsPrice());

                if (TextUtils.isEmpty(list.get(i).getDiscountIds())){
                    discountView.setVisibility(View.GONE);
                    goodsNameView.setText(""+list.get(i).getGoodsName());
                }else{
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(list.get(i).getDiscountNames());
                    SpannableString ss = new SpannableString(list.get(i).getDiscountNames()+list.get(i).getGoodsName());
                    ss.setSpan(new ForegroundColorSpan(0),0,
                            list.get(i).getDiscountNames().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(33),0,list.get(i).getDiscountNames().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodsNameView.setText(ss);
                }
                final int position = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at build time indexes list when the click happens,
                        // so a click opens the detail page of the entry at that index.
                        GoodsNavigator.openGoodsDetail(getActivity(), list.get(position).getGoodsOneClass(), list.get(position).getId());
                    }
                });

                applyRecommendView.addView(view);
            }
        }
    }
}
