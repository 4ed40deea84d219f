/*
 * Builds a full-screen share and action sheet for a community post and runs the action picked in
 * it. The constructor inflates the layout and shows or hides buttons from the post's
 * CommunityDetails and the logged-in user ID. Each call to show() opens the dialog and fetches
 * share text, link, title and shareId into fields. The WeChat, QQ, Weibo and copy-link actions
 * read those fields. WeChat and QQ successes call reportShare with that shareId. Delete, collect
 * and the activity actions call back into the host CommunityDetailsActivity.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.WXShareManager;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ShareDialog implements View.OnClickListener {

    private Context context;
    private Dialog shareDialog;
    private View contentView;
    /**
     * Value 1 leaves collect and delete hidden and shows only the send button of those three; any
     * other value also shows collect, and shows delete to the post's author.
     */
    private int shareType;
    private CommunityDetails details;
    /**
     * Cast from the constructor's context, so any other context type fails with
     * ClassCastException; used for delete, collect and the activity-status actions.
     */
    private final CommunityDetailsActivity activity;
    private TextView collectView;
    /**
     * This and the next three fields stay null until requestShareInfo gets a code-200 reply, so
     * sharing or copying before that uses null values.
     */
    private String shareContent;
    private String shareLink;
    private String shareTitle;
    private String shareId;
    /**
     * Kept in a field so the listener from the latest QQ share stays reachable through
     * getQqListener after shareToQq returns.
     */
    private IUiListener qqListener;

    /**
     * details must be non-null, because initView reads it straight away to choose which buttons to
     * show.
     */
    public ShareDialog(Context context, int shareType, CommunityDetails details) {
        this.context = context;
        this.shareType = shareType;
        this.details = details;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_detail_share, null);
        activity = (CommunityDetailsActivity) this.context;
        initView();
    }

    /**
     * The views are inflated without a parent, so window sizing is set here on the dialog's window
     * rather than taken from layout params.
     */
    private void initView() {
        shareDialog = new Dialog(context, R.style.dialog);
        shareDialog.setContentView(contentView);
        TextView sendView = (TextView) contentView.findViewById(R.id.tv_send);
        TextView wxView = (TextView) contentView.findViewById(R.id.tv_wx);
        TextView wxCircleView = (TextView) contentView.findViewById(R.id.tv_wx_circle);
        TextView qqView = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView weiboView = (TextView) contentView.findViewById(R.id.tv_weibo);
        TextView copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        collectView = (TextView) contentView.findViewById(R.id.tv_collect);
        TextView deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView finishApplyView = (TextView) contentView.findViewById(R.id.tv_finish_apply);
        TextView cancelActivityView = (TextView) contentView.findViewById(R.id.tv_cancel_activity);
        TextView cancelApplyView = (TextView) contentView.findViewById(R.id.tv_cancel_apply);
        View topView = contentView.findViewById(R.id.top_view);
        // Both branches make the send button visible, so shareType changes only whether collect
        // and delete can appear.
        if(shareType == 1) {
            sendView.setVisibility(View.VISIBLE);
        } else {
            sendView.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.VISIBLE);
            // Delete appears only when the post's user ID equals the "userID" preference, so a
            // missing or empty author ID keeps it hidden.
            if(!TextUtils.isEmpty(details.getUserId())
                    && details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))) {
                deleteView.setVisibility(View.VISIBLE);
            }
        }
        // Finish and cancel-activity need all three: post type "1", join status "1", and the
        // viewer is the author. Example: an author viewing type "1" with status "0" sees neither
        // button.
        String joinStatus = details.getJoinStatus();
        if(details.getPostType().equals("1")
                && !TextUtils.isEmpty(joinStatus)
                && joinStatus.equals("1")
                && details.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))) {
            finishApplyView.setVisibility(View.VISIBLE);
            cancelActivityView.setVisibility(View.VISIBLE);
        }
        // The WeChat, WeChat-moments and copy-link buttons appear only for type "1" posts; QQ and
        // Weibo keep the layout's own visibility.
        if(details.getPostType().equals("1")) {
            wxView.setVisibility(View.VISIBLE);
            wxCircleView.setVisibility(View.VISIBLE);
            copyView.setVisibility(View.VISIBLE);
        }
        // Cancel-apply depends only on the viewer's own join status being "1", not on who wrote
        // the post.
        String userJoinActivityStatus = details.getUserJoinActivityStatus();
        if (!TextUtils.isEmpty(userJoinActivityStatus) && userJoinActivityStatus.equals("1")) {
            cancelApplyView.setVisibility(View.VISIBLE);
        }
        sendView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        wxCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        finishApplyView.setOnClickListener(this);
        cancelActivityView.setOnClickListener(this);
        cancelApplyView.setOnClickListener(this);
        topView.setOnClickListener(this);
        // Zero decor padding plus MATCH_PARENT width and height make the dialog cover the whole
        // window, so top_view can act as a tap-to-close backdrop.
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        shareDialog.setCanceledOnTouchOutside(true);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * The isFinishing check avoids showing a dialog over an activity that is closing. Share info
     * is fetched again on every show, after the dialog is already visible.
     */
    public void show() {
        if (shareDialog != null
                && !(this.context instanceof Activity && ((Activity) this.context).isFinishing())) {
            shareDialog.show();
            requestShareInfo();
        }
    }

    /**
     * Errors, cancels and non-200 codes leave the share fields unchanged, so they keep values from
     * an earlier show() or stay null.
     */
    private void requestShareInfo() {
        CommunityApi.getInstance().prepareShare(details.getPostId(), new HttpCallBack() {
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
            public void onSuccess(String data) {
                LogUtil.log("获取分享信息：" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.getInt("code");
                    // Only code 200 is read; getString throws JSONException for a missing key, and
                    // the catch skips the remaining fields.
                    if (code == 200) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        ShareDialog.this.shareContent = jsonObject.getString("content");
                        ShareDialog.this.shareLink = jsonObject.getString("link");
                        ShareDialog.this.shareId = jsonObject.getString("shareId");
                        ShareDialog.this.shareTitle = jsonObject.getString("title");
                        // The title falls back to a fixed label by post type only when the server
                        // title is empty. Example: an empty title with post type "2" gives "租赁信息";
                        // an unknown type keeps the empty title.
                        if (TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(details.getPostType())) {
                            switch (details.getPostType()) {
                                case "0":
                                    shareTitle = "帖子信息";
                                    break;
                                case "1":
                                    shareTitle = "活动信息";
                                    break;
                                case "2":
                                    shareTitle = "租赁信息";
                                    break;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Most actions close the sheet first. Send and collect check login before anything else, so a
     * logged-out tap on them leaves the sheet open while the sign-in screen starts.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // The dialog is closed before the login check, so a logged-out user loses the sheet
            // and only sees the sign-in screen.
            case R.id.tv_delete:
                dismiss();
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                activity.deleteArticleDetail(details.getPostId());
                break;
            case R.id.top_view:
                dismiss();
                break;
            // The "" and true arguments are passed to each send screen together with the current
            // details. A missing or unknown post type closes the sheet without opening any screen.
            case R.id.tv_send:
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                this.dismiss();
                if (!TextUtils.isEmpty(details.getPostType())) {
                    switch (details.getPostType()) {
                        case "0":// 帖子
                            SendArticleActivity.goSendArticle(context, true, details, "");
                            break;
                        case "1":// 活动
                            SendActivityActivity.goSendActivity(context, true, details, "");
                            break;
                        case "2":// 租赁
                            SendRentActivity.goSendRent(context, true, details, "");
                            break;
                        }
                }
                break;
            // Login is checked after dismissing, so the share helpers run only for logged-in
            // users.
            case R.id.tv_wx: // 微信
                dismiss();
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                shareToWechatFriends();
                break;
            case R.id.tv_wx_circle: // 微信圈
                dismiss();
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                shareToWechatCircle();
                break;
            case R.id.tv_qq: // qq
                dismiss();
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                shareToQq();
                break;
            case R.id.tv_weibo: // 微博
                dismiss();
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                shareToWeibo();
                break;
            // Needs no login. Does nothing, with no toast, while shareLink is still empty.
            case R.id.tv_copy: // 复制链接
                dismiss();
                if (!TextUtils.isEmpty(shareLink)) {
                    ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareLink);
                    ToastUtils.showShortImmediately("复制成功");
                }
                break;
            // Does not dismiss, so the sheet stays open and setCollectedIcon or setUncollectedIcon
            // can update the button while it is visible.
            case R.id.tv_collect:
                if (!UserInfoStore.isLogin(x.app())) {
                    context.startActivity(new Intent(context, SignInActivity.class));
                    return;
                }
                // Passes the host's current collectStatus field; the host decides from it whether
                // to add or remove the collection.
                activity.updateCollection(activity.collectStatus);
                break;
            case R.id.tv_finish_apply: // 完成活动
                dismiss();
                activity.finishActivity();
                break;
            case R.id.tv_cancel_activity: // 取消活动
                dismiss();
                activity.cancleActivity();
                break;
            case R.id.tv_cancel_apply: // 取消报名
                dismiss();
                activity.cancleApply();
                break;
        }
    }

    /**
     * setBounds is required because setCompoundDrawables draws with the drawable's own bounds,
     * unlike the WithIntrinsicBounds variant.
     */
    public void setCollectedIcon() {
        Drawable drawableTop = context.getResources().getDrawable(R.mipmap.icon_detail_collect_sel);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        collectView.setCompoundDrawables(null, drawableTop, null, null);
    }

    public void setUncollectedIcon() {
        Drawable drawableTop = context.getResources().getDrawable(R.mipmap.icon_detail_collect);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        collectView.setCompoundDrawables(null, drawableTop, null, null);
    }

    /**
     * A successful moments share is reported with type 1; failure shows a toast and is not
     * reported.
     */
    private void shareToWechatCircle() {
        WXShareManager.getInstance().shareWebpage(shareLink, shareTitle, shareContent,
                WXShareManager.ShareType.FRIENDSCIRCLE,
                new WXShareManager.ShareResultListener() {
                    @Override
                    public void onShareResult(boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtils.showShortImmediately("分享成功");
                            reportShare(1);
                        } else {
                            ToastUtils.showShortImmediately("分享失败");
                        }
                    }
                });
    }

    /**
     * Same flow as the moments share, but targets a single chat and reports type 2.
     */
    private void shareToWechatFriends() {
        WXShareManager.getInstance().shareWebpage(shareLink, shareTitle, shareContent,
                WXShareManager.ShareType.FRIENDS,
                new WXShareManager.ShareResultListener() {
                    @Override
                    public void onShareResult(boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtils.showShortImmediately("分享成功");
                            reportShare(2);
                        } else {
                            ToastUtils.showShortImmediately("分享失败");
                        }
                    }
                });
    }

    /**
     * The current time in milliseconds becomes the transaction ID for the request. No result
     * callback is attached here, so Weibo shares are never passed to reportShare.
     */
    private void shareToWeibo() {
        WeiboMessage weiboMessage = new WeiboMessage();

        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        textObject.title = shareTitle;
        textObject.actionUrl = shareLink;
        weiboMessage.mediaObject = textObject;
        SendMessageToWeiboRequest weiboRequest = new SendMessageToWeiboRequest();
        // Millisecond time keeps IDs apart between requests made at different moments.
        weiboRequest.transaction = String.valueOf(System.currentTimeMillis());
        weiboRequest.message = weiboMessage;
        MyApplication.getInstance().getIWeiboShareAPI().sendRequest((Activity)context, weiboRequest);
    }

    /**
     * The post author's avatar URL is sent as the share image. Success reports type 4; cancel and
     * error show toasts only.
     */
    private void shareToQq() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", shareLink);
        params.putString("imageUrl", details.getAvatarUrl());
        params.putString("cflag", "其它附加功能");
        // Replaced on every QQ share, so getQqListener returns only the most recent one.
        qqListener = new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtils.showShortImmediately("取消");
            }
            @Override
            public void onComplete(Object response) {
                ToastUtils.showShortImmediately("分享成功");
                reportShare(4);
            }
            @Override
            public void onError(UiError error) {
                ToastUtils.showShortFormatImmediately("错误:" + error.errorMessage, "e");
            }
        };
        // The SDK call is posted to the main-thread handler, so it runs on the UI thread even if
        // this method is called from elsewhere.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Tencent.createInstance("YOUR_QQ_APP_ID", context).shareToQQ((Activity)context, params, qqListener);
            }
        });
    }

    /**
     * Returns null until shareToQq has run at least once.
     */
    public IUiListener getQqListener() {
        return qqListener;
    }

    /**
     * Skipped when no shareId has arrived yet. Server failures are only logged, and the user has
     * already seen the success toast by this point.
     */
    public void reportShare(int shareType) {
        if (!TextUtils.isEmpty(shareId)) {
            CommunityApi.getInstance().reportShareSuccess(shareId, shareType, new HttpCallBack() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.log("分享回调失败");
                }

                @Override
                public void onFinished() {
                    LogUtil.log("分享回调结束");
                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.log("分享回调成功：" + data);

                }
            });
        }
    }
}
