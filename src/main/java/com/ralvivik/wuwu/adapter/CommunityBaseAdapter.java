/*
 * Binds a mixed list of community posts into three row layouts chosen by each item's view type:
 * plain posts, posts with an activity sign-up section, and rental posts whose tags are built from
 * rental fields. convert fills the parts the layouts share (author, channel, counts, address,
 * image grid, labels, forwarded-post card) and wires taps to other screens. Like taps go to a
 * host-supplied LikeItemCallBack, share taps to the base adapter's child-click listener, and
 * sign-up taps to joinActivity, which calls the server and then updates both the row's views and
 * the item in place. A position-keyed map holds checkbox state for edit mode; the constructor and
 * setNewData seed it with false.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.JoinUserActivity;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.entity.ImageEntity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.MapNavigationUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.view.NineGridlayout;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Each view type registered in the constructor (1, 2, 3) must match an item's type, and convert
 * switches on the same three numbers.
 */
public class CommunityBaseAdapter extends BaseMultiItemQuickAdapter<CommunityListEntity, BaseViewHolder> {

  /**
   * Context given at construction; it is used only for avatar loads, while every other load and
   * screen launch uses the inherited mContext.
   */
  private Context context;
  /**
   * Scratch list reused by addTags and cleared at the start of each call, so its contents are only
   * meaningful until the next call.
   */
  private List<String> tags = new ArrayList<>();
  /**
   * When true, every bound row shows its checkbox container and reads its checked state from map.
   */
  private boolean isEdit;
  /**
   * Checked state keyed by adapter position, not by item, so after rows are inserted or removed a
   * key belongs to whatever item now sits at that position.
   */
  private Map<Integer, Boolean> map = new HashMap<>();

  /**
   * Resets existing keys only and never adds new ones. Calling put on a key that is already
   * present is not a structural change to a HashMap, so iterating keySet while doing it does not
   * throw.
   */
  public void mapAllFalse() {
    for (int i : map.keySet()) {
      map.put(i, false);
    }
  }

  /**
   * Adds a false entry for each index from 0 to size - 1. Keys at or above the new size are not
   * removed, so shrinking a list from 10 to 3 items leaves keys 3 to 9 in place.
   */
  private void initMap(List<CommunityListEntity> data) {
    for (int i = 0; i < data.size(); i++) {
      map.put(i, false);
    }
  }

  /**
   * Records one row's checked state; convert reads it back on the next bind, so the state survives
   * view recycling.
   */
  public void putMap(int position, boolean checked) {
    map.put(position, checked);
  }

  /**
   * Returns the live map as a raw type, so any change a caller makes is seen by later binds.
   */
  public Map getMap() {
    return map;
  }

  /**
   * The base list is replaced first, then the new positions are seeded. Binding runs on a later
   * layout pass, so the map is filled before convert reads it.
   */
  @Override public void setNewData(@Nullable List<CommunityListEntity> data) {
    super.setNewData(data);
    initMap(data);
  }

  /**
   * Rebinds every row so each one shows or hides its checkbox container to match the new mode.
   */
  public void setEdit(boolean edit) {
    isEdit = edit;
    notifyDataSetChanged();
  }

  /**
   * Seeds the map from getData(), the list the base adapter stored, rather than from the argument.
   */
  public CommunityBaseAdapter(Context context, List<CommunityListEntity> data) {
    super(data);
    this.context = context;
    initMap(getData());
    addItemType(1, R.layout.item_community_article);
    addItemType(2, R.layout.item_community_activity);
    addItemType(3, R.layout.item_community_rent);
  }

  /**
   * Holders are recycled between rows of the same type, so each optional section below is set to
   * shown or hidden on every bind; otherwise it would keep the previous row's state.
   */
  @Override protected void convert(BaseViewHolder holder, CommunityListEntity item) {
    CheckBox checkbox= holder.getView(R.id.item_check_option);
    if (isEdit) {

      holder.getView(R.id.view_item_check).setVisibility(View.VISIBLE);
      // Reads the state by layout position, so the map must hold an entry for every position shown
      // while edit mode is on. The constructor and setNewData fill these entries with false.
      checkbox.setChecked(map.get(holder.getLayoutPosition()));
    } else {

      // Only the container is hidden; the checkbox keeps whatever checked state it had.
      holder.getView(R.id.view_item_check).setVisibility(View.GONE);
    }

    // getItemViewType returns the same number the item reported, so each case matches one
    // registered layout.
    switch (holder.getItemViewType()) {
      case 1:

        holder.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);

        // The placeholder shows while loading and the same image replaces a failed or missing
        // avatar.
        Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
            into((ImageView) holder.getView(R.id.iv_icon));

        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_status, item.getChannelName());
        holder.setText(R.id.tv_time, item.getCreateTime());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_comment, item.getCommentPostsCount());
        holder.setText(R.id.tv_like, item.getLikePostsCount());
        holder.setText(R.id.tv_share_num, item.getForwardPostsCount());
        // Share taps are not handled here; the base adapter forwards them to the item-child click
        // listener the host registers.
        holder.addOnClickListener(R.id.lly_share);
        final ImageView likeView = holder.getView(R.id.iv_like);
        final TextView likeCountView = holder.getView(R.id.tv_like);

        // Inside the channel screen the channel label would repeat the page, so it is hidden.
        // INVISIBLE keeps its space so the row layout does not shift, and an invisible view
        // receives no taps, so the listener below has no effect there.
        if (mContext instanceof QuanziMainActivity) {
          holder.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
        } else {
          holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            QuanziMainActivity.goQuanziMain(mContext, item.getChannelId(), item.getChannelName());
          }
        });

        // The row's icon and count views are passed along so the callback can update them in place
        // without a rebind.
        likeView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            mLikeItemCallBack.likeItem(item, likeView, likeCountView);
          }
        });

        holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            UserHomePageActivity.goUserHome(mContext, item.getUserId());
          }
        });

        // The card is only VISIBLE when forward details exist (set further down), so a tap here
        // always finds a non-null details bean.
        holder.getView(R.id.rly_activity_note).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            String activityId = item.getForwaPostsDetails().getForwardPostId();

            CommunityDetailsActivity.goCommunityDetails(mContext, activityId, false);
          }
        });

        // Putting the constant first means a null status compares false, so any value other than
        // exactly "1" leaves the icon unselected.
        if ("1".equals(item.getUserLikePostsStatus())) {
          holder.getView(R.id.iv_like).setSelected(true);
        } else {
          holder.getView(R.id.iv_like).setSelected(false);
        }

        // The address reads city, a dot, then location; for example "A" and "B" give "A•B".
        // Tapping it starts navigation to the item's coordinates.
        if (!TextUtils.isEmpty(item.getLocation())) {
          holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_address, item.getCity() + "•" + item.getLocation());
          holder.getView(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              MapNavigationUtil.navigate(mContext, item.getLatitude(), item.getLongitude(),
                  item.getLocation());
            }
          });
        } else {

          holder.getView(R.id.tv_address).setVisibility(View.GONE);
        }

        // The image field is a comma-separated URL string. Each URL becomes one grid entry, and an
        // empty string hides the grid.
        NineGridlayout gridlayout = holder.getView(R.id.iv_nine_grid_layout);
        String imgUrls = item.getImageUrl();
        if (!TextUtils.isEmpty(imgUrls)) {
          gridlayout.setVisibility(View.VISIBLE);
          List<String> list = StringUtils.splitByComma(imgUrls);
          if (list != null && list.size() > 0) {
            List<ImageEntity> imageList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
              ImageEntity entity = new ImageEntity(list.get(i), 0, 0);
              imageList.add(entity);
            }

            gridlayout.setImagesData(mContext, imageList);
          }
        } else {
          gridlayout.setVisibility(View.GONE);
        }

        // SelectType NONE makes the labels display-only.
        String labelStr = item.getLabel();
        LabelsView labelsView = holder.getView(R.id.labels);
        labelsView.setSelectType(LabelsView.SelectType.NONE);
        if (!TextUtils.isEmpty(labelStr)) {
          labelsView.setVisibility(View.VISIBLE);
          List<String> strings = StringUtils.splitByComma(labelStr);

          if (strings != null && strings.size() > 0) {
            final List<LabelsEntity> labelEntities = new ArrayList<>();
            for (int i = 0; i < strings.size(); i++) {
              LabelsEntity entity = new LabelsEntity(strings.get(i), 0, null);
              labelEntities.add(entity);
            }
            // The featured label is inserted at index 0, so it shows first. For example, labels
            // "a,b" with status "1" give the featured label, then a, then b.
            String eliteStatus = item.getEliteStatus();
            if (eliteStatus.equals("1")) {

              labelEntities.add(0, new LabelsEntity("精华", 0, ""));
            }

            labelsView.setLabels(labelEntities, new LabelsView.LabelTextProvider<LabelsEntity>() {
              @Override
              public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                return data.getName();
              }
            });
          }
        } else {
          labelsView.setVisibility(View.GONE);
        }

        //insert forward info
        CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails = item.getForwaPostsDetails();
        // The card shows the forwarded author with an "@" prefix and that post's text.
        if (forwaPostsDetails != null) {
          holder.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_forway_name, "@" + forwaPostsDetails.getForwardPostNickname());
          holder.setText(R.id.tv_forway_content, forwaPostsDetails.getForwardPostContent());

          String forwardImg = forwaPostsDetails.getForwardPostImageUrl();
          if (!TextUtils.isEmpty(forwardImg)) {

            // Only the first URL is used as the card background; for example "u1,u2" loads u1.
            // Without any URL, the app logo resource is loaded instead.
            List<String> bgImgs = StringUtils.splitByComma(forwardImg);

            Glide.with(mContext).load(bgImgs.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          } else {
            Glide.with(mContext).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          }
        } else {
          holder.getView(R.id.rly_activity_note).setVisibility(View.GONE);
        }

        break;

      // Same shared fields as a plain post, plus a title and an activity section whose sign-up
      // button depends on several status fields.
      case 2:

        holder.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);

        Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
            into((ImageView) holder.getView(R.id.iv_icon));

        holder.setText(R.id.tv_name, item.getNickName());

        holder.setText(R.id.tv_status, item.getChannelName());

        holder.setText(R.id.tv_time, item.getCreateTime());

        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_comment, item.getCommentPostsCount());
        holder.setText(R.id.tv_like, item.getLikePostsCount());
        holder.setText(R.id.tv_share_num, item.getForwardPostsCount());
        holder.addOnClickListener(R.id.lly_share);
        final ImageView activityLikeView = holder.getView(R.id.iv_like);
        final TextView activityLikeCountView = holder.getView(R.id.tv_like);

        holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            UserHomePageActivity.goUserHome(mContext, item.getUserId());
          }
        });

        holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            UserHomePageActivity.goUserHome(mContext, item.getUserId());
          }
        });

        if (mContext instanceof QuanziMainActivity) {
          holder.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
        } else {
          holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            QuanziMainActivity.goQuanziMain(mContext, item.getChannelId(), item.getChannelName());
          }
        });

        holder.getView(R.id.rly_activity_note).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            String activityId = item.getForwaPostsDetails().getForwardPostId();
            CommunityDetailsActivity.goCommunityDetails(mContext, activityId, false);
          }
        });

        activityLikeView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            mLikeItemCallBack.likeItem(item, activityLikeView, activityLikeCountView);
          }
        });

        if (!TextUtils.isEmpty(item.getLocation())) {
          holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_address, item.getCity() + "•" + item.getLocation());
          holder.getView(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

              MapNavigationUtil.navigate(mContext, item.getLatitude(), item.getLongitude(),
                  item.getLocation());
            }
          });
        } else {

          holder.getView(R.id.tv_address).setVisibility(View.GONE);
        }

        //set like status
        String like = item.getUserLikePostsStatus();
        // Only a non-empty status changes the selected state; "1" selects the icon and any other
        // value clears it.
        if (!TextUtils.isEmpty(like)) {
          if (like.equals("1")) {
            holder.getView(R.id.iv_like).setSelected(true);
          } else {
            holder.getView(R.id.iv_like).setSelected(false);
          }
        }

        String labelStr1 = item.getLabel();
        LabelsView labelsView1 = holder.getView(R.id.labels);
        labelsView1.setSelectType(LabelsView.SelectType.NONE);
        if (!TextUtils.isEmpty(labelStr1)) {
          labelsView1.setVisibility(View.VISIBLE);
          List<String> strings = StringUtils.splitByComma(labelStr1);

          if (strings != null && strings.size() > 0) {
            final List<LabelsEntity> labelEntities = new ArrayList<>();
            for (int i = 0; i < strings.size(); i++) {
              LabelsEntity entity = new LabelsEntity(strings.get(i), 0, null);
              labelEntities.add(entity);
            }
            String eliteStatus = item.getEliteStatus();
            if (eliteStatus.equals("1")) {

              labelEntities.add(0, new LabelsEntity("精华", 0, ""));
            }
            labelsView1.setLabels(labelEntities, new LabelsView.LabelTextProvider<LabelsEntity>() {
              @Override
              public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {

                return data.getName();
              }
            });
          }
        } else {
          labelsView1.setVisibility(View.GONE);
        }
        //加入nineGrid

        NineGridlayout gridlayout1 = holder.getView(R.id.iv_nine_grid_layout);
        String imgUrls1 = item.getImageUrl();
        LogUtil.log("--imageUrl--" + imgUrls1);
        if (!TextUtils.isEmpty(imgUrls1)) {
          gridlayout1.setVisibility(View.VISIBLE);
          List<String> list1 = StringUtils.splitByComma(imgUrls1);
          if (list1 != null && list1.size() > 0) {
            List<ImageEntity> imageList1 = new ArrayList<>();
            for (int i = 0; i < list1.size(); i++) {
              ImageEntity entity1 = new ImageEntity(list1.get(i), 0, 0);
              imageList1.add(entity1);
            }

            gridlayout1.setImagesData(mContext, imageList1);
          }
        } else {
          gridlayout1.setVisibility(View.GONE);
        }

        String joinStatus = item.getJoinStatus();

        // The activity section appears only when the join status is non-empty and not "0". It
        // shows the quota, the start time and the applied count as "共N人".
        if (!TextUtils.isEmpty(joinStatus) && !joinStatus.equals("0")) {
          holder.getView(R.id.tv_activity_limt).setVisibility(View.VISIBLE);
          holder.getView(R.id.tv_activity_time).setVisibility(View.VISIBLE);
          holder.getView(R.id.rly_activity_msg).setVisibility(View.VISIBLE);
          //insert activity info
          holder.setText(R.id.tv_activity_limt, "活动名额:" + item.getJoinCount());
          holder.setText(R.id.tv_activity_time, "活动举办时间:" + item.getActivityStartTime());

          holder.setText(R.id.tv_apply_num, "共" + item.getJoinActivityCount() + "人");

          final ImageView iv_more_icons = holder.getView(R.id.iv_more_icons);
          final RelativeLayout rly_icons = holder.getView(R.id.rly_icons);
          final List<CommunityDetails.JoinActivityPostUsersBean> joinUsers =
              item.getJoinActivityPostUsers();

          // Every participant icon is hidden first so icons from a longer previous list do not
          // remain, then up to the first four are filled. The child views at indices 0 to 3 must
          // be ImageViews.
          if (joinUsers != null && joinUsers.size() > 0) {
            rly_icons.setVisibility(View.VISIBLE);
            iv_more_icons.setVisibility(View.VISIBLE);

            for (int i = 0; i < rly_icons.getChildCount(); i++) {
              rly_icons.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            // The more icon marks lists longer than the four shown; six users give four avatars
            // plus the icon, while three users give three avatars and no icon.
            if (joinUsers.size() > 4) {
              iv_more_icons.setVisibility(View.VISIBLE);
            } else {
              iv_more_icons.setVisibility(View.GONE);
            }

            for (int j = 0; j < joinUsers.size(); j++) {
              if (j < 4) {
                ImageView imageView2 = (ImageView) rly_icons.getChildAt(j);
                imageView2.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(joinUsers.get(j).getJoinActivityUserAvatarUrl())
                    .error(R.mipmap.img_no_head)
                    .into(imageView2);
              }
            }
            if (joinUsers.size() > 0) {
              // Tapping the avatar row opens the participant list for this post.
              rly_icons.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                  JoinUserActivity.goJoinUser(mContext, item.getPostId());
                }
              });
            }
          } else {
            // INVISIBLE rather than GONE keeps the row's height when nobody has joined yet.
            rly_icons.setVisibility(View.INVISIBLE);
            iv_more_icons.setVisibility(View.INVISIBLE);

            for (int i = 0; i < rly_icons.getChildCount(); i++) {
              rly_icons.getChildAt(i).setVisibility(View.INVISIBLE);
            }
          }

          final TextView applyView = holder.getView(R.id.tv_apply);
          final TextView applyNum = holder.getView(R.id.tv_apply_num);

          // Status "0" is not started, "1" is open, "2" has ended and "3" is cancelled. Only "1"
          // attaches a click handler; the other listed values set the listener to null so a
          // recycled row does not keep an old one. Unlisted values leave the button as it was.
          String status = item.getActivityStatus();
          if (!TextUtils.isEmpty(status)) {
            switch (status) {

              case "0":
                //"未开始";

                holder.setText(R.id.tv_apply, "未开始");
                holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_main_color_radio15);

                holder.getView(R.id.tv_apply).setOnClickListener(null);

                break;
              case "1":
                //"可以报名";
                holder.setText(R.id.tv_apply, "立即报名");
                holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
                // The author's own activity hides the button. The match is against the user id
                // kept in preferences under "userID".
                if (item.getUserId().equals(PrefsUtils.getString(x.app(),"userID"))) {

                  //localId是自己不显示这个按钮
                  holder.getView(R.id.tv_apply).setVisibility(View.INVISIBLE);
                } else {
                  holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                }

                holder.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View view) {
                    // A logged-out user is sent to sign-in instead. joinActivity is called only
                    // while the button still shows the sign-up text, and a successful join changes
                    // that text, so further taps send nothing.
                    if (UserInfoStore.isLogin(x.app())) {

                      String text = applyView.getText().toString();
                      if (text.equals("立即报名")) {

                        joinActivity(item, applyView, rly_icons, applyNum);
                      }
                    } else {

                      mContext.startActivity(new Intent(mContext, SignInActivity.class));
                    }
                  }
                });

                break;
              case "2":
                //已结束
                holder.setText(R.id.tv_apply, "已结束");
                holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_apply).setOnClickListener(null);
                break;
              case "3":
                //已取消
                holder.setText(R.id.tv_apply, "已取消");
                holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_gray_radio15);
                holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_apply).setOnClickListener(null);
                break;

              default:
                break;
            }
          }
        } else {
          holder.getView(R.id.tv_activity_limt).setVisibility(View.GONE);
          holder.getView(R.id.tv_activity_time).setVisibility(View.GONE);

          holder.getView(R.id.rly_activity_msg).setVisibility(View.GONE);
        }


        // This runs after the status switch and replaces its text and background for another
        // user's activity that has not ended or been cancelled. A join status that is non-empty
        // and not "0" means the user already signed up, so the button turns gray and its listener
        // is removed.
        String userJoinActivityStatus = item.getUserJoinActivityStatus();

        if (!item.getUserId().equals(PrefsUtils.getString(x.app(), "userID")) && !"2"
            .equals(item.getActivityStatus()) && !"3".equals(item.getActivityStatus())) {

          if (!TextUtils.isEmpty(userJoinActivityStatus) && !userJoinActivityStatus.equals("0")) {

            holder.setText(R.id.tv_apply, "已报名");
            holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_gray_radio15);

            holder.getView(R.id.tv_apply).setOnClickListener(null);
          } else {

            holder.setText(R.id.tv_apply, "立即报名");
            holder.getView(R.id.tv_apply).setBackgroundResource(R.drawable.bg_solid_main_color_radio15);
          }
        }

        //insert forward info
        CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails1 = item.getForwaPostsDetails();
        if (forwaPostsDetails1 != null) {
          holder.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_forway_name, "@" + forwaPostsDetails1.getForwardPostNickname());
          holder.setText(R.id.tv_forway_content, forwaPostsDetails1.getForwardPostContent());

          String forwardImg2 = forwaPostsDetails1.getForwardPostImageUrl();
          if (!TextUtils.isEmpty(forwardImg2)) {

            List<String> bgImgs = StringUtils.splitByComma(forwardImg2);

            Glide.with(mContext).load(bgImgs.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          } else {
            Glide.with(mContext).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          }
        } else {
          holder.getView(R.id.rly_activity_note).setVisibility(View.GONE);
        }

        break;

      // Rental post: the channel label is fixed text, and the labels come from addTags instead of
      // the item's label string.
      case 3:
        holder.getView(R.id.lly_choice_view).setVisibility(View.VISIBLE);

        Glide.with(context).load(item.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
            into((ImageView) holder.getView(R.id.iv_icon));

        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_status, "租赁");
        holder.setText(R.id.tv_time, item.getCreateTime());

        //content 显示规则 若 rentLocation 为 null 不显示

        if (!TextUtils.isEmpty(item.getRentLocation())) {
          // The rental address is appended only when present; for example content "X" with
          // location "Y" shows "X  房屋地址:Y".
          holder.setText(R.id.tv_content, item.getContent() + "  房屋地址:" + item.getRentLocation());
        } else {
          holder.setText(R.id.tv_content, item.getContent());
        }

        holder.setText(R.id.tv_comment, item.getCommentPostsCount());
        holder.setText(R.id.tv_like, item.getLikePostsCount());
        holder.setText(R.id.tv_share_num, item.getForwardPostsCount());
        holder.addOnClickListener(R.id.lly_share);

        holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            UserHomePageActivity.goUserHome(mContext, item.getUserId());
          }
        });

        if (mContext instanceof QuanziMainActivity) {
          holder.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
        } else {
          holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            // Opens the channel with the same fixed name shown on the label rather than the item's
            // channel name.
            QuanziMainActivity.goQuanziMain(mContext, item.getChannelId(), "租赁");
          }
        });
        holder.getView(R.id.rly_activity_note).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

            String activityId = item.getForwaPostsDetails().getForwardPostId();
            CommunityDetailsActivity.goCommunityDetails(mContext, activityId, false);
          }
        });

        final ImageView likeView3 = holder.getView(R.id.iv_like);
        final TextView likeCountView3 = holder.getView(R.id.tv_like);
        likeView3.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            mLikeItemCallBack.likeItem(item, likeView3, likeCountView3);
          }
        });

        if (!TextUtils.isEmpty(item.getLocation())) {
          holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_address, item.getCity() + "•" + item.getLocation());
          holder.getView(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              //调取地图 导航到item指定的地址
              MapNavigationUtil.navigate(

                  mContext, item.getLatitude(), item.getLongitude(), item.getLocation());
            }
          });
        } else {

          holder.getView(R.id.tv_address).setVisibility(View.GONE);
        }

        //set like status
        String like2 = item.getUserLikePostsStatus();
        if (!TextUtils.isEmpty(like2)) {
          if (like2.equals("1")) {
            holder.getView(R.id.iv_like).setSelected(true);
          } else {
            holder.getView(R.id.iv_like).setSelected(false);
          }
        }

        //加入nineGrid

        NineGridlayout gridlayout2 = holder.getView(R.id.iv_nine_grid_layout);
        String imgUrls2 = item.getImageUrl();
        LogUtil.log("--imageUrl--" + imgUrls2);
        if (!TextUtils.isEmpty(imgUrls2)) {
          gridlayout2.setVisibility(View.VISIBLE);
          List<String> list2 = StringUtils.splitByComma(imgUrls2);
          if (list2 != null && list2.size() > 0) {
            List<ImageEntity> imageList2 = new ArrayList<>();
            for (int i = 0; i < list2.size(); i++) {
              ImageEntity entity2 = new ImageEntity(list2.get(i), 0, 0);
              imageList2.add(entity2);
            }

            gridlayout2.setImagesData(mContext, imageList2);
          }
        } else {
          gridlayout2.setVisibility(View.GONE);
        }

        LabelsView labelsView2 = holder.getView(R.id.labels);
        labelsView2.setSelectType(LabelsView.SelectType.NONE);

        // addTags returns a new list on each call, so inserting the featured label here does not
        // touch the shared tags field.
        final List<LabelsEntity> labelEntities2 = addTags(item);

        String eliteStatus2 = item.getEliteStatus();
        if (eliteStatus2.equals("1")) {

          labelEntities2.add(0, new LabelsEntity("精华", 0, ""));
        }
        labelsView2.setLabels(labelEntities2, new LabelsView.LabelTextProvider<LabelsEntity>() {
          @Override
          public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {

            return data.getName();
          }
        });
        //insert forward info
        CommunityListEntity.ForwaPostsDetailsBean forwaPostsDetails2 = item.getForwaPostsDetails();
        // Same forwarded-post card as the other types: "@" author, text, and a background from the
        // first image URL or the app logo.
        if (forwaPostsDetails2 != null) {
          holder.getView(R.id.rly_activity_note).setVisibility(View.VISIBLE);
          holder.setText(R.id.tv_forway_name, "@" + forwaPostsDetails2.getForwardPostNickname());
          holder.setText(R.id.tv_forway_content, forwaPostsDetails2.getForwardPostContent());

          String forwardImg2 = forwaPostsDetails2.getForwardPostImageUrl();
          if (!TextUtils.isEmpty(forwardImg2)) {

            List<String> bgImgs = StringUtils.splitByComma(forwardImg2);

            Glide.with(mContext).load(bgImgs.get(0)).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          } else {
            Glide.with(mContext).load(R.mipmap.wuwulogo).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).
                into((ImageView) holder.getView(R.id.iv_bg));
          }
        } else {
          holder.getView(R.id.rly_activity_note).setVisibility(View.GONE);
        }

        break;

      default:
        break;
    }
  }

  /**
   * Tags follow a fixed order: area, elevator, floor, house type, money, orientation, square.
   * Empty fields are skipped, so a post with only money 1500 and square "80" gives "¥1500" then
   * "80㎡".
   */
  public List<LabelsEntity> addTags(CommunityListEntity item) {
    tags.clear();
    String rentArea = item.getRentArea();
    String rentElevator = item.getRentElevator();
    String rentFloor = item.getRentFloor();
    String rentHouse = item.getRentHouseType();
    String rentMoney = item.getRentMoney() + "";
    String rentOri = item.getRentOrientation();
    String sqValue = item.getRentSquare();

    if (!TextUtils.isEmpty(rentArea)) {
      tags.add(rentArea);
    }

    if (!TextUtils.isEmpty(rentElevator)) {
      // Exactly "1" gives the elevator tag; any other non-empty value gives the stairs tag.
      if (rentElevator.equals("1")) {
        tags.add("电梯房");
      } else {

        tags.add("楼梯房");
      }
    }

    if (!TextUtils.isEmpty(rentFloor)) {
      tags.add(rentFloor);
    }

    if (!TextUtils.isEmpty(rentHouse)) {
      tags.add(rentHouse);
    }

    // Money is turned into text by string concatenation, and the text "0" is treated as no price.
    if (!TextUtils.isEmpty(rentMoney) && !"0".equals(rentMoney)) {
      tags.add("¥" + rentMoney);
    }

    if (!TextUtils.isEmpty(rentOri)) {
      tags.add(rentOri);
    }

    if (!TextUtils.isEmpty(sqValue)) {
      tags.add(sqValue + "㎡");
    }
    List<LabelsEntity> labelEntities = new ArrayList<>();
    for (int i = 0; i < tags.size(); i++) {
      LabelsEntity entity = new LabelsEntity(tags.get(i), 0, null);

      labelEntities.add(entity);
    }
    return labelEntities;
  }

  /**
   * The views passed in belong to the row that was tapped, so the success path updates that row
   * directly instead of waiting for a rebind.
   */
  private void joinActivity(final CommunityListEntity item, final TextView applyView,
      final RelativeLayout rly_icons, final TextView tv_apply_num) {
    CommunityApi.getInstance().joinActivity(item.getPostId(), new HttpCallBack() {
      @Override public void onSuccess(String result) {

        try {
          JSONObject object = new JSONObject(result);
          // Only code 200 counts as success; any other code shows the server's message and leaves
          // the row unchanged.
          if (object.getInt("code") == 200) {
            ToastUtils.showShortImmediately("报名成功");

            applyView.setText("已报名");
            applyView.setBackgroundResource(R.drawable.bg_solid_gray_radio15);

            // The shown count adds one to the item's stored count, for example "5" becomes "共6人".
            // The item's own count field is not changed here.
            String joinActivityCount = item.getJoinActivityCount();
            int count = Integer.valueOf(joinActivityCount);
            count++;
            tv_apply_num.setText("共" + count + "人");

            List<CommunityDetails.JoinActivityPostUsersBean> joinUser =
                item.getJoinActivityPostUsers();

            // A missing list is replaced with a new one stored on the item. The current user's avatar
            // is then appended to the item's own list, so later binds of this row include it.
            item.setUserJoinActivityStatus("1");
            if (joinUser == null) {
              joinUser = new ArrayList<>();
              item.setJoinActivityPostUsers(joinUser);
            }
            // Makes the avatar row visible even if it was hidden because nobody had joined before.
            rly_icons.setVisibility(View.VISIBLE);

            CommunityDetails.JoinActivityPostUsersBean bean =
                new CommunityDetails.JoinActivityPostUsersBean();
            // The new participant entry carries only the current user's avatar, read from
            // preferences under "userHead".
            bean.setJoinActivityUserAvatarUrl(PrefsUtils.getString(x.app(), "userHead"));
            joinUser.add(bean);

            // Redraws at most the first four avatars, so when four or more users had already
            // joined, the new avatar is added to the list but not drawn.
            for (int j = 0; j < joinUser.size(); j++) {
              if (j < 4) {
                ImageView imageView2 = (ImageView) rly_icons.getChildAt(j);
                imageView2.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(joinUser.get(j).getJoinActivityUserAvatarUrl())
                    .error(R.mipmap.img_no_head)
                    .into(imageView2);
              }
            }
          } else {
            ToastUtils.showShortImmediately(object.getString("message"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // Network errors, cancellation and completion are ignored, so after a failure the button
      // keeps the sign-up text and can be tapped again.
      @Override public void onError(Throwable ex, boolean isOnCallback) {

      }

      @Override public void onCancelled(Callback.CancelledException cex) {

      }

      @Override public void onFinished() {

      }
    });
  }

  /**
   * Null until setOnLikeItemListenter is called, and like taps call it directly, so the host has
   * to set it before any like icon is tapped.
   */
  private CommunityBaseAdapter.LikeItemCallBack mLikeItemCallBack;

  public void setOnLikeItemListenter(CommunityBaseAdapter.LikeItemCallBack likeItemCallBack) {

    mLikeItemCallBack = likeItemCallBack;
  }

  /**
   * Receives the tapped item and that row's like icon and count views. The adapter never changes
   * like state itself, so the host decides how to update the item and views.
   */
  public interface LikeItemCallBack {
    void likeItem(CommunityListEntity item, ImageView likeView, TextView likeCountView);
  }
}
