/*
 * Holds one community feed post as a flat set of fields with getters and setters, plus nested
 * holders for a forwarded post and for activity participants. getItemType turns the postType
 * string into the integer 1, 2 or 3, which the multi-item adapter interface uses to choose a row
 * layout. Setters only store values and getters only return them, so nothing is checked or derived
 * when a value is set. getItemType reads postType afresh on each call, so calling setPostType
 * changes the row type reported on the next call.
 */
package com.ralvivik.wuwu.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing MultiItemEntity lets a multi-type list adapter ask each element for its view type
 * through getItemType, instead of keeping a separate type list alongside the data.
 */
public class CommunityListEntity implements MultiItemEntity {

    /**
     * Activity times and statuses are kept as raw strings, so any date parsing or status
     * comparison is left to the code that reads them.
     */
    private String activityJoinEndTime;
    private String activityPressReleaseStatus;
    private String activityStartTime;
    private String activityStatus;
    private String addressDetails;
    private String area;
    private String avatarUrl;
    private String channelId;
    private String channelName;
    private String city;
    /**
     * Counts such as comments, forwards, joins and likes are strings rather than numbers, so a
     * caller that wants to add or compare them must parse them first and handle null or
     * non-numeric text itself.
     */
    private String commentPostsCount;
    private String content;
    private String createTime;
    private String eliteStatus;
    private String forwardPostsCount;
    private String forwardStatus;
    private String imageUrl;
    private String joinActivityCount;
    private String joinCount;
    private String joinStatus;
    private String label;
    private String labelId;
    /**
     * Unlike most fields this is a primitive double, so an entity whose latitude was never set
     * reports 0.0 rather than null.
     */
    private double latitude;
    private String likePostsCount;
    private String location;
    private double longitude;
    private String nickName;
    private String postId;
    /**
     * The only field that changes behaviour: getItemType branches on its exact text, so it has to
     * hold "1" or "2" for the second and third row types.
     */
    private String postType;
    private String province;
    /**
     * The rent fields are plain strings with no link to one another or to province, city and area
     * above; each is stored and returned independently.
     */
    private String rentArea;
    private String rentCity;
    private String rentElevator;
    private String rentFloor;
    private String rentHouseType;
    private String rentLocation;
    private String rentMoney;
    private String rentOrientation;
    private String rentProvince;
    private String rentSquare;
    private String rentType;
    private String streetAddress;
    private String title;
    private String topStatus;
    private String userCollectPostStatus;
    private String userId;
    private String userJoinActivityStatus;
    private String userLikePostsStatus;
    private String userPostStatus;
    /**
     * Stays null until setForwaPostsDetails is called, so readers must check for null before
     * reading the forwarded post's fields.
     */
    private ForwaPostsDetailsBean forwaPostsDetails;
    /**
     * The element type is the JoinActivityPostUsersBean nested in CommunityDetails, not the class
     * with the same simple name declared at the bottom of this file. The two are distinct types,
     * so a list of one cannot be assigned to this field as a list of the other.
     */
    private List<CommunityDetails.JoinActivityPostUsersBean> joinActivityPostUsers;

    public String getUserJoinActivityStatus() {
        return userJoinActivityStatus;
    }

    public void setUserJoinActivityStatus(String userJoinActivityStatus) {
        this.userJoinActivityStatus = userJoinActivityStatus;
    }

    public List<CommunityDetails.JoinActivityPostUsersBean> getJoinActivityPostUsers() {
        return joinActivityPostUsers;
    }

    /**
     * Stores the caller's list reference itself, so later additions or removals on that list show
     * up through getJoinActivityPostUsers.
     */
    public void setJoinActivityPostUsers(List<CommunityDetails.JoinActivityPostUsersBean> joinActivityPostUsers) {
        this.joinActivityPostUsers = joinActivityPostUsers;
    }

    /**
     * These three values equal the numbers getItemType returns, but getItemType uses the literals
     * 1, 2 and 3 directly, so changing a constant here does not change what it returns.
     */
    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public static final int ITEM_TYPE_THREE = 3;
    // postType "1" -> 2, "2" -> 3; empty, "0" or anything else -> 1
    @Override
    public int getItemType() {
        // Starts at the default type, so every postType value that matches no branch below returns
        // 1 without needing an else.
        int postType = 1;
        // TextUtils.isEmpty is true for both null and "", so a post whose postType was never set
        // skips all branches and yields 1 instead of throwing a NullPointerException. Matching is
        // exact and case-sensitive: " 1" with a space still gives 1.
        if (!TextUtils.isEmpty(this.postType) && !this.postType.equals("0")) {
            if (this.postType.equals("1")) {
                postType = 2;
            } else if (this.postType.equals("2")) {
                postType = 3;
            }
        }
        // The returned value is recomputed on every call rather than cached, so it always reflects
        // the current postType.
        return postType;
    }

    public String getActivityJoinEndTime() {
        return activityJoinEndTime;
    }

    public void setActivityJoinEndTime(String activityJoinEndTime) {
        this.activityJoinEndTime = activityJoinEndTime;
    }

    public String getActivityPressReleaseStatus() {
        return activityPressReleaseStatus;
    }

    public void setActivityPressReleaseStatus(String activityPressReleaseStatus) {
        this.activityPressReleaseStatus = activityPressReleaseStatus;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommentPostsCount() {
        return commentPostsCount;
    }

    public void setCommentPostsCount(String commentPostsCount) {
        this.commentPostsCount = commentPostsCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEliteStatus() {
        return eliteStatus;
    }

    public void setEliteStatus(String eliteStatus) {
        this.eliteStatus = eliteStatus;
    }

    public String getForwardPostsCount() {
        return forwardPostsCount;
    }

    public void setForwardPostsCount(String forwardPostsCount) {
        this.forwardPostsCount = forwardPostsCount;
    }

    public String getForwardStatus() {
        return forwardStatus;
    }

    public void setForwardStatus(String forwardStatus) {
        this.forwardStatus = forwardStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJoinActivityCount() {
        return joinActivityCount;
    }

    public void setJoinActivityCount(String joinActivityCount) {
        this.joinActivityCount = joinActivityCount;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Accepts any double without range checks, so values outside normal latitude bounds, or NaN,
     * are stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLikePostsCount() {
        return likePostsCount;
    }

    public void setLikePostsCount(String likePostsCount) {
        this.likePostsCount = likePostsCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Like setLatitude, this stores the value unchecked; a pair left at 0.0 is indistinguishable
     * from a real position at those coordinates.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Because getItemType derives the view type from this field, changing it on an item already in
     * a list only affects its layout once the adapter asks for that item's type again.
     */
    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRentArea() {
        return rentArea;
    }

    public void setRentArea(String rentArea) {
        this.rentArea = rentArea;
    }

    public String getRentCity() {
        return rentCity;
    }

    public void setRentCity(String rentCity) {
        this.rentCity = rentCity;
    }

    public String getRentElevator() {
        return rentElevator;
    }

    public void setRentElevator(String rentElevator) {
        this.rentElevator = rentElevator;
    }

    public String getRentFloor() {
        return rentFloor;
    }

    public void setRentFloor(String rentFloor) {
        this.rentFloor = rentFloor;
    }

    public String getRentHouseType() {
        return rentHouseType;
    }

    public void setRentHouseType(String rentHouseType) {
        this.rentHouseType = rentHouseType;
    }

    public String getRentLocation() {
        return rentLocation;
    }

    public void setRentLocation(String rentLocation) {
        this.rentLocation = rentLocation;
    }

    public String getRentMoney() {
        return rentMoney;
    }

    public void setRentMoney(String rentMoney) {
        this.rentMoney = rentMoney;
    }

    public String getRentOrientation() {
        return rentOrientation;
    }

    public void setRentOrientation(String rentOrientation) {
        this.rentOrientation = rentOrientation;
    }

    public String getRentProvince() {
        return rentProvince;
    }

    public void setRentProvince(String rentProvince) {
        this.rentProvince = rentProvince;
    }

    public String getRentSquare() {
        return rentSquare;
    }

    public void setRentSquare(String rentSquare) {
        this.rentSquare = rentSquare;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(String topStatus) {
        this.topStatus = topStatus;
    }

    public String getUserCollectPostStatus() {
        return userCollectPostStatus;
    }

    public void setUserCollectPostStatus(String userCollectPostStatus) {
        this.userCollectPostStatus = userCollectPostStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLikePostsStatus() {
        return userLikePostsStatus;
    }

    public void setUserLikePostsStatus(String userLikePostsStatus) {
        this.userLikePostsStatus = userLikePostsStatus;
    }

    public String getUserPostStatus() {
        return userPostStatus;
    }

    public void setUserPostStatus(String userPostStatus) {
        this.userPostStatus = userPostStatus;
    }

    public ForwaPostsDetailsBean getForwaPostsDetails() {
        return forwaPostsDetails;
    }

    /**
     * Stores the reference as passed, including null, which the getter then returns unchanged.
     */
    public void setForwaPostsDetails(ForwaPostsDetailsBean forwaPostsDetails) {
        this.forwaPostsDetails = forwaPostsDetails;
    }

    /**
     * Details of the post that this one forwards, kept as separate content, id, image, nickname,
     * title and user id strings. The class does not implement Serializable, unlike the participant
     * bean below.
     */
    public static class ForwaPostsDetailsBean {

        /**
         * All six fields start null and are only filled through their setters, so any of them may
         * be null when read.
         */
        private String forwardPostContent;
        private String forwardPostId;
        private String forwardPostImageUrl;
        private String forwardPostNickname;
        private String forwardPostTitle;
        private String forwardPostUserId;

        public String getForwardPostContent() {
            return forwardPostContent;
        }

        public void setForwardPostContent(String forwardPostContent) {
            this.forwardPostContent = forwardPostContent;
        }

        public String getForwardPostId() {
            return forwardPostId;
        }

        public void setForwardPostId(String forwardPostId) {
            this.forwardPostId = forwardPostId;
        }

        public String getForwardPostImageUrl() {
            return forwardPostImageUrl;
        }

        public void setForwardPostImageUrl(String forwardPostImageUrl) {
            this.forwardPostImageUrl = forwardPostImageUrl;
        }

        public String getForwardPostNickname() {
            return forwardPostNickname;
        }

        public void setForwardPostNickname(String forwardPostNickname) {
            this.forwardPostNickname = forwardPostNickname;
        }

        public String getForwardPostTitle() {
            return forwardPostTitle;
        }

        public void setForwardPostTitle(String forwardPostTitle) {
            this.forwardPostTitle = forwardPostTitle;
        }

        public String getForwardPostUserId() {
            return forwardPostUserId;
        }

        public void setForwardPostUserId(String forwardPostUserId) {
            this.forwardPostUserId = forwardPostUserId;
        }
    }

    /**
     * One participant of an activity post: avatar, user id and nickname. It implements
     * Serializable, so instances can be written by Java serialization as long as the field values
     * are serializable, which holds here because all three are strings.
     */
    public static class JoinActivityPostUsersBean implements Serializable {

        /**
         * Each field is independent and unchecked; an empty or null id is stored as given, and
         * nothing here enforces uniqueness of participants.
         */
        private String joinActivityUserAvatarUrl;
        private String joinActivityUserId;
        private String joinActivityUserNickname;

        public String getJoinActivityUserAvatarUrl() {
            return joinActivityUserAvatarUrl;
        }

        public void setJoinActivityUserAvatarUrl(String joinActivityUserAvatarUrl) {
            this.joinActivityUserAvatarUrl = joinActivityUserAvatarUrl;
        }

        public String getJoinActivityUserId() {
            return joinActivityUserId;
        }

        /**
         * Plain assignment with no validation, matching the other setters in this bean.
         */
        public void setJoinActivityUserId(String joinActivityUserId) {
            this.joinActivityUserId = joinActivityUserId;
        }

        public String getJoinActivityUserNickname() {
            return joinActivityUserNickname;
        }

        public void setJoinActivityUserNickname(String joinActivityUserNickname) {
            this.joinActivityUserNickname = joinActivityUserNickname;
        }


    }
}
