/*
 * Builds the grouped blocks of a service page. Each outer row shows a banner from the group's ads,
 * a title chosen by row position, and a nested three-column grid of the group's goods drawn by the
 * private child adapter. Every bind creates a new child adapter and attaches a click listener that
 * opens ServiceDetails2Activity for the tapped good. The banner image and the "more" view are
 * registered as child click targets, so the host screen handles those taps through its item-child
 * click listener.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.entity.Service2Entity;

import java.util.List;

public class Service2Head2BaseAdapter extends BaseQuickAdapter<Service2Entity.DataBean.List2Bean, BaseViewHolder> {
    private Context context;
    private List<Service2Entity.DataBean.List2Bean> list;

    public Service2Head2BaseAdapter(Context context, int layoutResId, @Nullable List<Service2Entity.DataBean.List2Bean> data) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final Service2Entity.DataBean.List2Bean item) {
        ImageView img = helper.getView(R.id.iv_item_head_service2_add);
        // Fixed titles are set only for layout positions 0, 1 and 2. Layout positions count every
        // adapter slot, so header rows shift which item gets which title.
        int position = helper.getLayoutPosition();
        if (position == 0) {
            helper.setText(R.id.tv_item_head_service2_title, "学历入户");
        } else if (position == 1) {
            helper.setText(R.id.tv_item_head_service2_title, "技能入户");
        } else if (position == 2) {
            helper.setText(R.id.tv_item_head_service2_title, "积分入户");
        }

        Glide.with(context).load(item.getGroupAds().getImage())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);

        RecyclerView rvContent = helper.getView(R.id.rv_item_head_srvice2_add);
        // A fresh layout manager and child adapter are made on every bind and replace whatever a
        // recycled holder carried, so the grid always shows this row's goods.
        rvContent.setLayoutManager(new GridLayoutManager(context, 3));
        Service2Head2ChildAdapter adapter = new Service2Head2ChildAdapter(context, R.layout.item_episod_head, item.getGroupGood());
        rvContent.setAdapter(adapter);

        helper.addOnClickListener(R.id.iv_item_head_service2_add);
        helper.addOnClickListener(R.id.tv_item_head_service2_add_more);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ServiceDetails2Activity.class);
                intent.putExtra("serviceID", item.getGroupGood().get(position).getId());
                intent.putExtra("area", "");
                intent.putExtra("goodsOneClass", "");
                context.startActivity(intent);
            }
        });

    }

    /**
     * Renders one good per grid cell: the first picture through Glide with the default mipmap, and
     * the goods name beneath it. Its own context field hides the outer one, but the outer adapter
     * passes it the same Context.
     */
    private class Service2Head2ChildAdapter extends BaseQuickAdapter<Service2Entity.DataBean.List2Bean.GroupGoodBean, BaseViewHolder> {
        private Context context;

        public Service2Head2ChildAdapter(Context context, int layoutResId, @Nullable List<Service2Entity.DataBean.List2Bean.GroupGoodBean> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Service2Entity.DataBean.List2Bean.GroupGoodBean item) {
            ImageView img = helper.getView(R.id.iv_episod_item);
            Glide.with(context).load(item.getPic1())
                    .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .into(img);
            helper.setText(R.id.tv_episod_item, item.getGoods_name());
        }
    }
}
