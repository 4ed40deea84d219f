package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.LocationEntity;

import java.util.List;

/**
 * Address rows of the location pickers: the address as the title and its details as the content.
 * Same rows as AddressListAdapter.
 */
public class AddressAdapter extends BaseQuickAdapter<LocationEntity, BaseViewHolder> {
    private Context context;

    public AddressAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LocationEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LocationEntity locationEntity) {
        holder.getView(R.id.tv_no_show).setVisibility(View.GONE);
        holder.getView(R.id.rly_show_address).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_content, locationEntity.getAddressDetails());
        holder.setText(R.id.tv_title, locationEntity.getAddress());
    }
}
