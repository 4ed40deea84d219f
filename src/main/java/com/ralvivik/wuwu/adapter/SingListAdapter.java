/*
 * Turns each MeSingEntity.DataBean into a contract row. convert loads the goods thumbnail, maps
 * the status to a state text and four button flags, then applies the flags and registers five
 * views for child clicks. The flags are local to each call and all four visibilities are written
 * every time, so a reused row never keeps the buttons of the contract it showed before.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.MeSingEntity;

import java.util.List;

/**
 * The user's rental contracts: goods picture and name, the contract state and the buttons that
 * state offers. Status "1" waits for the landlord (cancel), "2" waits for the user (sign, cancel),
 * "3" is signed (view contract, live card), "4" and "5" were cancelled by the landlord or the user
 * (no buttons). The phone row and every button reach the child-click listener.
 */
public class SingListAdapter extends BaseQuickAdapter<MeSingEntity.DataBean, BaseViewHolder> {
    private Context context;

    public SingListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MeSingEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeSingEntity.DataBean item) {
        Glide.with(context).load(item.getGoodsThumbnail())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into((ImageView) helper.getView(R.id.iv_sing_apply_goods));
        helper.setText(R.id.tv_sing_apply_goods_title, item.getGoodsName());

        // Appending an empty string makes the status a String whatever its type, so the switch
        // compares text. For example, a status of 2 becomes "2" and turns on sign and cancel.
        String status = item.getStatus() + "";
        // All four flags start false, so a state shows only the buttons its case turns on.
        boolean showCancel = false;
        boolean showSign = false;
        boolean showDetails = false;
        boolean showWelfare = false;
        switch (status) {
            case "1":
                helper.setText(R.id.tv_item_me_sing_status, "等待房东签约");
                showCancel = true;
                break;
            case "2":
                helper.setText(R.id.tv_item_me_sing_status, "待确认签约");
                showSign = true;
                showCancel = true;
                break;
            case "3":
                helper.setText(R.id.tv_item_me_sing_status, "已签约");
                showDetails = true;
                showWelfare = true;
                break;
            case "4":
                helper.setText(R.id.tv_item_me_sing_status, "房东已取消签约");
                break;
            case "5":
                helper.setText(R.id.tv_item_me_sing_status, "您已取消签约");
                break;
            // A status outside "1" to "5" clears the state text, and since every flag is still
            // false, all four buttons are hidden.
            default:
                helper.setText(R.id.tv_item_me_sing_status, "");
                break;
        }
        // GONE takes a hidden button out of the layout, so it uses no space and cannot be tapped.
        helper.getView(R.id.btn_item_me_sing_canle).setVisibility(showCancel ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_item_me_sing_ok).setVisibility(showSign ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_item_me_sing_details).setVisibility(showDetails ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_item_me_sing_welfare).setVisibility(showWelfare ? View.VISIBLE : View.GONE);

        // Listeners go on all four buttons whatever the state. Hidden ones simply get no taps, and
        // the host tells the tapped views apart by their ids.
        helper.addOnClickListener(R.id.rl_sing_apply_goods_phone);
        helper.addOnClickListener(R.id.btn_item_me_sing_details);
        helper.addOnClickListener(R.id.btn_item_me_sing_welfare);
        helper.addOnClickListener(R.id.btn_item_me_sing_canle);
        helper.addOnClickListener(R.id.btn_item_me_sing_ok);
    }
}
