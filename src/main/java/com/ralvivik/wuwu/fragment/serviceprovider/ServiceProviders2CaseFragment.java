/*
 * Shows a provider's cases as a vertical list that loads page by page from the cases endpoint,
 * filtered by the "shopId" argument, which is sent as enterUserId. onViewCreated sets up the list
 * and asks for page 1 only when an id is present. Reaching the end of the list raises currentPage
 * and asks for the next page. Page 1 replaces the shared cases list and later pages append to it,
 * and tapping a row opens that case's details.
 */
package com.ralvivik.wuwu.fragment.serviceprovider;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.ProvidersCaseDetailsActivity;
import com.ralvivik.wuwu.adapter.CaseListAdapter;
import com.ralvivik.wuwu.entity.CaseListEntity;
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
public class ServiceProviders2CaseFragment extends Fragment {

    @ViewInject(R.id.rv_service_providers_ser)
    private RecyclerView caseRecyclerView;
    private CaseListAdapter caseAdapter;

    /**
     * Read from the "shopId" argument; if it is empty or missing, no request is ever sent.
     */
    private String shopId;

    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * All loaded cases in display order; item clicks index into it to get the case id.
     */
    private List<CaseListEntity.DataBean> cases = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(ServiceProviders2CaseFragment.this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if(bundle != null){
            shopId = bundle.getString("shopId");
        }
        caseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        caseAdapter = new CaseListAdapter(getContext(),R.layout.item_case_list,null);
        caseRecyclerView.setAdapter(caseAdapter);
        caseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay moves the increment and request out of the adapter's load-more
                // callback onto a later pass of the main thread's queue.
                caseRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadCases(currentPage);
                    }
                },0);
            }
        },caseRecyclerView);
        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProvidersCaseDetailsActivity.start(getActivity(),cases.get(position).getId());
            }
        });
    }

    private void loadFirstPage(){
        currentPage = 1;
        if(!TextUtils.isEmpty(shopId))
            loadCases(currentPage);
    }

    private void loadCases(final int page){
        RequestParams params = new RequestParams("https://www.service.example/case/getCases");
        params.addParameter("enterUserId",shopId);
        params.addParameter("page",page);
        params.addParameter("size",pageSize);
        LogUtil.log("案例列表:"+params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseCases(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more is rolled back so the next scroll asks for the same page
                // again. For example, page 3 fails and currentPage returns to 2.
                if(page > 1)
                    currentPage = page - 1;
                caseAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseCases(String result){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than "200" ends paging without touching the list.
                    if("200".equals(jsonObject.getString("code"))){
                        CaseListEntity entity = new Gson().fromJson(result,CaseListEntity.class);
                        List<CaseListEntity.DataBean> caseList = entity.getData();
                        // An empty page ends paging and leaves the list as it was, even on page 1.
                        if(caseList.size() > 0){
                            if(page == 1)
                                cases.clear();
                            cases.addAll(caseList);
                            // The whole accumulated list is handed back to the adapter, not just
                            // this page.
                            caseAdapter.setNewData(cases);
                            caseAdapter.loadMoreComplete();
                        }else {
                            caseAdapter.loadMoreEnd(false);
                        }
                    }else {
                        caseAdapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; unlike onError, it neither rolls back
                    // currentPage nor calls loadMoreFail.
                    LogUtil.log("案例错误:"+e.toString());
                }
            }
        });
    }
}
