/*
 * Renders a mixed feed of community posts, where each entry's item type picks one of three row
 * layouts registered in the constructor: 1 for articles, 2 for activities and 3 for rental posts.
 * For every type, convert fills the shared header (avatar, name, time, counts, address, like
 * state), the comma-separated image grid and the forwarded-post box. Each type then adds its own
 * parts: labels from a comma-separated string for articles, sign-up details and a sign-up button
 * for activities, and rental attribute labels built by addTags for rental posts. Taps on the share
 * and like views are registered as child clicks, so a child-click listener set on this adapter
 * receives them. addTags uses the tags field as scratch space and rebuilds it on each call.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.entity.ImageEntity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.view.NineGridlayout;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The multi-item base adapter picks each row's layout from the entry's item type, matched against
 * the types registered with addItemType.
 */
public class EpisodicTargetedAdapter extends BaseMultiItemQuickAdapter<CommunityListEntity, BaseViewHolder> {
    /**
     * Used for the avatar loads; the other Glide loads use the base adapter's mContext.
     */
    private Context context;
    /**
     * Scratch list for addTags, cleared at the start of each call, so between calls it holds only
     * the tags of the last rental row bound.
     */
    private List<String> tags = new ArrayList<>();

    public EpisodicTargetedAdapter(Context context, List<CommunityListEntity> data) {
        super(data);
        this.context = context;
        // These type values must match what each entry reports as its item type; convert's switch
        // has no branch for any other value, so such a row is left unfilled.
        addItemType(1, R.layout.item_community_article);
        addItemType(2, R.layout.item_community_activity);
        addItemType(3, R.layout.item_community_rent);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityListEntity item) {
        // The view type comes from the entry's item type, so each case can rely on the view ids of
        // its own layout.
        switch (helper.getItemViewType()) {
            case 1://文章
                helper.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getNickName());
                helper.setText(R.id.tv_status, item.getChannelName());
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_comment, item.getCommentPostsCount());
                helper.setText(R.id.tv_like, item.getLikePostsCount());
                helper.setText(R.id.tv_share_num, item.getForwardPostsCount());
                // Registered as child clicks, so the adapter's child-click listener, rather than
                // the row click, receives taps on share and like.
                helper.addOnClickListener(R.id.lly_share);
                helper.addOnClickListener(R.id.iv_like);
                // Only "1" marks the like icon selected, and any other non-empty value clears it;
                // an empty status leaves the icon's selected state unchanged.
                String status = item.getUserLikePostsStatus();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("1")) {
                        helper.getView(R.id.iv_like).setSelected(true);
                    } else {
                        helper.getView(R.id.iv_like).setSelected(false);
                    }
                }
                // An empty location hides the address view with GONE, so it takes no space instead
                // of showing a blank line.
                if (!TextUtils.isEmpty(item.getLocation())) {
                    helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_address, item.getLocation());
                } else {
                    helper.getView(R.id.tv_address).setVisibility(View.GONE);
                }
                NineGridlayout nineGridlayout = helper.getView(R.id.iv_nine_grid_layout);
                String url = item.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    nineGridlayout.setVisibility(View.VISIBLE);
                    // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" becomes
                    // two ImageEntity items, each with zeros for both numeric fields. If splitting
                    // yields no entries, the grid stays visible and gets no new data.
                    List<String> imageUrls = StringUtils.splitByComma(url);
                    if (imageUrls != null && imageUrls.size() > 0) {
                        List<ImageEntity> urls = new ArrayList<>();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            //url集合
                            urls.add(new ImageEntity(imageUrls.get(i), 0, 0));
                        }
                        // The grid receives the base adapter's context and the full list in URL
                        // order.
                        nineGridlayout.setImagesData(mContext, urls);
                    }
                } else {
                    nineGridlayout.setVisibility(View.GONE);
                }
                // Article labels also come as a comma-separated string; each piece becomes a
                // LabelsEntity with 0 and null for its other fields.
                String lables = item.getLabel();
                LabelsView labels = helper.getView(R.id.labels);
                if (!TextUtils.isEmpty(lables)) {
                    labels.setVisibility(View.VISIBLE);
                    List<String> lis = StringUtils.splitByComma(lables);
                    if (lis != null && lis.size() > 0) {
                        final List<LabelsEntity> labelList = new ArrayList<>();
                        for (int i = 0; i < lis.size(); i++) {
                            labelList.add(new LabelsEntity(lis.get(i),0,null));
                        }
                        // The text provider ignores the passed data object and reads the name from
                        // labelList by position; this lines up because that same list is handed to
                        // setLabels.
                        labels.setLabels(labelList, new LabelsView.LabelTextProvider() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, Object data) {
                                return getLabelName(label, position, (LabelsEntity) data);
                            }

                            public CharSequence getLabelName(TextView label, int position, LabelsEntity data) {
                                return labelList.get(position).getName();
                            }
                        });
                    }
                } else {
                    labels.setVisibility(View.GONE);
                }
                // A forwarded post fills the note box with "@" plus the original nickname, its
                // content and a cover image. Only the first of the comma-separated image URLs is
                // loaded, so "x.jpg,y.jpg" loads "x.jpg". With no image URL, the app logo drawable
                // is loaded instead.
                CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails = item.getForwaPostsDetails();
                if (forwaPostsDetails != null) {
                    helper.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_forway_name, "@" + forwaPostsDetails.getForwardPostNickname());
                    helper.setText(R.id.tv_forway_content, forwaPostsDetails.getForwardPostContent());
                    String forwardPostImageUrl = forwaPostsDetails.getForwardPostImageUrl();
                    if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                        List<String> forwardImages = StringUtils.splitByComma(forwardPostImageUrl);
                        Glide.with(mContext).load(forwardImages.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    } else {
                        // The logo goes through Glide by resource id, so the same placeholder and
                        // error images apply as for a URL.
                        Glide.with(mContext).load(Integer.valueOf(R.mipmap.wuwulogo)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    }
                } else {
                    // Without a forwarded post the note box is set to GONE, so a reused row view
                    // does not keep the box from an earlier entry.
                    helper.getView(R.id.rly_activity_note).setVisibility(View.GONE);
                }
                break;
            case 2://活动
                // Activity rows share the article header and also show a title; the rest of the
                // header mirrors case 1.
                helper.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getNickName());
                helper.setText(R.id.tv_status, item.getChannelName());
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_comment, item.getCommentPostsCount());
                helper.setText(R.id.tv_like, item.getLikePostsCount());
                helper.setText(R.id.tv_share_num, item.getForwardPostsCount());
                helper.addOnClickListener(R.id.lly_share);
                helper.addOnClickListener(R.id.iv_like);
                if (!TextUtils.isEmpty(item.getLocation())) {
                    helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_address, item.getLocation());
                } else {
                    helper.getView(R.id.tv_address).setVisibility(View.GONE);
                }
                // The like state follows the same rule as for articles: only "1" selects, and an
                // empty status leaves it unchanged.
                String status1 = item.getUserLikePostsStatus();
                if (!TextUtils.isEmpty(status1)) {
                    if (status1.equals("1")) {
                        helper.getView(R.id.iv_like).setSelected(true);
                    } else {
                        helper.getView(R.id.iv_like).setSelected(false);
                    }
                }
                // The image grid is handled as in the article case: split on commas and wrap each
                // URL.
                NineGridlayout nineGridlayout2 = helper.getView(R.id.iv_nine_grid_layout);
                String url2 = item.getImageUrl();

                LogUtil.log("--imageUrl--" + url2);
                if (!TextUtils.isEmpty(url2)) {
                    nineGridlayout2.setVisibility(View.VISIBLE);
                    List<String> imageUrls2 = StringUtils.splitByComma(url2);
                    if (imageUrls2 != null && imageUrls2.size() > 0) {
                        List<ImageEntity> urls2 = new ArrayList<>();

                        for (int i = 0; i < imageUrls2.size(); i++) {
                            //url集合
                            urls2.add(new ImageEntity(imageUrls2.get(i), 0, 0));
                        }

                        nineGridlayout2.setImagesData(mContext, urls2);
                    }

                } else {
                    nineGridlayout2.setVisibility(View.GONE);
                }
                // An empty or "0" join status hides the quota, start time and sign-up block. Any
                // other value shows them and fills in the quota, the start time and the total
                // sign-up count.
                String status2 = item.getJoinStatus();
                if (TextUtils.isEmpty(status2) || status2.equals("0")) {
                    helper.getView(R.id.tv_activity_limt).setVisibility(View.GONE);
                    helper.getView(R.id.tv_activity_time).setVisibility(View.GONE);
                    helper.getView(R.id.rly_activity_msg).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_activity_limt).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_activity_time).setVisibility(View.VISIBLE);
                    // The total sign-up count goes to tv_apply_num, so a count of 12 gives "共12人".
                    helper.getView(R.id.rly_activity_msg).setVisibility(View.VISIBLE);
                    //活动名额
                    helper.setText(R.id.tv_activity_limt, "活动名额:" + item.getJoinCount() + "人");
                    //活动举办时间
                    helper.setText(R.id.tv_activity_time, "活动举办时间:" + item.getActivityStartTime());
                    //报名总人数
                    helper.setText(R.id.tv_apply_num, "共" + item.getJoinActivityCount() + "人");

                    ImageView ivMoreIcons = helper.getView(R.id.iv_more_icons);
                    RelativeLayout rlyIcons = helper.getView(R.id.rly_icons);
                    List<CommunityDetails.JoinActivityPostUsersBean> joinActivityPostUsers = item.getJoinActivityPostUsers();
                    //头像
                    if (joinActivityPostUsers != null && joinActivityPostUsers.size() > 0) {
                        // The more icon appears only when over four users have signed up: 6 users
                        // show it, 4 do not.
                        if (joinActivityPostUsers.size() > 4) {
                            ivMoreIcons.setVisibility(View.VISIBLE);
                        } else {
                            ivMoreIcons.setVisibility(View.GONE);
                        }
                        // Every child of rlyIcons is cast to ImageView. Child i shows user i's
                        // avatar while i is below the user count, and later children are hidden;
                        // with 2 users and 4 children, children 0 and 1 load avatars and 2 and 3
                        // go GONE. With no users, only the more icon is hidden and the children
                        // are not touched.
                        for (int i = 0; i < rlyIcons.getChildCount(); i++) {
                            ImageView child = (ImageView) rlyIcons.getChildAt(i);
                            if (i < joinActivityPostUsers.size()) {
                                child.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(joinActivityPostUsers.get(i).getJoinActivityUserAvatarUrl()).error(R.mipmap.img_no_head).into(child);
                            } else {
                                child.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ivMoreIcons.setVisibility(View.GONE);
                    }
                    //活动状态
                    String activityStatus = item.getActivityStatus();
                    if (!TextUtils.isEmpty(activityStatus)) {
                        // Sets the button text and background for each activity status. An empty
                        // status, or a value outside "0" to "3", leaves tv_apply as it was.
                        switch (activityStatus) {
                            case "0"://未开始
                                helper.setText(R.id.tv_apply, "未开始");
                                helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                helper.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_main_color_radio15);

                                break;
                            case "1"://进行中
                                helper.setText(R.id.tv_apply, "立即报名");
                                helper.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
                                // While the activity runs, the poster's own row hides the sign-up
                                // button with INVISIBLE, which keeps its space in the layout, and
                                // everyone else sees it. The poster is found by comparing the
                                // post's user id with the "userID" stored in preferences.
                                if (item.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))) {
                                    helper.getView(R.id.tv_apply).setVisibility(View.INVISIBLE);
                                } else {
                                    helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                }
                                break;
                            case "2"://已结束
                                helper.setText(R.id.tv_apply, "已结束");
                                // Ended and cancelled activities get the gray background instead
                                // of the main-colour one used for states "0" and "1".
                                helper.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                                helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                break;
                            case "3"://已取消
                                helper.setText(R.id.tv_apply, "已取消");
                                helper.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                                helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                break;
                        }

                    }
                }
                //当前用户的报名状态
                String joinStatus = item.getUserJoinActivityStatus();
                // This runs after the activity status switch, so for anyone but the poster it
                // overwrites the label that switch set, unless the activity has ended or been
                // cancelled. The poster keeps the status text.
                if (!item.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))
                        && !"2".equals(item.getActivityStatus()) && !"3".equals(item.getActivityStatus())) {
                    // Any non-empty join status other than "0" shows the signed-up text, for
                    // example "1"; null, empty or "0" shows the sign-up text.
                    if (!TextUtils.isEmpty(joinStatus) && !joinStatus.equals("0")) {
                        //已报名
                        helper.setText(R.id.tv_apply, "已报名");
                    } else {
                        helper.setText(R.id.tv_apply, "立即报名");
                    }
                }
                //转发
                CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails1 = item.getForwaPostsDetails();
                // Same forwarded-post handling as the article case: "@" plus nickname, content,
                // and the first image or the logo.
                if (forwaPostsDetails1 != null) {
                    helper.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_forway_name, "@" + forwaPostsDetails1.getForwardPostNickname());
                    helper.setText(R.id.tv_forway_content, forwaPostsDetails1.getForwardPostContent());
                    String forwardPostImageUrl = forwaPostsDetails1.getForwardPostImageUrl();
                    if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                        List<String> forwardImages = StringUtils.splitByComma(forwardPostImageUrl);
                        Glide.with(mContext).load(forwardImages.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    } else {
                        Glide.with(mContext).load(Integer.valueOf(R.mipmap.wuwulogo)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    }
                } else {
                    helper.getView(R.id.rly_activity_note).setVisibility(View.GONE);
                }
                break;
            case 3://租房帖子
                // Rental rows use their own layout but the same header view ids as the other
                // types.
                helper.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getNickName());
                // Rental rows show a fixed rental label in the status slot instead of the channel
                // name.
                helper.setText(R.id.tv_status, "租赁");
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_comment, item.getCommentPostsCount());
                helper.setText(R.id.tv_like, item.getLikePostsCount());
                helper.setText(R.id.tv_share_num, item.getForwardPostsCount());
                helper.addOnClickListener(R.id.lly_share);
                helper.addOnClickListener(R.id.iv_like);
                if (!TextUtils.isEmpty(item.getLocation())) {
                    helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_address, item.getLocation());
                } else {
                    helper.getView(R.id.tv_address).setVisibility(View.GONE);
                }
                String status3 = item.getUserLikePostsStatus();
                if (!TextUtils.isEmpty(status3)) {
                    if (status3.equals("1")) {
                        helper.getView(R.id.iv_like).setSelected(true);
                    } else {
                        helper.getView(R.id.iv_like).setSelected(false);
                    }
                }
                // Grid handling matches the other two cases: comma split, one ImageEntity per URL,
                // GONE when the string is empty.
                NineGridlayout nineGridlayout3 = helper.getView(R.id.iv_nine_grid_layout);
                String url3 = item.getImageUrl();
                LogUtil.log("--imageUrl--" + url3);
                if (!TextUtils.isEmpty(url3)) {
                    nineGridlayout3.setVisibility(View.VISIBLE);
                    List<String> imageUrls3 = StringUtils.splitByComma(url3);
                    if (imageUrls3 != null && imageUrls3.size() > 0) {
                        List<ImageEntity> urls3 = new ArrayList<>();
                        for (int i = 0; i < imageUrls3.size(); i++) {
                            //url集合
                            urls3.add(new ImageEntity(imageUrls3.get(i), 0, 0));
                        }
                        nineGridlayout3.setImagesData(mContext, urls3);
                    }

                } else {
                    nineGridlayout3.setVisibility(View.GONE);
                }
                // Rental labels are built from the rental fields by addTags rather than read from
                // a label string, and they are set without an emptiness check, so this case never
                // hides the labels view.
                LabelsView labels2 = helper.getView(R.id.labels);
                //添加标签
                final List<LabelsEntity> labelList = addTags(item);
                //标签数据源
                labels2.setLabels(labelList, new LabelsView.LabelTextProvider() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Object data) {
                        return getLabelName(label, position, (LabelsEntity)data);
                    }
                    public CharSequence getLabelName(TextView label, int position, LabelsEntity data) {
                        return labelList.get(position).getName();
                    }
                });
                // Same forwarded-post handling as the other two cases.
                CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails2 = item.getForwaPostsDetails();
                if (forwaPostsDetails2 != null) {
                    helper.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_forway_name, "@" + forwaPostsDetails2.getForwardPostNickname());
                    helper.setText(R.id.tv_forway_content, forwaPostsDetails2.getForwardPostContent());
                    String forwardPostImageUrl = forwaPostsDetails2.getForwardPostImageUrl();
                    if (!TextUtils.isEmpty(forwardPostImageUrl)) {
                        List<String> forwardImages = StringUtils.splitByComma(forwardPostImageUrl);
                        Glide.with(mContext).load(forwardImages.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    } else {
                        Glide.with(mContext).load(Integer.valueOf(R.mipmap.wuwulogo)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.iv_bg));
                    }
                } else {
                    helper.getView(R.id.rly_activity_note).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 添加标签
     */
    public List<LabelsEntity> addTags(CommunityListEntity data) {
        // Clearing first stops tags from the previously bound row piling up, since every call
        // shares this field.
        tags.clear();

        //区域
        String rentArea = data.getRentArea();
        //是否有电梯
        String rentElevator = data.getRentElevator();
        //楼层
        String rentFloor = data.getRentFloor();
        //户型
        String rentHouseType = data.getRentHouseType();
        //租金
        String rentMoney = data.getRentMoney() + "";
        //房间朝向
        String rentOrientation = data.getRentOrientation();
        //面积
        String rentSquare = data.getRentSquare();


        // Seven tags are always added, in this order: region, elevator or stairs, floor, house
        // type, price, orientation, and size with its unit.
        tags.add(rentArea);
        //判断是电梯房、还是楼梯房
        if (rentElevator.equals("1")) {
            tags.add("电梯房");
        } else {
            tags.add("楼梯房");
        }
        tags.add(rentFloor);
        tags.add(rentHouseType);
        // The money value became text through the earlier + "" concatenation, so 2500 yields the
        // tag "¥2500".
        tags.add("¥" + rentMoney);
        tags.add(rentOrientation);
        // The size gets the square-metre unit appended, so "80" becomes "80㎡".
        tags.add(rentSquare + "㎡");

        // Each tag is wrapped as a LabelsEntity with 0 and null for its other fields, as the
        // article labels are.
        List<LabelsEntity> list = new ArrayList<>();
        for (int i = 0 ; i < tags.size() ;i++){
            list.add(new LabelsEntity(tags.get(i),0,null));
        }
        return list;
    }

}
