/*
 * Binds service-category cells: a name label and an icon. getImg is passed to setImageResource, so
 * it must hold a drawable resource id, not a URL. The stored context is not read during binding.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CsfuEntity;

import java.util.List;

public class HomeIndex2CsfuAdapter extends BaseQuickAdapter<CsfuEntity, BaseViewHolder> {
    private Context context;

    public HomeIndex2CsfuAdapter(Context context, int layout, @Nullable List<CsfuEntity> data) {
        super(layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CsfuEntity item) {
        helper.setText(R.id.tv_csfw_name,item.getName());
        // Set directly from a resource id, so no loading placeholder applies here.
        helper.setImageResource(R.id.iv_csfw,item.getImg());

    }
}
