/*
 * Fills list rows with BillingDetailsEntity records: goods name, pay time and order fund.
 * BaseQuickAdapter inflates the given layout and calls convert once per item.
 */
package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.BillingDetailsEntity;

import java.util.List;

public class BillingDetailsAdapter extends BaseQuickAdapter<BillingDetailsEntity, BaseViewHolder> {
    public BillingDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<BillingDetailsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BillingDetailsEntity billingDetailsEntity) {
        holder.setText(R.id.tv_title, billingDetailsEntity.getGoodsName());
        holder.setText(R.id.tv_time, billingDetailsEntity.getPayTime());
        // The minus sign is added as text in front of the fund, so an order fund of 12.5 is shown
        // as "-12.5".
        holder.setText(R.id.tv_fund, "-" + billingDetailsEntity.getOrderFund());
    }


}
