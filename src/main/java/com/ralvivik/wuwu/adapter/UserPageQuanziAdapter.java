/*
 * Creates rows from the given layout for UserPageQuanziEntity items without binding any item data
 * to them.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.entity.UserPageQuanziEntity;

import java.util.List;

public class UserPageQuanziAdapter extends BaseQuickAdapter<UserPageQuanziEntity, BaseViewHolder> {

	private Context context;

	public UserPageQuanziAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<UserPageQuanziEntity> data) {
		super(layoutResId, data);
		this.context = context;
	}

	/**
	 * The body is empty, so each row keeps whatever the inflated layout shows, whichever item it
	 * stands for.
	 */
	@Override
	protected void convert(BaseViewHolder helper, UserPageQuanziEntity item) {
	}
}
