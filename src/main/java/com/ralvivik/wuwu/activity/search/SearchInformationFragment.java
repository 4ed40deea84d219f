/*
 * Lists information search results in a paged RecyclerView with pull-to-refresh, load-more and a
 * category filter in a popup. Choosing a category sets keyWord and goes down the same path as a
 * pull: initData bumps requestGeneration, resets to page 1, clears totalLists and fetches again.
 * getInformationData captures the generation when it sends, and callbacks from an older generation
 * are dropped so a slow earlier response cannot write into the new list. Load-more raises pageNum
 * before fetching and lowers it again on failure. The first load starts from loadData when the
 * fragment is visible and holds no items.
 */
package com.ralvivik.wuwu.activity.search;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.SearchInforMationAdapter;
import com.ralvivik.wuwu.entity.SearchMessageEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索-资讯
 */
@ContentView(R.layout.fragment_search_information)
public class SearchInformationFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.orderAllRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchInforMationAdapter adapter;
    /**
     * One-based page sent as currentPage; raised by load-more, reset to 1 by initData and lowered
     * again when a later page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Bumped by each reset in initData. A request keeps the value it started with, and its
     * callbacks do nothing once this has moved on: page 3 is in flight with generation 2, the user
     * picks a category, generation becomes 3, and the late page 3 response is discarded.
     */
    private int requestGeneration;
    /**
     * Kept in a field so the category popup can trigger the same reset as a manual pull.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;
    @ViewInject(R.id.lly_choice_view)
    private LinearLayout lly_choice_view;
    private PopupWindow popupWindow;
    @ViewInject(R.id.iv_arrow)
    private ImageView iv_arrow;
    @ViewInject(R.id.rly_view)
    private View rly_view;
    /**
     * Null or empty means no filter; otherwise the chosen category text is sent as keyWord.
     */
    private String keyWord;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    /**
     * Category labels for the popup; the first entry clears the filter rather than being sent.
     */
    private String[] texts = new String[]{"全部", "焦点资讯", "便民指南", "专家解读", "政府公告"};

    /**
     * Collects every loaded page; this same list instance is handed to the adapter.
     */
    private ArrayList<SearchMessageEntity.ContentBean> totalLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    private void initOther() {
        // The popup is built first because onClick on lly_choice_view shows it and expects it to
        // exist.
        initPopupWindow();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; items arrive through setNewData.
        adapter = new SearchInforMationAdapter(getContext(),R.layout.item_search_information,null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });
    }

    private void initListener() {
        lly_choice_view.setOnClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero-delay post moves the page increment and fetch to a later main-thread pass
                // instead of running them inside the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getInformationData();
                    }
                }, 0);
            }
        }, recyclerView);
    }

    private void initData() {
        // The generation bump comes first so any in-flight response is ignored, and the page and
        // list are reset before the new request reads pageNum.
        requestGeneration++;
        pageNum = 1;
        totalLists.clear();
        adapter.setNewData(totalLists);
        getInformationData();

    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------SearchInformationFragment-------");
            // Fetches only when nothing is loaded yet, so becoming visible again does not add
            // duplicate pages.
            if (totalLists == null || totalLists.size() == 0) {
                getInformationData();
            }

        }
    }

    private void getInformationData() {
        RequestParams params = new RequestParams("http://api.example:8080/query/Information");
        // Captured before sending and compared in each callback with the current value.
        final int generation = requestGeneration;
        params.addParameter("currentPage", pageNum);
        // The keyWord parameter is left out entirely when no category is chosen.
        if (!TextUtils.isEmpty(keyWord)) {
            params.addParameter("keyWord", keyWord);
        }
        params.addParameter("size", pageSize);
        LogUtil.log("--params.toString()--" + params.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (generation != requestGeneration) {
                    return;
                }
                handleInformationResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (generation != requestGeneration) {
                    return;
                }
                // Undoes the load-more increment so the next retry asks for the same page; page 1
                // is never taken lower.
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the pull spinner only for the current generation while still on page 1,
                // the case started by a pull, a category choice or the first load.
                if (generation == requestGeneration && pageNum == 1) {
                    closeTopLoding();
                }
            }

            // Expects code, data and message fields; data maps to SearchMessageEntity, whose
            // content holds lists of items.
            public void handleInformationResponse(String result) {
                LogUtil.error("allrejson:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {

                            SearchMessageEntity messageEntity = new Gson().fromJson(jsonObject.toString(), SearchMessageEntity.class);

                            // Only the first inner list of content is read as this page's items.
                            List<SearchMessageEntity.ContentBean> pageItems = messageEntity.getContent().get(0);

                            totalLists.addAll(pageItems);

                            // Hands over the whole accumulated list, so the adapter always shows
                            // exactly totalLists.
                            adapter.setNewData(totalLists);
                            // An empty page ends load-more and any non-empty page lets it
                            // continue: with pageSize 10, a 4-item page still completes, and only
                            // the following empty page ends it.
                            if (pageItems.isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {

                            adapter.loadMoreEnd();
                        }
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is handled like a network error: the page is rolled back and
                    // load-more is marked failed.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                }
            }
        });
    }

    public void closeTopLoding() {
        // Posted to the view's queue so the spinner is cleared on the UI thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_choice_view:
                // iv_arrow's selected state is the popup's open flag; the dismiss listener clears
                // it when the popup closes by an outside touch.
                if (iv_arrow.isSelected()) {
                    iv_arrow.setSelected(false);
                    popupWindow.dismiss();
                } else {
                    iv_arrow.setSelected(true);
                    popupWindow.showAsDropDown(rly_view);
                }

                break;

        }

    }

    private void initPopupWindow() {

        // Builds one clickable text row per entry in texts inside lly_show_view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_information_view, null);
        final LinearLayout lly_show_view = view.findViewById(R.id.lly_show_view);

        for (int i = 0; i < texts.length; i++) {
            View view_text = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_information_text, null);
            final TextView content = view_text.findViewById(R.id.tv_content);
            content.setText(texts[i]);
            view_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // The first label clears the filter and any other becomes keyWord; the header
                    // shows the choice and listener.onRefresh reloads from page 1.
                    if (content.getText().toString().equals("全部")) {
                        keyWord = "";

                    } else {
                        keyWord = content.getText().toString();
                    }
                    tv_type.setText(content.getText().toString());
                    listener.onRefresh();


                }
            });
            lly_show_view.addView(view_text);
        }
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0X00000000));
        // With a background drawable set and outside touch enabled, a tap outside the popup
        // dismisses it and fires the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        // Width comes from the stored "width" preference, or 0 if it was never stored.
        popupWindow.setWidth(PrefsUtils.getInt(getActivity(), "width", 0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setSelected(false);
            }
        });

    }
}
