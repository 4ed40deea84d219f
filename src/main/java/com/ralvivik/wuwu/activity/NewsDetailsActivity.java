/*
 * Shows one news article by id, with its comment list, like, collection and share actions.
 * onCreate injects views, builds the comment list whose header holds the article body, then
 * requests the article. When the article HTML finishes rendering, the first page of comments is
 * requested, and scrolling requests further pages. Like, collection and comment-like taps update
 * the UI at once, then post to the server and flip the change back if the request fails. Every
 * server reply is JSON with a numeric "code"; 200 means success.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.CommentBaseAdapter;
import com.ralvivik.wuwu.entity.NewsComment;
import com.ralvivik.wuwu.entity.NewsDetails;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.CommonPopupWindow;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.KeyboardUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.WXShareManager;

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

@ContentView(R.layout.activity_article_details)
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout of the screen; the share popup is anchored to its bottom edge.
     */
    @ViewInject(R.id.view_main)
    private LinearLayout view_main;
    /**
     * This and the other header widgets below are not injected; initView looks them up in the
     * inflated header layout, so they stay null until initView has run.
     */
    private TextView tv_news_title;
    private TextView tv_news_time;
    private TextView tv_read_count;
    private TextView tv_comment_count;
    private WebView wv_content;
    /**
     * Comment count shown in the bottom tool bar, kept equal to tv_comment_count in the header.
     */
    @ViewInject(R.id.tv_pl_count)
    private TextView tv_pl_count;
    @ViewInject(R.id.adRecyclerView)
    private RecyclerView mRecyclerView;

    private Toolbar toolbar;
    @ViewInject(R.id.tv_start_comment)
    private TextView tv_start_comment;
    /**
     * Comment input panel, hidden until the user taps tv_start_comment and hidden again on send or
     * on a tap on view_blank.
     */
    @ViewInject(R.id.view_my_comment)
    private LinearLayout view_my_comment;
    @ViewInject(R.id.et_my_comment)
    private EditText et_my_comment;
    /**
     * Bottom tool bar, made visible only once the article HTML has finished loading.
     */
    @ViewInject(R.id.view_tool)
    private LinearLayout view_tool;
    @ViewInject(R.id.cb_collection)
    private CheckBox cb_collection;
    @ViewInject(R.id.img_share)
    private ImageView img_share;
    @ViewInject(R.id.tv_comment_fabu)
    private TextView tv_comment_fabu;
    @ViewInject(R.id.view_blank)
    private View view_blank;

    private CommentBaseAdapter adapter;

    /**
     * Backing list for the adapter; index i here is adapter position i + 1 because the header
     * takes position 0.
     */
    private List<NewsComment> commentList;
    /**
     * Last comment page requested; it starts at 1, is reset to 1 when the article renders and is
     * raised before each load-more request.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Article id from the launching Intent; every request and every share link uses it.
     */
    private String informationId;
    private CommonPopupWindow popupWindow;
    private TextView tv_share_friend;
    private TextView tv_share_moments;
    /**
     * Parsed article, null until getContentData succeeds; the share handlers check it for null
     * before use.
     */
    private NewsDetails newsDetails;
    private WXShareManager wxShare;
    private ImageView cb_like;
    private TextView tv_like_size;
    private LinearLayout view_content_footer;
    /**
     * Comment count kept as the server's string so addNewsComment can parse and increase it; null
     * until the first comment page arrives.
     */
    private String commentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // x.view().inject must run before initView, because initView calls listener setters on the
        // injected fields, which are null before injection.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        // A missing extra leaves informationId null, and that null is then sent as the request
        // parameter.
        informationId = getIntent().getStringExtra("informationId");
        initMyToolbar();
        initView();
        // The content request goes out only after initView, because its callback writes into the
        // header views and the adapter that initView creates.
        getContentData();
    }

    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        // The title is left empty; the article title appears in the header view instead.
        tv_activity_title.setText("");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        wxShare = WXShareManager.getInstance();
        commentList = new ArrayList<>();

        cb_collection.setOnClickListener(this);
        img_share.setOnClickListener(this);
        tv_start_comment.setOnClickListener(this);
        view_blank.setOnClickListener(this);
        tv_comment_fabu.setOnClickListener(this);

        // The header is inflated with the application context and no parent. It is passed to the
        // adapter as its header, so it scrolls above the comments.
        View headerView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_wz_content, null);

        wv_content = (WebView)headerView.findViewById(R.id.wv_content);

        tv_share_friend = (TextView) headerView.findViewById(R.id.tv_share_friend);
        tv_share_moments = (TextView) headerView.findViewById(R.id.tv_share_moments);
        tv_share_friend.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);

        tv_news_title = (TextView)headerView.findViewById(R.id.tv_news_title);
        tv_news_time = (TextView)headerView.findViewById(R.id.tv_news_time);
        tv_read_count = (TextView)headerView.findViewById(R.id.tv_read_count);
        tv_comment_count = (TextView)headerView.findViewById(R.id.tv_comment_count);
        LinearLayout view_like = (LinearLayout) headerView.findViewById(R.id.view_like);
        view_content_footer = (LinearLayout) headerView.findViewById(R.id.view_content_footer);

        view_like.setOnClickListener(this);
        cb_like = (ImageView) headerView.findViewById(R.id.cb_like);
        tv_like_size = (TextView) headerView.findViewById(R.id.tv_like_size);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        // The adapter starts with no data; getCommentData supplies commentList through setNewData.
        adapter = new CommentBaseAdapter(ActivityTracker.getAppContext(),R.layout.item_comment, null);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(adapter);

        adapter.setHeaderView(headerView);

        // Whole-row clicks are accepted and ignored; only the like control inside a row reacts,
        // through the child-click listener below.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        //添加RecyclerView条目点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.view_like:
                        // Liking needs a signed-in user, so a guest is sent to sign-in and the
                        // checkbox stays as it was.
                        if(!UserInfoStore.isLogin(x.app())){
                            startActivity(new Intent(NewsDetailsActivity.this,SignInActivity.class));
                            return;
                        }
                        // position + 1 skips the header view
                        CheckBox likeBox = (CheckBox) adapter.getViewByPosition(mRecyclerView, position + 1, R.id.cb_like);
                        // The request is sent before the box is toggled. The change is shown at
                        // once, and if the request fails, revertCommentLike finds the row by
                        // review id and undoes it. Example: a box showing "5" and checked becomes
                        // "4" and unchecked.
                        setCommentLike(commentList.get(position).getId()+"");
                        if(likeBox.isChecked()){
                            // The box text must hold a plain integer; Integer.parseInt throws on
                            // anything else.
                            likeBox.setText((Integer.parseInt(likeBox.getText().toString().trim()) - 1) + "");
                            likeBox.setChecked(false);
                        }else {
                            likeBox.setText((Integer.parseInt(likeBox.getText().toString().trim()) + 1) + "");
                            likeBox.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        //上拉加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With a 0 delay the page fetch runs on a later pass of the main loop instead of
                // inside the adapter's load-more callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is raised before the request; getCommentData's onError lowers it
                        // again when that page fails, so the next scroll retries the same page.
                        pageNum ++;
                        getCommentData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start_comment:
                // Opening the comment box needs a signed-in user; a guest goes to sign-in and the
                // panel stays hidden.
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this,SignInActivity.class));
                    return;
                }
                view_my_comment.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(et_my_comment);
                break;

            case R.id.cb_collection:
                if(!UserInfoStore.isLogin(x.app())){
                    // Without a login the checkbox state is reset here before sign-in opens, since
                    // the tap has already toggled it.
                    cb_collection.setChecked(cb_collection.isClickable() ? false : true);
                    startActivity(new Intent(this,SignInActivity.class));
                    return;
                }
                // The checkbox has already toggled itself by the time this runs; updateCollection
                // only tells the server and undoes the toggle if the request fails.
                updateCollection();
                break;

            case R.id.img_share:
                showSharePW();
                break;

            // Tapping the blank area outside the input panel closes it and hides the keyboard
            // without sending.
            case R.id.view_blank:
                view_my_comment.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(et_my_comment);
                break;
            case R.id.tv_comment_fabu:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this,SignInActivity.class));
                    return;
                }
                addNewsComment();
                break;
            case R.id.view_like:
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this,SignInActivity.class));
                    return;
                }
                // Optimistic toggle of the article like: the selected state and count change
                // first, then setLike posts the change. Example: "12" not selected becomes "13"
                // selected, and if the request fails setLike's onError brings it back to "12".
                if(cb_like.isSelected()){
                    cb_like.setSelected(false);
                    // tv_like_size must hold an integer; setContentData fills it from the fabulous
                    // count.
                    tv_like_size.setText((Integer.parseInt(tv_like_size.getText().toString()) - 1) + "");
                    setLike();
                }else {
                    cb_like.setSelected(true);
                    tv_like_size.setText((Integer.parseInt(tv_like_size.getText().toString()) + 1) + "");
                    setLike();
                }
                break;

            case R.id.tv_share_friend:
                // Video articles share their non-empty video URL; other articles share a web page
                // link built from informationId. Nothing happens until newsDetails has loaded.
                if(newsDetails != null && newsDetails.getVideoUrl() != null && !"".equals(newsDetails.getVideoUrl())){
                    wxShare.shareWebpage(newsDetails.getVideoUrl()+"", newsDetails.getTitle()+"", newsDetails.getSource(), WXShareManager.ShareType.FRIENDS,null);
                }else if(newsDetails != null) {
                    wxShare.shareWebpage("http://www.newsapp.example:8080/dist/#/infomation?id=" + informationId, newsDetails.getTitle()+"", newsDetails.getSource(), WXShareManager.ShareType.FRIENDS, null);
                }
                break;

            // Same link choice as the friend share above, but with the other share type.
            case R.id.tv_share_moments:
                if(newsDetails != null && newsDetails.getVideoUrl() != null && !"".equals(newsDetails.getVideoUrl())){
                    wxShare.shareWebpage(newsDetails.getVideoUrl()+"", newsDetails.getTitle()+"", newsDetails.getSource(), WXShareManager.ShareType.FRIENDSCIRCLE,null);
                }else if(newsDetails != null) {
                    wxShare.shareWebpage("http://www.newsapp.example:8080/dist/#/infomation?id=" + informationId, newsDetails.getTitle()+"", newsDetails.getSource(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                }
                break;
        }
    }

    private void getContentData(){

        RequestParams params = new RequestParams("http://www.newsapp.example:8080/information/getInformationById");
        params.addParameter("informationId",informationId);
        // userId is added only when the stored "isLogin" flag is true, so a guest request carries
        // the article id alone.
        if(PrefsUtils.getBoolean(x.app(),"isLogin",false))
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));

        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure closes the screen and then shows a toast, since there is no
                // article to show.
                LogUtil.info("onError:" + ex.getMessage());
                NewsDetailsActivity.this.finish();
                ToastUtils.showShortImmediately("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("JSON:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code == 200){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The data object is mapped to NewsDetails with Gson, kept in the field
                        // for the share handlers, then shown.
                        newsDetails = GsonUtils.getGson().fromJson(dataObject.toString(), NewsDetails.class);
                        setContentData(newsDetails);
                    }else{
                        // Any code other than 200 closes the screen and shows the server's
                        // message.
                        NewsDetailsActivity.this.finish();
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is only logged; the screen stays open with empty header
                    // views and no comments are requested.
                    e.printStackTrace();
                }

            }
        });
    }

    private void setContentData(NewsDetails newsDetails){
        LogUtil.info("videoUrl:"+newsDetails.getVideoUrl());
        tv_news_title.setText(newsDetails.getTitle());
        tv_news_time.setText(newsDetails.getSource() + " · " + newsDetails.getCreateTime());
        // Collection and like state are only switched on here, never off, so a value other than 1
        // leaves the widget as it already is.
        if(1 == newsDetails.getUserIsCollection()){
            cb_collection.setChecked(true);
        }

        if(1 == newsDetails.getUserIsFabulous()){
            LogUtil.log("-----1------");
            cb_like.setSelected(true);
        }
        tv_read_count.setText("阅读：" + newsDetails.getDisplayReadCount());
        tv_like_size.setText(newsDetails.getFabulousCount() + "");

        // Entities are decoded with &amp; last, so "&amp;lt;" becomes "&lt;" and not "<". Each img
        // tag then gets an inline style that limits its width to 100% with auto height so images
        // fit the screen. getContent must not be null, or replace throws.
        String content = newsDetails.getContent().replace("&lt;","<").replace("&gt;",">").replace("&quot;","\"").replace("&amp;","&").replace("<img","<img style='max-width:100%;height:auto;'");
        // A null base URL loads the HTML without an origin, so only absolute links and image paths
        // resolve.
        wv_content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // Making the WebView unfocusable keeps it from taking focus inside the RecyclerView
        // header.
        wv_content.setFocusable(false);
        wv_content.setWebViewClient(new WebViewClient() {
            // The comments and tool bar wait for the article body to finish rendering; each call
            // shows the footer and tool bar and reloads comment page 1.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view_content_footer.setVisibility(View.VISIBLE);
                view_tool.setVisibility(View.VISIBLE);
                pageNum = 1;
                getCommentData(pageNum);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    /**
     * page is final so the callbacks can compare it with pageNum. Page 1 replaces the list, and
     * any other page appends to it.
     */
    private void getCommentData(final int page){

        RequestParams params = new RequestParams("http://www.newsapp.example:8080/userReviewInformation/getReviewsByInformationId");
        params.addParameter("informationId",informationId);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        if(PrefsUtils.getBoolean(x.app(),"isLogin",false))
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));

        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                adapter.loadMoreFail();
                // Only a failed load-more page (page > 1) that is still the latest request lowers
                // pageNum. Example: pageNum goes to 3, page 3 fails, pageNum returns to 2 and the
                // next scroll requests page 3 again.
                if(page > 1 && page == pageNum) pageNum--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code == 200){
                        // The list is cleared inside the success branch, so a failed page-1 reload
                        // keeps the comments already shown.
                        if(page == 1){
                            commentList.clear();
                        }
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The count is read as a string and written to both the header and the
                        // tool bar; addNewsComment later parses this value.
                        commentCount = dataObject.getString("reviewCount");
                        tv_comment_count.setText("评论（" + commentCount + "）");
                        tv_pl_count.setText(commentCount + "");
                        JSONArray jsonArray = dataObject.getJSONArray("reviewList");
                        for(int i=0;i<jsonArray.length();i++){
                            commentList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsComment.class));
                        }
                        // setNewData receives the same commentList each time, so the adapter shows
                        // every page loaded so far.
                        adapter.setNewData(commentList);
                        adapter.loadMoreComplete();
                    }
                    else if(code == 999){
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * The request carries no desired state, so the server decides the new collection state on its
     * side; the checkbox holds the state the user sees.
     */
    private void updateCollection(){
        RequestParams params = new RequestParams("http://www.newsapp.example:8080/userCollectionInformation/insertOrUpdateData");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("informationId", informationId);

        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure flips the checkbox back. A reply whose code is not 200 only
                // shows its message and leaves the box toggled.
                cb_collection.setChecked(!cb_collection.isChecked());
                ToastUtils.showShortImmediately("操作失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("aaa:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code != 200){
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void addNewsComment(){
        final String content = et_my_comment.getText().toString();
        // Blank input, however StringUtils.isBlank defines it, is refused before any request, with
        // a toast.
        if(StringUtils.isBlank(content)){
            ToastUtils.showShortImmediately("请先输入评论");
            return;
        }

        RequestParams params = new RequestParams("http://www.newsapp.example:8080/userReviewInformation/insertUserReviewInformation");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("informationId", informationId);
        params.addParameter("reviewContent", content);

        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast shows only when the failure comes from the request and not from an
                // exception thrown in onSuccess handling.
                if(!isOnCallback) ToastUtils.showShortImmediately("评论失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("aaa:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code == 200){
                        // Page 1 is requested again so the new comment appears; that reply also
                        // rewrites the count from the server.
                        getCommentData(1);
                        et_my_comment.setText("");
                        view_my_comment.setVisibility(View.GONE);
                        KeyboardUtils.hideSoftInput(NewsDetailsActivity.this);
                        // The count is raised locally at once so the UI reflects the new comment
                        // before the reload returns. Example: a null count becomes "1", and "7"
                        // becomes "8".
                        commentCount = ((commentCount == null ? 0 : Integer.parseInt(commentCount)) + 1) + "";
                        tv_comment_count.setText("评论（" + commentCount + "）");
                        tv_pl_count.setText(commentCount + "");
                    }else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts the like change for the article; the caller has already changed cb_like and
     * tv_like_size.
     */
    public void setLike(){

        RequestParams params = new RequestParams("http://www.newsapp.example:8080/userFabulousInformation/insertUserFabulousInformation");
        params.addParameter("informationId",informationId);
        params.addParameter("userId",PrefsUtils.getString(x.app(), "userID"));

        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the like state and count are flipped back. If the icon now shows
                // liked, the count drops by one, otherwise it rises by one, undoing the change
                // made in onClick.
                boolean liked = cb_like.isSelected();
                cb_like.setSelected(!liked);
                tv_like_size.setText((Integer.parseInt(tv_like_size.getText().toString()) + (liked ? -1 : 1)) + "");
                ToastUtils.showShortImmediately("操作失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply code is read but not acted on, so any successful HTTP reply keeps
                    // the local like state.
                    jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * reviewId is final so onError can pass it to revertCommentLike and undo the optimistic change
     * for the right row.
     */
    public void setCommentLike(final String reviewId){

        LogUtil.info("reviewId:" + reviewId);
        RequestParams params = new RequestParams("http://www.newsapp.example:8080/userFabulousReview/insertUserFabulousReview");
        params.addParameter("reviewId", reviewId);
        params.addParameter("userId",PrefsUtils.getString(x.app(), "userID"));

        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The row is found by review id and not by position, because the list may have
                // changed while the request was running.
                revertCommentLike(reviewId);
                ToastUtils.showShortImmediately("操作失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                LogUtil.info("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Does a linear search of commentList for the first comment whose id, as a string, equals
     * reviewId, and stops at that match.
     */
    private void revertCommentLike(String reviewId){
        for(int i=0;i<commentList.size();i++){
            if(reviewId.equals(commentList.get(i).getId()+"")){
                // i + 1 turns the list index into an adapter position past the header.
                // getViewByPosition returns null for a row that is off screen, so that row is not
                // reverted.
                CheckBox likeBox = (CheckBox) adapter.getViewByPosition(mRecyclerView, i + 1, R.id.cb_like);
                if(likeBox != null){
                    boolean liked = likeBox.isChecked();
                    likeBox.setChecked(!liked);
                    // The count moves against the state being undone. Example: a box that shows
                    // checked with "9" becomes unchecked with "8".
                    likeBox.setText((Integer.parseInt(likeBox.getText().toString().trim()) + (liked ? -1 : 1)) + "");
                }
                break;
            }
        }
    }

    /**
     * Builds a new popup on every call and keeps it in popupWindow, so the click handlers inside
     * dismiss the one now showing.
     */
    public void showSharePW() {
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popupwindow_share)   //设置layout布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽.高
                .setAnimationStyle(R.style.sharedialogWindowAnim)  //设置动画
                .setBackgroundAlpha(0.5f)                          //设置背景色
                .setViewInterface(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout view_share_wx = (LinearLayout) view.findViewById(R.id.view_share_wx);
                        LinearLayout view_share_pyq = (LinearLayout) view.findViewById(R.id.view_share_pyq);
                        view_share_wx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same video-or-page link choice as the header share buttons; the
                                // popup closes after the click even while newsDetails is still
                                // null.
                                if(newsDetails != null && newsDetails.getVideoUrl() != null && !"".equals(newsDetails.getVideoUrl())){
                                    wxShare.shareWebpage(newsDetails.getVideoUrl()+"", newsDetails.getTitle()+"", newsDetails.getSource()+"", WXShareManager.ShareType.FRIENDS,null);
                                }else if(newsDetails != null) {
                                    wxShare.shareWebpage("http://www.newsapp.example:8080/dist/#/infomation?id=" + informationId, newsDetails.getTitle()+"", newsDetails.getSource()+"", WXShareManager.ShareType.FRIENDS, null);
                                }
                                popupWindow.dismiss();
                            }
                        });

                        view_share_pyq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(newsDetails != null && newsDetails.getVideoUrl() != null && !"".equals(newsDetails.getVideoUrl())){
                                    // For this share type the app name string is the title and the
                                    // article title is the description, unlike the friend share
                                    // above.
                                    wxShare.shareWebpage(newsDetails.getVideoUrl()+"", "务务", newsDetails.getTitle(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                }else if(newsDetails != null) {
                                    wxShare.shareWebpage("http://www.newsapp.example:8080/dist/#/infomation?id=" + informationId, "务务", newsDetails.getTitle(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                }
                                popupWindow.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)               //设置外部是否可点击
                .create();                  //开始构建
        // Shown at the bottom edge of view_main with no offset, using the popup's slide animation
        // and dimmed background.
        popupWindow.showAtLocation(view_main, Gravity.BOTTOM,0,0);
    }

}
