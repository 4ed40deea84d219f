/*
 * Shows the goods linked to a provider's case, one row each. Each bind points Glide at img_show
 * for the picture and then copies the name and price from the item into their text views.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ProvidersCaseDetailsEntity;

import java.util.List;

/**
 * Goods linked to a provider's case: picture, name and price.
 */
public class ServiceProvidersAdapter extends BaseQuickAdapter<ProvidersCaseDetailsEntity.DataBean.GoodsBean, BaseViewHolder> {
    private Context context;

    public ServiceProvidersAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ProvidersCaseDetailsEntity.DataBean.GoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvidersCaseDetailsEntity.DataBean.GoodsBean item) {
        ImageView img = helper.getView(R.id.img_show);
        // A pending or failed picture load leaves img_default in the view, so a reused row doesn't
        // keep the previous goods' picture.
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(img);
        helper.setText(R.id.tv_title, item.getGoodsName());
        // The price is only prefixed with ￥ and shown as held, so 58 reads ￥58.
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
    }
}
