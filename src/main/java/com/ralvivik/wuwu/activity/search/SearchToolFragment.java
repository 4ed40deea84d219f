/*
 * Builds a fixed row of tool tiles inside lly_content_tool once the view exists, one tile per
 * entry of the parallel images and texts arrays. A tile tap is routed by its label text. loadData
 * only logs when the inherited prepared and visible flags are both set.
 */
package com.ralvivik.wuwu.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.util.LogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_search_tool)
public class SearchToolFragment extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.lly_content_tool)
    private LinearLayout lly_content_tool;

    /**
     * Parallel arrays: index i pairs an icon with its label. The loop runs over images, so texts
     * needs at least as many entries.
     */
    private int[] images={R.mipmap.icon_rh,R.mipmap.icon_rx,R.mipmap.icon_jzz};
    private String[] texts={"入学精灵","入学帮帮","居住证"};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so that its guard can pass when the page is visible.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOther();
        initListener();
    }

    private void initListener() {
    }

    private void initOther() {
        for (int i=0;i<images.length;i++){
            // Each tile is inflated without a parent and then appended, so tiles appear in array
            // order.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_tool, null);
            final ImageView iv_logo = (ImageView)view.findViewById(R.id.iv_logo);
            final TextView textView = (TextView)view.findViewById(R.id.tv_content);
            iv_logo.setImageResource(images[i]);
            textView.setText(texts[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dispatch matches the displayed label, so renaming an entry in texts requires
                    // changing its case label too.
                    switch (textView.getText().toString()){
                        case "入学精灵":
                            break;
                        case "入学帮帮":
                            break;
                        case "居住证":
                            break;
                        default:
                            break;
                    }
                }
            });
            lly_content_tool.addView(view);
        }
    }


    @Override
    protected void loadData() {
        // Both flags must be set; a prepared but hidden page skips the log.
        if(!isPrepared||!isVisable){
            return;
        }
        LogUtil.log("----------SearchToolFragment-------");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }
}
