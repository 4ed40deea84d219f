/*
 * Shows a paged list of comments for one school, fetched by POST from a remarks endpoint.
 * newInstance stores the school id in the arguments, onCreateView reads it back, and onViewCreated
 * builds the list and asks for page 1. Scrolling to the end raises currentPage and asks for the
 * next page. Each response is parsed in the request callback, where page 1 replaces the shared
 * comments list and later pages append to it. The swipe-refresh layout is not part of this
 * fragment's own view and must be handed in through setSwipeRefreshLayout, because hideRefreshing
 * uses it when a first-page request finishes.
 */
package com.ralvivik.wuwu.fragment.schoolinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.CommentListAdapter;
import com.ralvivik.wuwu.entity.SchoolCommentInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_school_comment)
public class SchoolDetails_CommentFragment extends BaseFragment {

    @ViewInject(R.id.commentRecyclerView)
    private RecyclerView commentRecyclerView;
    @ViewInject(R.id.lly_no_data_view)
    LinearLayout noDataLayout;

    private CommentListAdapter commentAdapter;
    /**
     * Backing list shared by every page: it is cleared when page 1 answers and appended to on
     * later pages, then handed to the adapter as a whole.
     */
    private List<SchoolCommentInfo> comments = new ArrayList<>();

    /**
     * 1-based page counter. It is raised before a load-more request and lowered again if that
     * request fails, so the next scroll retries the same page.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    public String schoolId;

    private SwipeRefreshLayout swipeRefreshLayout;

    public static SchoolDetails_CommentFragment newInstance(String schoolId){
        Bundle args = new Bundle();
        // The key "schoolID" must match the one read back in onCreateView.
        args.putString("schoolID",schoolId);
        SchoolDetails_CommentFragment fragment = new SchoolDetails_CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads back the id stored by newInstance; loadComments sends it as the schoolId
        // parameter.
        schoolId = getArguments().getString("schoolID");
        // Must be set before loadData, which returns early unless both isPrepared and isVisable
        // are true.
        isPrepared=true;
        loadData();
        return x.view().inject(SchoolDetails_CommentFragment.this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The injected views exist only once onCreateView has returned, so the list is set up here
        // and page 1 is requested right after.
        initRecyclerView();
        refreshComments();
    }

    private void initRecyclerView(){
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; parseComments supplies the list later through setNewData.
        commentAdapter = new CommentListAdapter(getContext(),R.layout.item_school_comment,null);
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With a delay of 0 the increment and request run on a later pass of the main
                // thread's queue, after the adapter's load-more callback has returned.
                commentRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadComments();
                    }
                },0);
            }
        },commentRecyclerView);
    }

    @Override
    protected void loadData() {

        if (!isPrepared||!isVisable) {
            return;
        }

        LogUtil.info("----------SchoolDetails_IntroduceFragment-------");

    }

    public void refreshComments(){
        currentPage = 1;
        loadComments();
    }

    public void loadComments(){
        RequestParams params = new RequestParams("https://www.service.example/enterSchool/findSchoolRemarks");
        params.addParameter("schoolId",schoolId);
        params.addParameter("currentPage",currentPage);
        params.addParameter("size",pageSize);
        LogUtil.log("--params:"+params.toString());
        // Freezes the page this request is for, since currentPage may move before the answer
        // arrives (a refresh sets it to 1, another scroll raises it); the callbacks compare
        // against this copy.
        final int page = currentPage;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseComments(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a load-more failure is rolled back. Example: page 3 fails while currentPage
                // is still 3, so it drops to 2 and the next scroll asks for 3 again; if a refresh
                // has already reset currentPage to 1, it is left alone.
                if(page > 1){
                    if(currentPage == page)
                        currentPage--;
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a page-1 request drives the pull-to-refresh indicator, and it is hidden
                // here whether that request succeeded, failed or was cancelled.
                if(page == 1)
                    hideRefreshing();
            }

            public void parseComments(String result){
                LogUtil.log("--学校评论列表:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(page == 1)
                        comments.clear();
                    // The last element holds the page figures, not a comment.
                    if(jsonArray != null && jsonArray.length() > 1){
                        commentRecyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Stops one short of the end to skip the page element. Example: a data
                        // array of 4 entries yields comments from indices 0, 1 and 2.
                        for(int i=0;i<jsonArray.length()-1;i++){
                            SchoolCommentInfo info = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),SchoolCommentInfo.class);
                            comments.add(info);
                        }
                        commentAdapter.setNewData(comments);
                        commentAdapter.loadMoreComplete();
                    }else {
                        // An empty first page swaps in the no-data view; on any page loadMoreEnd
                        // stops further load-more requests.
                        if(page == 1){
                            commentRecyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        commentAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing "data" key lands here: page 1 falls back to the
                    // empty view, and a later page is rolled back as in onError.
                    if(page == 1){
                        showEmptyView();
                    }else {
                        if(currentPage == page)
                            currentPage--;
                        commentAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    public void showRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void showEmptyView(){
        noDataLayout.setVisibility(View.VISIBLE);
        commentRecyclerView.setVisibility(View.GONE);
    }
}
