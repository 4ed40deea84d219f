/*
 * Shows a service provider's page: a header with its introduction, address, phone and two grids of
 * license images, above a three-column grid of its goods that loads page by page. The provider id
 * comes from the "shopId" argument, and without it no request is made. Each page is fetched from
 * the facilitator endpoint, and parseProviderData fills the whole header from every response while
 * adding that page's goods to the shared goods list. Scrolling to the end raises currentPage and
 * loads the next page; a failed load lowers it again so the same page is retried. Tapping the
 * address opens a map at the stored coordinates.
 */
package com.ralvivik.wuwu.fragment.serviceprovider;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.HouseMapActivity;
import com.ralvivik.wuwu.adapter.ImageShowAdapter;
import com.ralvivik.wuwu.adapter.ServiceGoodsAdapter2;
import com.ralvivik.wuwu.entity.ServiceProvidersEntity;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_provider_service_2_all)
public class ServiceProviders2AllFragment extends Fragment implements View.OnClickListener{


    /**
     * The only view injected by xUtils; the header views below are looked up by hand in initViews
     * because they live in a separately inflated layout.
     */
    @ViewInject(R.id.rv_service_providers2)
    private RecyclerView providersRecyclerView;
    private TextView introductionText;
    private TextView auditStatusText;
    private TextView businessLicenseTitle;
    private View businessLicenseDivider;
    private View serviceLicenseDivider;
    private TextView serviceLicenseTitle;
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private RecyclerView businessLicenseList;
    private RecyclerView serviceLicenseList;
    private ImageShowAdapter businessLicenseAdapter;
    private ImageShowAdapter serviceLicenseAdapter;
    private ServiceGoodsAdapter2 goodsAdapter;

    private String shopId;
    /**
     * Filled from each successful response and read by onClick for the address map; both stay 0.0
     * until the first response arrives.
     */
    private double latitude;
    private double longitude;
    private String linkmanId;
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Goods across all loaded pages. Item clicks index into it, so it must stay in step with what
     * goodsAdapter shows.
     */
    private List<ServiceProvidersEntity.DataBean.GoodsBean> goods = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(ServiceProviders2AllFragment.this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadFirstPage();
    }

    private void initViews(){
        // Arguments are optional; with none, shopId stays null and loadFirstPage makes no request.
        Bundle bundle = getArguments();
        if(bundle != null){
            shopId = bundle.getString("shopId");
        }
        providersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is inflated without a parent and later attached to goodsAdapter, so its child
        // views are found on headerView itself.
        View headerView = View.inflate(getContext(), R.layout.head_service_providers,null);
        introductionText = (TextView) headerView.findViewById(R.id.tv_service_providers_introduction);
        auditStatusText = (TextView) headerView.findViewById(R.id.tv_service_providers_isaudit);
        businessLicenseTitle = (TextView) headerView.findViewById(R.id.tv_head_service_providers_yyzz);
        businessLicenseDivider = headerView.findViewById(R.id.view_head_service_providers_yyzz);
        serviceLicenseDivider = headerView.findViewById(R.id.view_head_service_providers_fwzz);
        serviceLicenseTitle = (TextView) headerView.findViewById(R.id.tv_head_service_providers_fwzz);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.ll_service_providers_address);
        addressText = (TextView) headerView.findViewById(R.id.tv_service_providers_address);
        phoneLayout = (LinearLayout) headerView.findViewById(R.id.ll_service_providers_phone);
        phoneText = (TextView) headerView.findViewById(R.id.tv_service_providers_phone);
        businessLicenseList = (RecyclerView) headerView.findViewById(R.id.rv_head_service_providers_yyzz);
        serviceLicenseList = (RecyclerView) headerView.findViewById(R.id.rv_head_service_providers_fwzz);

        // The audit status line is hidden here, and nothing else in this class shows it again.
        auditStatusText.setVisibility(View.GONE);

        // Both license grids show two images per row and start empty; parseProviderData fills them
        // from the picture URLs.
        businessLicenseList.setLayoutManager(new GridLayoutManager(getContext(),2));
        serviceLicenseList.setLayoutManager(new GridLayoutManager(getContext(),2));
        businessLicenseAdapter = new ImageShowAdapter(getContext(),R.layout.item_providers_yyzz,null);
        businessLicenseList.setAdapter(businessLicenseAdapter);
        serviceLicenseAdapter = new ImageShowAdapter(getContext(),R.layout.item_providers_yyzz,null);
        serviceLicenseList.setAdapter(serviceLicenseAdapter);
        addressLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        // This grid manager replaces the linear one set above, so goods appear three per row under
        // the header.
        providersRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        goodsAdapter = new ServiceGoodsAdapter2(getContext(),R.layout.item_service_providers,null);
        goodsAdapter.addHeaderView(headerView);
        providersRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay runs the increment and request on a later pass of the main
                // thread's queue, after the adapter's callback returns.
                providersRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadProviderData(currentPage);
                    }
                },0);
            }
        },providersRecyclerView);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes goods, and that entry supplies the class and id that
                // GoodsNavigator uses to open the detail screen.
                GoodsNavigator.openGoodsDetail(getActivity(),goods.get(position).getGoodsOneClass(),goods.get(position).getId());
            }
        });
    }

    private void loadFirstPage(){
        currentPage = 1;
        // No request is made without a provider id, so the list stays empty and the header
        // unfilled.
        if(!TextUtils.isEmpty(shopId))
            loadProviderData(currentPage);
    }

    private void loadProviderData(final int page){
        // The user id saved under "userID" is sent with every request.
        String userId = PrefsUtils.getString(getContext(),"userID");
        RequestParams params = new RequestParams("https://www.service.example/facilitator/getFacilitatorMessage");
        if(!TextUtils.isEmpty(shopId))
            params.addParameter("id",shopId);
        params.addParameter("userId",userId);
        // The page argument, not currentPage, is sent and captured by the callbacks, because
        // currentPage can move before the answer comes back.
        params.addParameter("page",page);
        params.addParameter("size",pageSize);
        LogUtil.log("服务商主页接口ser:https://www.service.example/facilitator/getFacilitatorMessage?id="
                + shopId + "&userId=" + userId + "&page=" + page + "&size=" + pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseProviderData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls a failed load-more back. Example: page 2 fails, currentPage goes from 2 to
                // 1, and the next scroll requests page 2 again.
                if(page > 1) currentPage = page - 1;
                goodsAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseProviderData(String result){
                // Any exception in here ends in the catch below, which logs it, marks the load as
                // failed and leaves the goods list as it was. This covers a missing field or a null goods list.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the code "200" counts as success; any other code shows the server's
                    // message as a toast and ends paging.
                    if(jsonObject.getString("code").equals("200")){
                        ServiceProvidersEntity providersEntity = new Gson().fromJson(result,ServiceProvidersEntity.class);
                        // Header fields are rewritten from every page's response, not only the
                        // first.
                        ServiceProvidersEntity.DataBean.FacilitatorBean providers = providersEntity.getData().getFacilitator();
                        introductionText.setText(providers.getEnterUserRemark());
                        String address = providers.getEnterAddress();
                        String phone = providers.getContactPhone();
                        // Coordinates are kept in fields for the address map opened by onClick.
                        latitude = providers.getLatitude();
                        longitude = providers.getLongitude();
                        linkmanId = providers.getLinkmanId();
                        addressText.setText(address);
                        phoneText.setText(phone);

                        // Business license images come from pic1 to pic3, skipping empty URLs.
                        // Example: pic1 set, pic2 empty and pic3 set give a two-item list, so
                        // tapping the second tile opens the pager at pic3.
                        final List<String> businessLicenseUrls = new ArrayList<>();
                        final String url1 = providers.getPic1();
                        final String url2 = providers.getPic2();
                        final String url3 = providers.getPic3();
                        if(!TextUtils.isEmpty(url1)) businessLicenseUrls.add(url1);
                        if(!TextUtils.isEmpty(url2)) businessLicenseUrls.add(url2);
                        if(!TextUtils.isEmpty(url3)) businessLicenseUrls.add(url3);
                        businessLicenseAdapter.setNewData(businessLicenseUrls);
                        // The listener is replaced on every response. businessLicenseUrls is final and
                        // captured, so a tapped position indexes the same list the adapter shows.
                        businessLicenseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Opens the image pager over the captured list, starting at the
                                // tapped image, with setSavaImage set to true.
                                new PhotoPagerConfig.Builder(getActivity())
                                        .setBigImageUrls(businessLicenseUrls)
                                        .setSavaImage(true)
                                        .setPosition(position)
                                        .build();
                            }
                        });

                        // Service license images come from pic4 to pic6 in the same way as the
                        // business licenses.
                        final List<String> serviceLicenseUrls = new ArrayList<>();
                        final String url4 = providers.getPic4();
                        final String url5 = providers.getPic5();
                        final String url6 = providers.getPic6();
                        // Title and divider are hidden only when all three URLs are empty, which
                        // is exactly when businessLicenseUrls is empty.
                        if(TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3)){
                            businessLicenseTitle.setVisibility(View.GONE);
                            businessLicenseDivider.setVisibility(View.GONE);
                        }else {
                            businessLicenseTitle.setVisibility(View.VISIBLE);
                            businessLicenseDivider.setVisibility(View.VISIBLE);
                        }
                        // The service license title and divider follow the same rule for pic4 to
                        // pic6.
                        if(TextUtils.isEmpty(url4) && TextUtils.isEmpty(url5) && TextUtils.isEmpty(url6)){
                            serviceLicenseTitle.setVisibility(View.GONE);
                            serviceLicenseDivider.setVisibility(View.GONE);
                        }else {
                            serviceLicenseTitle.setVisibility(View.VISIBLE);
                            serviceLicenseDivider.setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(url4)) serviceLicenseUrls.add(url4);
                        if(!TextUtils.isEmpty(url5)) serviceLicenseUrls.add(url5);
                        if(!TextUtils.isEmpty(url6)) serviceLicenseUrls.add(url6);
                        serviceLicenseAdapter.setNewData(serviceLicenseUrls);
                        serviceLicenseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                new PhotoPagerConfig.Builder(getActivity())
                                        .setBigImageUrls(serviceLicenseUrls)
                                        .setSavaImage(true)
                                        .setPosition(position)
                                        .build();
                            }
                        });

                        // Goods for this page. A non-empty page is appended, after clearing on
                        // page 1, and the whole list is handed to the adapter; an empty page, even
                        // page 1, leaves the list as it was and ends paging.
                        List<ServiceProvidersEntity.DataBean.GoodsBean> dataList = providersEntity.getData().getGoods();
                        if(dataList.size() > 0){
                            if(page == 1)
                                goods.clear();
                            goods.addAll(dataList);
                            goodsAdapter.setNewData(goods);
                            goodsAdapter.loadMoreComplete();
                        }else {
                            goodsAdapter.loadMoreEnd(false);
                        }
                    }else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        goodsAdapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("错误："+e.toString());
                    // Same rollback as onError: a later page that fails to parse is requested
                    // again on the next scroll.
                    if(page > 1) currentPage = page - 1;
                    goodsAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_service_providers_address:
                // Latitude and longitude are turned into strings by concatenation, e.g. 31.2
                // becomes "31.2"; before the first response both are 0.0.
                HouseMapActivity.start(getActivity(),""+latitude,""+longitude,"服务商地址");
                break;
            default:
                break;
        }
    }


}
