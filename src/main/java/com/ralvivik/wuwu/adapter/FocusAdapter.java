package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.FocusEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Followed providers: head picture, name and address. In edit mode each row shows a check box
 * whose state is kept here by position; the caller changes it through setChecked.
 */
public class FocusAdapter extends BaseQuickAdapter<FocusEntity.DataBean, BaseViewHolder> {
    private Context context;
    private boolean editMode;
    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    public FocusAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<FocusEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Rebinds every row so the check box column shows or hides at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setChecked(int position, boolean checked) {
        checkedMap.put(position, checked);
    }

    public void clearChecked() {
        checkedMap.clear();
    }

    /**
     * The live map, keyed by position; positions never checked are absent.
     */
    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusEntity.DataBean item) {
        CheckBox checkBox = helper.getView(R.id.item_check_option);
        if (editMode) {
            helper.getView(R.id.view_item_check).setVisibility(View.VISIBLE);
            checkBox.setChecked(Boolean.TRUE.equals(checkedMap.get(helper.getLayoutPosition())));
        } else {
            helper.getView(R.id.view_item_check).setVisibility(View.GONE);
        }
        Glide.with(context).load(item.getHeadImg())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name, item.getEnterUserName());
        helper.setText(R.id.tv_address, item.getEnterAddress());
    }
}
