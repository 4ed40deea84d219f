/*
 * Composes and publishes an activity post with a title, content, up to nine pictures in a
 * draggable grid, a community label with sub-tags, an optional location, and a join section that
 * holds a participant limit and a start time. onCreate injects the views, sets up the toolbar,
 * then initOther reads the intent extras, builds the labels from ChannelTagCache and restores any
 * draft from ActivityCache before the click listeners are attached. The grid uses an item whose
 * path is "Last" as its add button, and totailImglist mirrors the grid so that positions match.
 * Leaving by the back arrow or the back key either finishes at once when every field still holds
 * its default, or asks whether to keep a draft, which saveEditMsg writes to ActivityCache.
 * Publishing checks the fields, uploads pictures through ImageUploader when the grid holds any,
 * then calls CommunityApi, and httpCallBack clears the draft and posts an EventBus refresh when
 * the server returns code 200.
 */
package com.ralvivik.wuwu.activity.Send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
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

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.send.AddressListActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.callback.ImageCallBack;
import com.ralvivik.wuwu.entity.ActivityEntity;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.InputFilters;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.ActivityCache;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ImageUploader;
import com.ralvivik.wuwu.view.DragGridView;
import com.ralvivik.wuwu.view.TipsCenterDialog;
import com.donkingliang.labels.LabelsView;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/****
 * 发活动
 */
@ContentView(R.layout.activity_send_activity)
public class SendActivityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the Matisse picker; onActivityResult matches it and adds the compressed
     * picture paths to the grid.
     */
    public static final int REQUEST_IMAGE = 88;//多选图片
    /**
     * Request code that onActivityResult handles for an address result carrying a LocationEntity
     * extra.
     */
    private static final int REQUEST_ADDRESS_LOCATION = 90;//地址

    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    /**
     * getSortItems on this grid returns the items in their current dragged order, and that list is
     * what gets saved as a draft and uploaded.
     */
    @ViewInject(R.id.gridview)
    DragGridView mTDragGridView;
    /**
     * Shows the content length as "n/500"; the TextWatcher in initListener keeps it current.
     */
    @ViewInject(R.id.tv_str_limt)
    TextView tv_str_limt;
    /**
     * Not injected; initMyToolbar looks it up by id together with the other toolbar views.
     */
    private TextView tv_activity_title;
    /**
     * One label per community from the channel tag cache, in the same order as the ActivityBean
     * list, so a label position doubles as an index into that list.
     */
    @ViewInject(R.id.labels_topic)
    LabelsView labels_topic;
    /**
     * Sub-tags of the community selected in labels_topic; setSelectTags rebuilds them on every
     * community change.
     */
    @ViewInject(R.id.labels_message)
    LabelsView labels_message;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.lly_choice_address)
    LinearLayout lly_choice_address;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;

    @ViewInject(R.id.lly_yes)
    LinearLayout lly_yes;
    @ViewInject(R.id.lly_no)
    LinearLayout lly_no;
    /**
     * Holds the participant limit and start time; visible only while the yes option is selected.
     */
    @ViewInject(R.id.lly_activity)
    LinearLayout lly_activity;
    @ViewInject(R.id.lly_lables)
    LinearLayout lly_lables;
    /**
     * First children of lly_yes and lly_no; their selected state is the join choice, and exactly
     * one of them is selected after each click.
     */
    private ImageView iv_yes, iv_no;
    @ViewInject(R.id.iv_limt_question)
    ImageView iv_limt_question;
    @ViewInject(R.id.et_limt_num)
    EditText et_limt_num;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.rly_activity_time)
    RelativeLayout rly_activity_time;
    @ViewInject(R.id.rly_activity_note)
    RelativeLayout rly_activity_note;

    /**
     * Scratch list that addImages rebuilds from each batch of new paths plus one trailing "Last"
     * item.
     */
    private List<ImgData> imglist = new ArrayList<>();
    /**
     * Mirrors the whole grid, pictures plus the add item; onItemClick removes by the grid
     * position, so both must keep the same order and length.
     */
    private List<ImgData> totailImglist = new ArrayList<>();
    /**
     * Scratch copy that getImageSize uses so that counting pictures leaves totailImglist
     * untouched.
     */
    private List<ImgData> choiceimglist = new ArrayList<>();
    private List<LabelsEntity> labelsList = new ArrayList<>();
    /**
     * Community labels built in initOther; the label provider reads names from here by position.
     */
    private List<LabelsEntity> communitiesLabelsList = new ArrayList<>();
    /**
     * Sub-tag labels of the current community; cleared and refilled by setSelectTags, and read by
     * position in its label provider.
     */
    private List<LabelsEntity> labelsLists = new ArrayList<>();
    /**
     * Null means no location is chosen; it is set from a restored draft or an address result and
     * passed as is to publishActivity.
     */
    private LocationEntity locationEntity;
    /**
     * When true the screen quotes the passed CommunityDetails post, hides the title and labels,
     * and takes the channel from that post.
     */
    private boolean isMySend;
    private CommunityDetails communityDetails;
    /**
     * channelId, tags and tagids are computed in publishActivityMsg just before the request and
     * read later inside the upload callback.
     */
    private String channelId;
    private String tags;
    private String tagids;
    private TipsCenterDialog tipsCenterDialog;
    private String limt_num;
    /**
     * 1 when the yes option is selected at publish time, otherwise 0; only set in the path where
     * isMySend is false.
     */
    private int joinStatus;
    /**
     * Community name used to preselect a label; also decides which refresh event is posted after a
     * successful publish.
     */
    private String channleName;
    /**
     * Values sent with the request; the limit text "不限" is replaced by "999999" before sending.
     */
    private String upload_limt_num, upload_start_time;
    /**
     * Created on first use in showIsEditDialog and reused afterwards.
     */
    private TipsCenterDialog editDialog;


    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException;
     * communityDetails must not be null when isMySend is true, because initOther dereferences it.
     */
    public static void goSendActivity(Context context, boolean isMySend, CommunityDetails communityDetails, String channleName) {
        Intent intent = new Intent(context, SendActivityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMySend", isMySend);
        bundle.putSerializable("communityDetails", communityDetails);
        bundle.putString("channleName", channleName);
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before initMyToolbar and initOther, which use the injected fields and
        // the content view; calling them earlier would hit null views.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initOther();
        initListener();
    }

    /**
     * Back runs the keep-draft check in showIsEditDialog, the right button starts publishing.
     */
    private void initMyToolbar() {
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_right);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_activity_title.setText("发活动");
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.app_main_color));
        view_back.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.VISIBLE);
        //点击返回
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIsEditDialog();
            }
        });
        //发布
        view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishActivityMsg();
            }
        });
    }

    private void initOther() {

        // Assumes each option layout has its image as first child; yes is selected by default, and
        // a restored draft may switch that.
        iv_yes = (ImageView) lly_yes.getChildAt(0);
        iv_no = (ImageView) lly_no.getChildAt(0);
        iv_yes.setSelected(true);
        // Title input goes through InputFilters.createEmojiFilter with 20 as its limit argument.
        et_title.setFilters(new InputFilter[]{InputFilters.createEmojiFilter(et_title, 20)});
        //是否转发他人动态
        isMySend = getIntent().getExtras().getBoolean("isMySend", false);
        communityDetails = (CommunityDetails) getIntent().getExtras().getSerializable("communityDetails");
        channleName = getIntent().getStringExtra("channleName");
        LogUtil.log("--channleName---" + channleName);

        // Quoted-post mode: shows the note card with the first picture, the author's nickname and
        // the post text, and hides the labels and title.
        if (isMySend) {
            rly_activity_note.setVisibility(View.VISIBLE);
            lly_lables.setVisibility(View.GONE);
            et_title.setVisibility(View.GONE);
            et_content.setHint("说点什么");
            String imageUrl = communityDetails.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // imageUrl is a comma-separated list, so "a.jpg,b.jpg" loads "a.jpg" as the card
                // background.
                List<String> strings = StringUtils.splitByComma(imageUrl);
                com.bumptech.glide.Glide.with(SendActivityActivity.this).load(strings.get(0))
                        .placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head).into(iv_bg);
            } else {
                // A post without pictures shows the app logo resource instead.
                com.bumptech.glide.Glide.with(SendActivityActivity.this).load(R.mipmap.wuwulogo)
                        .placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head).into(iv_bg);
            }
            tv_name.setText("@" + communityDetails.getNickName());
            tv_content.setText(communityDetails.getContent());
        }

        //标签
        final ChannelTagEntity channelTagEntity = ChannelTagCache.getInstance().get();
        // Labels are built only when the cache holds tag data; otherwise both label views stay
        // empty.
        if (channelTagEntity != null) {
            final List<ChannelTagEntity.ActivityBean> activities = channelTagEntity.getActivity();
            if (activities != null && activities.size() > 0) {
                for (int i = 0; i < activities.size(); i++) {
                    LabelsEntity model = new LabelsEntity(activities.get(i).getChannelName(), 0,null);
                    communitiesLabelsList.add(model);
                }
                labels_topic.setLabels(communitiesLabelsList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                        return getLabelName(label, position, data);
                    }

                    public CharSequence getLabelName(TextView label, int position, LabelsEntity data) {
                        return communitiesLabelsList.get(position).getName();
                    }
                });
                //判断选中的活动是哪个listdata
                int position = 0;
                if (!TextUtils.isEmpty(channleName)) {
                    for (int i = 0; i < communitiesLabelsList.size(); i++) {
                        if (channleName.equals(communitiesLabelsList.get(i).getName())) {
                            position = i;
                        }
                    }
                }
                //根据选中的position 设置tags
                setSelectTags(activities, position);
                // Clicking a community label rebuilds the sub-tags for the clicked position and
                // drops any previous sub-tag selection with them.
                labels_topic.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        setSelectTags(activities, position);
                    }
                });
            }
        }

        //活动图片
        showSaveData();
        mTDragGridView.setOnItemClickListener(new DragGridView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, ViewGroup parent, String path, int position) {
                Log.i("----", "--position---" + position);
                // The add item opens the picker limited to the free cells, e.g. four pictures
                // already in the grid allow 9 - 4 = 5 more.
                if (path.equals("Last")) {
                    // 最多可选数量为九宫格剩余的格数
                    Matisse.from(SendActivityActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(9 - getImageSize())
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_IMAGE);
                } else {
                    // Removes the same index from the grid and from totailImglist to keep the two
                    // aligned.
                    mTDragGridView.removeImage(view, position);
                    totailImglist.remove(position);
                    //删除后不足九张时，重新加上添加按钮
                    if (totailImglist.size() == 8 && !totailImglist.get(7).getPath().equals("Last")) {
                        ImgData cuImgData = new ImgData();
                        cuImgData.setPath("Last");
                        mTDragGridView.addItemView(cuImgData, totailImglist.size());
                        mTDragGridView.setHasDrag(true);
                    }
                }
            }
        });
    }

    /**
     * 设置选中的tags
     *
     * @param activities
     * @param position
     */
    private void setSelectTags(List<ChannelTagEntity.ActivityBean> activities, int position) {
        // position must index into activities, otherwise get throws; it also selects that label in
        // labels_topic.
        List<ChannelTagEntity.ActivityBean.TitlesBean> tags = activities.get(position).getTitles();
        labels_topic.setSelects(position);
        //清空后根据point 重设
        labelsLists.clear();
        if (tags != null && tags.size() > 0) {
            for (int k = 0; k < tags.size(); k++) {
                LabelsEntity model = new LabelsEntity(tags.get(k).getTitleValue(), 0,null);
                labelsLists.add(model);
            }
            labels_message.setLabels(labelsLists, new LabelsView.LabelTextProvider<LabelsEntity>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                    return getLabelName(label, position, data);
                }

                public CharSequence getLabelName(TextView label, int position, LabelsEntity data) {
                    return labelsLists.get(position).getName();
                }
            });
        } else {
            // A community without sub-tags leaves labels_message empty.
            labels_message.setLabels(null);
        }
    }

    /***
     * 判断是否有缓存数据
     */
    private void showSaveData() {
        // Restores a draft saved by saveEditMsg; without one the grid starts with only the add
        // item.
        ActivityEntity activityEntity = ActivityCache.getInstance().get();
        if (activityEntity != null) {
            // When DateUtil.isYesterday reports the saved timestamp, the draft is dropped and the
            // screen starts empty.
            if (DateUtil.isYesterday(activityEntity.getTime())) {
                LogUtil.log("----------IsYesterday--------------");
                ActivityCache.getInstance().clear();//清除缓存
                addNormalImage();
                return;
            }

            LogUtil.log("---activityEntity---" + activityEntity.getContent());
            String content = activityEntity.getContent();
            if (!TextUtils.isEmpty(content)) {
                et_content.setText(content);
                et_content.setSelection(et_content.length());
            }
            String title = activityEntity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                et_title.setText(title);
                et_title.setSelection(et_title.length());
            }
            // 0 means the yes option, matching how saveEditMsg stores the choice; any other value
            // selects no and hides the join section.
            int choiceType = activityEntity.getChoiceType();
            if (choiceType == 0) {
                iv_yes.setSelected(true);
                iv_no.setSelected(false);
                lly_activity.setVisibility(View.VISIBLE);
            } else {
                iv_no.setSelected(true);
                iv_yes.setSelected(false);
                lly_activity.setVisibility(View.GONE);
            }
            String limt_num = activityEntity.getLimt_num();
            if (!TextUtils.isEmpty(limt_num)) {
                et_limt_num.setText(limt_num);
                et_limt_num.setSelection(et_limt_num.length());
            }

            String start_time = activityEntity.getStart_time();
            if (!TextUtils.isEmpty(start_time)) {
                tv_start_time.setText(start_time);
            }
            // Restores the saved grid items through addImages; an empty or missing list falls back
            // to the add item alone.
            List<String> imageList = activityEntity.getLists();
            if (imageList != null && imageList.size() > 0) {
                addImages(imageList);
            } else {
                addNormalImage();
            }
            // Only the first saved community index is used; when it falls inside the cached list
            // the sub-tags are rebuilt, otherwise only the label selection is set.
            List<Integer> labels_topic_int = activityEntity.getLabels_topic_int();
            if (labels_topic_int != null && labels_topic_int.size() > 0) {
                ChannelTagEntity channelTagEntity = ChannelTagCache.getInstance().get();
                List<ChannelTagEntity.ActivityBean> activities = channelTagEntity != null ? channelTagEntity.getActivity() : null;
                if (activities != null && labels_topic_int.get(0) < activities.size()) {
                    setSelectTags(activities, labels_topic_int.get(0));
                } else {
                    labels_topic.setSelects(labels_topic_int.get(0));
                }
            }
            // Sub-tag selection is restored after setSelectTags has rebuilt labels_message, so the
            // indexes refer to the restored community's tags.
            List<Integer> labels_message_int = activityEntity.getLabels_message_int();
            if (labels_message_int != null && labels_message_int.size() > 0) {
                labels_message.setSelects(labels_message_int);
            }
            locationEntity = activityEntity.getLocationEntity();
            if (locationEntity != null) {
                tv_address.setText(locationEntity.getAddress());
            }
            return;
        }
        addNormalImage();
    }

    /**
     * Shows a grid containing only the add item; totailImglist is not touched here, and addImages
     * later appends its own add item.
     */
    private void addNormalImage() {
        ImgData cuImgData = new ImgData();
        cuImgData.setPath("Last");
        mTDragGridView.addItemView(cuImgData, -1);
        mTDragGridView.setHasDrag(true);
    }

    private void initListener() {
        lly_choice_address.setOnClickListener(this);
        lly_yes.setOnClickListener(this);
        lly_no.setOnClickListener(this);
        iv_limt_question.setOnClickListener(this);
        rly_activity_time.setOnClickListener(this);
        // Only afterTextChanged does work; it refreshes the counter after every edit.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.length();
                tv_str_limt.setText(num + "/500");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except a cancel is handled; the address branch checks data for null itself.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Matisse returns the chosen file paths; compressImages turns them into the
                    // paths that addImages puts into the grid.
                    List originalUri = Matisse.obtainPathResult(data);
                    for (int i = 0; i < BitmapUtils.buildImgDataList(originalUri).size(); i++) {
                        LogUtil.log("AAA", "changeType(path)11::" + BitmapUtils.buildImgDataList(originalUri).get(i));
                    }
                    List<String> path = BitmapUtils.compressImages(originalUri);
                    for (int i = 0; i < path.size(); i++) {
                        LogUtil.log("AAA", "changeType(path)22::" + BitmapUtils.buildImgDataList(originalUri).get(i));
                    }
                    addImages(path);
                    break;
                case REQUEST_ADDRESS_LOCATION://地址返回
                    if (data != null) {
                        // A result without an entity shows the "不显示" text and leaves
                        // locationEntity null, so no location is sent.
                        locationEntity = (LocationEntity) data.getSerializableExtra("locationEntity");
                        if (locationEntity != null) {
                            tv_address.setText(locationEntity.getAddress());
                        } else {
                            tv_address.setText("不显示");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise the new pictures plus one add item are appended
     * to totailImglist and the whole grid is reset from it.
     */
    private void addImages(List<String> path) {
        if (path != null && path.size() > 0) {
            //把第一次添加的添加到列表中
            imglist.clear();
            for (int i = 0; i < path.size(); i++) {
                ImgData pulishImgData = new ImgData();
                pulishImgData.setPath(path.get(i));
                imglist.add(pulishImgData);
            }
            // 添加最后一个为添加图标
            ImgData cuImgData = new ImgData();
            cuImgData.setPath("Last");
            // Each batch ends with its own add item, so before filtering the total list holds the
            // earlier add item too.
            imglist.add(imglist.size(), cuImgData);

            // 把多张添加到总列表
            totailImglist.addAll(imglist);

            // 判断一下totailImglist 有没有多个添加图标，过滤掉不是最后一个的添加图标
            for (int i = 0; i < totailImglist.size(); i++) {
                if (i == totailImglist.size() - 1) {

                } else {
                    if (totailImglist.get(i).getPath().equals("Last")) {
                        totailImglist.remove(i);
                    }
                }
            }

            //如果添加图片后数减1后九张了，去掉添加图片
            if (totailImglist.size() == 10) {
                totailImglist.remove(9);
            }

            // The grid is rebuilt from the full list, not only the new batch.
            mTDragGridView.setItemViews(totailImglist);
        }
    }

    //判断添加的图片数
    public int getImageSize() {

        choiceimglist.clear();
        choiceimglist.addAll(totailImglist);
        // 去掉添加图标，只统计图片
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
            // The two options act like radio buttons: selecting one clears the other and shows or
            // hides the join section.
            case R.id.lly_yes://设置是否参与活动
                if (!iv_yes.isSelected()) {
                    iv_yes.setSelected(true);
                    iv_no.setSelected(false);
                    lly_activity.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lly_no:
                if (!iv_no.isSelected()) {
                    iv_no.setSelected(true);
                    iv_yes.setSelected(false);
                    lly_activity.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_limt_question://参与人数
                // Explains the limit field: the activity ends when the places are filled, and an
                // empty field means no limit.
                new AlertDialog.Builder(this)
                        .setMessage("名额满后活动自动结束，不填不限制人数")
                        .setPositiveButton("知道了", null)
                        .create()
                        .show();

                break;
            case R.id.rly_activity_time://开始时间
                showTimeDialog();
                break;
            case R.id.lly_choice_address:
                AddressListActivity.start(SendActivityActivity.this);
                break;
        }
    }

    /**
     * Picker shows year, month, day, hour and minute but no seconds; selection runs from now to
     * the end of 2030 and is non-cyclic.
     */
    private void showTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        endDate.set(2030, 11, 31);
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats with DateUtil.DATE_FORMAT; the displayed text is what publishActivityMsg
                // later sends as the start time.
                String dateStr = DateUtil.formatDate(date, DateUtil.DATE_FORMAT);
                LogUtil.log("----time---" + dateStr);
                tv_start_time.setText(dateStr);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(18)
                .setTitleText("请选择时间")//标题
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)//默认选中时间
                .setRangDate(selectedDate, endDate)//可选时间范围
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build()
                .show();
    }

    /**
     * Finishes directly only when every field still holds its default text; labels_topic may keep
     * one selection because a community is preselected, and a grid of one item holds only the add
     * button.
     */
    private void showIsEditDialog() {
        if (TextUtils.isEmpty(et_content.getText().toString())
                && labels_topic.getSelectLabels().size() <= 1
                && labels_message.getSelectLabels().size() <= 0
                && (mTDragGridView.getSortItems() == null || mTDragGridView.getSortItems().size() <= 1)
                && tv_address.getText().toString().equals("选择位置")
                && TextUtils.isEmpty(et_title.getText().toString())
                && et_limt_num.getText().toString().equals("不限")
                && tv_start_time.getText().toString().equals("选择时间")
                ) {
            finish();
        } else {
            // The listener is set again on every show, replacing the previous one.
            if (editDialog == null) {
                editDialog = new TipsCenterDialog(this);
            }
            editDialog.getMessageView().setText("保留此次编辑?");
            editDialog.getCancelView().setText("不保留");
            editDialog.getCommitView().setText("保留");
            editDialog.setDialogClickListener(new TipsCenterDialog.TipsDialogOnClickListener() {
                // Discarding clears any older draft too, so the next visit starts empty.
                @Override
                public void onCancel() {
                    //清除缓存
                    ActivityCache.getInstance().clear();
                    editDialog.dismiss();
                    finish();
                }

                @Override
                public void onCommit() {
                    //保存缓存
                    saveEditMsg();
                    editDialog.dismiss();
                    finish();
                }
            });
            editDialog.show();
        }
    }

    /***
     * 保存缓存 内容
     */
    private void saveEditMsg() {
        // Only non-empty values are stored, so showSaveData skips whatever is missing.
        ActivityEntity activityEntity = new ActivityEntity();
        String content = et_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            activityEntity.setContent(content);
        }
        String title = et_title.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            activityEntity.setTitle(title);
        }
        // Stores 0 for yes and 1 for no, the same encoding showSaveData reads back.
        if (iv_yes.isSelected()) {
            activityEntity.setChoiceType(0);
        } else if (iv_no.isSelected()) {
            activityEntity.setChoiceType(1);
        }
        String limt_num = et_limt_num.getText().toString();
        if (!TextUtils.isEmpty(limt_num)) {
            activityEntity.setLimt_num(limt_num);
        }
        String start_time = tv_start_time.getText().toString();
        // The default start-time text is not saved, so a restored draft keeps its default label.
        if (!start_time.equals("选择时间")) {
            activityEntity.setStart_time(start_time);
        }
        List lists = mTDragGridView.getSortItems();
        if (lists != null && lists.size() > 0) {
            activityEntity.setLists(lists);
        }
        List<Integer> labels_topic_int = labels_topic.getSelectLabels();
        if (labels_topic_int != null && labels_topic_int.size() > 0) {
            activityEntity.setLabels_topic_int(labels_topic_int);
        }
        List<Integer> labels_message_int = labels_message.getSelectLabels();
        if (labels_message_int != null && labels_message_int.size() > 0) {
            activityEntity.setLabels_message_int(labels_message_int);
        }

        if (locationEntity != null) {
            activityEntity.setLocationEntity(locationEntity);
        }
        // The save time is what showSaveData later passes to DateUtil.isYesterday.
        activityEntity.setTime(System.currentTimeMillis());
        ActivityCache.getInstance().save(activityEntity);
    }


    /***
     * 编辑内容并提交到服务器
     */
    private void publishActivityMsg() {
        // Checks run in order: content, then, outside quoted-post mode, title, join fields and
        // community; the first failing check shows a toast and stops.
        final String title = et_title.getText().toString();
        final String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortImmediately("请输入内容");
            return;
        }

        if (!isMySend) {//标题不能为空
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShortImmediately("请输入标题");
                return;
            }
            joinStatus = 0;
            //判断是否参与活动
            if (iv_yes.isSelected()) {
                joinStatus = 1;
                // Limit and start time are read only when joining; otherwise the fields keep their
                // earlier values.
                upload_limt_num = et_limt_num.getText().toString();
                upload_start_time = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(upload_limt_num)) {
                    ToastUtils.showShortImmediately("请输入活动参与的人数");
                    return;
                } else if (upload_limt_num.equals("不限")) {
                    // "不限" (no limit) is sent as "999999".
                    upload_limt_num = "999999";
                }
                if (upload_start_time.equals("选择时间")) {
                    ToastUtils.showShortImmediately("请输入活动的开始时间");
                    return;
                }
            } else if (iv_no.isSelected()) {
                joinStatus = 0;
            }

            // Only a null result stops here; the selected community labels go to
            // StringUtils.getActivityId to get the channel id.
            final List<LabelsEntity> entities = labels_topic.getSelectLabelDatas();
            if (entities == null) {
                ToastUtils.showShortImmediately("请选择社群");
                return;
            } else {
                channelId = StringUtils.getActivityId(entities);
                LogUtil.log("----channelId---" + channelId);
            }

            // Sub-tag names and ids are joined from the same selected list, so their order
            // matches.
            List<LabelsEntity> list_label = labels_message.getSelectLabelDatas();
            tags = StringUtils.joinLabelNames(list_label);
            LogUtil.log("----tags---" + tags);
            tagids = StringUtils.getActivityIds(list_label);
            LogUtil.log("----tagids---" + tagids);
        } else {
            // Quoted-post mode takes the channel from the quoted post, and tags and tagids are not
            // recomputed.
            channelId = communityDetails.getChannelId();
        }

        // The loading dialog stays up until the upload fails or httpCallBack ends the request.
        showLoadingDialog(false);

        // More than one item means at least one picture, since with fewer than nine pictures the
        // add item is counted too.
        if (mTDragGridView.getSortItems().size() > 1) {
            List itemlist = mTDragGridView.getSortItems();
            //upload
            ImageUploader.getInstance().upload("activityActivity", itemlist, new ImageCallBack() {
                @Override
                public void onSuccess(List<String> resultUrls) {
                    String image_url = StringUtils.joinWithComma(resultUrls);
                    LogUtil.log("----image_url---" + image_url);

                    //调用接口
                    CommunityApi.getInstance().publishActivity(title, content, joinStatus, channelId, tags, tagids, image_url, locationEntity, upload_limt_num, upload_start_time, isMySend, communityDetails, httpCallBack);
                }

                @Override
                public void onFailure() {
                    hideLoadingDialog();
                    ToastUtils.showShortImmediately("图片上传失败");
                }
            });
        } else {
            //调用接口
            CommunityApi.getInstance().publishActivity(title, content, joinStatus, channelId, tags, tagids, "", locationEntity, upload_limt_num, upload_start_time, isMySend, communityDetails, httpCallBack);
        }
    }

    /**
     * Shared by both publish paths; every callback hides the loading dialog, and only code 200
     * clears the draft and closes the screen.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            hideLoadingDialog();
            LogUtil.info("rejson:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // Any other code shows the server's message and keeps the screen open so the user
                // can retry.
                if (code == 200) {
                    ToastUtils.showShortImmediately("发布成功");
                    //清除缓存数据
                    ActivityCache.getInstance().clear();

                    //重新加载社群
                    if (!TextUtils.isEmpty(channleName)) {
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_quanzi_lIST"));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_community_list"));
                    }
                    finish();
                } else {
                    ToastUtils.showShortImmediately(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A reply that does not parse as JSON with a code field is reported as a failed
                // publish.
                e.printStackTrace();
                ToastUtils.showShortImmediately("发布失败");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            hideLoadingDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            hideLoadingDialog();
        }

        @Override
        public void onFinished() {
            hideLoadingDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same keep-draft path as the toolbar arrow and is consumed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            showIsEditDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
