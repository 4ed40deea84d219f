/*
 * Binds the home section's information articles into list rows, using the same row layout ids as
 * the school-section article list. Each row gets a title, a combined source-and-time line and a
 * cover image loaded through Glide, with the default mipmap as placeholder and error image.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RuHuXueHeadEntity;

import java.util.List;

public class RuXue2LinAdapter extends BaseQuickAdapter<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedInfoBean.InformationsBeanX, BaseViewHolder> {
    private Context context;

    public RuXue2LinAdapter(Context context, int layoutResId, @Nullable List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedInfoBean.InformationsBeanX> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedInfoBean.InformationsBeanX item) {
        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        // Source and creation time are joined with two spaces into a single line.
        helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource() + "  " + item.getCreateTime());
        ImageView img = helper.getView(R.id.iv_item_head_ruhuxue_2);
        Glide.with(context)
                .load(item.getImageUrl())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);
    }
}
