/*
 * Shows a service provider's goods in a three-column grid and pages through them from a remote
 * endpoint. Setup reads the shop id from the fragment arguments and wires the adapter, then page
 * one is loaded. The adapter's load-more callback advances the page counter and requests the next
 * page. Each response replaces (page one) or extends the shared goodsList, which both the adapter
 * and the item-click handler read. A failed request rolls the counter back so that the same page
 * is asked for again.
 */
package com.ralvivik.wuwu.fragment.serviceprovider;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.adapter.ServiceGoodsAdapter2;
import com.ralvivik.wuwu.entity.ServiceProvidersEntity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_provider_service_2_ser)
public class ServiceProviders2SerFragment extends Fragment {
    @ViewInject(R.id.rv_service_providers_ser)
    RecyclerView recyclerView;
    private ServiceGoodsAdapter2 adapter;
    /**
     * Next page to request, 1-based; raised before each load-more request and lowered again when
     * that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String shopId;

    /**
     * Accumulates every page received so far; cleared only when page one arrives with data, and
     * indexed by position when an item is clicked.
     */
    private List<ServiceProvidersEntity.DataBean.GoodsBean> goodsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        refreshData();
    }

    /**
     * Must run before refreshData, since it sets shopId from the "shopId" argument and creates the
     * adapter the request callbacks use; without arguments shopId stays null.
     */
    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getString("shopId");
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ServiceGoodsAdapter2(getContext(), R.layout.item_service_providers, null);
        recyclerView.setAdapter(adapter);
        // Posting with zero delay defers the page increment and the request until the adapter's
        // load-more callback has returned.
        adapter.setOnLoadMoreListener(() -> recyclerView.postDelayed(() -> {
            pageIndex++;
            loadPage(pageIndex);
        }, 0), recyclerView);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) ->
                GoodsNavigator.openGoodsDetail(getActivity(),
                        goodsList.get(i).getGoodsOneClass(),
                        goodsList.get(i).getId()));

        View line_view = View.inflate(getActivity(), R.layout.head_view_line, null);
        adapter.addHeaderView(line_view);
    }

    private void refreshData() {
        pageIndex = 1;

        // Without a shop id no request is made, so the grid stays empty.
        if (!TextUtils.isEmpty(shopId))
            loadPage(pageIndex);
    }

    /**
     * 加载服务商商品列表的指定页
     *
     * @param pageIndex 页面指定(1 为首页,以此类推)
     */
    private void loadPage(final int pageIndex) {
        // The stored user id, the optional shop id, the page number and the page size go out as
        // POST parameters.
        String userId = PrefsUtils.getString(getContext(), "userID");
        RequestParams params = new RequestParams("https://www.service.example/facilitator/getFacilitatorMessage");
        if (!TextUtils.isEmpty(shopId))
            params.addParameter("id", shopId);
        params.addParameter("userId", userId);
        params.addParameter("page", pageIndex);
        params.addParameter("size", pageSize);
        LogUtil.log("服务商主页接口fragment:https://www.service.example/facilitator/getFacilitatorMessage?id=" + shopId + "&userId=" + userId + "&page=" + pageIndex + "&size=" + pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here pageIndex is the requested page, because the parameter shadows the field;
                // setting the field one below it makes the next load-more ask for the same page
                // again, e.g. a failed page 3 leaves the field at 2. A failed page one leaves the
                // field unchanged.
                if (pageIndex > 1) {
                    ServiceProviders2SerFragment.this.pageIndex = pageIndex - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            /**
             * 处理数据
             */
            private void handleResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // The code is read as a string and compared with "200"; any other value shows
                    // the server message and ends paging.
                    if (code.equals("200")) {
                        ServiceProvidersEntity shopEntity = new Gson().fromJson(result, ServiceProvidersEntity.class);
                        List<ServiceProvidersEntity.DataBean.GoodsBean> goods = shopEntity.getData().getGoods();
                        if (goods.size() > 0) {
                            // A first page replaces what is shown and later pages append; the
                            // adapter is always given the whole accumulated list.
                            if (pageIndex == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(goods);
                            adapter.setNewData(goodsList);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page stops further load-more requests.
                            adapter.loadMoreEnd(false);
                        }
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                        adapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, leaving the adapter's load-more state as it
                    // was.
                    LogUtil.log("错误：" + e.toString());
                }
            }
        });
    }
}
