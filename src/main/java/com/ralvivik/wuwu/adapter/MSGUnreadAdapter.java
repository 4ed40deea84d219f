/*
 * Binds unread-message rows: an icon, a name, a description and a send date. Rows flagged as
 * coming from the service show the bundled service icon instead of loading the item's icon URL.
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
import com.ralvivik.wuwu.entity.MSGUnreadInfo;

import java.util.List;

public class MSGUnreadAdapter extends BaseQuickAdapter<MSGUnreadInfo, BaseViewHolder> {
    private Context context;
    public MSGUnreadAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MSGUnreadInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MSGUnreadInfo item) {
        ImageView imageView=helper.getView(R.id.img_head);
        // Both branches issue a Glide load, so a recycled row never keeps the previous item's
        // icon.
        if (item.isIswuwuService()){
            Glide.with(context).load(R.mipmap.icon_wuwu_service).placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(imageView);
        }else{
            Glide.with(context).load(item.getIconUrl()).placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(imageView);
        }
        // The text fields are set the same way whichever icon branch ran.
        helper.setText(R.id.tv_title,item.getNotificationName());
        helper.setText(R.id.tv_content,item.getNotificationDesc());
        helper.setText(R.id.tv_time,item.getSendDate());
    }
}
