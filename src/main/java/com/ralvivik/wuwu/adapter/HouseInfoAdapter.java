/*
 * Binds each tenant to a row showing the name and ID card number as the item gives them.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.HouseInfoEntity;

import java.util.List;

/**
 * Tenants of a house: name and ID card number.
 */
public class HouseInfoAdapter extends BaseQuickAdapter<HouseInfoEntity.DataBean, BaseViewHolder> {
    private Context context;

    public HouseInfoAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HouseInfoEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Runs for every bound row, so reused rows are reset to the new tenant.
     */
    @Override
    protected void convert(BaseViewHolder helper, HouseInfoEntity.DataBean item) {
        // Both values go to text views unchanged; the ID number is shown whole, with no masking
        // here.
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_id_card, item.getIdCard());
    }
}
