/*
 * Fills rows with GroupInfosBean items from an EpisodGroupEntity, each showing an image, a title
 * and a source line. BaseQuickAdapter inflates the layout and calls convert once per item.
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

public class EpisodGroupAdapter extends BaseQuickAdapter<EpisodGroupEntity.DataBean.GroupInfosBean, BaseViewHolder> {
    private Context context;
    /**
     * Holds the same list reference that the constructor also hands to the base class.
     */
    private List<EpisodGroupEntity.DataBean.GroupInfosBean> data;

    public EpisodGroupAdapter(Context context, int layoutResId, @Nullable List<EpisodGroupEntity.DataBean.GroupInfosBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodGroupEntity.DataBean.GroupInfosBean item) {
        ImageView imageView = helper.getView(R.id.iv_item_head_ruhuxue_2);
        // The default image stands in while the image loads and if loading fails.
        Glide.with(context).load(item.getImage_url()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource());
    }


}
