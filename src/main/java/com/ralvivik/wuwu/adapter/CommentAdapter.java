/*
 * A RecyclerView adapter for CommentEntity rows, with an optional header view before them and an
 * optional footer view after them. getItemCount adds one slot for each of header and footer that
 * is set, and getItemViewType maps position 0 to the header and the last position to the footer.
 * onCreateViewHolder wraps those two views in a ListHolder, while normal rows inflate
 * item_comment. onBindViewHolder turns the adapter position into a list index by subtracting the
 * header slot, and reports like toggles and content taps to the listener given in the constructor.
 * setData only swaps the list reference, so the new data appears after a later notify call, such
 * as the one setHeaderView or setFooterView makes.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CommentEntity;

import java.util.List;

import org.xutils.x;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //HeaderView和FooterView的
    public static final int TYPE_HEADER = 0;
    /**
     * These view type ids are returned by getItemViewType and matched in onCreateViewHolder, so
     * each value must stay distinct.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private Context context;
    /**
     * Held by reference and may be null; getItemCount treats null as zero comments.
     */
    private List<CommentEntity> list;//存放数据的数据集
    private View mHeaderView;//头布局
    private View mFooterView;//尾布局
    /**
     * Called with list indexes that already exclude the header slot, not with adapter positions.
     */
    private onItemClickListener onItemClickListener;

    public CommentAdapter(Context context, CommentAdapter.onItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<CommentEntity> list) {
        this.list = list;
    }

    // 进行headerView的设置函数
    public void setHeaderView(View headerView) {
        // Adding or removing a header changes the item count and every later position, so the
        // whole list is refreshed.
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    //进行footerView的设置函数
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    /**
     * 获取当前条目的Item View类型
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example: with a header, a footer and 3 comments the count is 5, so position 0 is the
        // header, position 4 is the footer, and positions 1 to 3 are comments.
        if (position == 0 && mHeaderView != null) {
            //第一项，绑定的是headerView
            viewType = TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一项，绑定的是footerView
            viewType = TYPE_FOOTER;
        } else {
            //中间的项，是普通的Item
            viewType = TYPE_NORMAL;
        }
        return viewType;
    }

    /***
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null only for a view type outside the three constants, and getItemViewType
        // returns none.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            //headerView的holder
            holder = new ListHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            //footerView的holder
            holder = new ListHolder(mFooterView);
        } else if (viewType == TYPE_NORMAL) {
            //普通Item的Holder
            View view = View.inflate(context, R.layout.item_comment, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /***
     * 对RecyclerView的子项进行赋值
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The caller supplies header and footer views already filled in, so a ListHolder needs no
        // binding.
        if (holder instanceof ListHolder) {
            //onBindViewHolder什么都不用做
        } else if (holder instanceof ViewHolder) {
            //根据position获取对应的数据岁ViewHolder中的TextView进行赋值
            final int finalPosition = mHeaderView != null ? position - 1 : position;
            // With a header, adapter position 1 reads list index 0. The footer never reaches this
            // branch, so it needs no adjustment. The like listener is cleared before
            // setChecked(false), so resetting a recycled box does not fire the previous row's
            // callback and change its count.
            x.image().bind(((ViewHolder) holder).img_head, list.get(finalPosition).getHeadImgSrc());
            ((ViewHolder) holder).tv_name.setText(list.get(finalPosition).getName());
            ((ViewHolder) holder).tv_cmtTime.setText(list.get(finalPosition).getCmtTime());
            ((ViewHolder) holder).cb_like.setOnCheckedChangeListener(null);
            ((ViewHolder) holder).cb_like.setChecked(false);
            ((ViewHolder) holder).cb_like.setText(" " + list.get(finalPosition).getLikeSize());
            ((ViewHolder) holder).tv_content.setText(list.get(finalPosition).getContent());
            //cb_like的点赞功能
            ((ViewHolder) holder).cb_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The count is read back from the box's own text, which binding set to a space
                    // followed by the like size. trim drops the space, so " 7" parses to 7,
                    // becomes 8 when checked or 6 when unchecked, and is written back with the
                    // leading space.
                    if (isChecked) {
                        ((ViewHolder) holder).cb_like.setText(" " + (Integer.parseInt(((ViewHolder) holder).cb_like.getText().toString().trim()) + 1));
                        onItemClickListener.onlikeclick(finalPosition, isChecked);
                    } else {
                        ((ViewHolder) holder).cb_like.setText(" " + (Integer.parseInt(((ViewHolder) holder).cb_like.getText().toString().trim()) - 1));
                        onItemClickListener.onlikeclick(finalPosition, isChecked);
                    }
                }
            });
            //item touch事件
            ((ViewHolder) holder).tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only taps on the content text count as an item click; nothing else in the
                    // row gets a click listener here.
                    onItemClickListener.onitemclick(finalPosition);
                }
            });
        }
    }

    /**
     * 返回RecyclerView项数
     */
    @Override
    public int getItemCount() {
        //确定数据源itme的个数，有不同的情况，有headerView和FooterView的情况
        int begin = 0;
        // Each of header and footer that is set adds one slot, and a null list counts as zero
        // comments. For example, a header with no data gives a count of 1.
        if (mHeaderView == null && mFooterView == null) {
            begin = list == null ? 0 : list.size();
        } else if (mHeaderView == null && mFooterView != null) {
            begin = list == null ? 1 : list.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            begin = list == null ? 1 : list.size() + 1;
        } else {
            begin = list == null ? 2 : list.size() + 2;
        }
        return begin;
    }

    //headerView和footerView的ViewHolder
    class ListHolder extends RecyclerView.ViewHolder {

        /**
         * Wraps a header or footer view as it is.
         */
        public ListHolder(View itemView) {
            super(itemView);
        }
    }

    //普通布局的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_cmtTime;
        CheckBox cb_like;
        TextView tv_content;

        /**
         * Looks up the child views once per holder, so each later bind can reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_cmtTime = itemView.findViewById(R.id.tv_cmtTime);
            cb_like = itemView.findViewById(R.id.cb_like);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    //recyclerview子项点击事件回调
    public interface onItemClickListener {
        /**
         * Receives the comment's list index when its content text is tapped.
         */
        void onitemclick(int position);

        /**
         * Receives the list index and the box's new state, after the displayed count has already
         * been changed by one.
         */
        void onlikeclick(int position, boolean isChecked);
    }
}
