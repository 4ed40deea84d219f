/*
 * Shows one news article, picked by the "informationId" intent extra, with its HTML body in a
 * WebView that sits as the header row of a RecyclerView and its comments listed below.
 * loadNewsDetails posts for the article and bindNewsDetails renders it; once the WebView finishes
 * the page, the first comment page is loaded, and the adapter's load-more hook fetches later
 * pages. Collect, like-article and like-comment change the UI first and post afterwards, and each
 * onError flips the change back. Every action except the back button and closing the comment box
 * sends a logged-out user to SignInActivity first. newsDetails, the comments list, pageNum and
 * reviewCount are shared by the callbacks.
 */
package com.ralvivik.wuwu.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.adapter.CommentAdapter2;
import com.ralvivik.wuwu.entity.NewsComment;
import com.ralvivik.wuwu.entity.NewsDetails;
import com.ralvivik.wuwu.util.CommonPopupWindow;
import com.ralvivik.wuwu.util.WXShareManager;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.CameraUtils;
import com.ralvivik.wuwu.util.KeyboardUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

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

/**
 * 资讯详情页面
 */
@ContentView(R.layout.activity_article_details)
@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.adRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.view_tool)
    private LinearLayout toolLayout;            // 底部栏
    @ViewInject(R.id.view_main)
    private LinearLayout mainLayout;
    @ViewInject(R.id.tv_pl_count)
    private TextView commentCountLabel;             // 底部评价数
    @ViewInject(R.id.cb_collection)
    private ImageView collectionIcon;               // 底部收藏按钮
    @ViewInject(R.id.img_share)
    private ImageView shareIcon;                    // 底部分享按钮
    @ViewInject(R.id.tv_start_comment)
    private TextView startCommentText;              // 底部开始评论按钮
    @ViewInject(R.id.view_blank)
    private View blankView;                         // 底部开始评论弹出框下的透明区域
    @ViewInject(R.id.view_my_comment)
    private LinearLayout myCommentLayout;           // 底部开始评论弹出框
    @ViewInject(R.id.et_my_comment)
    private EditText commentEditText;               // 发表评论输入框
    @ViewInject(R.id.tv_comment_fabu)
    private TextView publishCommentText;            // 发表评论按钮
    // 新闻资讯部分
    private TextView titleText;                     // 新闻资讯标题
    private TextView timeText;                      // 新闻资讯时间
    private TextView readCountText;                 // 新闻资讯阅读量
    /**
     * Header comment count: it gets the same capped text as commentCountLabel in the bottom bar,
     * for example "评论（99+）" next to "99+".
     */
    private TextView commentCountText;              // 新闻资讯评论数
    private WebView webView;                        // 新闻资讯内容
    private LinearLayout noDataLayout;
    private TextView noDataMsgText;
    private LinearLayout footerLayout;              // 新闻资讯内容底部栏
    private ImageView likeIcon;                     // 新闻资讯底部栏点赞图标
    private TextView likeCountText;                 // 新闻资讯底部栏点赞数
    private TextView shareFriendText;               // 新闻资讯底部栏分享给朋友按钮
    private TextView shareMomentsText;              // 新闻资讯底部栏分享到朋友圈按钮
    // 评论部分
    private List<NewsComment> comments;             // 评论列表
    private CommentAdapter2 commentAdapter;         // 评论适配器
    /**
     * Kept as the server sent it and parsed with Integer.parseInt when needed. It is null until
     * the first comment response arrives, and submitComment counts null as 0.
     */
    private String reviewCount;                     // 资讯评论数
    /**
     * Incremented before each load-more request and rolled back when that request fails. It is
     * reset to 1 every time the WebView reports a finished page.
     */
    private int pageNum = 1;                        // 资讯评论页码，默认为1
    private int pageSize = 20;                      // 资讯评论每页显示个数，默认为20

    private String informationId;                // 资讯ID
    /**
     * Null until the details response is parsed. The share handlers read its video URL, title and
     * source.
     */
    private NewsDetails newsDetails;             //分享信息
    private Toolbar toolbar;
    /**
     * Replaced on every showSharePopup call, and the popup's buttons dismiss whichever instance
     * was stored last.
     */
    private CommonPopupWindow popupWindow;
    private WXShareManager wxShareManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection below fills the @ViewInject fields. It has to come before initViews, which
        // registers click listeners on those views.
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        //友盟统计
        MobclickAgent.onEvent(this,"home_news");
        x.view().inject(this);

        // May be null if the extra is missing. It is passed unchanged to every request and to the
        // shared link.
        informationId = getIntent().getStringExtra("informationId");
        LogUtil.info("--informationId--"+informationId);

        // 初始化导航栏
        initTitleBar();
        // 初始化控件
        initViews();
        // 加载资讯详情
        loadNewsDetails();
    }

    /**
     * 初始化导航栏
     */
    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleTv.setText("资讯详情");
        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsDetailsActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // comments must exist before any comment response arrives, because loadComments clears it
        // and appends to it without a null check.
        wxShareManager = WXShareManager.getInstance();
        comments = new ArrayList<NewsComment>();

        collectionIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        startCommentText.setOnClickListener(this);
        blankView.setOnClickListener(this);
        publishCommentText.setOnClickListener(this);

        // 初始化资讯详情头部内容
        View headerView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_wz_content, null);
        webView = (WebView) headerView.findViewById(R.id.wv_content);
        noDataLayout = (LinearLayout) headerView.findViewById(R.id.lly_no_data_view);
        noDataMsgText = (TextView) headerView.findViewById(R.id.tv_no_data_msg);
        noDataLayout.setOnClickListener(this);

        shareFriendText = (TextView) headerView.findViewById(R.id.tv_share_friend);
        shareMomentsText = (TextView) headerView.findViewById(R.id.tv_share_moments);
        shareFriendText.setOnClickListener(this);
        shareMomentsText.setOnClickListener(this);

        titleText = (TextView) headerView.findViewById(R.id.tv_news_title);
        timeText = (TextView) headerView.findViewById(R.id.tv_news_time);
        readCountText = (TextView) headerView.findViewById(R.id.tv_read_count);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        LinearLayout likeLayout = (LinearLayout) headerView.findViewById(R.id.view_like);
        footerLayout = (LinearLayout) headerView.findViewById(R.id.view_content_footer);

        likeLayout.setOnClickListener(this);
        likeIcon = (ImageView) headerView.findViewById(R.id.cb_like);
        likeCountText = (TextView) headerView.findViewById(R.id.tv_like_size);


        // 初始化评论列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Created with no data; the first comment response fills it through setNewData.
        commentAdapter = new CommentAdapter2(ActivityTracker.getAppContext(), R.layout.item_comment, null);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commentAdapter);
        // 资讯内容作为列表头部
        commentAdapter.setHeaderView(headerView);

        /****** 给评论列表适配器设置各种监听 ******/
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Handles taps on views inside a comment row; only the like box is acted on.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.view_like:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(NewsDetailsActivity.this, SignInActivity.class));
                            return;
                        }
                        // 列表含头部，位置需加1
                        CheckBox likeCb = (CheckBox) adapter.getViewByPosition(recyclerView, position + 1, R.id.cb_like);
                        // The request is sent before the box flips. If it fails, revertCommentLike
                        // finds the row by id and undoes the flip.
                        likeComment(comments.get(position).getId() + "");
                        if (likeCb.isChecked()) {
                            likeCb.setText(Integer.parseInt(likeCb.getText().toString().trim()) - 1 + "");
                            likeCb.setChecked(false);
                        } else {
                            likeCb.setText(Integer.parseInt(likeCb.getText().toString().trim()) + 1 + "");
                            likeCb.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 加载更多评论
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 runs the page bump on a later pass of the message loop instead of
                // inside the adapter's own callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is advanced before the request; the onError in loadComments
                        // moves it back if this page fails.
                        pageNum++;
                        loadComments(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);

    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty-comments placeholder opens the comment box, exactly like the
            // bottom "start comment" button.
            case R.id.lly_no_data_view:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                myCommentLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(commentEditText);
                break;
            case R.id.tv_start_comment:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                myCommentLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(commentEditText);
                break;
            case R.id.cb_collection:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // The icon and toast change right away. collectNews sends one toggle request that
                // carries no target state, and its onError flips the icon back.
                if (collectionIcon.isSelected()) {
                    collectionIcon.setSelected(false);
                    ToastUtils.showShortImmediately(this, "已取消收藏");
                } else {
                    collectionIcon.setSelected(true);
                    ToastUtils.showShortImmediately(this, "收藏成功");
                }
                collectNews();
                break;
            case R.id.img_share:
                MobclickAgent.onEvent(this,"news_particulars_share_situation");
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                showSharePopup();
                break;
            // The transparent area under the comment box closes the box and hides the keyboard
            // without sending anything.
            case R.id.view_blank:
                myCommentLayout.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(commentEditText);
                break;
            case R.id.tv_comment_fabu:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                submitComment();
                break;
            case R.id.view_like:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // The count is adjusted from the text on screen, so "8" becomes "9" on like and
                // "7" on unlike. likeNews then posts the toggle, and a failure reverses both the
                // icon and the number.
                if (likeIcon.isSelected()) {
                    likeIcon.setSelected(false);
                    likeCountText.setText("" + (Integer.parseInt(likeCountText.getText().toString()) - 1));
                    ToastUtils.showShortImmediately(this, "已取消点赞");
                } else {
                    likeIcon.setSelected(true);
                    likeCountText.setText("" + (Integer.parseInt(likeCountText.getText().toString()) + 1));
                    ToastUtils.showShortImmediately(this, "点赞成功");
                }
                likeNews();
                break;
            case R.id.tv_share_friend:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // A non-empty video URL is shared as is. Otherwise a web page link built from
                // informationId is shared, with the title and source as the share text.
                if (newsDetails!=null&&newsDetails.getVideoUrl()!=null&&!"".equals(newsDetails.getVideoUrl())) {
                    wxShareManager.shareWebpage("" + newsDetails.getVideoUrl(), "" + newsDetails.getTitle(), newsDetails.getSource(), WXShareManager.ShareType.FRIENDS, null);
                    return;
                }
                wxShareManager.shareWebpage("http://www.news-host.example:8080/dist/#/infomation?id=" + informationId, "" + newsDetails.getTitle(), newsDetails.getSource(), WXShareManager.ShareType.FRIENDS, null);
                break;
            case R.id.tv_share_moments:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // Same choice as the friend share, but with the FRIENDSCIRCLE target.
                if (newsDetails!=null&&newsDetails.getVideoUrl()!=null&&!"".equals(newsDetails.getVideoUrl())) {
                    wxShareManager.shareWebpage("" + newsDetails.getVideoUrl(), "" + newsDetails.getTitle(), newsDetails.getSource(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                    return;
                }
                wxShareManager.shareWebpage("http://www.news-host.example:8080/dist/#/infomation?id=" + informationId, "" + newsDetails.getTitle(), newsDetails.getSource(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                break;
            default:
                break;
        }
    }

    /**
     * 加载资讯详情
     */
    private void loadNewsDetails() {
        // userId is added only when the stored "isLogin" flag is true. bindNewsDetails reads the
        // per-user collection and like flags from this response.
        RequestParams requestParams = new RequestParams("https://www.news-host.example/information/getInformationById");
        requestParams.addParameter("informationId", informationId);
        if (PrefsUtils.getBoolean(x.app(), "isLogin", false)) {
            requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        LogUtil.log("网页内容:" + requestParams.toString());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("onError:" + ex.getMessage());
                // A network failure closes the page and then shows a toast; the toast uses this
                // activity as its context even though it is finishing.
                finish();
                ToastUtils.showShortImmediately(NewsDetailsActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("JSON:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 200 is rendered. Any other code closes the page with the server's
                    // "message", and a JSON parse failure is only printed.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonDetails = jsonObject.getJSONObject("data");
                        newsDetails = GsonUtils.getGson().fromJson(jsonDetails.toString(), NewsDetails.class);
                        bindNewsDetails(newsDetails);
                    } else {
                        finish();
                        ToastUtils.showShortImmediately(NewsDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 给资讯详情设置数据
     *
     * @param newsDetails
     */
    private void bindNewsDetails(final NewsDetails newsDetails) {
        LogUtil.log("videoUrl:" + newsDetails.getVideoUrl());
        titleText.setText(newsDetails.getTitle());
        timeText.setText(newsDetails.getSource() + " · " + newsDetails.getCreateTime());
        // Only the value 1 turns the icons on; any other value leaves them in their default
        // unselected state.
        if (1 == newsDetails.getUserIsCollection()) {
            collectionIcon.setSelected(true);
        }
        if (1 == newsDetails.getUserIsFabulous()) {
            LogUtil.info("-----1------");
            likeIcon.setSelected(true);
        }
        readCountText.setText("阅读：" + newsDetails.getDisplayReadCount());
        likeCountText.setText(newsDetails.getFabulousCount() + "");

        // 替换数据中的特殊字符
        String content = newsDetails.getContent()
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .replace("<img", "<img style='max-width:100%;height:auto;'")
                ;

        webView.setFocusable(false);

        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on, both for the injected click script and for the page to call
        // jsCallJavaObj.
        webSettings.setJavaScriptEnabled(true);
        // Loaded with a null base URL from the decoded string. The JavaScript interface and
        // WebViewClient registered below are in place before the load finishes, which is when
        // onPageFinished relies on them.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // The name "jsCallJavaObj" must match window.jsCallJavaObj in injectImageClickScript.
        webView.addJavascriptInterface(new JsImageCallback() {
            // 让js可以调用的方法,其中 @JavascriptInterface 是 WebView 组件中的注解，让对象的方法可以用在页面上执行
            @Override
            @JavascriptInterface
            public void showBigImg(String imgUrl) {
                // URLs are pulled from the raw content. The clicked src picks the start index and
                // the last match wins: with [a, b, c] and a click on b the pager opens at 1, and
                // with no match it opens at 0.
                ArrayList<String> urlList = CameraUtils.getImageUrls(newsDetails.getContent());
                int position = 0; // 默认位置选中第一个
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    if (imgUrl.equals(url)) {
                        position = i; // 选中点击的那个
                    }
                }
                // Opens the image pager over every image in the article, with saving enabled.
                new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(NewsDetailsActivity.this)
                        .setBigImageUrls(urlList).setSavaImage(true).setPosition(position).build();
            }
        }, "jsCallJavaObj");

        // 界面加载得之后触发
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After the HTML is rendered: click handlers are attached to the images, both
                // footers are shown, and comments restart at page 1. A repeated finish event
                // therefore reloads page 1 and does not append.
                super.onPageFinished(view, url);
// html加载完成之后，添加监听图片的点击js函数
                injectImageClickScript(view);
                footerLayout.setVisibility(View.VISIBLE);
                toolLayout.setVisibility(View.VISIBLE);
                pageNum = 1;
                loadComments(pageNum);
            }
        });
    }

    /**
     * 注入js函数监听
     */
    private void injectImageClickScript(WebView view) {
        // The script runs against the images that exist when it is injected and sets an onclick on
        // each. The onclick passes the image's src to showBigImg. It calls the field webView and
        // not the parameter; both are the same object here.
        webView.loadUrl(
                "javascript:(function(){"
                        + "var imgs=document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src);}}"
                        + "})()"
        );
    }

    // js通信接口
    private interface JsImageCallback {
        void showBigImg(String src);
    }

    /**
     * 加载评论信息
     *
     * @param pn 页数
     */
    private void loadComments(final int pn) {
        // pn is captured as final so the callbacks know which page they answer. pageSize and an
        // optional userId are sent the same way as in the details request.
        RequestParams requestParams = new RequestParams("https://www.news-host.example/userReviewInformation/getReviewsByInformationId");
        requestParams.addParameter("informationId", informationId);
        requestParams.addParameter("pageNum", pn);
        requestParams.addParameter("pageSize", pageSize);
        if (PrefsUtils.getBoolean(x.app(), "isLogin", false)) {
            requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 加载更多失败
                if (pn > 1) {
                    pageNum = pn - 1;
                }
                commentAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // Page 1 replaces the list, so the reload after posting a comment does not
                        // duplicate earlier rows.
                        if (pn == 1) {
                            comments.clear();
                        }
                        // 处理JSON评论数据
                        JSONObject data = jsonObject.getJSONObject("data");

                        reviewCount = data.getString("reviewCount");
                        String count = "" + reviewCount;
                        // The count is capped for display: 150 shows as "99+", 42 shows as "42". A
                        // non-numeric value would throw NumberFormatException, which is not caught
                        // here.
                        if (Integer.parseInt(reviewCount) > 99) {
                            count = "99+";
                        }
                        commentCountText.setText("评论（" + count + "）");
                        commentCountLabel.setText("" + count);
                        JSONArray reviewList = data.getJSONArray("reviewList");

                        // A non-empty page is appended and pushed to the adapter, and load-more is
                        // marked complete so it can fire again. An empty page ends load-more for
                        // good and shows the placeholder only when it is page 1.
                        if (reviewList != null && reviewList.length() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            // 处理评论数据
                            for (int i = 0; i < reviewList.length(); i++) {
                                NewsComment comment = GsonUtils.getGson().fromJson(reviewList.get(i).toString(), NewsComment.class);
                                comments.add(comment); // 添加评论数据到集合中
                            }

                            // 刷新列表数据并结束本次加载
                            commentAdapter.setNewData(comments);
                            commentAdapter.loadMoreComplete();
                        } else {
                            // 展示无数据界面
                            commentAdapter.loadMoreEnd();
                            showNoDataView(pn);
                        }
                    } else if (code == 999) { // 无数据
                        commentAdapter.loadMoreEnd();
                        showNoDataView(pn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 无数据界面展示
     *
     * @param pn 页数
     */
    private void showNoDataView(int pn) {
        // An empty later page only marks the end of the list, so the "no comments" placeholder
        // appears only when page 1 comes back empty.
        if (pn == 1) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏和取消收藏接口
     */
    private void collectNews() {
        // Sends userId and informationId with no desired state, so each call toggles on the
        // server. The icon is already flipped when this runs; onError flips it back, and a non-200
        // reply only shows the server message.
        RequestParams requestParams = new RequestParams("https://www.news-host.example/userCollectionInformation/insertOrUpdateData");
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        requestParams.addParameter("informationId", informationId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                collectionIcon.setSelected(!collectionIcon.isSelected());
                ToastUtils.showShortImmediately(NewsDetailsActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("aaa:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 200) {
                        ToastUtils.showShortImmediately(NewsDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交评论信息
     */
    private void submitComment() {
        // Blank input, as judged by StringUtils.isBlank, is refused with a toast and no request is
        // sent.
        String comment = commentEditText.getText().toString();
        if (StringUtils.isBlank(comment)) {
            ToastUtils.showShortImmediately(this, "请先输入评论");
        } else {
            RequestParams requestParams = new RequestParams("https://www.news-host.example/userReviewInformation/insertUserReviewInformation");
            requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            requestParams.addParameter("informationId", informationId);
            requestParams.addParameter("reviewContent", comment);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // isOnCallback separates failures raised inside the callback code from request
                    // failures, and only request failures show the network toast.
                    if (!isOnCallback) ToastUtils.showShortImmediately(NewsDetailsActivity.this, "网络异常，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                public void handleResponse(String result) {
                    LogUtil.log("aaa:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            // 加载评论数据
                            loadComments(1);
                            commentEditText.setText("");
                            myCommentLayout.setVisibility(View.GONE);
                            KeyboardUtils.hideSoftInput(NewsDetailsActivity.this);
                            // 刷新评论个数
                            reviewCount = "" + ((reviewCount == null ? 0 : Integer.parseInt(reviewCount)) + 1);
                            String count = "" + reviewCount;
                            if (Integer.parseInt(reviewCount) > 99) {
                                count = "99+";
                            }
                            commentCountText.setText("评论（" + count + "）");
                            commentCountLabel.setText("" + count);
                        } else {
                            ToastUtils.showShortImmediately(NewsDetailsActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 点赞事件
     */
    public void likeNews() {
        // Posts a like toggle. By the time this runs, onClick has already flipped likeIcon and the
        // count.
        RequestParams requestParams = new RequestParams("https://www.news-host.example/userFabulousInformation/insertUserFabulousInformation");
        requestParams.addParameter("informationId", informationId);
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the flip made in onClick. If the icon is now selected (a like was
                // attempted), it is cleared and one is subtracted, so "9" returns to "8";
                // otherwise one is added back.
                boolean liked = likeIcon.isSelected();
                likeIcon.setSelected(!liked);
                likeCountText.setText("" + (Integer.parseInt(likeCountText.getText().toString()) + (liked ? -1 : 1)));
                ToastUtils.showShortImmediately(NewsDetailsActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评论点赞事件
     * @param reviewId 评论id
     */
    public void likeComment(final String reviewId) {
        // Posts a like toggle for a single comment, identified by its id as a string.
        LogUtil.log("reviewId:" + reviewId);
        RequestParams requestParams = new RequestParams("https://www.news-host.example/userFabulousReview/insertUserFabulousReview");
        requestParams.addParameter("reviewId", reviewId);
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                revertCommentLike(reviewId);
                ToastUtils.showShortImmediately(NewsDetailsActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("JSONssss:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评论点赞失败时还原点赞状态和个数
     * @param reviewId 评论id
     */
    private void revertCommentLike(String reviewId) {
        // Finds the comment by comparing ids as strings and flips only the first match. The +1
        // skips the header row.
        for (int i = 0; i < comments.size(); i++) {
            if (reviewId.equals(comments.get(i).getId() + "")) {
                // 列表含头部，位置需加1
                CheckBox likeCb = (CheckBox) commentAdapter.getViewByPosition(recyclerView, i + 1, R.id.cb_like);
                // getViewByPosition returns null when the row is not bound, for example after it
                // has scrolled away. In that case nothing on screen changes.
                if (likeCb != null) {
                    boolean liked = likeCb.isChecked();
                    likeCb.setChecked(!liked);
                    likeCb.setText(Integer.parseInt(likeCb.getText().toString().trim()) + (liked ? -1 : 1) + "");
                }
                break;
            }
        }
    }

    /**
     * 分享弹框
     */
    public void showSharePopup() {
        // Builds a new bottom popup on each call, with the window behind it dimmed to 0.5 alpha
        // and closable by a touch outside it.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popupwindow_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.sharedialogWindowAnim)
                .setBackgroundAlpha(0.5f)
                .setViewInterface(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout shareWx = (LinearLayout) view.findViewById(R.id.view_share_wx);
                        LinearLayout sharePyq = (LinearLayout) view.findViewById(R.id.view_share_pyq);

                        shareWx.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the video URL when there is one, and the article link
                                // otherwise, with the title and source as the text. The popup is
                                // dismissed after either choice.
                                if (newsDetails!=null&&newsDetails.getVideoUrl()!=null&&!"".equals(newsDetails.getVideoUrl())) {
                                    wxShareManager.shareWebpage("" + newsDetails.getVideoUrl(), "" + newsDetails.getTitle(), "" + newsDetails.getSource(), WXShareManager.ShareType.FRIENDS, null);
                                }else {
                                    wxShareManager.shareWebpage("http://www.news-host.example:8080/dist/#/infomation?id="+informationId, ""+newsDetails.getTitle(), ""+newsDetails.getSource(),WXShareManager.ShareType.FRIENDS, null);
                                }
                                popupWindow.dismiss();
                            }
                        });

                        sharePyq.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (newsDetails!=null&&newsDetails.getVideoUrl()!=null&&!"".equals(newsDetails.getVideoUrl())) {
                                    // For FRIENDSCIRCLE, a fixed platform label goes in the title
                                    // slot and the article title in the third slot.
                                    wxShareManager.shareWebpage("" + newsDetails.getVideoUrl(), "资讯平台", newsDetails.getTitle(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                }else {
                                    wxShareManager.shareWebpage("http://www.news-host.example:8080/dist/#/infomation?id="+informationId, "资讯平台", newsDetails.getTitle(), WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                }
                                popupWindow.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // 显示在布局的底部
        popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
    }
    @Override
    protected void onResume() {
        // onPageStart here and onPageEnd in onPause are paired by the same class-name key, so the
        // analytics library can time how long the page is visible.
        super.onResume();
        //获得焦点统计时间
        MobclickAgent.onPageStart(getClass().getName());
    }
    @Override
    protected void onPause() {
        super.onPause();
        //失去焦点统计时间
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
