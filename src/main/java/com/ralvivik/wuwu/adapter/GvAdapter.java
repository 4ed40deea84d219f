/*
 * Backs a photo-picker grid of four columns in which the last cell is always an "add" button after
 * the chosen images. Delete taps are reported to a registered listener with the cell position.
 * Drag reordering goes through exchangePosition, which moves the data and hides the dragged cell
 * until the drag ends. getCount stores the cell total in mMaxPosition, and getView reads it to
 * find the add cell, so getView relies on getCount having been called for the current data.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.PrefsUtils;

import java.io.Serializable;
import java.util.List;

public class GvAdapter extends BaseAdapter implements Serializable {
    private Context context;
    //最大位置（其实就是添加按钮的位置）
    private int mMaxPosition;
    //数据集合
    private List<ImgData> list;
    //自定义删除按钮事件
    private  DeleteItemOnClickListener mDeleteItemOnClickListener;
    //自定义通知界面更新事件
    private  NotiftOnClickListener mNotiftOnClickListener;
    //当前被拖拽的下标
    private boolean isMove = false;
    private int movePosition = -1;
    /**
     * Square cell size in pixels, computed once from the saved screen width. For example, a width
     * of 1080 with 10dp equal to 30px gives (1080 - 150) / 4 = 232, using integer division.
     */
    private final int itemWidth;

    public GvAdapter(Context context, List<ImgData> list) {
        this.context = context;
        this.list = list;
        itemWidth = (PrefsUtils.getInt(context, "width", 0) - FormatUtils.dpToPx(context, 10.0F) * (5)) / 4;
    }

    //删除按钮接口
    public void  setmDeleteItemListener(DeleteItemOnClickListener mDeleteItemOnClickListener){
        this.mDeleteItemOnClickListener=mDeleteItemOnClickListener;
    }
    //刷新界面接口
    public void setNotiftOnClickListener(NotiftOnClickListener mNotiftOnClickListener){
        this.mNotiftOnClickListener=mNotiftOnClickListener;
    }

    @Override
    public int getCount() {
        //集合数量+添加按钮位置 （比如集合有两个元素那么 最大的位置就是2 ，另外1是添加按钮占一个位置）
        mMaxPosition = list.size() + 1;
        return mMaxPosition;
    }

    public List<ImgData> getData() {
        return list;
    }
    /**
     * Returns the value stored by the latest getCount call, not a fresh count.
     */
    public int getMaxPosition(){
        return  mMaxPosition;
    }
    @Override
    public Object getItem(int position) {
        // Valid only for image positions 0 to list.size() - 1. The add cell has no entry in the
        // list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
            itemHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            itemHolder.deleteView = (ImageView) convertView.findViewById(R.id.delimg);
            itemHolder.container = (RelativeLayout) convertView.findViewById(R.id.rly_view);
            convertView.setTag(itemHolder);
        } else
            itemHolder = (ItemHolder) convertView.getTag();
        // Layout params are reset on every bind because recycled views may come from any position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        itemHolder.container.setLayoutParams(params);
        //交换的时候把移动view的隐藏就可以了
        if (position == movePosition && isMove) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        //集合的最大位置（其实就是添加按钮位置是一样的如果拖动到该位置就设置为不可见）
        if (position == mMaxPosition - 1) {
            Glide.with(context).load(R.mipmap.icon_add_img).into(itemHolder.imageView);
            itemHolder.imageView.setVisibility(View.VISIBLE);
            itemHolder.deleteView.setVisibility(View.GONE);
            // With nine images the total is 10. The add cell at position 9 then hides its icon, so
            // no tenth image can be offered.
            if (position==9&&mMaxPosition==10){
                itemHolder.imageView.setVisibility(View.GONE);
            }
        } else {
            itemHolder.imageView.setVisibility(View.VISIBLE);
            itemHolder.deleteView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getPath())
                    .into(itemHolder.imageView);
        }
        //删除event
        itemHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用删除事件
                mDeleteItemOnClickListener.onSuccess(position);
            }
        });
        return convertView;
    }
    //刷新适配器
    public void notiftAdapter() {
        notifyDataSetChanged();
    }

    //移动的过程中不停的调用这个方法去交换数据
    public void exchangePosition(int startPosition, int endPosition, boolean isMove) {
        // Removes and then inserts, so endPosition is an index into the list after the removal.
        // For example, [A,B,C] with (0,2) becomes [B,C] and then [B,C,A]. Both indices must lie
        // within the images, not on the add cell.
        ImgData startData = list.get(startPosition);

        list.remove(startPosition);
        list.add(endPosition, startData);

        // Marks the new index so that getView hides it while isMove is true. Passing isMove false
        // redraws every cell as visible.
        movePosition = endPosition;
        this.isMove = isMove;
        notifyDataSetChanged();
    }

    public class ItemHolder {
        public ImageView imageView;
        public ImageView deleteView;
        public RelativeLayout container;
    }
    public interface DeleteItemOnClickListener{
        void onSuccess(int position);
    }
    public interface  NotiftOnClickListener{
         void onSuccess();
    }


}
