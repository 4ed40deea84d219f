/*
 * Shows a paged, searchable list of service providers fetched by HTTP POST from a remote endpoint,
 * and opens a provider's detail screen on tap. The fields page, keyword and providers are shared
 * state. The initial refresh, a search and the clear button each reset page to 1 and set keyword;
 * load-more increments page and reuses the stored keyword. Every path ends in loadProviders. Its
 * callback clears providers only for page 1, appends each non-empty page, and drives the adapter's
 * load-more state, so the list grows page by page for the current keyword.
 */
package com.ralvivik.wuwu.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;
import com.ralvivik.wuwu.adapter.ProviderAdapter2;
import com.ralvivik.wuwu.entity.SearchProvidersEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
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

/**
 * 搜索服务商
 */
@ContentView(R.layout.activity_search_providers)
public class SearchProvidersActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.rv_search_providers)
    private RecyclerView recyclerView;

    @ViewInject(R.id.et_search_providers)
    private EditText searchEdit;
    @ViewInject(R.id.iv_search_providers_del)
    private ImageView clearButton;

    /**
     * Adapter rows come from providers, and the item click reads providers at the same position.
     */
    private ProviderAdapter2 providerAdapter;

    /**
     * One-based page index sent with each request. It is reset to 1 whenever the keyword changes,
     * incremented by load-more and stepped back on a network error.
     */
    private int page = 1;
    /**
     * Last submitted search text, reused by load-more so that later pages stay on the same query.
     * Empty means the unfiltered list.
     */
    private String keyword = "";

    /**
     * Rows accumulated across pages; cleared when a page-1 response arrives.
     */
    private List<SearchProvidersEntity.DataBean> providers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // xUtils fills the @ViewInject fields here, so this must run before initTitle and
        // initRecyclerView touch any view; otherwise those fields are still null.
        x.view().inject(this);
        initTitle();
        initRecyclerView();
        // Initial unfiltered load: page 1 with an empty key.
        refresh();
    }

    private void initTitle() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView.setText("服务商列表");
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        providerAdapter = new ProviderAdapter2(this, R.layout.item_focus, null);
        recyclerView.setAdapter(providerAdapter);

        providerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the page increment and the request after the
                // adapter's callback returns rather than inside it. Example: after searching
                // "abc", the first scroll to the end sends key=abc, page=2, size=10.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadProviders(keyword);
                    }
                }, 0);
            }
        }, recyclerView);

        // The position is used directly as an index into providers, the list last passed to
        // setNewData.
        providerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情
                ServiceProviders3Activity.start(SearchProvidersActivity.this, providers.get(position).getEnterUserId());
            }
        });

        // Placeholder the adapter shows when it has no rows, for example when the first page comes
        // back empty.
        View view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_msg);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        imageView.setImageResource(R.mipmap.icon_no_demand);
        textView.setText("没有数据");
        providerAdapter.setEmptyView(view);

        searchEdit.setOnEditorActionListener(this);

        // searchWatcher only toggles the clear button; typing alone never starts a request.
        searchEdit.addTextChangedListener(searchWatcher);
        clearButton.setOnClickListener(this);
    }

    private void refresh() {
        page = 1;
        keyword = "";
        loadProviders("");
    }

    /**
     * The keyword parameter shadows the field, and callers pass the field's value; page is read
     * from the field when this is called. The size is fixed at 10, and a short page still re-arms
     * load-more until a page comes back empty.
     */
    private void loadProviders(String keyword) {
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.service-api.example/facilitator/getGovernmentFacilitators");
        params.addParameter("key", keyword);
        params.addParameter("page", page);
        params.addParameter("size", 10);
        LogUtil.log("搜索也：" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            public void parseResponse(String result) {
                try {
                    LogUtil.log("搜索也：" + result);
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // The code field is compared as a string. Any other code shows the server's
                    // message and leaves the list and paging as they were.
                    if ("200".equals(code)) {
                        SearchProvidersEntity searchProvidersEntity = new Gson().fromJson(result, SearchProvidersEntity.class);
                        List<SearchProvidersEntity.DataBean> pageProviders = searchProvidersEntity.getData();
                        // A new search or a clear arrives as page 1, so old results are dropped
                        // before the new page is added.
                        if (page == 1) {
                            providers.clear();
                        }
                        // An empty page marks the end, and loadMoreEnd stops further load-more
                        // requests. Otherwise the accumulated list goes to the adapter and
                        // load-more is re-armed.
                        if (pageProviders.size() > 0) {
                            providers.addAll(pageProviders);
                            providerAdapter.setNewData(providers);
                            providerAdapter.loadMoreComplete();
                        } else {
                            providerAdapter.loadMoreEnd();
                        }
                        providerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }

                } catch (Exception e) {
                    // JSON failures, including a missing code field, mark load-more as failed so
                    // the user can retry.
                    LogUtil.log("错误:" + e.toString());
                    providerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("错误:" + ex.toString());
                // Steps back so that a retried load-more asks for the same page again; page 1
                // stays at 1. Example: a failed request for page 3 leaves page at 2, and the next
                // scroll increments it back to 3.
                if (page > 1) {
                    page--;
                }
                providerAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // onFinished follows success, error and cancel alike. Loading is therefore hidden on
            // every outcome.
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The clear button empties the box and reloads the unfiltered list
        // from page 1.
        switch (v.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.iv_search_providers_del:
                searchEdit.setText("");
                keyword = "";
                page = 1;
                loadProviders(keyword);
                break;
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button is visible only while the box has text.
            if (TextUtils.isEmpty(editable.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. An empty box is ignored, but the action is
        // still consumed by returning true; other actions return false so the default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索
            String input = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                keyword = input;
                page = 1;
                loadProviders(keyword);
            }
            return true;
        }
        return false;
    }
}
