/*
 * Binds rows that show a title and an image. Glide loads the image from getImg, and the bundled
 * school-help icon is shown while loading and whenever the load fails, so each row always has an
 * image.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.Test2Entity;

import java.util.List;

public class HomeIndex2XueBangAdapter extends BaseQuickAdapter<Test2Entity, BaseViewHolder> {
    private Context context;
    public HomeIndex2XueBangAdapter(Context context, int layoutResId, @Nullable List<Test2Entity> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Test2Entity item) {
        helper.setText(R.id.tv_home_xuebang_title,item.getTitle());
        ImageView imageView=helper.getView(R.id.iv_home_xuebang);
        // The same icon serves as both the placeholder and the error image.
        Glide.with(context).load(item.getImg()).placeholder(R.mipmap.icon_home_xuebang).error(R.mipmap.icon_home_xuebang).into(imageView);
    }
}
