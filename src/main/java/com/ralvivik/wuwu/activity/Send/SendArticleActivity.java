/*
 * Composes a community post: text with a length counter against 500, up to nine images in a
 * draggable grid, a topic label with its sub-tags, and an optional location. On create it reads
 * the launch extras, fills topic labels from ChannelTagCache, restores a draft from ArticleCache
 * unless DateUtil.isYesterday flags its save time, and seeds the image grid. The grid and
 * totailImglist hold image paths plus an entry whose path is "Last", which acts as the add-image
 * tile; Matisse picks are compressed and merged in by addImages. Leaving asks whether to keep the
 * draft. Publishing uploads images first when the grid holds more than one entry, then calls
 * CommunityApi.publishPost, whose reply httpCallBack handles.
 */
package com.ralvivik.wuwu.activity.Send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.send.AddressListActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.GvAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.callback.ImageCallBack;
import com.ralvivik.wuwu.entity.ArticleEntity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.ArticleCache;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.ImageUploader;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.DragGridView;
import com.ralvivik.wuwu.view.TipsCenterDialog;
import com.donkingliang.labels.LabelsView;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_article)
public class SendArticleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lly_choice_address)
    LinearLayout lly_choice_address;
    @ViewInject(R.id.lly_lables)
    LinearLayout lly_lables;

    @ViewInject(R.id.tv_str_limt)
    TextView tv_str_limt;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.tv_address)
    TextView tv_address;

    @ViewInject(R.id.labels_topic)
    LabelsView labels_topic;
    @ViewInject(R.id.labels_message)
    LabelsView labels_message;

    @ViewInject(R.id.gridview)
    DragGridView mTDragGridView;
    private GvAdapter adapter;

    /**
     * Scratch list rebuilt on each addImages call: the newly picked paths followed by one "Last"
     * tile entry.
     */
    private List<ImgData> imglist = new ArrayList<>();
    /**
     * Cumulative grid content, kept in the same positions as the grid's items so a removal by
     * position in the grid click handler can be mirrored here.
     */
    private List<ImgData> totailImglist = new ArrayList<>();
    /**
     * Scratch copy used only by getImageSize to count real images without touching totailImglist.
     */
    private List<ImgData> choiceimglist = new ArrayList<>();
    private TipsCenterDialog editDialog;
    /**
     * Topic labels; index i here matches index i in posts, which setSelectTags and the draft
     * restore depend on.
     */
    private List<LabelsEntity> topicLabelsLists =new ArrayList<>();
    /**
     * Sub-tag labels for the currently selected topic, rebuilt by setSelectTags.
     */
    private List<LabelsEntity> labelsLists =new ArrayList<>();
    private LocationEntity locationEntity;

    private CommunityDetails communityDetails;
    /**
     * Request code passed to Matisse and matched in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 88;
    /**
     * 是否是转发他人信息
     */
    private boolean isMySend;
    /**
     * 转发他人信息显示内容
     */
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.rly_activity_note)
    RelativeLayout rly_activity_note;
    /**
     * Set in publishArticleMsg just before sending; for a forward it comes from communityDetails.
     */
    private String channelId;
    /**
     * Comma-joined sub-tag names, assigned only on the non-forward path of publishArticleMsg.
     */
    private String tags;
    /**
     * Launch channel name: it preselects the matching topic and chooses which EventBus refresh key
     * is posted after success.
     */
    private String channleName;
    /**
     * Channel posts from ChannelTagCache; stays null if the cache is empty.
     */
    private List<ChannelTagEntity.PostsBean> posts;
    /**
     * Topic index preselected on open; 0 unless a topic name equals channleName.
     */
    private int selectPostion=0;

    /**
     * 启动发帖界面
     * @param context
     * @param isMySend
     * @param communityDetails
     * @param channelName
     */
    public static void goSendArticle(Context context, boolean isMySend, CommunityDetails communityDetails, String channelName) {
        // The cast to Activity below means the caller must pass an Activity context, or a
        // ClassCastException is thrown.
        Intent intent = new Intent(context, SendArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMySend", isMySend);
        bundle.putSerializable("communityDetails", communityDetails);
        bundle.putString("channleName", channelName);
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initMyToolbar, initOther and initListener, since they all use the
        // injected view fields.
        x.view().inject(this);

        initMyToolbar();
        initOther();
        initListener();
    }

    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_right);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_activity_title.setText("发帖子");
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.app_main_color));
        view_back.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The toolbar back arrow goes through the same keep-draft check as the hardware
               // back key.
               showIsEditDialog();
            }
        });
        view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishArticleMsg();
            }
        });


    }

    private void initOther() {
        // getExtras() is dereferenced directly, so the activity must be started with extras, as
        // goSendArticle does.
        isMySend = getIntent().getExtras().getBoolean("isMySend", false);
        communityDetails = (CommunityDetails) getIntent().getExtras().getSerializable("communityDetails");
        // putExtras in goSendArticle merges the bundle into the intent, so getStringExtra can read
        // the channel name directly.
        channleName = getIntent().getStringExtra("channleName");
        LogUtil.log("--channleName---" + channleName);
        // For a forward, the preview card shows the original post and the topic and sub-tag
        // section is hidden, because publishArticleMsg then takes the channel from
        // communityDetails.
        if (isMySend) {
            rly_activity_note.setVisibility(View.VISIBLE);
            lly_lables.setVisibility(View.GONE);
            String imageUrl = communityDetails.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Only the first URL of the comma-separated list is shown as the preview
                // thumbnail.
                List<String> strings = StringUtils.splitByComma(imageUrl);
                Glide.with(this).load(strings.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                // With no image on the original post, the app logo resource is shown instead.
                Glide.with(this).load(Integer.valueOf(R.mipmap.wuwulogo)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            }
            tv_name.setText("@" + communityDetails.getNickName());
            tv_content.setText(communityDetails.getContent());
        }

        ChannelTagEntity channelTagEntity = ChannelTagCache.getInstance().get();
        if (channelTagEntity != null) {
          posts = channelTagEntity.getPosts();
            if (posts != null && posts.size() > 0) {
                for (int i=0;i<posts.size();i++){
                    LabelsEntity labelsEntity=new LabelsEntity(posts.get(i).getChannelName(), 0, null);
                    topicLabelsLists.add(labelsEntity);
                }
                labels_topic.setLabels(topicLabelsLists, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                        return topicLabelsLists.get(position).getName();

                    }
                });
                // The last topic whose name equals channleName wins; e.g. names [A, B, C] with
                // channleName "B" give selectPostion 1, and no match keeps 0.
                if (!TextUtils.isEmpty(channleName)){
                    for (int i=0;i<topicLabelsLists.size();i++) {
                        if (channleName.equals(topicLabelsLists.get(i).getName())){
                            selectPostion=i;
                        }
                    }
                }
                setSelectTags(posts,selectPostion);
                // Clicking another topic rebuilds the sub-tag labels for that topic's titles.
                labels_topic.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        setSelectTags(posts,position);
                    }
                });
            }
        }
        // This runs after the topic labels and posts are filled, because a restored draft calls
        // setSelectTags with posts.
        showSaveData();
        mTDragGridView.setOnItemClickListener(new DragGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ViewGroup parent, String path, int pos) {
                Log.i("----", "--position---" + pos + "--path--" + path);
                // The "Last" tile opens the picker; any other item is removed from the grid and
                // from totailImglist at the same position.
                if (path.equals("Last")) {
                    Matisse.from(SendArticleActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(9 - getImageSize())
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_IMAGE);
                } else {
                    mTDragGridView.removeImage(view, pos);
                    totailImglist.remove(pos);
                    // At nine images addImages drops the tile, so removing one leaves eight
                    // entries with an image last; the tile is then appended at index 8 so adding
                    // is possible again.
                    if (totailImglist.size() == 8 && !totailImglist.get(totailImglist.size() - 1).getPath().equals("Last")) {
                        ImgData addImgData = new ImgData();
                        addImgData.setPath("Last");
                        mTDragGridView.addItemView(addImgData, totailImglist.size());
                        mTDragGridView.setHasDrag(true);
                    }
                }
            }
        });
    }

    /**
     * Marks the topic at selectPostion as selected and fills the sub-tag labels from that post's
     * titles; posts must be non-null and the index in range.
     */
    private void setSelectTags(List<ChannelTagEntity.PostsBean> posts, int selectPostion) {
        List<ChannelTagEntity.PostsBean.TitlesBean> titles = posts.get(selectPostion).getTitles();
        labels_topic.setSelects(new int[]{selectPostion});
        // Cleared before refilling so sub-tags of the previously selected topic do not remain.
        labelsLists.clear();
        if (titles != null && titles.size() > 0) {
            for (int i=0;i<titles.size();i++){
                LabelsEntity labelsEntity=new LabelsEntity(titles.get(i).getTitleValue(), 0, null);
                labelsLists.add(labelsEntity);
            }
            labels_message.setLabels(labelsLists, new LabelsView.LabelTextProvider<LabelsEntity>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                    return labelsLists.get(position).getName();
                }
            });
        }else {
            // A topic without titles shows no sub-tags at all.
            labels_message.setLabels(null);
        }
    }

    private void showSaveData() {
        ArticleEntity articleEntity = ArticleCache.getInstance().get();
        if (articleEntity!=null){
            long time = articleEntity.getTime();
            // A draft flagged by isYesterday is deleted and the grid starts with only the add
            // tile.
            boolean dateTime = DateUtil.isYesterday(time);
            if (dateTime){
                LogUtil.log("----------IsYesterday--------------");
            ArticleCache.getInstance().clear();
            addNormalImage();
            }else {
                LogUtil.log("---getContent---"+articleEntity.getContent());
                String content = articleEntity.getContent();
                if (!TextUtils.isEmpty(content)) {
                    et_content.setText(content);
                    // Places the cursor after the restored text.
                    et_content.setSelection(et_content.length());
                }
                List<String> lists = articleEntity.getLists();
                if (lists != null && lists.size() > 0) {
                    // addImages appends its own "Last" tile, so addNormalImage is not called in
                    // this branch.
                    addImages(lists);
                } else {
                    addNormalImage();
                }
                List<Integer> labels_topic_int = articleEntity.getLabels_topic_int();
                if (labels_topic_int != null && labels_topic_int.size() > 0) {
                    labels_topic.setSelects(new int[]{labels_topic_int.get(0)});
                    // setSelectTags rebuilds the sub-tag labels, so the saved sub-tag selections
                    // can only be applied after this call.
                    setSelectTags(posts,labels_topic_int.get(0));
                    List<Integer> labels_message_int = articleEntity.getLabels_message_int();
                    if (labels_message_int != null && labels_message_int.size() > 0) {
                        for (int i=0;i<labels_message_int.size();i++){
                            labels_message.setSelects(labels_message_int);
                        }
                    }
                   }
                // A restored location also replaces the default "选择位置" text, which
                // showIsEditDialog compares against.
                locationEntity = articleEntity.getLocationEntity();
                if (locationEntity != null) {
                    tv_address.setText(locationEntity.getAddress());
                }
            }
        }else {
            addNormalImage();
        }
    }

    /**
     * Seeds an empty grid with just the add tile; -1 is the position handed to addItemView.
     */
    private void addNormalImage() {
        ImgData addImgData = new ImgData();
        addImgData.setPath("Last");
        mTDragGridView.addItemView(addImgData, -1);
        mTDragGridView.setHasDrag(true);
    }


    private void initListener() {
        lly_choice_address.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int len = s.length();
                // Shows the current length, e.g. 12 characters gives "12/500"; this listener only
                // displays the count and applies no limit.
                tv_str_limt.setText(String.valueOf(len) + "/500");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results from either picker are ignored.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    List mSelected = Matisse.obtainPathResult(data);
                    LogUtil.log("AAA","changeType(path)::" + BitmapUtils.buildImgDataList(mSelected));

                    // The compressed paths, not the originals, are what the grid shows, what the
                    // draft saves and what gets uploaded.
                    List<String> mCompressSelected = BitmapUtils.compressImages(mSelected);

                    addImages(mCompressSelected);
                    break;

                // The address list's result. If the returned location is null, the stored location is
                // cleared and "不显示" is shown, so the post is sent with no location. If data is
                // null, the earlier choice is kept.
                case AddressListActivity.REQUEST_CODE: {
                    if (data != null) {
                        locationEntity = (LocationEntity) data.getSerializableExtra("locationEntity");
                        if (locationEntity != null) {
                            tv_address.setText(locationEntity.getAddress());
                        } else {
                            tv_address.setText("不显示");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Merges new paths into the grid; e.g. [a, b, Last] plus picks [c] becomes [a, b, Last, c,
     * Last], then the non-final "Last" is removed giving [a, b, c, Last].
     */
    private void addImages(List<String> mCompressSelected) {
        if (mCompressSelected != null && mCompressSelected.size() > 0) {
            imglist.clear();
            for (int i = 0; i < mCompressSelected.size(); i++) {
                final ImgData imgData = new ImgData();
                imgData.setPath(mCompressSelected.get(i));
                imglist.add(imgData);
            }
            ImgData addImgData = new ImgData();
            addImgData.setPath("Last");
            imglist.add(imglist.size(), addImgData);
            totailImglist.addAll(imglist);
            for (int i = 0; i < totailImglist.size(); i++) {
                if (i != (totailImglist.size()  - 1)) {
                    if (totailImglist.get(i).getPath().equals("Last")) {
                        totailImglist.remove(i);
                    }
                }
            }

            // With eight images, a tile and one new pick the list reaches ten entries after the
            // tile removal; dropping index 9 leaves nine images and no add tile.
            if (totailImglist.size() == 10) {
                totailImglist.remove(9);
            }
            // Replaces the grid's whole content with totailImglist.
            mTDragGridView.setItemViews(totailImglist);
        }
    }

    /**
     * Counts entries in totailImglist whose path is not "Last"; used as the picker limit.
     */
    public int getImageSize() {
        choiceimglist.clear();
        choiceimglist.addAll(totailImglist);
        for (int i = 0; i < choiceimglist.size(); i++) {
            if (choiceimglist.get(i).getPath().equals("Last")) {
                choiceimglist.remove(i);
            }
        }
        return choiceimglist.size();
    }

    private void showIsEditDialog() {
        // Closes at once when nothing was entered: empty text, at most one topic selected
        // (setSelectTags always selects one), no sub-tags, a grid of at most one item and the
        // default address text.
        if (TextUtils.isEmpty(et_content.getText().toString()) && labels_topic.getSelectLabels().size()<=1&&labels_message.getSelectLabels().size()<=0&&
         ( mTDragGridView.getSortItems()==null||mTDragGridView.getSortItems().size()<=1)&&tv_address.getText().toString().equals("选择位置")){
            finish();
        }else {
        /*初始化dialog*/
        if (editDialog == null) {
            editDialog = new TipsCenterDialog(this);
        }
        editDialog.getMessageView().setText("保留此次编辑?");
        editDialog.getCancelView().setText("不保留");
        editDialog.getCommitView().setText("保留");
        editDialog.setDialogClickListener(new TipsCenterDialog.TipsDialogOnClickListener() {
            @Override
            public void onCancel() {
                // "不保留" deletes any stored draft, so the next open starts empty.
                ArticleCache.getInstance().clear();
                editDialog.dismiss();
                finish();
            }

            @Override
            public void onCommit() {
                saveEditMsg();
                editDialog.dismiss();
                finish();
            }
        });
        editDialog.show();
        }
    }

    /**
     * Snapshots the current input into ArticleCache; the time stamp lets showSaveData expire the
     * draft.
     */
    private void saveEditMsg() {
        ArticleEntity articleEntity = new ArticleEntity();
        final String content = et_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            articleEntity.setContent(content);
        }
        // The grid's sorted items keep the drag order, so a restored draft shows images in the
        // order the user left them.
        List<String> sortItems = mTDragGridView.getSortItems();
        if (sortItems != null && sortItems.size() > 0) {
            articleEntity.setLists(sortItems);
        }
        List<Integer> labels_topic_int = labels_topic.getSelectLabels();
        if (labels_topic_int != null && labels_topic_int.size() > 0) {
            // Sub-tag selections are stored only when a topic selection exists, matching how
            // showSaveData restores them.
            articleEntity.setLabels_topic_int(labels_topic_int);

            List<Integer> labels_message_int = labels_message.getSelectLabels();
            LogUtil.log("----labels_message_int---"+labels_message_int.size());
            if (labels_message_int != null && labels_message_int.size() > 0) {
                articleEntity.setLabels_message_int(labels_message_int);
            }
        }
        if (locationEntity != null) {
            articleEntity.setLocationEntity(locationEntity);
        }
        articleEntity.setTime(System.currentTimeMillis());
        ArticleCache.getInstance().save(articleEntity);
    }

    @Override
    public void onClick(View v) {
        // Only the location row is routed through this listener; its result returns via
        // AddressListActivity.REQUEST_CODE.
        switch (v.getId()) {
            case R.id.lly_choice_address:
                AddressListActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void publishArticleMsg() {
        final String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortImmediately("请输入内容");
        } else {
            // A normal post needs a selected topic for its channel id and takes sub-tags from
            // labels_message; a forward takes the channel id from communityDetails and skips both
            // checks.
            if (!isMySend){
                List<String> selectLabelDatas = labels_topic.getSelectLabelDatas();
                if (selectLabelDatas==null){
                    ToastUtils.showShortImmediately("请选择话题");
                    return;
                }
                channelId= StringUtils.getPostId(selectLabelDatas);
                LogUtil.log("----channelId---"+channelId);
                tags= StringUtils.joinLabelNames(labels_message.getSelectLabelDatas());
                LogUtil.log("----tags---"+tags);
            }else{
                channelId=communityDetails.getChannelId();
            }
            // The loading dialog is hidden by every httpCallBack path and by the upload failure
            // branch.
            showLoadingDialog(false);
            // The upload branch runs only when the grid holds more than one entry; otherwise the
            // post is sent with an empty image_url.
            if (mTDragGridView.getSortItems().size() > 1) {
                List<String> strings = mTDragGridView.getSortItems();
                // publishPost is called from the upload success callback, so the post goes out
                // only after all image URLs are known, joined with commas.
                ImageUploader.getInstance().upload("activityPosts",strings, new ImageCallBack() {
                    @Override
                    public void onSuccess(List<String> list) {
                        String image_url = StringUtils.joinWithComma(list);
                        LogUtil.log("----image_url---"+image_url);
                        CommunityApi.getInstance().publishPost(content, channelId, tags, image_url, locationEntity, isMySend, communityDetails, httpCallBack);
                    }

                    @Override
                    public void onFailure() {
                        hideLoadingDialog();
                        ToastUtils.showShortImmediately("图片上传失败");
                    }
                });
            } else {
                CommunityApi.getInstance().publishPost(content, channelId, tags, "", locationEntity, isMySend, communityDetails, httpCallBack);
            }

        }
    }

    /**
     * 发布帖子回调
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            hideLoadingDialog();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            hideLoadingDialog();
        }

        @Override
        public void onFinished() {
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(String result) {
            hideLoadingDialog();
            LogUtil.log("rejson:" + result);
            try {
                JSONObject object = new JSONObject(result);
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps the draft and screen.
                if (object.getInt("code") == 200) {
                    ToastUtils.showShortImmediately("发布成功");
                    // The draft is deleted only after a confirmed publish.
                    ArticleCache.getInstance().clear();
                    // A post opened from a channel refreshes that list; otherwise the general
                    // community list is refreshed.
                    if (!TextUtils.isEmpty(channleName)){
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_quanzi_lIST"));
                    }else {
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_community_list"));
                    }
                    finish();
                } else {
                    ToastUtils.showShortImmediately(object.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortImmediately("发布失败");
            }
        }
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key so the activity only closes through
            // showIsEditDialog.
            case KeyEvent.KEYCODE_BACK:
                showIsEditDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }



 }
