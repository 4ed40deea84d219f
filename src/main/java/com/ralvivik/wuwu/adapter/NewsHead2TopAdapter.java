/*
 * Builds a two-level news section in which each outer row is a column with its first-class name, a
 * more link and a nested vertical list of that column's articles. convert binds the header and
 * wires the more link to open FindEnterColumnActivity with the column's fields as extras. It then
 * gives the row's inner RecyclerView a new layout manager and a new private adapter over the
 * column's article list. The inner adapter binds each article and opens NewsDetailsActivity with
 * its id when the row is tapped.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.FindEnterColumnActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.entity.NewsHead2Entity;

import java.util.List;

public class NewsHead2TopAdapter extends BaseQuickAdapter<// 上面一级栏目
        NewsHead2Entity.DataBean.InformationHomePageDtoListBean,
        BaseViewHolder> {

    private Context context;
    /**
     * Holds only the inner adapter made by the latest convert call; each outer row's RecyclerView
     * keeps its own.
     */
    private NewsHead2ZiAdapter adapter;


    public NewsHead2TopAdapter(Context context, int layoutResId, @Nullable List<NewsHead2Entity.DataBean.InformationHomePageDtoListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final // 上面的父栏目
            NewsHead2Entity.DataBean.InformationHomePageDtoListBean item) {
        helper.setText(R.id.tv_news2_head_title, item.getInformationSeggust().getFirstClass());
        // The extra keys, spelling included, are the names the opened activity has to read, so
        // renaming one here breaks that lookup.
        helper.setOnClickListener(R.id.tv_news2_ruhu_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FindEnterColumnActivity.class);

                intent.putExtra("lable", item.getInformationSeggust().getLabel());
                intent.putExtra("lableId", item.getInformationSeggust().getLabelId());
                intent.putExtra("firstClass", item.getInformationSeggust().getFirstClass());
                intent.putExtra("avId", item.getInformationSeggust().getAdvertisementId());
                intent.putExtra("seggustId", item.getInformationSeggust().getId());
                context.startActivity(intent);
                
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.topNewsRecyclerView);
        // A new layout manager and adapter are set on every bind because a recycled row still
        // holds the previous column's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsHead2ZiAdapter(context, item.getInformationWindowDtoList());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Plain RecyclerView adapter for the articles of one column; it keeps a reference to the list
     * passed in rather than a copy.
     */
    private class NewsHead2ZiAdapter extends RecyclerView.Adapter<NewsHead2ZiAdapter.ViewHolder> {

        private Context context;
        private List<NewsHead2Entity.DataBean.InformationHomePageDtoListBean.InformationWindowDtoListBean> lists;

        /**
         * The list is taken as a raw List, so element types are not checked here; a list of other
         * objects fails with ClassCastException at the first getter call in bind.
         */
        public NewsHead2ZiAdapter(Context context, List lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against parent without attaching it, so the layout's own width and height
            // params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_ruhuxue_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tv_item_head_ruhuxue_2_title.setText(lists.get(position).getTitle());
            // Source and publication date are shown with two spaces between them.
            holder.tv_item_head_ruhuxue_resource.setText(lists.get(position).getSource() + "  " + lists.get(position).getPublicationDate());
            Glide.with(context)
                    .load(lists.get(position).getImageUrl().get(0))
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(holder.iv_item_head_ruhuxue_2);

            // The listener captures the bound position; rebinding a recycled holder replaces it
            // with a listener for the new position.
            holder.ll_item_head_ruhuxue_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    // Appending an empty string sends the id as a String extra.
                    intent.putExtra("informationId", lists.get(position).getInformationId() + "");
                    context.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Throws if the column's article list is null.
            return lists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_item_head_ruhuxue_2_title, tv_item_head_ruhuxue_resource;
            private ImageView iv_item_head_ruhuxue_2;
            private LinearLayout ll_item_head_ruhuxue_2;

            public ViewHolder(View view) {
                super(view);
                tv_item_head_ruhuxue_2_title = (TextView) view.findViewById(R.id.tv_item_head_ruhuxue_2_title);
                tv_item_head_ruhuxue_resource = (TextView) view.findViewById(R.id.tv_item_head_ruhuxue_resource);
                iv_item_head_ruhuxue_2 = (ImageView) view.findViewById(R.id.iv_item_head_ruhuxue_2);
                ll_item_head_ruhuxue_2 = (LinearLayout) view.findViewById(R.id.ll_item_head_ruhuxue_2);

            }
        }
    }
}
