package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.goods.RentGoodsDetailsActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;

/**
 * Opens the screen a goods item or an advert link points at.
 */
public class GoodsNavigator {

    /** First-level class of rental listings, which have their own details screen. */
    private static final String RENT_GOODS_CLASS = "3";

    private GoodsNavigator() {
    }

    /**
     * Opens an advert link. urlType "url" opens the web page value, "informationId" an article,
     * "serviceId" a service, "demandCenter" the demand list and "tab" a topic group; any other type
     * does nothing.
     */
    public static void openByUrlType(Context context, String urlType, String value) {
        Intent intent;
        if ("url".equals(urlType)) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("link", value);
        } else if ("informationId".equals(urlType)) {
            intent = new Intent(context, NewsDetailsActivity.class);
            intent.putExtra("informationId", value);
        } else if ("serviceId".equals(urlType)) {
            ServiceDetailsActivity.start(context, value, "");
            return;
        } else if ("demandCenter".equals(urlType)) {
            intent = new Intent(context, DemandListActivity.class);
        } else if ("tab".equals(urlType)) {
            intent = new Intent(context, EpisodGroupActivity.class);
            intent.putExtra("type", value);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Opens a goods item: rentals on the rental screen, everything else on the service screen.
     */
    public static void openGoodsDetail(Context context, String goodsOneClass, String goodsId) {
        if (TextUtils.equals(RENT_GOODS_CLASS, goodsOneClass)) {
            RentGoodsDetailsActivity.start(context, goodsId, goodsOneClass);
        } else {
            ServiceDetailsActivity.start(context, goodsId, goodsOneClass);
        }
    }

    public static void openGoodsDetail(Context context, int goodsOneClass, String goodsId) {
        openGoodsDetail(context, String.valueOf(goodsOneClass), goodsId);
    }

    /**
     * Same as openGoodsDetail, with the id first (the web pages' order).
     */
    public static void openServiceDetails(Context context, String goodsId, String goodsOneClass) {
        openGoodsDetail(context, goodsOneClass, goodsId);
    }
}
