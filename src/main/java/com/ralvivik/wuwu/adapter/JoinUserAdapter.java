/*
 * Binds participant rows: an avatar loaded from the user's avatar URL, shown with the no-head
 * image while loading or when the load fails, plus the nickname beside it.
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
import com.ralvivik.wuwu.entity.JoinUserEntity;

import java.util.List;

public class JoinUserAdapter extends BaseQuickAdapter<JoinUserEntity, BaseViewHolder> {
    private Context context;
    public JoinUserAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<JoinUserEntity> data) {
        super( layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinUserEntity item) {
        ImageView head=helper.getView(R.id.iv_icon);
        // The no-head image doubles as the error image, so a user without an avatar still shows a
        // face.
        Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(head);
        helper.setText(R.id.tv_name,item.getNickname());
    }

}
