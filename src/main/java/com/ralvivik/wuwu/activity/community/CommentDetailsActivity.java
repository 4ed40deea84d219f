/*
 * Shows one comment in a list header and its replies as pages underneath, and lets the user like,
 * reply, sort and delete. The comment id comes in as an intent extra, and getDetailDatas turns it
 * into commentDetailEntity. setData then fills the header and requests reply page 1, and later
 * pages come from the adapter's load-more callback. Reply requests read commentDetailEntity, so
 * replies load only after the detail has arrived. The input panel is shared by replies to the
 * comment and replies to a reply: addType and replyPostion pick the target, item clicks set them,
 * and a blank-area tap or a finished send resets them.
 */
package com.ralvivik.wuwu.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.CommentDetailCommentBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommentDetailEntity;
import com.ralvivik.wuwu.entity.ReplyEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.KeyboardUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_comment_details)
public class CommentDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    @ViewInject(R.id.adRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_start_comment)
    private TextView tv_start_comment;
    @ViewInject(R.id.view_blank)
    private View view_blank;
    @ViewInject(R.id.view_tool)
    private LinearLayout view_tool;

    /**
     * Holds the replies from every page loaded so far. It is cleared only when a page-1 response
     * succeeds. Its indexes are the positions the adapter reports, which deleteReply and
     * addReplyReply use to pick a reply.
     */
    private List<ReplyEntity> commentList;
    @ViewInject(R.id.view_my_comment)
    private LinearLayout view_my_comment;
    @ViewInject(R.id.tv_comment_fabu)
    private TextView tv_comment_fabu;
    @ViewInject(R.id.et_my_comment)
    private EditText et_my_comment;
    /**
     * These header views live in the inflated header layout, not the activity layout, so initView
     * looks them up by hand.
     */
    private ImageView img_head,iv_sort;
    private TextView tv_name,tv_cmtTime,tv_like,tv_comment,tv_content,tv_reply;
    @ViewInject(R.id.view_main)
    private LinearLayout view_main;
    private CommentDetailCommentBaseAdapter adapter;
    private String commentId;
    /**
     * pageNum is the last page requested. addType 0 sends to the comment and 1 replies to the
     * reply at index replyPostion. pageSize 10 is sent with every reply request.
     */
    private int pageNum = 1,pageSize=10,addType=0,replyPostion;
    /**
     * Stays null until a code-200 detail response is parsed. The click handlers check it before
     * using it.
     */
    private CommentDetailEntity commentDetailEntity;
    /**
     * 0 or 1, flipped by iv_sort and passed as the order type of every reply request, including
     * load-more.
     */
    public int orderTypeStatus = 0;//回复排序方式，默认0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Must run before initView, which sets listeners on injected views that are null before
        // injection.
        x.view().inject(this);
        initMyToolbar();
        initView();
        view_tool.setVisibility(View.VISIBLE);
        // Read under the same key goCommentDetails writes. If it is missing or empty,
        // getDetailDatas sends nothing and the screen keeps its empty list.
        commentId=getIntent().getStringExtra("commentId");
        LogUtil.log("----commentId----"+commentId);
        getDetailDatas();
    }

    private void initMyToolbar(){
        // Title and back views come from the activity layout through findViewById rather than
        // injection.
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_title.setText("评论详情");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back button in the title bar behaves like the system back key.
                CommentDetailsActivity.this.onBackPressed();
            }
        });
    }

    private void initView(){
        commentList = new ArrayList<>();
        tv_start_comment.setOnClickListener(this);
        view_blank.setOnClickListener(this);
        tv_comment_fabu.setOnClickListener(this);
        // The header is inflated with no parent and the application context, then handed to the
        // adapter as its header view.
        View vHead = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_comment_detail_head,null);
        img_head=(ImageView)vHead.findViewById(R.id.img_head);
        tv_name = (TextView)vHead.findViewById(R.id.tv_name);
        tv_cmtTime = (TextView)vHead.findViewById(R.id.tv_cmtTime);
        tv_like = (TextView)vHead.findViewById(R.id.tv_like);
        tv_comment = (TextView)vHead.findViewById(R.id.tv_comment);
        tv_content = (TextView)vHead.findViewById(R.id.tv_content);
        tv_reply = (TextView)vHead.findViewById(R.id.tv_reply);
        iv_sort = (ImageView)vHead.findViewById(R.id.iv_sort);
        iv_sort = (ImageView)vHead.findViewById(R.id.iv_sort);
        tv_like.setOnClickListener(this);
        iv_sort.setOnClickListener(this);
        img_head.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapter starts with no data. getReplyDatas gives it commentList through setNewData
        // once a page arrives.
        adapter = new CommentDetailCommentBaseAdapter(ActivityTracker.getAppContext(), R.layout.item_comment_detail_comment,null);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        adapter.setHeaderView(vHead);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Clicking a reply opens the input panel in reply-to-reply mode and stores the
                // clicked position. Login is checked only when the user presses publish.
                view_my_comment.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(et_my_comment);
                addType = 1;
                replyPostion = i;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Only the delete child view reacts. Deletion waits for the positive button of a
                // confirmation dialog, and the position is captured when the click happens.
                if (view.getId()==R.id.tv_delete) {
                    new AlertDialog.Builder(CommentDetailsActivity.this)
                            .setMessage("确定删除吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteReply(position);
                                }
                            }).setNegativeButton("取消",null)
                            .create()
                            .show();
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay posts the request to the next pass of the message loop. pageNum
                // is raised before the request, and getReplyDatas lowers it again if that page
                // fails.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getReplyDatas(pageNum,orderTypeStatus);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }

    private void deleteReply(final int position){
        showLoadingDialog(false);
        // Deletes by the id of the reply at this position in commentList. The local list is only
        // changed after the server accepts.
        CommunityApi.getInstance().deleteReply(commentList.get(position).getReplyId(), new HttpCallBack() {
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
                // When answeredOk rejects the response, nothing is removed and the count stays as
                // shown.
                if (!CommunityApi.answeredOk(result)) {
                    return;
                }
                ToastUtils.showShortImmediately("删除成功");
                // The adapter received commentList through setNewData, so removing here and then
                // notifying refreshes the shown rows.
                commentList.remove(position);
                adapter.notifyDataSetChanged();
                if (commentDetailEntity!=null){
                    // The stored count drops by one on each delete. A comment loaded with 5
                    // replies shows 回复(4) after the first delete.
                    int size = commentDetailEntity.getReplyCount()-1;
                    commentDetailEntity.setReplyCount(size);
                    tv_reply.setText("回复("+size+")");
                }
            }
        });
    }

    /**
     * 获取评论详情
     */
    private void getDetailDatas(){
        // No request is made for an empty or null id.
        if (!TextUtils.isEmpty(commentId)){
            CommunityApi.getInstance().getCommentDetail(commentId, new HttpCallBack() {
                // Cancel, error and finish do nothing here, because no loading dialog is shown for
                // this request.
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
                        JSONObject object=new JSONObject(result);
                        int code=object.getInt("code");
                        // 200 parses data into the entity and fills the screen, 404 shows a toast
                        // and closes the activity, and any other code shows the server's message.
                        // A malformed body is only printed, and the header stays empty.
                        if (code==200){
                            JSONObject data=object.getJSONObject("data");
                            commentDetailEntity = GsonUtils.getGson().fromJson(data.toString(),CommentDetailEntity.class);
                            setData();
                        }else if (code==404){
                            ToastUtils.showShortImmediately("商品不存在");
                            finish();
                        }else {
                            ToastUtils.showShortImmediately(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills the header from the loaded comment and chooses the like icon from the like status.
     * After that it requests the first page of replies.
     */
    private void setData(){
        if (commentDetailEntity!=null){
            Glide.with(this).load(commentDetailEntity.getAvatarUrl()).placeholder(R.mipmap.img_no_head)
                    .error(R.mipmap.img_no_head).into(img_head);
            tv_name.setText(commentDetailEntity.getNickname());
            tv_cmtTime.setText(commentDetailEntity.getCommentTime());
            tv_like.setText(commentDetailEntity.getLikeCount()+"");
            tv_comment.setText(commentDetailEntity.getReplyCount()+"");
            tv_content.setText(commentDetailEntity.getContent());
            // Status "1" shows the liked icon and any other value the unliked one.
            // setCommentListLike keeps this same rule when it toggles.
            if (commentDetailEntity.getUserCommentLikeStatus().equals("1")){
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_cm_like2);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable,null, null, null);
            }else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_cm_like1);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable,null, null, null);
            }
            tv_reply.setText("回复("+commentDetailEntity.getReplyCount()+")");
            // Replies are requested only here, after the detail is loaded, because getReplyDatas
            // reads the comment id from commentDetailEntity.
            getReplyDatas(1,this.orderTypeStatus);
        }
    }


    /**
     * 分页获取回复列表
     * @param page
     * @param orderType
     */
    private void  getReplyDatas(final int page,int orderType){
        // A page-1 request, from setData, sort, or a sent reply, resets pageNum so the next
        // load-more asks for page 2.
        if (page==1){
            pageNum = 1;
        }
        CommunityApi.getInstance().listReplies(commentDetailEntity.getCommentId(), page, pageSize, orderType, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The dialog may come from the sort button. It is hidden on every path, and on
                // success and failure it is hidden again from onFinished.
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                // A failed later page undoes the increment made by load-more. If page 3 fails,
                // pageNum goes back to 2 and the next load-more asks for 3 again. A failed page 1
                // leaves the current list alone.
                if (page>1){
                    pageNum = page-1;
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
                try {
                    JSONObject object=new JSONObject(result);
                    int code=object.getInt("code");
                    if (code==200){
                        // The old list is cleared only once the new first page has arrived, so a
                        // failed reload keeps the earlier replies on screen.
                        if (page==1){
                            commentList.clear();
                        }
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray jsonArray=dataObject.getJSONArray("list");
                        // A non-empty page is appended and load-more stays open. For example, page
                        // 2 with 4 replies gives 14 rows after a full page 1, and an empty page 3
                        // then ends loading. Because any non-empty page leaves load-more open, the
                        // end is found only by an empty page.
                        if (jsonArray!=null&&jsonArray.length()>0){
                            for (int i=0;i<jsonArray.length();i++){
                                ReplyEntity entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),ReplyEntity.class);
                                commentList.add(entity);
                            }
                            adapter.setNewData(commentList);
                            adapter.loadMoreComplete();
                        }else {
                            adapter.loadMoreEnd();
                        }
                    }else if (code==999){
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opening the input panel needs a logged-in user, otherwise the sign-in screen opens
            // instead. addType keeps its current value here.
            case R.id.tv_start_comment:
                if (!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                }else {
                    view_my_comment.setVisibility(View.VISIBLE);
                    KeyboardUtils.showSoftInput(et_my_comment);
                }
                break;
            case R.id.view_blank:
                // Tapping outside the panel closes it and returns to reply-to-comment mode, so a
                // reply target picked earlier is dropped.
                addType=0;
                view_my_comment.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(et_my_comment);
                break;
            case R.id.tv_comment_fabu:
                if (!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                }else {
                    // addType picks the target. 0 replies to the comment itself and 1 replies to
                    // the reply stored in replyPostion.
                    if (addType==0){
                        addReply();
                    }else {
                        addReplyReply();
                    }
                }
                break;
            case R.id.img_head:
                if (commentDetailEntity!=null){
                    // Opens the profile of the comment's author. Before the detail loads, the tap
                    // does nothing.
                    UserHomePageActivity.goUserHome(this,commentDetailEntity.getUserId());
                }
                break;
            case R.id.tv_like:
                if (!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                }else if (commentDetailEntity!=null){
                    setCommentListLike();
                }
                break;
            case R.id.iv_sort:
                // The dialog shown here is hidden by the callbacks of the page-1 request that
                // follows.
                showLoadingDialog(false);
                // The selected state of the icon mirrors orderTypeStatus: selected means 1,
                // unselected means 0. Each tap flips both and reloads from page 1.
                if (iv_sort.isSelected()){
                    iv_sort.setSelected(false);
                    orderTypeStatus=0;
                    getReplyDatas(1,orderTypeStatus);
                }else {
                    iv_sort.setSelected(true);
                    orderTypeStatus=1;
                    getReplyDatas(1,orderTypeStatus);
                }
                break;
        }
    }

    /**
     * 设置点赞
     */
    private void setCommentListLike(){
        // Sends the current like status with the comment id. The local status, icon and count
        // change only after the server accepts. For example, status "0" with 7 likes becomes "1"
        // with 8.
        showLoadingDialog(false);
        CommunityApi.getInstance().toggleCommentLike(commentDetailEntity.getUserCommentLikeStatus(),
                commentDetailEntity.getCommentId(), new HttpCallBack() {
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
                if (!CommunityApi.answeredOk(result)) {
                    return;
                }
                // The branch reads the status from before this request. "1" means the user is
                // undoing a like, so the count goes down by one. Otherwise it goes up by one.
                if (commentDetailEntity.getUserCommentLikeStatus().equals("1")){
                    ToastUtils.showShortImmediately("取消点赞");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_cm_like1);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_like.setCompoundDrawables(drawable,null, null, null);
                    commentDetailEntity.setUserCommentLikeStatus("0");
                    int size = commentDetailEntity.getLikeCount()-1;
                    tv_like.setText(size+"");
                    commentDetailEntity.setLikeCount(size);
                }else {
                    ToastUtils.showShortImmediately("点赞成功");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_cm_like2);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_like.setCompoundDrawables(drawable,null, null, null);
                    commentDetailEntity.setUserCommentLikeStatus("1");
                    int size = commentDetailEntity.getLikeCount()+1;
                    tv_like.setText(size+"");
                    commentDetailEntity.setLikeCount(size);
                }
            }
        });
    }

    /**
     * 回复评论
     */
    private void addReply(){
        String content = et_my_comment.getText().toString();
        // Blank input only shows a toast, and no request is sent.
        if (StringUtils.isBlank(content)){
            ToastUtils.showShortImmediately("请先输入回复内容");
        }else {
            showLoadingDialog(true);
            // Posts under the loaded comment's id and channel id. It is reached only after login
            // and from the panel, but it still needs commentDetailEntity to be loaded.
            CommunityApi.getInstance().replyToComment(commentDetailEntity.getCommentId(), commentDetailEntity.getChannelId(),
                    content, new HttpCallBack() {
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
                    // The panel is closed, the text cleared and the mode reset as soon as any
                    // response arrives, even one with an error code. A failed send therefore loses
                    // the typed text.
                    KeyboardUtils.hideSoftInput(CommentDetailsActivity.this);
                    et_my_comment.setText("");
                    view_my_comment.setVisibility(View.GONE);
                    addType=0;
                    try {
                        JSONObject object=new JSONObject(result);
                        int code=object.getInt("code");
                        if (code==200){
                            ToastUtils.showShortImmediately("回复成功");
                            // The list is reloaded from page 1 so the new reply appears in the
                            // current sort order.
                            getReplyDatas(1,orderTypeStatus);
                        }else {
                            ToastUtils.showShortImmediately(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 回复回复
     */
    private void addReplyReply(){
        String content = et_my_comment.getText().toString();
        if (StringUtils.isBlank(content)){
            ToastUtils.showShortImmediately("请先输入回复内容");
        }else {
            showLoadingDialog(true);
            // Same flow as addReply, plus the id of the reply at replyPostion. That index must
            // still be valid in commentList when publish is pressed.
            CommunityApi.getInstance().replyToReply(commentDetailEntity.getCommentId(),
                    commentDetailEntity.getChannelId(), content,
                    commentList.get(replyPostion).getReplyId(), new HttpCallBack() {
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
                    // Resetting addType to 0 here means the next send goes to the comment unless a
                    // reply is clicked again.
                    KeyboardUtils.hideSoftInput(CommentDetailsActivity.this);
                    et_my_comment.setText("");
                    view_my_comment.setVisibility(View.GONE);
                    addType=0;
                    try {
                        JSONObject object=new JSONObject(result);
                        int code=object.getInt("code");
                        if (code==200){
                            ToastUtils.showShortImmediately("回复成功");
                            getReplyDatas(1,orderTypeStatus);
                        }else {
                            ToastUtils.showShortImmediately(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Entry point for other screens. It casts the context to Activity, so callers must pass an
     * Activity and not an application context.
     */
    public static void goCommentDetails(Context context,String commentId){
        Intent intent=new Intent(context,CommentDetailsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("commentId",commentId);
        intent.putExtras(bundle);
        ((Activity)context).startActivity(intent);
    }
}
