/*
 * Binds each SchoolListInfo row for a BaseQuickAdapter list. The library calls convert once per
 * row bind, and convert fills every view from the item, loading the picture through Glide with the
 * context given to the constructor.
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
import com.ralvivik.wuwu.entity.SchoolListInfo;

import java.util.List;

/**
 * School rows: first picture, name, total score, number of ratings and address.
 */
public class SchoolListAdapter extends BaseQuickAdapter<SchoolListInfo, BaseViewHolder> {
    private Context context;

    public SchoolListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SchoolListInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolListInfo item) {
        // Glide ties the load to the stored context. img_default shows while the picture loads and
        // stays in place if the load fails.
        Glide.with(context).load(item.getSchoolPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into((ImageView) helper.getView(R.id.img_school));
        helper.setText(R.id.tv_school_name, item.getSchoolName());
        // Concatenation turns the score into text, so a score of 8 reads "8分". The ratings count
        // on the next line is turned into text the same way.
        helper.setText(R.id.tv_school_part, item.getTotalScore() + "分");
        helper.setText(R.id.tv_remark_count, item.getParentsRemarkTimes() + "人已评");
        helper.setText(R.id.tv_address, item.getSchoolAddress());
    }
}
