/*
 * Walks the household-registration path from the reason screen through the requirement form and
 * the loading screen to the recommendation, then checks the demand record the server kept. Each
 * screen is reached with follow, which waits for the started intent and builds that screen from
 * it, so every step runs on the intent the app itself built.
 */
package com.ralvivik.wuwu.goods;

import android.content.Intent;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.homeputout.HouseRequirementsActivity;
import com.ralvivik.wuwu.activity.homeputout.LoadingServiceRecommActivity;
import com.ralvivik.wuwu.activity.homeputout.ServicerRecommendActivity;
import com.ralvivik.wuwu.activity.homeputout.WhyHouseActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a household-registration requirement and getting the recommended service. */
public class HouseRequirementTest extends GoodsTestBase {

    @Test
    public void aRequirementByEducationIsMatchedWithTheBestEducationService() throws Exception {
        signIn();
        WhyHouseActivity why = open(WhyHouseActivity.class, new Intent().putExtra("sequence", "2"));
        why.findViewById(R.id.ll_why_house).performClick();
        HouseRequirementsActivity requirement = follow(why, HouseRequirementsActivity.class);
        shows(requirement, "根据您的入户测评为您推荐学历入户");
        // rb_house_graduation_one and rb_house_money_two come back below as graduateType 1 and
        // budgetType 2 in the stored demand.
        for (int id : new int[]{R.id.rb_house_graduation_one, R.id.rb_house_money_two, R.id.rb_house_shandian_two,
                R.id.rb_house_ren_one, R.id.rb_house_time_one}) {
            requirement.findViewById(id).performClick();
        }
        type(requirement, R.id.et_house_requirments_content, "本科毕业三年");
        requirement.findViewById(R.id.tv_house_requirments_post).performClick();
        LoadingServiceRecommActivity loading = follow(requirement, LoadingServiceRecommActivity.class);
        // The education path is way 3, the same value stored below as enterType.
        assertEquals(3, loading.getIntent().getIntExtra("houseWay", 0));

        ServicerRecommendActivity recommend = follow(loading, ServicerRecommendActivity.class);
        shows(recommend, "根据您的置办房产需求，推荐您选择学历入户全程代办。");
        String page = texts(recommend.getWindow().getDecorView());
        // The recommended goods card shows its 1800 price, its deal count and its rating.
        assertTrue(page, page.contains("￥1800") && page.contains("成交数26 | 服务评分4.9"));
        shows(recommend, "学历入户条件");

        JSONObject demand = record("houseDemands", "userId", "U1001");
        assertEquals("3", demand.getString("enterType"));
        assertEquals("2", demand.getString("budgetType"));
        assertEquals("1", demand.getString("graduateType"));
        // The demand is tied to goods 1, the education service the page recommended.
        assertEquals("1", demand.getString("goodsId"));
    }
}
