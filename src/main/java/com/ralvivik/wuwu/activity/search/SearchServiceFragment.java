/*
 * Shows paged service search results in a pull-to-refresh list, filtered by keyword, type, area
 * and sort. The keyword comes from the host activity's "keywork" extra. Three drop-down popups set
 * firstType, secondType and thirthType, and each pick calls listener.onRefresh, which runs
 * initData to reset paging and fetch page one. getServiceData posts the current page and filters;
 * its callback appends the rows to totalLists, feeds the adapter and sets the load-more state.
 * Each reset bumps requestGeneration so that callbacks from an older query are dropped, while
 * load-more only advances pageNum within the same generation.
 */
package com.ralvivik.wuwu.activity.search;

import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.SearchSerivceAdapter;
import com.ralvivik.wuwu.adapter.SearchServiceRightAdapter;
import com.ralvivik.wuwu.entity.SearchServiceEntity;
import com.ralvivik.wuwu.entity.SearchServiceTypeEntity;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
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

@ContentView(R.layout.fragment_search_service)
public class SearchServiceFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.rly_area)
    private RelativeLayout rly_area;
    @ViewInject(R.id.iv_area_arrow)
    private ImageView iv_area_arrow;
    @ViewInject(R.id.lly_view)
    private LinearLayout lly_view;

    private PopupWindow areaPopupWindow;
    private PopupWindow sortsPopupWindow;
    private PopupWindow typePopupWindow;

    @ViewInject(R.id.iv_type_arrow)
    private ImageView iv_type_arrow;
    @ViewInject(R.id.rly_type)
    private RelativeLayout rly_type;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.iv_normal_arrow)
    private ImageView iv_normal_arrow;
    @ViewInject(R.id.rly_normal)
    private RelativeLayout rly_normal;
    @ViewInject(R.id.tv_normal)
    private TextView tv_normal;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    /**
     * Kept as a field so that popup picks trigger the same reset-and-fetch as a pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;
    private SearchSerivceAdapter adapter;
    /**
     * A 1-based page number sent as currentPage. It is incremented before a load-more fetch and
     * rolled back when that fetch fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Counts resets. Each request captures the value when it is sent and ignores its callbacks if
     * the value has changed since.
     */
    private int requestGeneration;
    private String keyWord;
    /**
     * The three filters are sent only when non-empty. No code here sets them back to null, so once
     * picked they stay in every later request.
     */
    private String firstType;
    private String secondType;
    private String thirthType;
    private List<SearchServiceTypeEntity.ServiceBean.MessageBean> messageLists;
    private List<SearchServiceTypeEntity.ServiceBean> serviceBeanLists;

    /**
     * Label order matters: a pick at index j sends secondType j+1. The first entry sends "1" and
     * the third sends "3".
     */
    private String[] areas = {"全部", "越秀区", "荔湾区", "天河区", "海珠区", "白云区", "花都区", "萝岗区", "南沙区", "番禺区", "增城区", "从化区"};
    private String[] sorts = {"综合排序", "销售优先", "价格由高到低", "价格由低到高", "离我最近"};
    /**
     * Accumulates every page of the current query. Refreshes hand the adapter this same list, and
     * loadData fetches only while it is empty.
     */
    private ArrayList<SearchServiceEntity.ContentBean> totalLists = new ArrayList<>();
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment ready before loadData, whose guard also needs the inherited
        // visibility flag to be set.
        isPrepared = true;
        // Taken from the hosting activity's launch intent; nothing else in this class reads the
        // keyword.
        keyWord = getActivity().getIntent().getStringExtra("keywork");
        loadData();
        // Inflates the @ContentView layout and fills the @ViewInject fields, which are null before
        // this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initOther must run first because it creates adapter, and initListener attaches the
        // load-more listener to it.
        initOther();
        initListener();
    }

    private void initOther() {
        initAreaPopupWindow();
        initSortsPopupWindow();
        initTypePopupWindow();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture and every popup pick both land here, restarting from page one.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with null data; rows arrive through setNewData in initData and parseResponse.
        adapter = new SearchSerivceAdapter(getContext(), R.layout.item_search_service, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initListener() {
        rly_area.setOnClickListener(this);
        rly_normal.setOnClickListener(this);
        rly_type.setOnClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 defers the page increment and fetch to a later turn of the UI
                // message queue instead of running them inside the adapter's callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incrementing first means page 2 is requested after page 1; onError
                        // undoes the increment on failure.
                        pageNum++;
                        getServiceData();
                    }
                }, 0);
            }
        }, recyclerView);
    }

    private void initData() {
        // Bumping the generation makes any in-flight response from the old query be ignored. For
        // example, a page-3 request sent under generation 4 that returns after a refresh moved the
        // count to 5 is dropped.
        requestGeneration++;
        pageNum=1;
        // Clearing and re-setting empties the visible list at once, before the new first page
        // arrives.
        totalLists.clear();
        adapter.setNewData(totalLists);
        getServiceData();
    }

    private void initAreaPopupWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_information_view, null);
        LinearLayout layoutType = (LinearLayout) view.findViewById(R.id.lly_show_view);
        for (int i = 0; i < areas.length; i++) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_search_text, null);
            TextView textView = (TextView) rowView.findViewById(R.id.tv_content);
            textView.setText(areas[i]);
            // A final copy of i for the anonymous listener, which then maps the row back to
            // areas[j].
            final int j = i;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_area.setText(areas[j]);
                    areaPopupWindow.dismiss();
                    secondType = (j+1)+"";
                    // Dismisses first, then refreshes with the new area filter.
                    listener.onRefresh();
                }
            });
            layoutType.addView(rowView);
        }

        // The three popups share this setup. The transparent background plus outside-touchable
        // lets a tap outside dismiss the popup, and the width comes from the "width" preference,
        // or 0 when it is absent.
        areaPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopupWindow.setContentView(view);// 设置popupwindow的内容
        areaPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景
        areaPopupWindow.setOutsideTouchable(true);// 设置popupwindow以外是否可以点击
        areaPopupWindow.setClippingEnabled(true);
        areaPopupWindow.setWidth(PrefsUtils.getInt(getActivity(), "width", 0));
        areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Keeps the arrow's selected state matching the popup even when it is dismissed by
                // an outside tap or a row pick, so the toggle in onClick stays in step.
                iv_area_arrow.setSelected(false);
            }
        });
    }

    private void initSortsPopupWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_information_view, null);
        LinearLayout layoutType = (LinearLayout) view.findViewById(R.id.lly_show_view);
        for (int i = 0; i < sorts.length; i++) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_search_text, null);
            TextView tv_content = (TextView) rowView.findViewById(R.id.tv_content);
            tv_content.setText(sorts[i]);
            final int j = i;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_normal.setText(sorts[j]);
                    sortsPopupWindow.dismiss();
                    // Sort index j sends thirthType j+1; for example, the last of the five sorts
                    // sends "5".
                    thirthType = (j+1)+"";
                    listener.onRefresh();
                }
            });
            layoutType.addView(rowView);
        }

        sortsPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortsPopupWindow.setContentView(view);// 设置popupwindow的内容
        sortsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景
        sortsPopupWindow.setOutsideTouchable(true);// 设置popupwindow以外是否可以点击
        sortsPopupWindow.setClippingEnabled(true);
        sortsPopupWindow.setWidth(PrefsUtils.getInt(getActivity(), "width", 0));
        sortsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv_normal_arrow.setSelected(false);
            }
        });

    }

    private void initTypePopupWindow() {
        // Type choices come from the bundled asset JSON, not from the server.
        String typeJson = JsonUtils.readAssetFile(getActivity(), "service_msg.json");
        LogUtil.log("---foodJson---" + typeJson);
        SearchServiceTypeEntity searchServiceTypeEntity = JsonUtils.fromJson(typeJson, SearchServiceTypeEntity.class);
        serviceBeanLists = searchServiceTypeEntity.getService();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_search_type_view, null);
        LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.lly_show_left_view);
        RecyclerView rightRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        rightRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rightRecycler.setItemAnimator(new DefaultItemAnimator());
        SearchServiceRightAdapter rightAdapter = new SearchServiceRightAdapter(getContext(), R.layout.item_pop_search_text, null);
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored until a left-side group has filled messageLists. The tapped
                // item's content is mapped by StringUtils.getChannelCode and sent as firstType.
                if (messageLists != null && messageLists.size() > 0) {
                    SearchServiceTypeEntity.ServiceBean.MessageBean messageBean = messageLists.get(position);
                    String content = messageBean.getContent();
                    LogUtil.log("---content---" + content);
                    typePopupWindow.dismiss();
                    tv_type.setText(content);
                    firstType = StringUtils.getChannelCode(content);
                    listener.onRefresh();
                }
            }
        });
        // Runs only when the asset lists groups. An extra entry is inserted at index 0, so left
        // row i shows serviceBeanLists.get(i) and the click index j reads the same element.
        if (serviceBeanLists != null && serviceBeanLists.size() > 0) {
            SearchServiceTypeEntity.ServiceBean serviceBean = new SearchServiceTypeEntity.ServiceBean();
            serviceBean.setName("全部");
            serviceBeanLists.add(0, serviceBean);
            for (int i = 0; i < serviceBeanLists.size(); i++) {
                View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_search_text, null);
                final TextView tv_content = (TextView) rowView.findViewById(R.id.tv_content);
                LogUtil.log("--name---" + serviceBeanLists.get(i).getName());
                tv_content.setText(serviceBeanLists.get(i).getName());
                final int j = i;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights row j; j matches the child index because rows are added in
                        // list order.
                        setSelectText(leftLayout, j);
                        String type = tv_content.getText().toString();
                        // Decided by row text, so the inserted first entry, or any group with the
                        // same name, clears the right list, resets the type filter and refreshes
                        // at once without a second pick.
                        if (type.equals("全部")) {
                            rightAdapter.setNewData(null);
                            rightAdapter.notifyDataSetChanged();
                            typePopupWindow.dismiss();
                            tv_type.setText("全部");
                            firstType = StringUtils.getChannelCode("全部");
                            listener.onRefresh();
                        } else {
                            // Other groups only fill the right list; the filter changes when a
                            // right-side item is picked, whose handler reads the tapped position
                            // from this shared messageLists.
                            messageLists = serviceBeanLists.get(j).getMessage();
                            rightAdapter.setNewData(messageLists);
                            rightAdapter.notifyDataSetChanged();
                        }
                    }
                });
                leftLayout.addView(rowView);
            }
        }
        typePopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopupWindow.setContentView(view);// 设置popupwindow的内容
        typePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景
        typePopupWindow.setOutsideTouchable(true);// 设置popupwindow以外是否可以点击
        typePopupWindow.setClippingEnabled(true);
        typePopupWindow.setWidth(PrefsUtils.getInt(getActivity(), "width", 0));
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv_type_arrow.setSelected(false);
            }
        });
    }

    //修改相应选择项的背景颜色
    private void setSelectText(LinearLayout layoutType, int selectPosition) {
        // Gives the row at selectPosition the button_unselect colour and every other row white. An
        // index outside the child range leaves all rows white.
        for (int i = 0; i < layoutType.getChildCount(); i++) {
            View view = layoutType.getChildAt(i);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            if (selectPosition == i) {
                tv_content.setBackgroundColor(getActivity().getResources().getColor(R.color.button_unselect));
            } else {
                tv_content.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }
        }
    }

    private void getServiceData() {
        RequestParams params = new RequestParams("https://www.app-host.example:8080/query/service");
        // Captured now so that the callbacks can tell whether a reset happened while this request
        // was out.
        final int generation = requestGeneration;
        params.addParameter("currentPage", pageNum);
        params.addParameter("size", pageSize);
        // Location strings are read from preferences under "user_lon" and "user_lat".
        params.addParameter("lon", PrefsUtils.getString(getActivity(), "user_lon"));
        params.addParameter("lat", PrefsUtils.getString(getActivity(), "user_lat"));
        // Each filter is added only when non-empty, so unset filters are left out of the request
        // rather than sent blank.
        if(!TextUtils.isEmpty(keyWord)){
            params.addParameter("keyWord",keyWord);
        }
        if(!TextUtils.isEmpty(firstType)){
            params.addParameter("firstType",firstType);
        }
        if(!TextUtils.isEmpty(secondType)){
            params.addParameter("secondType",secondType);
        }
        if(!TextUtils.isEmpty(thirthType)){
            params.addParameter("thirthType",thirthType);
        }

        LogUtil.log("--params.toString()--" + params.toString());
        /**
         *
         * 发起网络请求
         */
        x.http().post(params, new Callback.CommonCallback<String>() {


            /**
             * 请求成功的时候调用
             * @param result
             */
            @Override
            public void onSuccess(String result) {
                // Drops results from a query that a later initData replaced, so they are never
                // appended to the new list.
                if (generation != requestGeneration) {
                    return;
                }
                parseResponse(result);
            }

            /**
             * 请求失败的时候调用
             * @param ex
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (generation != requestGeneration) {
                    return;
                }
                ToastUtils.showShortImmediately("网络请求失败");
                // Only load-more failures roll back the page and mark the footer as failed. For
                // example, pageNum 3 falls back to 2, so the next load-more asks for page 3 again.
                // A first-page failure only shows the toast.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }

            /**
             * 取消的时候调用
             * @param cex
             */
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            /**
             *完成的时候调用
             */
            @Override
            public void onFinished() {
                // Only a first-page request stops the pull-to-refresh spinner; later pages end
                // through loadMoreComplete, loadMoreEnd or loadMoreFail.
                if(generation == requestGeneration && pageNum==1){
                    closeTopLoding();
                }
            }

            public void parseResponse(String result) {
                LogUtil.log( "allrejson:" + result);
                try {
                    JSONObject jsonAll = new JSONObject(result);
                    int code = jsonAll.getInt("code");
                    if(code == 200){
                        // org.json's getJSONObject throws JSONException when "data" is absent,
                        // which lands in the catch below and ends load-more.
                        JSONObject jsonObject = jsonAll.getJSONObject("data");
                        if(jsonObject!=null&&!TextUtils.isEmpty(jsonObject.toString())){
                            Gson gson = new Gson();
                            SearchServiceEntity productInfo = gson.fromJson(jsonObject.toString(), SearchServiceEntity.class);
                            // The page's rows sit in the first element of content. Appending them
                            // means totalLists holds every page fetched for this query.
                            List<SearchServiceEntity.ContentBean> lists = productInfo.getContent().get(0);
                            totalLists.addAll(lists);
                            adapter.setNewData(totalLists);
                            // An empty page marks the end so the footer stops requesting; a
                            // non-empty page lets further scrolling ask for the next one.
                            if (lists.isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }else{
                        // Codes other than 200 only show the server's message; the load-more
                        // footer is not updated.
                        ToastUtils.showShortImmediately(jsonAll.getString("message"));
                    }
                } catch (JSONException e) {
                    adapter.loadMoreEnd();
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 关闭顶端刷新
     */
    public void closeTopLoding() {
        // Posting queues setRefreshing(false) on the layout's message queue, so it runs on the UI
        // thread after pending work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Both inherited flags must be set. If the page is prepared but not visible, nothing is
        // fetched here.
        if(!isPrepared||!isVisable){
            return;
        }
        LogUtil.log("----------SearchServiceFragment-------");
        // Fetches only when nothing is loaded, so coming back to the page keeps the existing list
        // and page position.
        if(totalLists==null||totalLists.size()==0){
            getServiceData();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rly_area:
                // Each header toggles its popup, using its arrow's selected state as the open
                // flag; every popup drops below lly_view.
                if (iv_area_arrow.isSelected()) {
                    iv_area_arrow.setSelected(false);
                    areaPopupWindow.dismiss();
                } else {
                    iv_area_arrow.setSelected(true);
                    areaPopupWindow.showAsDropDown(lly_view);
                }
                break;
            case R.id.rly_type:
                if (iv_type_arrow.isSelected()) {
                    iv_type_arrow.setSelected(false);
                    typePopupWindow.dismiss();
                } else {
                    iv_type_arrow.setSelected(true);
                    typePopupWindow.showAsDropDown(lly_view);
                }
                break;
            case R.id.rly_normal:

                if (iv_normal_arrow.isSelected()) {
                    iv_normal_arrow.setSelected(false);
                    sortsPopupWindow.dismiss();
                } else {
                    iv_normal_arrow.setSelected(true);
                    sortsPopupWindow.showAsDropDown(lly_view);
                }
                break;
        }
    }
}
