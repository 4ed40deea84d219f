/*
 * Fills rows with GroupGoodsBean items from an EpisodGroupEntity's group goods map, each showing a
 * goods name and picture. BaseQuickAdapter inflates the layout and calls convert once per item.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.EpisodGroupEntity;

import java.util.List;

public class EpisodGroupHeadAdapter extends BaseQuickAdapter<EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsBean, BaseViewHolder> {
    private Context context;

    public EpisodGroupHeadAdapter(Context context, int layoutResId, @Nullable List<EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsBean item) {
        helper.setText(R.id.tv_episod_item, item.getGoods_name());
        ImageView imageView = helper.getView(R.id.iv_episod_item);
        // Glide shows the default image while the picture loads and if loading fails, so the row
        // never keeps a recycled picture.
        Glide.with(context).load(item.getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
    }


}
