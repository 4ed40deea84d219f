/*
 * Binds the rows of the user's own comments. The avatar and name come from stored preferences
 * rather than the item, so every row shows the same author. Each row also shows the comment time
 * and content, the commented post's author and text, and a post thumbnail. Taps on the post area
 * are registered as child clicks.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.MyCommentInfo;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;

import java.util.List;

import org.xutils.x;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentInfo, BaseViewHolder> {
    private Context context;
    public MyCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MyCommentInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentInfo item) {
        ImageView imageView=helper.getView(R.id.img_head);
        // Loads the avatar saved under "userHead", with the no-head image as placeholder and error
        // fallback.
        Glide.with(context)
                .load(PrefsUtils.getString(context,"userHead"))
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into(imageView);
        helper.setText(R.id.tv_name,PrefsUtils.getString(x.app(),"userName"));
        helper.setText(R.id.tv_cmtTime,item.getShowCreateTime());
        helper.setText(R.id.tv_content,item.getContent());

        // The post author is prefixed with "@".
        helper.setText(R.id.tv_forway_name,"@"+item.getPostNickname());
        helper.setText(R.id.tv_forway_content,item.getPostContent());
        helper.addOnClickListener(R.id.rly_activity_note);

        ImageView imageView2=helper.getView(R.id.iv_bg);
        // The post image field may list several URLs separated by commas. Only the first one is
        // shown.
        String postImageUrl=item.getPostImageUrl();
        if (!TextUtils.isEmpty(postImageUrl)){
            // For example, "x.jpg,y.jpg" loads "x.jpg".
            List<String > imgs= StringUtils.splitByComma(postImageUrl);
            Glide.with(mContext)
                    .load(imgs.get(0))
                    .placeholder(R.mipmap.img_no_head)
                    .error(R.mipmap.img_no_head)
                    .into(imageView2);
        }else{
            // With no post image, the bundled logo fills the view, so a recycled row does not keep
            // an old thumbnail.
            Glide.with(mContext)
                    .load(R.mipmap.wuwulogo)
                    .placeholder(R.mipmap.img_no_head)
                    .error(R.mipmap.img_no_head)
                    .into(imageView2);
        }
    }
}
