/*
 * Binds followed-topic rows: the channel name, a participant count, and a leading badge. The badge
 * is a bundled icon for four fixed channel names and a one-character text badge for any other
 * name. Because rows are recycled, every branch sets the visibility of both the image and the text
 * view.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.FollowTopicInfo;

import java.util.List;

public class FollowTopicAdapter extends BaseQuickAdapter<FollowTopicInfo, BaseViewHolder> {
    private Context context;
    public FollowTopicAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<FollowTopicInfo> data) {
        super( layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowTopicInfo item) {
        helper.setText(R.id.tv_name,item.getChannelName());
        // The count is shown with the fixed suffix "人参与", so a count of 12 displays as "12人参与".
        helper.setText(R.id.tv_followCount,item.getFollowCount()+"人参与");
        ImageView imageView=helper.getView(R.id.iv_bg);
        TextView textView=helper.getView(R.id.tv_str);
        // Only the four exact names below get an icon. Each icon branch shows the image and hides
        // the text view.
        switch (item.getChannelName()){
            case "入户":
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.mipmap.icon_community_home);
                break;
            case "大积分":
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.mipmap.icon_community_work);
                break;
            case "租赁":
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.mipmap.icon_community_rent);
                break;
            case "入学":
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.mipmap.icon_community_school);
                break;
            // Any other channel name shows its first character instead of an icon. For example,
            // the name "教育" shows "教".
            default:
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                // Guards substring against an empty name. When the name is empty, the text view
                // keeps whatever text it was last given.
                if (!TextUtils.isEmpty(item.getChannelName())){
                    textView.setText(item.getChannelName().substring(0,1));
                }
                break;
        }

    }
}
