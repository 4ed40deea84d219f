/*
 * Fills a two-text row for each school in a degree-test result. convert sets both texts from the
 * item on every bind, so a reused row shows only the current school.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.DegreeTestResultZhuEntity;

import java.util.List;

/**
 * Schools matched by a degree test: name and address.
 */
public class SchoolListAdapter2 extends BaseQuickAdapter<DegreeTestResultZhuEntity.DataBean.SchoolsBean, BaseViewHolder> {
    private Context context;

    public SchoolListAdapter2(Context context, @LayoutRes int layoutResId, @Nullable List<DegreeTestResultZhuEntity.DataBean.SchoolsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DegreeTestResultZhuEntity.DataBean.SchoolsBean item) {
        // Each item is the nested SchoolsBean of DegreeTestResultZhuEntity.DataEan, so the list
        // given to the constructor must already hold these nested objects.
        helper.setText(R.id.tv_school_name, item.getSchoolName());
        helper.setText(R.id.tv_address, item.getSchoolAddress());
    }
}
