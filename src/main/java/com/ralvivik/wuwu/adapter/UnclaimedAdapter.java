package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RedPackListEntity;

import java.util.List;

/**
 * Red packets given to the user: amount, description and period of use. tv_get reads "领取" while
 * the packet is unclaimed (status 0) and "去使用" after; its tap reaches the child-click listener.
 */
public class UnclaimedAdapter extends BaseQuickAdapter<RedPackListEntity, BaseViewHolder> {
    private Context context;

    public UnclaimedAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<RedPackListEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPackListEntity item) {
        helper.setText(R.id.tv_money, "￥" + item.getMoney());
        helper.setText(R.id.tv_desc, item.getDesc());
        helper.setText(R.id.tv_time, item.getUseStart() + "--" + item.getUseEnd());
        helper.setText(R.id.tv_get, item.getRedPackageStatus() == 0 ? "领取" : "去使用");
        helper.addOnClickListener(R.id.tv_get);
    }
}
