/*
 * Binds each message entry of a searched service type into a row by writing the entry's content
 * into the row's single text view. No images or click targets are set in convert.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.SearchServiceTypeEntity;

import java.util.List;

public class SearchServiceRightAdapter extends BaseQuickAdapter<SearchServiceTypeEntity.ServiceBean.MessageBean, BaseViewHolder> {
    private Context context;

    public SearchServiceRightAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchServiceTypeEntity.ServiceBean.MessageBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchServiceTypeEntity.ServiceBean.MessageBean item) {
        helper.setText(R.id.tv_content, item.getContent());
    }
}
