/*
 * Lists the user's red envelopes in a pull-to-refresh vertical list with paging, in one of two
 * variants chosen by the examType argument. newInstance stores the variant, onCreate reads it
 * back, and initView maps it to an adapter mode and to the list type sent with each request. Swipe
 * refresh reloads page one, and load-more requests the next page. Both feed the shared
 * envelopeList that the click handlers index into.
 */
package com.ralvivik.wuwu.fragment.userhomepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.activity.goods.PackageExplainActivity;
import com.ralvivik.wuwu.activity.goods.RedGoodsListActivity;
import com.ralvivik.wuwu.adapter.RedEnvelopeAdapter;
import com.ralvivik.wuwu.entity.EnvelopeListEntity;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_red_envelope)
public class RedEnvelopeFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the variant.
     */
    private final static String argExamType = "ARG_EXAMIN_TYPE";
    /**
     * Only 0 and 1 are mapped to an adapter mode and a request type.
     */
    private int examType = 0;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @ViewInject(R.id.redRecyclerView)
    private RecyclerView redRecyclerView;
    private RedEnvelopeAdapter adapter;
    /**
     * 1-based page to request next; advanced before each load-more request and stepped back when
     * that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * All envelopes loaded so far, rebuilt from page one on refresh; row and button clicks read
     * entries from it by position.
     */
    private List<EnvelopeListEntity.DataBean.ListBean> envelopeList = new ArrayList<>();

    public RedEnvelopeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment expects to be created through
        // newInstance.
        examType = getArguments().getInt(argExamType);
    }

    /**
     * Puts the variant into the fragment arguments, which Android keeps when it re-creates the
     * fragment.
     */
    public static RedEnvelopeFragment newInstance(int examType) {
        Bundle args = new Bundle();
        args.putInt(argExamType, examType);
        RedEnvelopeFragment fragment = new RedEnvelopeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        refreshData();
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        redRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 这里用线性显示 类似于listview
        redRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter mode differs from both examType and the request type: examType 0 gives mode
        // 1 here and type 2 in loadEnvelopes, and examType 1 gives mode 2 and type 3.
        if (examType == 0) {
            adapter = new RedEnvelopeAdapter(getActivity(), 1, R.layout.item_red_envelope, null);
        } else if (examType == 1) {
            adapter = new RedEnvelopeAdapter(getActivity(), 2, R.layout.item_red_envelope, null);
        }
        redRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A row tap opens the envelope's description, while a tap on its button opens the
                // goods list for the envelope's id.
                PackageExplainActivity.start(getActivity(), envelopeList.get(i).getDesc());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.btn_item_red_envelope:
                        String id = envelopeList.get(i).getId();
                        RedGoodsListActivity.start(getActivity(), id);
                        break;

                    default:
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Zero delay posts the work, so the page increment and the request run after the
                // adapter's callback returns.
                redRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        if (examType == 0) {
                            loadEnvelopes(2, pageIndex);
                        } else if (examType == 1) {
                            loadEnvelopes(3, pageIndex);
                        }
                    }
                }, 0);
            }
        }, redRecyclerView);

        // The adapter shows this view whenever the list holds no envelopes, with the
        // empty-envelope icon and a no-records message.
        View notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
        ImageView imgMsg= (ImageView) notDataView.findViewById(R.id.img_msg);
        TextView tvMsg= (TextView) notDataView.findViewById(R.id.tv_msg);
        imgMsg.setImageResource(R.mipmap.icon_empty_red_package);
        tvMsg.setText("暂无记录");
        adapter.setEmptyView(notDataView);
    }

    /**
     * Resets paging to page one and reloads; runs on first display and on every swipe refresh.
     */
    private void refreshData() {
        pageIndex = 1;
        if (examType == 0) {
            loadEnvelopes(2, pageIndex);
        } else if (examType == 1) {
            loadEnvelopes(3, pageIndex);
        }
    }

    /**
     * @param type      红包列表类型
     * @param pageIndex 指定页
     */
    private void loadEnvelopes(final int type, final int pageIndex) {
        // The type is sent as a string, and the callbacks below read the requested page from the
        // final parameter, which shadows the field.
        HttpUtil.getInstance().requestEnvelopePage(type + "", pageIndex, pageSize, new HttpCallBack() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only load-more failures roll the field back and mark the failure, e.g. a failed
                // page 4 leaves the field at 3, so the next load-more asks for page 4 again.
                if (pageIndex > 1) {
                    RedEnvelopeFragment.this.pageIndex--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // For page one the refresh ring is hidden here, in the finishing callback, rather
                // than in the success or error branches.
                if (pageIndex == 1) {
                    hideRefreshing();
                }
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        EnvelopeListEntity envelopeListEntity = new Gson().fromJson(json, EnvelopeListEntity.class);
                        List<EnvelopeListEntity.DataBean.ListBean> envelopes = envelopeListEntity.getData().getList();
                        // With data, page one replaces the list and later pages append to it.
                        if (envelopes.size() > 0) {
                            if (pageIndex == 1) {
                                envelopeList.clear();
                            }
                            envelopeList.addAll(envelopes);
                            adapter.setNewData(envelopeList);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty first page clears the list so that the empty view appears
                            // instead of stale rows; any empty page ends paging.
                            if (pageIndex == 1) {
                                envelopeList.clear();
                                adapter.setNewData(envelopeList);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code.equals("999")) {
                        adapter.loadMoreEnd();
                    } else {
                        ToastUtils.showShortImmediately(getActivity(), object.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged.
                    LogUtil.log("红包error:" + e.toString());
                }
            }
        });
    }

    public void showRefreshing() {
        // Both ring methods go through the view's message queue rather than changing the
        // refreshing state directly.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);    //显示刷新小环
            }
        });
    }

    public void hideRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);//隐藏刷新小环
            }
        });
    }
}
