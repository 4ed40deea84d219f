/*
 * Builds the combined search tab: three section headers move the host SearchMainActivity's pager
 * to its other pages, and a row of tool items is inflated from the parallel images and texts
 * arrays. onViewCreated runs initOther, which posts a first-page content request whose response is
 * only logged and builds the tool row, and then attaches the header listeners.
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索页面整合页面
 */
@ContentView(R.layout.fragment_search_all)
public class SearchAllFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.lly_information)
    private LinearLayout lly_information;
    @ViewInject(R.id.lly_content_information)
    private LinearLayout lly_content_information;
    @ViewInject(R.id.lly_tool)
    private LinearLayout lly_tool;
    @ViewInject(R.id.lly_content_tool)
    private LinearLayout lly_content_tool;
    @ViewInject(R.id.lly_service)
    private LinearLayout lly_service;
    @ViewInject(R.id.lly_content_service)
    private LinearLayout lly_content_service;

    /**
     * Parallel arrays: entry i of each makes the i-th tool item, so they must keep the same length
     * and order.
     */
    private int images[] = {R.mipmap.icon_rh, R.mipmap.icon_rx, R.mipmap.icon_jzz};
    private String texts[] = {"入学精灵", "入学帮帮", "居住证"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment as created before loadData, whose check also needs the base class's
        // visibility flag.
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
        lly_information.setOnClickListener(this);
        lly_tool.setOnClickListener(this);
        lly_service.setOnClickListener(this);
    }

    private void initOther() {
        getAllData();
        for (int i = 0; i < images.length; i++) {
            // Each item is inflated without a parent and then appended to lly_content_tool, so the
            // items stack in array order.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_tool, null);
            ImageView iv_logo = view.findViewById(R.id.iv_logo);
            final TextView content = view.findViewById(R.id.tv_content);
            iv_logo.setImageResource(images[i]);
            content.setText(texts[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Branches on the displayed text rather than the index, so a case label must
                    // match its entry in texts exactly.
                    switch (content.getText().toString()){
                        case "入学精灵":



                            break;


                    }


                }
            });
            lly_content_tool.addView(view);
        }

    }

    private void getAllData() {

        //获取全部内容

        RequestParams params = new RequestParams("http://api.example:8080/query/allContent");
        // Asks for the first page with 20 items.
        params.addParameter("currentPage", 1);
        params.addParameter("size", 20);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleAllContentResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            public void handleAllContentResponse(String result) {
                // The response is only logged; nothing on screen uses it.
                LogUtil.error("allrejson:" + result);
            }
        });

    }

    @Override
    protected void loadData() {
        // Runs only once the view exists and the fragment is visible; here it just logs.
        if (isPrepared && isVisable) {
            LogUtil.log("----------SearchAllFragment-------");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each header moves the host's viewPager to index 1, 2 or 3; the cast throws
            // ClassCastException if the host is any other activity.
            case R.id.lly_information:
                ((SearchMainActivity)getActivity()).viewPager.setCurrentItem(1);

                break;
            case R.id.lly_tool:
                ((SearchMainActivity)getActivity()).viewPager.setCurrentItem(2);

                break;
            case R.id.lly_service:
                ((SearchMainActivity)getActivity()).viewPager.setCurrentItem(3);
                break;
        }
    }
}
