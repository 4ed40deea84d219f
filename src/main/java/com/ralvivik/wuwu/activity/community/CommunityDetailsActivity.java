/*
 * Displays one community post with its paged comment list and handles the actions on it: liking,
 * collecting, sharing, commenting, replying, and activity sign-up or management. onCreate reads
 * the post id from the intent and wires the views, then getContentData loads the details. A
 * code-200 response builds two ShareDialog instances, inflates a fresh header into the comment
 * adapter, fills it with the article, activity or rent layout chosen by postType, and requests
 * comment page 1. Comment loading shares pageNum, orderTypeStatus and commentList across first
 * load, load-more, sorting and post-send refreshes, and the send button picks its request from
 * addType. Most write requests, once answered, either reload the details through getContentData or
 * reset pageNum to 1 and reload comments, while Weibo and Tencent share results are passed back to
 * the share dialogs.
 */
package com.ralvivik.wuwu.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityNoteActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.CommunityDetailCommentBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityDetailComment;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.ImageEntity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.KeyboardUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.MapNavigationUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.view.NineGridlayout;
import com.ralvivik.wuwu.view.ShareDialog;
import com.donkingliang.labels.LabelsView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_community_details)
public class CommunityDetailsActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response {
    /**
     * Holds the comment list; the post itself is shown as the adapter's header view, which
     * setContentData re-inflates on each details load.
     */
    @ViewInject(R.id.adRecyclerView)
    private RecyclerView mRecyclerView;   // 评论
    /**
     * Created in initView with a null initial list; data arrives through setNewData(commentList)
     * after each successful comment page.
     */
    private CommunityDetailCommentBaseAdapter adapter;
    /**
     * 1-based page index shared by every comment request: reset to 1 before any full reload,
     * incremented by load-more, and decremented again when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each comment request; the end of loading is decided by an empty page or
     * code 999, not by comparing against this value.
     */
    private int pageSize = 10;
    /**
     * Accumulates all loaded pages in order and is cleared only when a page-1 response succeeds;
     * positions from the adapter's click callbacks index straight into it.
     */
    private List<CommunityDetailComment.ListBean> commentList = new ArrayList<>();

    /**
     * Read from the intent extra in onCreate and sent with the details, comment-list, like,
     * collect, comment and activity requests.
     */
    private String postId;  // 帖子ID
    /**
     * These three reply targets are set only by setReplyReplyStatus and read by the send button
     * when addType is 2; they keep their last values after a send.
     */
    private  String replyId; // 评论回复ID
    private  String reply_commentId; // 评论回复的评论ID
    private  String reply_channelId;  //  评论回复的评论回复科目
    /**
     * Null until the first successful details response; addNewsComment, the avatar click and the
     * publish-note click read it, so they depend on that response having arrived.
     */
    private CommunityDetails communityDetails;  // 详情页的数据
    /**
     * Rebuilt with type 1 after each details load and opened by the bottom share button or the
     * startup flag; null before that, hence the null checks before each show.
     */
    private ShareDialog bottomShareDialog;  // 底部分享弹框
    /**
     * Rebuilt with type 0 after each details load and opened by the toolbar's right icon; its
     * collect icon follows collectStatus, and its getQqListener and reportShare serve the share
     * result callbacks.
     */
    private ShareDialog detailShareDialog;  // 详情里分享弹框
    @ViewInject(R.id.tv_publish_activity_note)
    TextView tv_publish_activity_note;  //  发布活动事
    @ViewInject(R.id.tv_comment_fabu)
    private TextView tv_comment_fabu;  // 评论发布
    /**
     * commentList index captured when a comment row is tapped; read only when addType is 1, at the
     * moment the send button is pressed.
     */
    private  int replyPostion;   // 要回复的评论列表position
    @ViewInject(R.id.et_my_comment)
    private EditText et_my_comment;  //  我的评论
    /**
     * Input bar for comments and replies; shown by the comment entry, a row tap or
     * setReplyReplyStatus, and hidden after each answered send or a tap on view_blank.
     */
    @ViewInject(R.id.view_my_comment)
    private LinearLayout view_my_comment;  // 我的评论布局
    @ViewInject(R.id.fl_like)
    private LinearLayout fl_like;  // 点赞
    private Toolbar toolbar;
    private ImageView iv_sort;
    /**
     * Container inside the freshly inflated headView; exactly one of the article, activity or rent
     * layouts is added to it per details load.
     */
    private LinearLayout lly_community_head;  // 不同的头 往里面添加不同的创意或者帖子布局
    /**
     * Header text showing the server's totalCount, rewritten on each successful comment page.
     */
    private TextView tv_comment_num;
    @ViewInject(R.id.iv_collection)
    private ImageView iv_collection;  // 收藏功能的
    @ViewInject(R.id.tv_like_count)
    TextView tv_like_count;  // 所有点赞数量
    @ViewInject(R.id.tv_share_count)
    TextView tv_share_count;  // 所有分享数量
    @ViewInject(R.id.tv_start_comment)
    private TextView tv_start_comment; // 开启评论
    @ViewInject(R.id.view_blank)
    private View view_blank; // 空白控件，点击用
    @ViewInject(R.id.fl_share)
    private LinearLayout fl_share;  // 分享功能
    /**
     * Passed to togglePostLike as the state before the tap; flipped in the success callback and
     * then overwritten from the reloaded details in setContentData.
     */
    private String likeStatus="0";  //  0 未点赞   1 已点赞
    /**
     * Same role for collecting: sent as the current state, flipped on an accepted response, and
     * reset from the server value on each details load.
     */
    public String collectStatus="0";  //  0 未收藏   1 已收藏
    /**
     * Either 0 or 1 and sent to listComments; iv_sort's selected state mirrors it, and
     * setContentData restores that state because the header is rebuilt.
     */
    public int orderTypeStatus=0; // 排序方式
    /**
     * Reset to 0 in the success callback of every send and when view_blank is tapped; 1 is set by
     * a row tap and 2 by setReplyReplyStatus.
     */
    private int addType=0; //  0 :添加一级评论    1：添加评论的回复  2：添加评论回复的回复    与 replyPostion 配合完成回复
    /**
     * Read once from the intent and not changed afterwards, so the bottom dialog opens after every
     * successful details response, including the reloads triggered by likes, sign-ups and activity
     * actions.
     */
    private boolean isShowShareDialog; // 启动完跳到此界面是否要打开分享弹框
    @ViewInject(R.id.view_tool)
    private LinearLayout view_tool;
    @ViewInject(R.id.view_main)
    private LinearLayout view_main;
    /**
     * Assigned from the header in setContentData; the advert pop-up's two options clear its
     * children when tapped.
     */
    private LinearLayout lly_adv;
    /**
     * Built once in initAdvPopWindowns; each of its two options clears lly_adv and dismisses it.
     */
    private PopupWindow advPopupWindow;
    /**
     * Header view of the comment adapter, re-inflated by every setContentData call.
     */
    private View headView;

    /**
     * @param context  context
     * @param postId   帖子 ID
     */
    public static void goCommunityDetails(Context context, String postId,boolean isShowShareDialog) {
        // Context is cast to Activity, so a non-Activity context such as the application context
        // throws ClassCastException; passing true for isShowShareDialog makes the details load
        // open the bottom share dialog.
        Intent intent = new Intent(context, CommunityDetailsActivity.class);
        // Keys must match the getStringExtra and getBooleanExtra reads in onCreate.
        intent.putExtra("postId", postId);
        intent.putExtra("isShowShareDialog", isShowShareDialog);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Fills every @ViewInject field; initView and the other setup calls below use those
        // fields, so this must stay ahead of them.
        x.view().inject(this);
        // Registration lets eventBus receive MessageEvent posts; onDestroy removes it again.
        EventBus.getDefault().register(this);
        // When the activity is recreated, the intent is handed to the Weibo share API so a pending
        // share result can still reach onResponse.
        if (savedInstanceState != null) {
            MyApplication.getInstance().getIWeiboShareAPI().handleWeiboResponse(this.getIntent(), this);
        }
        postId = getIntent().getStringExtra("postId" );
        // Defaults to false when the extra is absent.
        isShowShareDialog = getIntent().getBooleanExtra("isShowShareDialog",false);
        LogUtil.log("----isShowShareDialog---"+isShowShareDialog);
        // Order matters: the toolbar, the list listeners and the adapter must exist before
        // getContentData, whose callbacks set the adapter's header and data.
        initMyToolbar();
        initView();
        initAdvPopWindowns();   //  广告弹框
        view_tool.setVisibility(View.VISIBLE);
        getContentData();   //获取详情数据
    }

    private TextView tv_activity_title;
    private TextView tv_apply; //  立即报名布局

    /**
     * 初始化标题
     */
    private void initMyToolbar() {
        // Kept as a field because setContentData writes the page title into it according to
        // postType.
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);  // toolbar标题
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout view_search = (LinearLayout) findViewById(R.id.view_search);
        view_search.setVisibility(View.VISIBLE);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        // The right icon serves as the more button that opens detailShareDialog.
        iv_right.setImageResource(R.mipmap.icon_more);
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after the first successful details response, so taps
                // before that do nothing.
                if (detailShareDialog != null) {
                    detailShareDialog.show();
                }
            }
        });
    }

    /**
     * 初始化控件与数据
     */
    private void initView() {
        // All of these route to the onClick switch below; iv_sort and iv_icon are wired later
        // because they live in the inflated header.
        iv_collection.setOnClickListener(this);
        fl_share.setOnClickListener(this);
        tv_start_comment.setOnClickListener(this);
        view_blank.setOnClickListener(this);
        tv_comment_fabu.setOnClickListener(this);
        tv_publish_activity_note.setOnClickListener(this);
        fl_like.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with a null list and the application context from ActivityTracker;
        // commentList is attached later through setNewData.
        adapter = new CommunityDetailCommentBaseAdapter(ActivityTracker.getAppContext(), R.layout.item_community_detail_comment, null);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // Tapping a comment row opens the input in reply mode for that row; nothing is sent until
        // tv_comment_fabu is pressed.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // 添加回复监听
                view_my_comment.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(et_my_comment);
                // Mode 1 together with replyPostion makes onClick send addReply with that
                // comment's id and channel id.
                addType=1;
                replyPostion=position; // 定位到当前点击的 item position
            }
        });

        // 监听多个item 图标
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Both child actions require login and send logged-out users to SignInActivity
                // instead.
                switch (view.getId()) {
                    case R.id.tv_delete:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                            return;
                        }
                        // 列表评论删除监听
                        AlertDialog alertDialog = new AlertDialog.Builder(CommunityDetailsActivity.this  )
                                .setMessage("确定删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position captured at tap time is used both for the
                                        // id lookup here and for the later removal in
                                        // deleteComment.
                                        deleteComment(commentList.get(position).getCommentId(), position);
                                    }
                                })
                                .setNegativeButton("取消",null).create();
                        alertDialog.show();
                        break;
                    case R.id.tv_like:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                            return;
                        }
                        // 列表评论点赞监听
                        LogUtil.log("---列表评论点赞-----");
                        // view is the tapped tv_like itself; findViewById on a view with that id
                        // returns the view, so both references are the same object.
                        TextView tv_like=(TextView) view.findViewById(R.id.tv_like) ;
                        // The bean is updated in place by the success callback, so the icon and
                        // count change without reloading the list.
                        setCommentListLike(commentList.get(position),tv_like);
                        break;
                }
            }
        });

        // 监听 加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the increment and request on a later main-thread
                // pass instead of inside the adapter's callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; onError undoes this for pages above 1 so
                        // the next attempt asks for the same page again.
                        pageNum++;
                        // The current sort order is reused so appended pages follow the same order
                        // as the earlier ones.
                        getCommentData(orderTypeStatus);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }

    /**
     *  获取帖子详情
     */
    private void getContentData() {
        showLoadingDialog(false);
        // Details are fetched with a direct request here, while the other requests in this screen
        // go through CommunityApi.
        RequestParams params = new RequestParams("http://www.community.example:8080/app/community/posts/details");
        params.addParameter("postId", postId);
        // userId is added only when a non-empty id is stored, so logged-out users fetch the post
        // without it.
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) { // 登录获取
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        // The loading dialog is hidden in every terminal callback; a success also hides it early
        // inside setContentData.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.error("onError:" + ex.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                parseContent(result);
            }

            // Only code 200 renders the page; getInt throws when the field is missing, which lands
            // in the catch below.
            public void parseContent(String result) {
                LogUtil.error("--rejson:" + result);
                try {
                    JSONObject detailObject = new JSONObject(result);
                    int code = detailObject.getInt("code");
                    if (code == 200) {
                        JSONObject dataobject = detailObject.getJSONObject("data");
                        // Replaces the previous details object, so later click handlers see the
                        // newest server state.
                        communityDetails = GsonUtils.getGson().fromJson(dataobject.toString(), CommunityDetails.class);   // 详情页的数据
                        // Both dialogs are recreated before setContentData, which needs
                        // detailShareDialog to set the collect icon; type 0 serves the toolbar
                        // icon and type 1 the bottom share button.
                        detailShareDialog = new ShareDialog(CommunityDetailsActivity.this, 0, communityDetails);
                        bottomShareDialog = new ShareDialog(CommunityDetailsActivity.this, 1, communityDetails);
                        setContentData(communityDetails);   // 赋值，头布局等显示详情
                        // A details reload also restarts the comments from page 1 in the current
                        // sort order.
                        pageNum=1;
                        getCommentData(orderTypeStatus);
                        if (isShowShareDialog && bottomShareDialog != null) {
                            bottomShareDialog.show();
                        }
                    } else {
                        // Any other code closes the screen and toasts the server's message field.
                        finish();
                        ToastUtils.showShortImmediately(detailObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 详情页赋值   ：不同的头，有帖子：Article Channel ；活动：Activity Channel ；租赁：Rent Channel
     */
    private void setContentData(final CommunityDetails details) {
        hideLoadingDialog();
        // A new header is inflated on every call, so repeated loads never stack layouts inside an
        // old lly_community_head; the new view is handed to setHeaderView.
        headView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_community_detail_head, null);
        lly_community_head = (LinearLayout) headView.findViewById(R.id.lly_community_head);
        lly_adv= (LinearLayout) headView.findViewById(R.id.lly_adv);
        tv_comment_num = (TextView) headView.findViewById(R.id.tv_comment);
        iv_sort = (ImageView) headView.findViewById(R.id.iv_sort);
        // The header is new, so the sort icon's state is restored from orderTypeStatus.
        iv_sort.setSelected(orderTypeStatus == 1);
        iv_sort.setOnClickListener(this);
        adapter.setHeaderView(headView);
        if (details != null) {
            if (details.getUserLikePostsStatus().equals("1")) {
                // The first child of fl_like carries the liked look through its selected state.
                fl_like.getChildAt(0).setSelected(true);
                likeStatus = "1";
            } else {
                fl_like.getChildAt(0).setSelected(false);
                likeStatus = "0";
            }
            // Updates the icon, the detail dialog's collect entry and collectStatus together so
            // the three agree.
            if (details.getUserCollectPostStatus().equals("1")) { // 收藏状态：0 未收藏。 1 已收藏
                iv_collection.setSelected(true);
                detailShareDialog.setCollectedIcon();
                collectStatus="1";
            } else {
                iv_collection.setSelected(false);
                collectStatus="0";
                detailShareDialog.setUncollectedIcon();
            }
            // Appending an empty string makes setText receive text; passing the int alone would
            // pick the resource-id overload.
            tv_like_count.setText(details.getLikePostsCount() + "");
            tv_share_count.setText(details.getForwardPostsCount() + "");
            // Header layout and title depend on postType: "0" article, "1" activity, "2" rent; any
            // other value leaves the header container empty and the title unchanged.
            if (!TextUtils.isEmpty(details.getPostType())) {
                switch (details.getPostType()) {
                    case "0":
                        tv_activity_title.setText("帖子详情");
                        setArticleDatas(details);
                        break;
                    case "1":
                        tv_activity_title.setText("活动详情");
                        setActivityDatas(details);
                        break;
                    case "2":
                        tv_activity_title.setText("租赁详情");
                        setRentDatas(details);
                        break;
                }
            }
        }
    }

    /**
     * Scratch list reused by addTags, which clears it before filling; nothing else reads it.
     */
    private List<String> tags = new ArrayList<String>();

    /**
     * 帖子布局
     */
    private void setArticleDatas(final CommunityDetails details) {
        // The article layout is added into the fresh header container, and the views below are
        // looked up inside it.
        View item_community_article = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_community_article, null);
        lly_community_head.addView(item_community_article);
        TextView tv_name = (TextView) item_community_article.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) item_community_article.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) item_community_article.findViewById(R.id.tv_status);
        TextView tv_content = (TextView) item_community_article.findViewById(R.id.tv_content);
        TextView tv_address = (TextView) item_community_article.findViewById(R.id.tv_address);
        // Stored in the field and registered with this activity, so a tap reaches the R.id.iv_icon
        // case in onClick.
        iv_icon = (ImageView) item_community_article.findViewById(R.id.iv_icon);
        NineGridlayout iv_nine_grid_layout = (NineGridlayout) item_community_article.findViewById(R.id.iv_nine_grid_layout);
        LabelsView labels = (LabelsView) item_community_article.findViewById(R.id.labels);

        // Missing or failing avatars fall back to the default head image.
        Glide.with(this).load(details.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_icon);
        tv_name.setText(details.getNickName());
        tv_status.setText(details.getChannelName());
        tv_time.setText(details.getCreateTime());
        tv_content.setText(details.getContent());
        iv_icon.setOnClickListener(this);
        // 地址信息
        if (!TextUtils.isEmpty(details.getLocation())) { // 有地址信息
            tv_address.setVisibility(View.VISIBLE);
            // Shows the city and location joined by a dot, e.g. city A and location B give "A•B";
            // tapping opens navigation to the post's latitude and longitude.
            tv_address.setText(details.getCity() + "•" + details.getLocation());
            tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapNavigationUtil.navigate(CommunityDetailsActivity.this, details.getLatitude(), details.getLongitude(), details.getLocation());
                }
            });
        } else {
            tv_address.setVisibility(View.GONE);
        }

        // 转发帖点击跳转
        RelativeLayout rly_activity_note = (RelativeLayout) item_community_article.findViewById(R.id.rly_activity_note);
        // The listener is attached before it is known whether forward data exists; the block is
        // set to GONE below when getForwaPostsDetails is null, so it can only be tapped when that
        // data is present.
        rly_activity_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             String forwardPostId= details.getForwaPostsDetails().getForwardPostId();
                CommunityDetailsActivity.goCommunityDetails(CommunityDetailsActivity.this, forwardPostId,false);
            }
        });

        // 图片布局，根据不同数量显示不同布局
        String imageUrl = details.getImageUrl();
        // The image grid is shown only for a non-empty imageUrl; each entry from splitByComma
        // becomes an ImageEntity with 0 passed for both sizes.
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_nine_grid_layout.setVisibility(View.VISIBLE);
            List<String> urlList = StringUtils.splitByComma(imageUrl);
            // The null and size checks guard the result of splitByComma; when they fail the grid
            // stays visible but setImagesData is not called.
            if (urlList != null && urlList.size() > 0) {
                List<ImageEntity> photoInfoList = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    photoInfoList.add(new ImageEntity(urlList.get(i), 0, 0));
                }
                iv_nine_grid_layout.setImagesData(this, photoInfoList);
            }
        } else {
            iv_nine_grid_layout.setVisibility(View.GONE);
        }

        // 标签布局
        final String label = details.getLabel();
        // Labels are display-only because of SelectType.NONE. When eliteStatus is "1" the elite
        // label is inserted at index 0, so two tags become three labels with the elite one first.
        labels.setSelectType(LabelsView.SelectType.NONE);
        if (!TextUtils.isEmpty(label)) {
            labels.setVisibility(View.VISIBLE);
            List<String> tagList = StringUtils.splitByComma(label);
            if (tagList != null && tagList.size() > 0) {
                final List<LabelsEntity> labelList = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    labelList.add(new LabelsEntity(tagList.get(i), 0, null));
                }
                if (details.getEliteStatus().equals("1")) {
                    labelList.add(0, new LabelsEntity("精华", 0, ""));
                }
                // The text provider reads names from labelList by position, the same list handed
                // to setLabels.
                labels.setLabels(labelList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity entity) {
                        return labelList.get(position).getName();
                    }
                });
            }
        } else {
            labels.setVisibility(View.GONE);
        }

        // 转发活动贴数据显示
        final TextView tv_forway_name = (TextView) item_community_article.findViewById(R.id.tv_forway_name);
        final TextView tv_forway_content = (TextView) item_community_article.findViewById(R.id.tv_forway_content);
        final ImageView iv_bg = (ImageView) item_community_article.findViewById(R.id.iv_bg);
        CommunityDetails.ForwaPostsDetailsBean forwaPostsDetailsBean = details.getForwaPostsDetails();
        // Forward preview: "@" plus the nickname, the forwarded text, and the first forwarded
        // image, or the app logo when there is none.
        if (forwaPostsDetailsBean != null) {
            rly_activity_note.setVisibility(View.VISIBLE);
            tv_forway_name.setText("@" + forwaPostsDetailsBean.getForwardPostNickname());
            tv_forway_content.setText(forwaPostsDetailsBean.getForwardPostContent());
            final String forwardPostImageUrl = forwaPostsDetailsBean.getForwardPostImageUrl();
            if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                List<String> urlList = StringUtils.splitByComma(forwardPostImageUrl);
                Glide.with(this).load(urlList.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                Glide.with(this).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            }
        } else {
            rly_activity_note.setVisibility(View.GONE);
        }
    }

    /**
     * Avatar view of the current header layout; each of the three layout builders reassigns it.
     */
    private ImageView iv_icon;  // 列表头像图标

    /**
     * 活动布局
     */
    private void setActivityDatas(final CommunityDetails details) {
        // Activity layout: the same header parts as an article plus title, quota, start time,
        // joined-user avatars and the sign-up button.
        View item_community_article = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_community_activity, null);
        lly_community_head.addView(item_community_article);
        TextView tv_name = (TextView) item_community_article.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) item_community_article.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) item_community_article.findViewById(R.id.tv_status);
        TextView tv_title = (TextView) item_community_article.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) item_community_article.findViewById(R.id.tv_content);
        TextView tv_address = (TextView) item_community_article.findViewById(R.id.tv_address);
        TextView tv_activity_limt = (TextView) item_community_article.findViewById(R.id.tv_activity_limt);
        TextView tv_activity_time = (TextView) item_community_article.findViewById(R.id.tv_activity_time);
        RelativeLayout rly_activity_msg= (RelativeLayout) item_community_article.findViewById(R.id.rly_activity_msg);
        ImageView iv_more_icons= (ImageView) item_community_article.findViewById(R.id.iv_more_icons);
        iv_icon = (ImageView) item_community_article.findViewById(R.id.iv_icon);
        NineGridlayout iv_nine_grid_layout = (NineGridlayout) item_community_article.findViewById(R.id.iv_nine_grid_layout);
        LabelsView labels = (LabelsView) item_community_article.findViewById(R.id.labels);
        TextView tv_apply_num = (TextView) item_community_article.findViewById(R.id.tv_apply_num);  // 报名人数

        // Stored in the field; its final text below decides whether a sign-up click handler is
        // attached.
        tv_apply = (TextView) item_community_article.findViewById(R.id.tv_apply);  // 立即报名布局
        // Its first four children are used as the joined-user avatar ImageViews.
        RelativeLayout rly_icons= (RelativeLayout) item_community_article.findViewById(R.id.rly_icons);  // 用户头像布局
        iv_icon.setOnClickListener(this);
        Glide.with(this).load(details.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_icon);
        tv_name.setText(details.getNickName());
        tv_status.setText(details.getChannelName());
        tv_time.setText(details.getCreateTime());
        tv_title.setText(details.getTitle());
        tv_content.setText(details.getContent());

        // 地址信息
        if (!TextUtils.isEmpty(details.getLocation())) { // 有地址信息
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(details.getCity() + "•" + details.getLocation());
            tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapNavigationUtil.navigate(CommunityDetailsActivity.this, details.getLatitude(), details.getLongitude(), details.getLocation());
                }
            });
        } else {
            tv_address.setVisibility(View.GONE);
        }

        // 转发帖点击跳转
        RelativeLayout rly_activity_note = (RelativeLayout) item_community_article.findViewById(R.id.rly_activity_note);
        rly_activity_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String forwardPostId= details.getForwaPostsDetails().getForwardPostId();
                CommunityDetailsActivity.goCommunityDetails(CommunityDetailsActivity.this, forwardPostId,false);
            }
        });

        // 图片布局，根据不同数量显示不同布局
        String imageUrl = details.getImageUrl();
        LogUtil.log("--imageUrl--" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_nine_grid_layout.setVisibility(View.VISIBLE);
            List<String> urlList = StringUtils.splitByComma(imageUrl);
            if (urlList != null && urlList.size() > 0) {
                List<ImageEntity> photoInfoList = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    photoInfoList.add(new ImageEntity(urlList.get(i), 0, 0));
                }
                iv_nine_grid_layout.setImagesData(this, photoInfoList);
            }
        } else {
            iv_nine_grid_layout.setVisibility(View.GONE);
        }

        // 标签布局
        final String label = details.getLabel();
        labels.setSelectType(LabelsView.SelectType.NONE);
        if (!TextUtils.isEmpty(label)) {
            labels.setVisibility(View.VISIBLE);
            List<String> tagList = StringUtils.splitByComma(label);
            if (tagList != null && tagList.size() > 0) {
                final List<LabelsEntity> labelList = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    labelList.add(new LabelsEntity(tagList.get(i), 0, null));
                }
                if (details.getEliteStatus().equals("1")) {
                    labelList.add(0, new LabelsEntity("精华", 0, ""));
                }
                labels.setLabels(labelList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity entity) {
                        return labelList.get(position).getName();
                    }
                });
            }
        } else {
            labels.setVisibility(View.GONE);
        }

        // 活动信息
        String joinStatus = details.getJoinStatus();  // 是否发布活动信息    0：不发布。  1： 发布
        // Activity info is shown only when joinStatus is non-empty and not "0"; otherwise the
        // block is hidden and the owner is offered the publish-note entry.
        if (!TextUtils.isEmpty(joinStatus) && !joinStatus.equals("0")) {
            tv_activity_limt.setVisibility(View.VISIBLE);
            tv_activity_time.setVisibility(View.VISIBLE);
            rly_activity_msg.setVisibility(View.VISIBLE);

            tv_activity_limt.setText("活动名额:" + details.getJoinCount());
            tv_activity_time.setText("活动举办时间:" + details.getActivityStartTime());
            tv_apply_num.setText("共" + details.getCurrentJoinActivityCount()+"人"); // 当前报名用户数量

            // 报名用户
            final List<CommunityDetails.JoinActivityPostUsersBean>  joinActivityPostUsersList=details.getJoinActivityPostUsers();
            // Up to four avatars are filled, and the more-icon appears only when there are more
            // than four; e.g. six users show four avatars plus the icon, while four users show
            // four and no icon.
            if (joinActivityPostUsersList!=null&&joinActivityPostUsersList.size()>0) {
                if (joinActivityPostUsersList.size()>4) {
                    iv_more_icons.setVisibility(View.VISIBLE);
                }else {
                    iv_more_icons.setVisibility(View.GONE);
                }
                for (int i = 0; i < joinActivityPostUsersList.size(); i++) {
                    if (i < 4) {
                        // The cast relies on rly_icons' first four children being ImageViews; each
                        // is made visible as it is filled.
                        ImageView imageView = (ImageView) rly_icons.getChildAt(i);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(joinActivityPostUsersList.get(i).getJoinActivityUserAvatarUrl()).error(R.mipmap.img_no_head).into(imageView);
                    }
                }
                if (joinActivityPostUsersList.size()>0) {
                    // Tapping the avatar row opens the joined-user list for this post.
                    rly_icons.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JoinUserActivity.goJoinUser(CommunityDetailsActivity.this,postId);
                        }
                    });
                }
            }else {
                iv_more_icons.setVisibility(View.GONE);
            }
            // 活动状态  activityStatus    活动发布的状态：0：未开始；1：进行中；2：已结束；3：已取消

            String activityStatus = details.getActivityStatus();
            // Maps activityStatus to the button: "0" and "1" use the main-colour background, "2"
            // and "3" grey; the owner's button is hidden while status is "1", and the owner gets
            // the publish-note entry once status is "2".
            if (!TextUtils.isEmpty(activityStatus)) {
                switch (activityStatus) {
                    case "0":
                        tv_apply.setText("未开始");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
                        break;
                    case "1":
                        if (details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))){
                            tv_apply.setVisibility(View.INVISIBLE);
                        }
                        tv_apply.setText("立即报名");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
                        break;
                    case "2":
                        tv_apply.setText("已结束");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                        if (details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))){
                            tv_publish_activity_note.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "3":
                        tv_apply.setText("已取消");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                        break;
                }
            }

            // 活动状态
            String userJoinActivityStatus = details.getUserJoinActivityStatus(); //  是否加入活动 0 未加入。1 已加入
            // For anyone but the owner, and while the status is neither "2" nor "3", the join
            // state overrides the text set above: a non-empty value other than "0" shows the grey
            // joined label, anything else the sign-up label. For example, status "0" with join
            // state "0" ends up showing the sign-up text.
            if (details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))){ // 判断是否是自己

            }else {
                if ((!details.getActivityStatus().equals("2"))&&(!details.getActivityStatus().equals("3"))){
                    if (!(TextUtils.isEmpty(userJoinActivityStatus))&&!userJoinActivityStatus.equals("0")){  // 用户是否报名
                        tv_apply.setText("已报名");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                    }else {
                        tv_apply.setText("立即报名");
                        tv_apply.setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
                    }
                }
            }

        }else {
            tv_activity_limt.setVisibility(View.GONE);
            tv_activity_time.setVisibility(View.GONE);
            rly_activity_msg.setVisibility(View.GONE);
            if (details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))){
                tv_publish_activity_note.setVisibility(View.VISIBLE);
            }
        }

        // The handler is attached only when the final text is the sign-up label; any other final
        // text leaves the button without a click action. Logged-out users are sent to
        // SignInActivity instead of joining.
        if (tv_apply.getText().toString().equals("立即报名")){   // 立即报名功能
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserInfoStore.isLogin(x.app())) {
                        startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                        return;
                    }
                    // On code 200 joinActivity reloads the details, which rebuilds this header and
                    // re-evaluates the button.
                    joinActivity();
                }
            });
        }

        // 转发活动贴数据显示
        final TextView tv_forway_name = (TextView) item_community_article.findViewById(R.id.tv_forway_name);
        final TextView tv_forway_content = (TextView) item_community_article.findViewById(R.id.tv_forway_content);
        final ImageView iv_bg = (ImageView) item_community_article.findViewById(R.id.iv_bg);
        CommunityDetails.ForwaPostsDetailsBean forwaPostsDetailsBean = details.getForwaPostsDetails();
        if (forwaPostsDetailsBean != null) {
            rly_activity_note.setVisibility(View.VISIBLE);
            tv_forway_name.setText("@" + forwaPostsDetailsBean.getForwardPostNickname());
            tv_forway_content.setText(forwaPostsDetailsBean.getForwardPostContent());
            final String forwardPostImageUrl = forwaPostsDetailsBean.getForwardPostImageUrl();
            if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                List<String> urlList = StringUtils.splitByComma(forwardPostImageUrl);
                Glide.with(this).load(urlList.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                Glide.with(this).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            }
        } else {
            rly_activity_note.setVisibility(View.GONE);
        }
    }

    /**
     * 租赁布局
     */
    private void setRentDatas(final CommunityDetails details) {
        // Rent layout: like the article header, but with rent-specific content and labels built by
        // addTags.
        View item_community_article = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_community_rent, null);
        lly_community_head.addView(item_community_article);
        TextView tv_name = (TextView) item_community_article.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) item_community_article.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) item_community_article.findViewById(R.id.tv_status);
        TextView tv_content = (TextView) item_community_article.findViewById(R.id.tv_content);
        TextView tv_address = (TextView) item_community_article.findViewById(R.id.tv_address);
        iv_icon = (ImageView) item_community_article.findViewById(R.id.iv_icon);
        NineGridlayout iv_nine_grid_layout = (NineGridlayout) item_community_article.findViewById(R.id.iv_nine_grid_layout);
        LabelsView labels = (LabelsView) item_community_article.findViewById(R.id.labels);

        iv_icon.setOnClickListener(this);
        Glide.with(this).load(details.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_icon);
        tv_name.setText(details.getNickName());
        // The channel label is replaced by a fixed rent label.
        tv_status.setText("租赁");
        tv_time.setText(details.getCreateTime());
        // A non-empty rent location is appended to the content after a house-address label.
        if (!TextUtils.isEmpty(details.getRentLocation())) {
            tv_content.setText(details.getContent() + "  房屋地址:" + details.getRentLocation());
        } else {
            tv_content.setText(details.getContent());
        }
        // 地址信息
        if (!TextUtils.isEmpty(details.getLocation())) { // 有地址信息
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(details.getCity() + "•" + details.getLocation());
            tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapNavigationUtil.navigate(CommunityDetailsActivity.this, details.getLatitude(), details.getLongitude(), details.getLocation());
                }
            });
        } else {
            tv_address.setVisibility(View.GONE);
        }

        // 转发帖点击跳转
        RelativeLayout rly_activity_note = (RelativeLayout) item_community_article.findViewById(R.id.rly_activity_note);
        rly_activity_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String forwardPostId = details.getForwaPostsDetails().getForwardPostId();
                CommunityDetailsActivity.goCommunityDetails(CommunityDetailsActivity.this, forwardPostId,false);
            }
        });

        // 图片布局，根据不同数量显示不同布局
        String imageUrl = details.getImageUrl();
        LogUtil.log("--imageUrl--" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_nine_grid_layout.setVisibility(View.VISIBLE);
            List<String> urlList = StringUtils.splitByComma(imageUrl);
            if (urlList != null && urlList.size() > 0) {
                List<ImageEntity> photoInfoList = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    photoInfoList.add(new ImageEntity(urlList.get(i), 0, 0));
                }
                iv_nine_grid_layout.setImagesData(this, photoInfoList);
            }
        } else {
            iv_nine_grid_layout.setVisibility(View.GONE);
        }

        // 租赁标签布局
        labels.setSelectType(LabelsView.SelectType.NONE);
        // addTags returns a new list on each call, so inserting the elite label at index 0 does
        // not touch the shared tags list.
        final List<LabelsEntity> list = addTags(details);
        if (details.getEliteStatus().equals("1")) {
            list.add(0, new LabelsEntity("精华", 0, ""));
        }
        labels.setLabels(list, new LabelsView.LabelTextProvider<LabelsEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsEntity entity) {
                return list.get(position).getName();
            }
        });

        // 转发活动贴数据显示
        final TextView tv_forway_name = (TextView) item_community_article.findViewById(R.id.tv_forway_name);
        final TextView tv_forway_content = (TextView) item_community_article.findViewById(R.id.tv_forway_content);
        final ImageView iv_bg = (ImageView) item_community_article.findViewById(R.id.iv_bg);
        CommunityDetails.ForwaPostsDetailsBean forwaPostsDetailsBean = details.getForwaPostsDetails();
        if (forwaPostsDetailsBean != null) {
            rly_activity_note.setVisibility(View.VISIBLE);
            tv_forway_name.setText("@" + forwaPostsDetailsBean.getForwardPostNickname());
            tv_forway_content.setText(forwaPostsDetailsBean.getForwardPostContent());
            final String forwardPostImageUrl = forwaPostsDetailsBean.getForwardPostImageUrl();
            if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                List<String> urlList = StringUtils.splitByComma(forwardPostImageUrl);
                Glide.with(this).load(urlList.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                Glide.with(this).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            }
        } else {
            rly_activity_note.setVisibility(View.GONE);
        }
    }

    /**
     * 给传过来的数据添加标签数据
     */
    public List<LabelsEntity> addTags(CommunityDetails details) {
        // Builds rent labels in a fixed order: area, elevator or stairs, floor, house type, price,
        // orientation, square metres; empty fields are skipped. For example, elevator "1", a price
        // that prints as 3000 and square "80", with the rest empty, give three labels: the
        // elevator label, "¥3000" and "80㎡".
        tags.clear();
        String rentArea = details.getRentArea();  // 地点
        String rentElevator = details.getRentElevator();  // 电梯  1 有
        String rentFloor = details.getRentFloor();  // 楼层
        String rentHouseType = details.getRentHouseType();  // 房屋类型
        // Converted to text by concatenation so it can be checked and labelled like the other
        // fields.
        String rentMoney = details.getRentMoney() + "";  // 租金 价格
        String rentOrientation = details.getRentOrientation();  // 房屋朝向
        String rentSquare = details.getRentSquare();  // 平方米
        if (!TextUtils.isEmpty(rentArea)) {
            tags.add(rentArea);
        }
        if (!TextUtils.isEmpty(rentElevator)) {
            // Any non-empty value other than "1" yields the stairs label.
            if (rentElevator.equals("1")) {
                tags.add("电梯房");
            } else {
                tags.add("楼梯房");
            }
        }
        if (!TextUtils.isEmpty(rentFloor)) {
            tags.add(rentFloor);
        }
        if (!TextUtils.isEmpty(rentHouseType)) {
            tags.add(rentHouseType);
        }
        // A price whose text is exactly "0" is left out.
        if (!TextUtils.isEmpty(rentMoney) && !"0".equals(rentMoney)) {
            tags.add("¥"+rentMoney);
        }
        if (!TextUtils.isEmpty(rentOrientation)) {
            tags.add(rentOrientation);
        }
        if (!TextUtils.isEmpty(rentSquare)) {
            tags.add(rentSquare + "㎡");
        }

        // Each label becomes a LabelsEntity with 0 and null as its other arguments, the same shape
        // the article and activity layouts use.
        List<LabelsEntity> list = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            list.add(new LabelsEntity(tags.get(i), 0, null));
        }
        return list;
    }

    /**
     * 帖子点赞与取消
     * @param likeStatus 0  未点赞，1 已点赞
     */
    private void setPostsLike(final String likeStatus) {
        // The success callback flips the state from the passed-in value, then reloads the details
        // through getContentData, which replaces the flag, like count and header with server
        // values.
        showLoadingDialog(true);
        CommunityApi.getInstance().togglePostLike(likeStatus, postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                // Checks the parameter, the state at tap time, not the field.
                if (likeStatus.equals("1")) {
                    ToastUtils.showShortImmediately("取消点赞");
                    CommunityDetailsActivity.this.likeStatus = "0";
                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    CommunityDetailsActivity.this.likeStatus = "1";
                }
                getContentData();  // 刷新界面数据
            }
        });
    }

    /**
     * 获取评论列表
     * @param orderTypeStatus 排序方式
     */
    private void getCommentData(final int orderTypeStatus) {
        // Requests page pageNum of the comments in the given order; page 1 replaces commentList
        // and later pages append to it.
        showLoadingDialog(false);
        CommunityApi.getInstance().listComments(postId, pageNum, pageSize,orderTypeStatus, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                // Only a failed later page is rolled back and reported to the adapter; a failed
                // page 1 leaves the current list as it was.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                LogUtil.error("--rejson--CommentData--:" + result);
                try {
                    JSONObject commentObject = new JSONObject(result);
                    int code = commentObject.getInt("code");
                    if (code==200) {
                        // Clearing waits for a successful page-1 response, so the old comments
                        // stay on screen until replacements arrive.
                        if (pageNum == 1) {
                            // 首次加载清除掉原数据
                            commentList.clear();
                        }
                        JSONObject dataObject =commentObject.getJSONObject("data");
                        JSONArray arrObject = dataObject.getJSONArray("list");
                        String totalCount=dataObject.getString("totalCount");
                        // totalCount is read as a string and shown in the header's count text.
                        tv_comment_num.setText("评论("+totalCount+")");
                        // A non-empty page is appended and the whole list handed back to the
                        // adapter; an empty page ends load-more. Example: with 10 comments loaded,
                        // page 2 returning 4 leaves commentList at 14, and loading continues until
                        // a page comes back empty.
                        if (arrObject != null && arrObject.length() > 0) {
                            for (int i = 0; i < arrObject.length(); i++) {
                                CommunityDetailComment.ListBean commentListBean = GsonUtils.getGson().fromJson(arrObject.get(i).toString(), CommunityDetailComment.ListBean.class);
                                commentList.add(commentListBean);
                            }
                            // commentList itself is passed each time rather than only the new
                            // page.
                            adapter.setNewData(commentList);
                            adapter.loadMoreComplete();  // 完成加载
                        } else {
                            adapter.loadMoreEnd(); // 数据加载完
                        }
                    } else if (code == 999) {
                        adapter.loadMoreEnd(); // 数据加载完
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除评论
     * @param commentId  删除ID
     * @param position   位置
     */
    private void deleteComment(String commentId,final int position) {
        // Deletes one comment; on an accepted response the row is removed locally and the adapter
        // fully redrawn, without reloading or changing the header count.
        showLoadingDialog(false);
        CommunityApi.getInstance().deleteComment(commentId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                if (CommunityApi.answeredOk(result)) {
                    ToastUtils.showShortImmediately("删除评论成功");
                    // Removal uses the position captured when the delete icon was tapped.
                    commentList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 收藏与取消收藏界面显示更新
     * @param collectStatus 0  未收藏，1 收藏
     */
    public void updateCollection(final String collectStatus) {
        // Toggles collection from the state passed in; unlike likes, the UI is updated locally
        // instead of reloading the details.
        showLoadingDialog(true);
        CommunityApi.getInstance().togglePostCollect(collectStatus, postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                // Only a response accepted by CommunityApi.answeredOk changes the icon, the dialog
                // entry and collectStatus.
                if (!CommunityApi.answeredOk(result)) {
                    return;
                }
                if (collectStatus.equals("1")) {
                    ToastUtils.showShortImmediately("取消收藏");
                    iv_collection.setSelected(false);
                    detailShareDialog.setUncollectedIcon();
                    CommunityDetailsActivity.this.collectStatus ="0";
                } else {
                    ToastUtils.showShortImmediately("收藏成功");
                    iv_collection.setSelected(true);
                    detailShareDialog.setCollectedIcon();
                    CommunityDetailsActivity.this.collectStatus ="1";
                }
            }
        });
    }

    /**
     * 添加新评论
     */
    private void addNewsComment(){
        // Posts a top-level comment with the text in et_my_comment and the post's channel id, so
        // communityDetails must already be loaded; blank input only shows a toast.
        String commentContent=et_my_comment.getText().toString(); // 评论内容
        if (StringUtils.isBlank(commentContent)){
            ToastUtils.showShortImmediately("请先输入评论");
            return;
        }
        showLoadingDialog(true);
        CommunityApi.getInstance().addComment(postId, commentContent,communityDetails.getChannelId(), new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                // The input is cleared, hidden and reset to mode 0 as soon as the request is
                // answered, before the code in the body is examined.
                KeyboardUtils.hideSoftInput(CommunityDetailsActivity.this);
                et_my_comment.setText("");
                view_my_comment.setVisibility(View.GONE);
                addType=0;
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("评论成功");
                        // Scrolls to the top and reloads page 1 so the new comment appears in the
                        // current sort order.
                        mRecyclerView.scrollToPosition(0);
                        pageNum=1;
                        getCommentData(orderTypeStatus);
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 评论列表内评论  点赞与取消 功能
     */
    private void setCommentListLike(final CommunityDetailComment.ListBean detailsBean,final TextView tv_like){
         showLoadingDialog(false);
        // Sends the comment's current like state and id; on success the bean's state and count are
        // flipped locally and the row's icon and number updated, with no list reload. For example,
        // a liked comment with 5 likes becomes unliked with 4.
        CommunityApi.getInstance().toggleCommentLike(detailsBean.getUserCommentLikeStatus(), detailsBean.getCommentId(), new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                Drawable topDrawable;
                if (detailsBean.getUserCommentLikeStatus().equals("1")) {  // 点赞  1已赞  0 未赞
                    ToastUtils.showShortImmediately("取消点赞");
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; without that the icon would have empty bounds and not
                    // show.
                    topDrawable = getResources().getDrawable(R.mipmap.icon_cm_like1);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tv_like.setCompoundDrawables(topDrawable, null, null, null);
                    detailsBean.setUserCommentLikeStatus("0"); // 未赞
                    int likeCount = detailsBean.getLikeCount() - 1;
                    tv_like.setText(likeCount + "");
                    detailsBean.setLikeCount(likeCount);
                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    topDrawable = getResources().getDrawable(R.mipmap.icon_cm_like2);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tv_like.setCompoundDrawables(topDrawable, null, null, null);
                    detailsBean.setUserCommentLikeStatus("1"); // 已赞
                    int likeCount = detailsBean.getLikeCount() + 1;
                    tv_like.setText(likeCount + "");
                    detailsBean.setLikeCount(likeCount);
                }
            }
        });


    }

    /**
     * 活动报名功能
     */
    private void joinActivity() {
        // Signs the user up without a loading dialog; a code-200 reply reloads the details so the
        // button and counts are rebuilt, other codes toast the server message.
        CommunityApi.getInstance().joinActivity(postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("报名成功");
                        getContentData();
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加一级评论的回复
     * @param replyCommentId  所要回复的评论ID
     * @param replyChannelId   所要回复的评论所属科目
     */
    private void addReply(String replyCommentId,String replyChannelId) {
        // Replies to the comment whose id and channel id the caller took from commentList at
        // replyPostion; blank input only shows a toast.
        String replyContent = et_my_comment.getText().toString();  // 回复内容
        if (StringUtils.isBlank(replyContent)){
            ToastUtils.showShortImmediately("请先输入回复内容");
            return;
        }
         showLoadingDialog(true);
        CommunityApi.getInstance().replyToComment(replyCommentId, replyChannelId, replyContent, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                // The input is closed and the mode reset before the code is examined; code 200
                // reloads the comments from page 1.
                KeyboardUtils.hideSoftInput(CommunityDetailsActivity.this);
                et_my_comment.setText("");
                view_my_comment.setVisibility(View.GONE);
                addType = 0;
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("回复成功");
                        pageNum=1;
                        getCommentData(orderTypeStatus);
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  评论回复的回复 状态
     * @param replyId  所要回复的 ReplyID
     * @param commentId 所要回复评论的 评论ID
     * @param channelId 所要回复评论的 评论所属科目
     */
    public void setReplyReplyStatus(String replyId, String commentId, String channelId) {
        // Switches the input into reply-to-reply mode: stores the target reply, comment and
        // channel ids, opens the input, and sets addType to 2 so the send button calls
        // addReplyReply.
        LogUtil.log("---------回复回复-------------");
        this.replyId = replyId;
        this.reply_channelId = channelId;
        this.reply_commentId = commentId;
        view_my_comment.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(et_my_comment);
        addType = 2;
    }

    /**
     * 添加评论回复的回复
     * @param commentId  所要回复评论的 评论ID
     * @param replychannelId    所要回复评论的 评论所属科目
     */
    private void addReplyReply(String commentId, String replychannelId) {
        // Same flow as addReply, but the request also carries the replyId stored by
        // setReplyReplyStatus.
        String replyContent = et_my_comment.getText().toString();  // 回复内容
        if (StringUtils.isBlank(replyContent)){
            ToastUtils.showShortImmediately("请先输入回复内容");
            return;
        }
           showLoadingDialog(true);
        CommunityApi.getInstance().replyToReply(commentId, replychannelId, replyContent, replyId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                KeyboardUtils.hideSoftInput(CommunityDetailsActivity.this);
                et_my_comment.setText("");
                view_my_comment.setVisibility(View.GONE);
                addType = 0;
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("回复成功");
                        pageNum=1;
                        getCommentData(orderTypeStatus);
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除帖子
     */
    public void deleteArticleDetail(String postId) {
        // Uses the postId argument, which shadows the field. On an accepted response it posts a
        // CommunityDataEvent tagged for the list refresh with that id, then closes this screen.
        showLoadingDialog(false);
        CommunityApi.getInstance().deletePost(postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                if (CommunityApi.answeredOk(result)) {
                    ToastUtils.showShortImmediately("删除帖子成功");
                    EventBus.getDefault().post(new CommunityDataEvent("refresh_community_list", postId)); // 通知列表更新
                    finish(); // 删除完成直接关闭详情页面
                }
            }
        });
    }

    /**
     *  取消报名
     */
    public void cancleApply() {
        // Cancels this user's sign-up; code 200 reloads the details so the button and joined users
        // are rebuilt, other codes toast the server message.
        showLoadingDialog(true);
        CommunityApi.getInstance().cancelActivityJoin(postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("取消成功");
                        getContentData();
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  取消活动
     */
    public void cancleActivity() {
        // Cancels the activity as a whole; code 200 reloads the details so the status-driven
        // button is re-evaluated.
        showLoadingDialog(true);
        CommunityApi.getInstance().cancelActivity(postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("取消成功");
                        getContentData();
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 结束活动
     */
    public void finishActivity() {
        // Ends the activity; code 200 reloads the details so the button and the publish-note entry
        // are re-evaluated from the new status.
        showLoadingDialog(true);
        CommunityApi.getInstance().finishActivityJoin(postId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject objectdata = new JSONObject(result);
                    if (objectdata.getInt("code") == 200) {
                        ToastUtils.showShortImmediately("结束活动成功");
                        getContentData();
                    } else {
                        ToastUtils.showShortImmediately(objectdata.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  广告弹框
     */
    private void initAdvPopWindowns() {
        // Builds the advert options pop-up once at startup; lly_adv is only assigned later in
        // setContentData, and the options read it only when tapped.
        View item_adv_popwindowns = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_adv_popwindowns, null);
        TextView tv_no_like = (TextView) item_adv_popwindowns.findViewById(R.id.tv_no_like);
        TextView tv_repetition = (TextView) item_adv_popwindowns.findViewById(R.id.tv_repetition);

        tv_no_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lly_adv.removeAllViews();
                advPopupWindow.dismiss();
            }
        });

        tv_repetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lly_adv.removeAllViews();
                advPopupWindow.dismiss();
            }
        });
        advPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        advPopupWindow.setContentView(item_adv_popwindowns);
        // A background is set together with outside-touchable so taps outside the pop-up can
        // dismiss it.
        advPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        advPopupWindow.setOutsideTouchable(true);
        advPopupWindow.setClippingEnabled(true);
    }


    @Override
    public void onClick(View v) {
        // Single handler for the views wired in initView and the header's iv_sort and iv_icon;
        // most cases first send logged-out users to SignInActivity.
        switch (v.getId()) {
            case R.id.tv_start_comment:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                // Opens the input without changing addType, so it keeps whatever mode was last
                // set.
                view_my_comment.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(et_my_comment);
                break;
            case R.id.view_blank:   // 空白处 主要监听评论布局外部
                // Tapping outside the input cancels any reply mode and hides the keyboard.
                addType=0;
                view_my_comment.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(et_my_comment);
                break;
            case R.id.tv_comment_fabu:  // 发布功能 添加两种评论回复
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                // addType picks the request: 0 sends a top-level comment, 1 a reply to the comment
                // at replyPostion, and any other value a reply to the reply stored by
                // setReplyReplyStatus.
                if (addType == 0) { // 一级评论
                    addNewsComment();

                } else if (addType == 1) { // 评论的回复
                    addReply(commentList.get(replyPostion).getCommentId(),commentList.get(replyPostion).getChannelId());  // 回复所选评论
                }else { // 评论回复的回复
                    addReplyReply(reply_commentId,reply_channelId);
                }

                break;
            case R.id.tv_publish_activity_note:  //  发布活动事
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                // Passes the loaded details to the note screen.
                SendActivityNoteActivity.goSendActivityNote(this, communityDetails); // 发布活动事
                break;
            case R.id.fl_like:  //  帖子点赞
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                // likeStatus is the state before this tap; the request toggles it.
                setPostsLike(likeStatus);
                break;
            case R.id.iv_collection:  // 收藏
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                updateCollection(collectStatus);
                break;
            case R.id.fl_share:   //  底部分享
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(CommunityDetailsActivity.this, SignInActivity.class));
                    return;
                }
                if (bottomShareDialog != null) {
                    bottomShareDialog.show();
                }
                break;
            case R.id.iv_icon: // 头像
                // Opens the author's home page using communityDetails, which is set before the
                // header holding this avatar is built.
                UserHomePageActivity.goUserHome(this, communityDetails.getUserId());
                break;
            case R.id.iv_sort: // 排序
                // Flips between order 0 and 1 and reloads from page 1; e.g. a selected icon
                // becomes unselected and the comments are refetched with order 0.
                if (iv_sort.isSelected()){
                    iv_sort.setSelected(false);
                    orderTypeStatus=0;
                    pageNum=1;
                    getCommentData(orderTypeStatus);
                }else {
                    iv_sort.setSelected(true);
                    orderTypeStatus=1;
                    pageNum=1;
                    getCommentData(orderTypeStatus);
                }

                break;
        }
    }

    /**
     * 腾讯 QQ 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to Tencent with detailShareDialog's QQ listener, only once that
        // dialog exists.
        if (detailShareDialog != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, detailShareDialog.getQqListener());
        }

    }

    /**
     * 微博回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share result arriving as a new intent is handed to the Weibo API, which then calls
        // onResponse.
        MyApplication.getInstance().getIWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0 is a success and passes 3 to detailShareDialog.reportShare; 1 and 2 only toast
        // cancel and failure, and other codes do nothing.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0: // 成功
                    ToastUtils.showShortImmediately("分享成功");
                    detailShareDialog.reportShare(3); // 成功统计分享次数
                    break;
                case 1: // 取消
                    ToastUtils.showShortImmediately("取消分享");
                    break;
                case 2: // 失败
                    ToastUtils.showShortImmediately("分享失败");
                    break;
            }
        }
    }


    /**
     * Runs on the main thread; only the main community list refresh message is handled, closing
     * this screen, and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "refresh_main_ui_community_list":  // 收到刷新社区列表消息时关闭本页面
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
