/*
 * Shows headline items, each an image loaded through xUtils plus a title, in a plain RecyclerView
 * adapter. Click and long-click callbacks are optional and are set from outside. onBindViewHolder
 * attaches listener objects that carry the row position and forward to those callbacks.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.NewsHeadEntity;

import java.util.List;

import org.xutils.x;

public class NewsHeadAdapter extends RecyclerView.Adapter<NewsHeadAdapter.ViewHolder> {

    private Context context;
    private List<NewsHeadEntity> list;
    private onItemClickListener onItemClickListener;
    private onItemLongClickListener onItemLongClickListener;

    public NewsHeadAdapter(Context context, List<NewsHeadEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Callback for a tap on a whole row, given the tapped view and its bound position.
     */
    public interface onItemClickListener {
        void onitemclick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemLongClickListener {
        void onitemlongclick(View view, int position);
    }

    public void setOnItemLongListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root view gets default layout params instead of the ones
        // in its XML.
        View view = View.inflate(context,R.layout.item_head_news,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        x.image().bind(holder.img_bp,list.get(position).getImgSrc());
        // Concatenating with "" turns the title into text; a null title shows as "null".
        holder.tv_title.setText(""+list.get(position).getTitle());

        //设置点击监视
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new PositionClickListener(position));
        }

        //设置长按监听
        if (onItemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new PositionLongClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the position at bind time, so the callback reports where the row was when it was last
     * bound.
     */
    private class PositionClickListener implements View.OnClickListener{

        private int position;

        public PositionClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onitemclick(view,position);
        }
    }

    private class PositionLongClickListener implements View.OnLongClickListener{

        private int position;

        public PositionLongClickListener(int position){
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            onItemLongClickListener.onitemlongclick(view,position);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_bp;
        TextView tv_title;

        public ViewHolder(View view){
            super(view);
            img_bp = (ImageView) view.findViewById(R.id.img_bp);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
