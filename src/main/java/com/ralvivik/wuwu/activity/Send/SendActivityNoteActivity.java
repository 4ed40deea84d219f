/*
 * Builds and publishes an activity press release for the community post passed in through the
 * intent. onCreate binds the views and fills the header from the CommunityDetails. It turns the
 * cached channel titles into selectable tags and asks the server for statistics text to prefill
 * the content box. Picked images live in a DragGridView whose trailing "Last" tile opens the
 * Matisse picker, and totailImglist mirrors what the grid shows. Publishing checks the title and
 * content, uploads the grid images first when there are any, then posts the release through the
 * shared httpCallBack. On success it sends a refresh event and closes.
 */
package com.ralvivik.wuwu.activity.Send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.callback.ImageCallBack;
import com.ralvivik.wuwu.entity.ActivityNoteEntity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ImageUploader;
import com.ralvivik.wuwu.view.DragGridView;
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

/**
 * 发布活动通讯稿
 */
@ContentView(R.layout.activity_send_activity_note)
public class SendActivityNoteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid of chosen images; its items include the "Last" tile that adds more and is never
     * uploaded as an image.
     */
    @ViewInject(R.id.gridview)
    DragGridView mTDragGridView;

    /**
     * Request code given to Matisse.forResult and matched again in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 88;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;
    @ViewInject(R.id.rly_activity_note)
    RelativeLayout rly_activity_note;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.labels_message)
    LabelsView labels_message;
    @ViewInject(R.id.lly_choice_address)
    LinearLayout lly_choice_address;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    private List<ImgData> imglist = new ArrayList<>();//选中后添加的图片集合
    /**
     * This list is what addImages hands to setItemViews; after each add it keeps at most one
     * "Last" entry, at the end, and holds no more than nine images.
     */
    private List<ImgData> totailImglist = new ArrayList<>();//最终数据源（选中后添加的图片 + "Last"）
    private List<ImgData> choiceimglist = new ArrayList<>();//去除"Last"后的图片集合
    private List<LabelsEntity> labelsLists = new ArrayList<>();
    /**
     * Read in initOther; getData uses its post id, so initOther must run before getData.
     */
    private CommunityDetails communityDetails;
    private TextView tv_activity_title;
    /**
     * Stays null until an address is picked, and is passed as-is to publishPressRelease.
     */
    private LocationEntity locationEntity;

    /**
     * The context is cast to Activity, so callers must pass an Activity; the "communityDetails"
     * key must match the one initOther reads.
     */
    public static void goSendActivityNote(Context context, CommunityDetails communityDetails) {
        Intent intent = new Intent(context, SendActivityNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("communityDetails", communityDetails);
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Binds the @ViewInject fields; initOther touches mTDragGridView and the header views, so
        // this must come first.
        x.view().inject(this);
        initMyToolbar();

        // Order matters: initOther stores communityDetails, which getData needs right after.
        initOther();
        initListener();
        getData();
    }

    private void initMyToolbar() {
        // Toolbar views are looked up with findViewById rather than injected.
        tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        LinearLayout view_right = findViewById(R.id.view_right);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_activity_title.setText("发布活动通讯稿");
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.app_main_color));
        view_back.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand "发布" button is the only way publishing starts.
                publishActivityMsg();
            }
        });
    }

    private void initOther() {
        // Assumes the intent has extras, as goSendActivityNote always sets.
        communityDetails = (CommunityDetails) getIntent().getExtras().getSerializable("communityDetails");

        // Seeds the grid with the add tile before any image exists.
        addNormalImage();
        mTDragGridView.setOnItemClickListener(new DragGridView.OnItemClickListener() {

            @Override
            public void onItemClick(View v, ViewGroup vp, String path, int position) {
                Log.i("----", "--position---" + position);
                //实现添加图片
                if (path.equals("Last")) {
                    //点击添加新页面
                    Matisse.from(SendActivityNoteActivity.this)
                            .choose(MimeType.ofImage()) // 选择 mime 的类型
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(9 - getImageSize()) // 图片选择的最多数量
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_IMAGE);

                } else {//直接删除
                    // The grid and totailImglist are both changed at the same position so they
                    // stay aligned.
                    mTDragGridView.removeImage(v, position);
                    totailImglist.remove(position);
                    // A size of eight with no trailing tile means the grid was full at nine
                    // images. Example: deleting one of 9 leaves 8 images, so the tile is appended
                    // at index 8 and adding is possible again.
                    if (totailImglist.size() == 8 && !"Last".equals(totailImglist.get(totailImglist.size() - 1).getPath())) {
                        ImgData mLastViewBean = new ImgData();
                        mLastViewBean.setPath("Last");
                        mTDragGridView.addItemView(mLastViewBean, totailImglist.size());
                        mTDragGridView.setHasDrag(true);
                    }
                }
            }
        });
        if (communityDetails != null) {
            String imageUrl = communityDetails.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image field holds comma-separated URLs; only the first is shown as the
                // cover, and the app logo is used when the field is empty.
                List<String> list = StringUtils.splitByComma(imageUrl);
                Glide.with(this).load(list.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                Glide.with(this).load(Integer.valueOf(R.mipmap.wuwulogo)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into(iv_bg);
            }
            tv_name.setText("@" + communityDetails.getNickName());
            tv_content.setText(communityDetails.getContent());
            String channelId = communityDetails.getChannelId();
            // Finds the activity channel whose id equals the post's channelId and makes one
            // unselected label for each of its titles.
            ChannelTagEntity channelTagEntity = ChannelTagCache.getInstance().get();
            if (channelTagEntity != null) {
                for (int i = 0; i < channelTagEntity.getActivity().size(); i++) {
                    if (channelTagEntity.getActivity().get(i).getId().equals(channelId)) {
                        List<ChannelTagEntity.ActivityBean.TitlesBean> titles = channelTagEntity.getActivity().get(i).getTitles();
                        if (titles != null && titles.size() > 0) {
                            for (int k = 0; k < titles.size(); k++) {
                                LabelsEntity labelsEntity = new LabelsEntity(titles.get(k).getTitleValue(), 0, null);
                                labelsLists.add(labelsEntity);
                            }
                            labels_message.setLabels(labelsLists, new LabelsView.LabelTextProvider<LabelsEntity>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                                    // The label text comes from labelsLists by position, not from
                                    // the data argument.
                                    LabelsEntity labelsEntity = labelsLists.get(position);
                                    return labelsEntity.getName();
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    private void initListener() {
        lly_choice_address.setOnClickListener(this);
    }

    private void getData() {
        // Every callback path hides this dialog again, whether the request succeeds, fails or is
        // cancelled.
        showLoadingDialog(false);
        CommunityApi.getInstance().getPressReleaseInfo(communityDetails.getPostId(), new HttpCallBack() {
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
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // With code 200, the statistical data is written into the content box as
                    // editable starting text. Any other code shows the server's message instead.
                    if (code == 200) {
                        String data = jsonObject.getJSONObject("data").toString();
                        ActivityNoteEntity activityNoteEntity = GsonUtils.getGson().fromJson(data, ActivityNoteEntity.class);
                        et_content.setText(activityNoteEntity.getStatisticalData() + "");
                        et_content.setTextColor(getResources().getColor(R.color.color_content));
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortImmediately(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加"Last"占位项（用于添加图片）
     */
    private void addNormalImage() {
        ImgData addImgData = new ImgData();
        addImgData.setPath("Last");
        mTDragGridView.addItemView(addImgData, -1);
        mTDragGridView.setHasDrag(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not a cancel is handled; the request code decides between the image
        // picker and the address picker.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The picked paths are compressed before being added, so the compressed files
                    // are the ones later uploaded.
                    List<String> imagePathList = Matisse.obtainPathResult(data);
                    LogUtil.info("AAA", "changeType(path)::" + BitmapUtils.buildImgDataList(imagePathList));
                    List<String> newImagePathList = BitmapUtils.compressImages(imagePathList);
                    addImages(newImagePathList);
                    break;
                case AddressListActivity.REQUEST_CODE:
                    // An address result without a locationEntity shows "不显示", meaning no location
                    // is shown.
                    if (data != null) {
                        locationEntity = (LocationEntity) data.getSerializableExtra("locationEntity");
                        if (locationEntity != null){
                            tv_address.setText(locationEntity.getAddress());
                        }else {
                            tv_address.setText("不显示");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Appends the new paths plus a "Last" tile to totailImglist, drops the older tile and caps the
     * list at nine images. Example: [a,b,c,Last] plus d,e becomes [a,b,c,Last,d,e,Last], then
     * [a,b,c,d,e,Last].
     */
    private void addImages(List<String> imagePathList) {
        if (imagePathList != null && imagePathList.size() > 0) {
            imglist.clear();
            for (int i = 0; i < imagePathList.size(); i++) {
                ImgData itemImgData = new ImgData();
                itemImgData.setPath(imagePathList.get(i));
                imglist.add(itemImgData);
            }
            ImgData mLastViewBean = new ImgData();
            mLastViewBean.setPath("Last");
            imglist.add(imglist.size(), mLastViewBean);
            totailImglist.addAll(imglist);
            // Keeps only the final "Last" entry, so the add tile always sits at the end.
            for (int i = 0; i < totailImglist.size(); i++) {
                if (i != totailImglist.size() - 1) {
                    if (totailImglist.get(i).getPath().equals("Last")) {
                        totailImglist.remove(i);
                    }
                }
            }
            // Ten entries means nine images plus the tile. Example: 8 images plus 1 new ends as [8
            // images, x, Last]; removing index 9 drops the tile so nothing more can be added.
            if (totailImglist.size() == 10) {
                totailImglist.remove(9);
            }
            mTDragGridView.setItemViews(totailImglist);
        }
    }

    /**
     * 图片总数
     */
    public int getImageSize() {
        // Counts real images by copying totailImglist and removing the "Last" entries;
        // choiceimglist is only scratch space for this count.
        choiceimglist.clear();
        choiceimglist.addAll(totailImglist);
        for (int i = 0; i < choiceimglist.size(); i++) {
            if (choiceimglist.get(i).getPath().equals("Last")) {
                choiceimglist.remove(i);
            }
        }
        return choiceimglist.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_choice_address:
                // The chosen address comes back through onActivityResult under
                // AddressListActivity.REQUEST_CODE.
                AddressListActivity.start(this);
                break;
        }
    }

    /**
     * 发布活动通讯
     */
    private void publishActivityMsg() {
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        // Title and content are both required; each empty field shows its own toast, and nothing
        // is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortImmediately("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortImmediately("请输入内容");
            return;
        }

        showLoadingDialog(true);
        List<LabelsEntity> selectLabelDatas = labels_message.getSelectLabelDatas();
        // Tags are built from the labels selected at publish time.
        String tags = StringUtils.joinLabelNames(selectLabelDatas);
        LogUtil.info("----tags---" + tags);
        LogUtil.info("----tagids---" + StringUtils.getActivityIds(selectLabelDatas));

        // More than one sort item is taken to mean there are images to upload. Otherwise the
        // release is posted with an empty image URL.
        if (mTDragGridView.getSortItems().size() > 1) {
            List<String> sortItems = mTDragGridView.getSortItems();
            ImageUploader.getInstance().upload("activityActivityNote", sortItems, new ImageCallBack() {
                @Override
                public void onSuccess(List<String> imageUrlList) {
                    // URLs are joined with commas, the same form initOther splits when showing a
                    // cover.
                    String image_url = StringUtils.joinWithComma(imageUrlList);
                    LogUtil.info("----image_url---" + image_url);
                    // Publishing runs inside the upload callback, so it only starts once all image
                    // URLs are known.
                    CommunityApi.getInstance().publishPressRelease(title, content, tags, image_url, locationEntity, communityDetails, httpCallBack);
                }

                @Override
                public void onFailure() {
                    // httpCallBack is never reached on upload failure, so the dialog has to be
                    // hidden here.
                    hideLoadingDialog();
                    ToastUtils.showShortImmediately("图片上传失败");
                }
            });
        } else {
            CommunityApi.getInstance().publishPressRelease(title, content, tags, "", locationEntity, communityDetails, httpCallBack);
        }
    }

    /**
     * Shared by both publish branches; every outcome hides the loading dialog.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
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
            LogUtil.log("rejson:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    ToastUtils.showShortImmediately("发布成功");
                    // The "refresh_main_ui_community_list" event lets other screens reload the
                    // community list before this one closes.
                    EventBus.getDefault().post(new MessageEvent("refresh_main_ui_community_list"));
                    finish();
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.showShortImmediately(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed is reported as a failed publish.
                ToastUtils.showShortImmediately("发布失败");
            }
        }
    };
}
