/*
 * Shows a group detail screen: a header holding a banner, an advert image and a list of info
 * entries, above a three-column grid of goods. All of it is filled from one GET keyed by the group
 * id taken from the arguments. onCreate shows a blocking loading dialog, and the isProgress flag
 * makes sure it is dismissed once, on the first success or error. Pull-to-refresh re-runs the same
 * request, and each response rebuilds the banner, the advert, the grid and the list. Banner and
 * advert taps use the same dispatch on urlType to open a web page, news details, service details,
 * the demand list or another group tab.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.EpisodGroupAdapter;
import com.ralvivik.wuwu.adapter.EpisodGroupHeadAdapter;
import com.ralvivik.wuwu.entity.EpisodGroupEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_episod_group_details)
public class EpisodGroupDetailsFragment extends BaseFragment {

    /**
     * Argument key for the group id, written by newInstance and read in onCreate.
     */
    private static final String ARG_COMP_TYPE = "ARG_COMP_TYPE";
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener listener;
    private EpisodGroupAdapter adapter;
    private Banner banner;
    private View view, headview;
    private View view_line_group;
    private ImageView iv_episod_group_adv;
    private EpisodGroupHeadAdapter headAdapter;
    private List<EpisodGroupEntity> list = new ArrayList<>();

    private int mType;
    private LoadingDialog mLoadingDialog;
    /**
     * Stays true while the loading dialog opened in onCreate is still showing.
     */
    private boolean isProgress;

    @ViewInject(R.id.episodGroupRecyclerView)
    private RecyclerView episodGroupRecyclerView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance so that the arguments bundle exists.
        mType = getArguments().getInt(ARG_COMP_TYPE);
        isProgress = true;
        // The dialog appears before any view exists and stays up until the first response or
        // error.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Puts the group id in the arguments so that it is restored when the fragment is re-created.
     */
    public static EpisodGroupDetailsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_COMP_TYPE, type);
        EpisodGroupDetailsFragment fragment = new EpisodGroupDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void loadData() {
        if (!isPrepared || isVisable) {

        } else {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        //下拉刷新
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Inflated with no parent; it is attached to the grid at the end of this method as a
        // header view.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.episod_group_headview2, null);
        RecyclerView head_recyclerView = headview.findViewById(R.id.rv_episod_group_headview);
        view_line_group = headview.findViewById(R.id.view_line_group);
        banner = (Banner) headview.findViewById(R.id.episodgroupBanner);
        banner.setImageLoader(new BannerImageLoader());
        iv_episod_group_adv = headview.findViewById(R.id.iv_episod_group_adv);

        head_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        head_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Despite its name, adapter drives the vertical info list inside the header, while
        // headAdapter below drives the outer goods grid.
        adapter = new EpisodGroupAdapter(getContext(), R.layout.item_head_ruhuxue_2, null);
        head_recyclerView.setAdapter(adapter);

        episodGroupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        episodGroupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        headAdapter = new EpisodGroupHeadAdapter(getContext(), R.layout.item_episod_head, null);
        episodGroupRecyclerView.setAdapter(headAdapter);
        // The header holding the banner, advert and info list sits above the three-column goods
        // items.
        headAdapter.addHeaderView(headview);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        // The group id is sent as the groupId query parameter of a GET request.
        RequestParams params = new RequestParams("http://www.app.example:8080/app/community/sceneGuide/groupRecommend");
        params.addParameter("groupId",mType);
        LogUtil.log("type接口：http://www.app.example:8080/app/community/sceneGuide/groupRecommend?groupId=" + mType);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On the first failure this dismisses the dialog; later failures only show the
                // toast.
                if (isProgress) {
                    mLoadingDialog.dismiss();
                    isProgress = false;
                }
                LogUtil.log("错误:" + ex.toString());
                ToastUtils.showShortImmediately("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after failure, so the refresh spinner is always cleared.
                closeTopLoding();
            }

            void parseResponse(String s) {
                LogUtil.log("----------" + s);
                try {
                    // The dialog is dismissed before parsing, so it closes even if parsing throws.
                    if (isProgress) {
                        mLoadingDialog.dismiss();
                        isProgress = false;
                    }
                JSONObject object = new JSONObject(s);
                int code = object.getInt("code");
                if (code == 200) {
                    // Gson parses the whole response into the entity; the JSONObject is only used
                    // for code and message.
                    EpisodGroupEntity entity = GsonUtils.getGson().fromJson(s, EpisodGroupEntity.class);
                    EpisodGroupEntity.DataBean data = entity.getData();
                    final List<EpisodGroupEntity.DataBean.BannerBean> banners = data.getBanner();
                    // The images list is built in the same order as banners, so a click position
                    // indexes banners directly.
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        images.add(banners.get(i).getImage());
                    }
                    banner.setImages(images);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // For example, a tap on the third slide gives position 2 and reads
                            // banners.get(2).
                            EpisodGroupEntity.DataBean.BannerBean.AdUrlBeanX adUrl = banners.get(position).getAdUrl();
                            // The urlType string picks the target screen, and a type not matched
                            // by any branch does nothing. The value is passed on as a link, an
                            // informationId, a serviceID or a tab type.
                            if ("url".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), WebActivity.class);
                                intent.putExtra("link", adUrl.getValue());
                                startActivity(intent);
                            } else if ("informationId".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                                intent.putExtra("informationId", adUrl.getValue());
                                startActivity(intent);
                            } else if ("serviceId".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                intent.putExtra("serviceID", adUrl.getValue());
                                // Service details also receives area and goodsOneClass, here as
                                // empty strings.
                                intent.putExtra("area", "");
                                intent.putExtra("goodsOneClass", "");
                                startActivity(intent);
                            } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), DemandListActivity.class);
                                startActivity(intent);
                            } else if ("tab".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), EpisodGroupActivity.class);
                                intent.putExtra("type", adUrl.getValue());
                                startActivity(intent);
                            }
                        }
                    });
                    // Started only after the images and the click listener are in place.
                    banner.start();

                    EpisodGroupEntity.DataBean.GroupGoodsMapBean groupGoodsMap = entity.getData().getGroupGoodsMap();
                    final EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsAdvertsBean groupGoodsAdverts = groupGoodsMap.getGroupGoodsAdverts();
                    // The same default image is shown while loading and on failure.
                    Glide.with(getContext()).load(groupGoodsAdverts.getImage()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(iv_episod_group_adv);
                    iv_episod_group_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsAdvertsBean.AdUrlBean adUrl = groupGoodsAdverts.getAdUrl();
                            if ("url".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), WebActivity.class);
                                intent.putExtra("link", adUrl.getValue());
                                startActivity(intent);
                            } else if ("informationId".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                                intent.putExtra("informationId", adUrl.getValue());
                                startActivity(intent);
                            } else if ("serviceId".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                intent.putExtra("serviceID", adUrl.getValue());
                                intent.putExtra("area", "");
                                intent.putExtra("goodsOneClass", "");
                                startActivity(intent);
                            } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                Intent intent = new Intent(getContext(), DemandListActivity.class);
                                startActivity(intent);
                            } else if ("tab".equals(adUrl.getUrlType())) {
                               Intent intent = new Intent(getContext(), EpisodGroupActivity.class);
                               intent.putExtra("type", adUrl.getValue());
                               startActivity(intent);
                            }
                        }
                    });

                    final List<EpisodGroupEntity.DataBean.GroupGoodsMapBean.GroupGoodsBean> groupGoods = groupGoodsMap.getGroupGoods();
                    // Each response replaces the goods grid, and the listener set next captures
                    // this response's list, so positions match it.
                    headAdapter.setNewData(groupGoods);
                    headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(getContext(),ServiceDetails2Activity.class);
                            // The goods id is passed as the serviceID of the service details
                            // screen.
                            intent.putExtra("serviceID",groupGoods.get(position).getId());
                            intent.putExtra("area","");
                            intent.putExtra("goodsOneClass","");
                            startActivity(intent);
                        }
                    });



                    final List<EpisodGroupEntity.DataBean.GroupInfosBean> groupInfos = data.getGroupInfos();
                    // The separator line is shown only when there are no info entries, and hidden
                    // otherwise.
                    if ( groupInfos== null || groupInfos.size() == 0) {
                        view_line_group.setVisibility(View.VISIBLE);
                    }else {
                        view_line_group.setVisibility(View.GONE);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                            // The numeric id is turned into a String so the extra has the same
                            // type as the banner's informationId value.
                            intent.putExtra("informationId", groupInfos.get(position).getId()+"");
                            startActivity(intent);
                        }
                    });
                    // The info list is replaced with this response's data, the same list the click
                    // listener above indexes into.
                    adapter.setNewData(groupInfos);
                } else {
                    // A non-200 code only shows the server message; the dialog has already been
                    // dismissed.
                    ToastUtils.showShortImmediately(object.getString("message"));
                }
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("错误:" + e.toString());
                }
            }
        });
    }

     /**
     * 显示下拉刷新
     */
    public void openTopLoding() {
        // Posting defers the change to the view's message queue so it also works before the layout
        // has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {
        // Called from onFinished for every request, whether or not the spinner is showing.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
