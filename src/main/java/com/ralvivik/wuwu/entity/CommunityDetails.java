/*
 * Holds one community post's details as a Serializable bean: author, channel, label, text and
 * counters, activity times and states, the viewing user's own statuses, map coordinates and rental
 * listing fields. Two static nested beans carry the forwarded post's summary and the users who
 * joined an activity. Every member is a plain getter or setter with no checks or conversion, so
 * nulls and raw strings reach callers as stored.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and bytes written by the previous shape then fail to deserialize
 * with InvalidClassException.
 */
public class CommunityDetails implements Serializable {

    /**
     * Nested summary of a forwarded post. It stays null until setForwaPostsDetails is called,
     * whatever forwardStatus holds.
     */
    private ForwaPostsDetailsBean forwaPostsDetails;
    /**
     * Stored and returned as the same list object. Java serialization also needs the list's
     * runtime class and every element to be Serializable; ArrayList and JoinActivityPostUsersBean
     * both are.
     */
    private List<JoinActivityPostUsersBean> joinActivityPostUsers;
    /**
     * Activity times are Strings, so ordering or comparing them needs parsing. This class does no
     * date handling.
     */
    private String activityJoinEndTime;//	活动报名截止时间
    private String activityPressReleaseStatus;//	活动发布状态
    private String activityStartTime;//	活动开始时间
    private String activityStatus;//	活动显示方式
    /**
     * addressDetails, location and streetAddress are three separate address Strings with no link
     * between them here.
     */
    private String addressDetails;//具体地址
    private String area;


    private String avatarUrl;//	用户头像

    private String channelId;//频道
    /**
     * Set independently of channelId. Nothing here keeps the id and the name matching.
     */
    private String channelName;

    private String city;//	市
    /**
     * This count and forwardPostsCount, likePostsCount, currentJoinActivityCount and joinCount are
     * Strings, so arithmetic needs parsing. Integer.parseInt of "12" gives 12, while null or empty
     * text throws NumberFormatException.
     */
    private String commentPostsCount;//	评论数量
    private String content;//内容
    private String createTime;//	发布时间
    private String currentJoinActivityCount;//	当前参加活动人数
    /**
     * Status fields such as this one, forwardStatus, topStatus and the user*Status fields are
     * Strings, so compare them with equals. == compares references and can fail for equal text.
     */
    private String eliteStatus;//	精贴状态
    private String forwardPostsCount;//	转播数量
    private String forwardStatus;//	是否是转发的帖子
    private String imageUrl;

    private String joinCount;
    private String joinStatus;//	当前用户参加活动状态

    private String label;//	标签
    /**
     * Stored beside label with no check that the two agree.
     */
    private String labelId;

    /**
     * Primitive double, like longitude. An unset coordinate reads 0.0 rather than null, so a
     * missing position looks the same as the point 0, 0.
     */
    private double latitude;//	纬度
    private String likePostsCount;//	点赞数量
    private String location;//		详细地址
    private double longitude;
    private String nickName;//	发布者昵称
    /**
     * The post id is a String, so compare ids with equals.
     */
    private String postId;//	帖子id
    private String postType;//	区域类型
    private String province;//省

    private String rentArea;//	面积

    /**
     * rentCity and rentProvince are kept apart from city and province. Each pair is written only
     * through its own setters.
     */
    private String rentCity;//城市

    /**
     * The descriptive rent fields, such as elevator, floor, house type and orientation, are free
     * Strings. No set of allowed values is enforced here.
     */
    private String rentElevator;//	电梯配置
    private String rentFloor;//	楼层

    private String rentHouseType;//	整套合租
    private String rentLocation;//	出租方式
    /**
     * An int, so an unset rent reads 0, cannot be null and holds no fractional amount. The other
     * rent fields are Strings.
     */
    private int rentMoney;//租金
    private String rentOrientation;// 朝向映射

    private String rentProvince;//省
    private String rentSquare;// 小区

    private String rentType;//	房屋类别

    private String streetAddress;//街道地址
    private String title;//	标题
    private String topStatus;//	置顶状态
    private String userCollectPostStatus;//自身收藏状态
    private String userId;//	用户id
    private String userJoinActivityStatus;//	自身参加活动状态

    private String userLikePostsStatus;//	自身点赞状态
    private String userPostStatus;//自身点采纳状态


    /**
     * Returns the stored bean itself, so the result may be null and changes to it change this
     * object.
     */
    public ForwaPostsDetailsBean getForwaPostsDetails() {
        return forwaPostsDetails;
    }

    /**
     * Separate from joinStatus: each has its own field and accessors, and writing one leaves the
     * other unchanged.
     */
    public String getUserJoinActivityStatus() {
        return userJoinActivityStatus;
    }

    public void setUserJoinActivityStatus(String userJoinActivityStatus) {
        this.userJoinActivityStatus = userJoinActivityStatus;
    }

    public void setForwaPostsDetails(ForwaPostsDetailsBean forwaPostsDetails) {
        this.forwaPostsDetails = forwaPostsDetails;
    }

    /**
     * May return null when nothing was set, so callers iterating it need a null check.
     */
    public List<JoinActivityPostUsersBean> getJoinActivityPostUsers() {
        return joinActivityPostUsers;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setJoinActivityPostUsers(List<JoinActivityPostUsersBean> joinActivityPostUsers) {
        this.joinActivityPostUsers = joinActivityPostUsers;
    }


    public String getActivityJoinEndTime() {
        return activityJoinEndTime;
    }

    /**
     * Accepts any text, including null or an unparsable date. Nothing is validated here.
     */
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

    public String getCurrentJoinActivityCount() {
        return currentJoinActivityCount;
    }

    /**
     * Takes text, so a count like "5" is stored unparsed, and no range check stops negative or
     * non-numeric values.
     */
    public void setCurrentJoinActivityCount(String currentJoinActivityCount) {
        this.currentJoinActivityCount = currentJoinActivityCount;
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
     * Any double is accepted, including values outside -90..90 or NaN.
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

    /**
     * Returns 0 for an unset rent, which callers cannot tell apart from a real zero.
     */
    public int getRentMoney() {
        return rentMoney;
    }

    /**
     * Accepts any int, negatives included.
     */
    public void setRentMoney(int rentMoney) {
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

    /**
     * Like the other per-user statuses, it is returned exactly as set, with no mapping of its text
     * to a meaning.
     */
    public String getUserPostStatus() {
        return userPostStatus;
    }

    public void setUserPostStatus(String userPostStatus) {
        this.userPostStatus = userPostStatus;
    }

    /**
     * Static, so it can be built and deserialized without an outer CommunityDetails. It must stay
     * Serializable, because serializing a parent that holds a non-serializable nested value throws
     * NotSerializableException.
     */
    public static class ForwaPostsDetailsBean  implements Serializable{

        /**
         * All six fields are Strings and null until set. The forwarded post's ids are text, so
         * compare them with equals.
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

        /**
         * Returns the image field as one String, with no splitting done here.
         */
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

        /**
         * Returned as stored, and null if no user id was ever set on the forwarded summary.
         */
        public String getForwardPostUserId() {
            return forwardPostUserId;
        }

        public void setForwardPostUserId(String forwardPostUserId) {
            this.forwardPostUserId = forwardPostUserId;
        }
    }

    /**
     * One entry of joinActivityPostUsers, holding a joined user's avatar, id and nickname. It is
     * static and Serializable for the same reasons as ForwaPostsDetailsBean.
     */
    public static class JoinActivityPostUsersBean implements Serializable{

        /**
         * Three String fields, each null until its setter runs.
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

        /**
         * The user id is held as text, so compare it with equals.
         */
        public String getJoinActivityUserId() {
            return joinActivityUserId;
        }

        public void setJoinActivityUserId(String joinActivityUserId) {
            this.joinActivityUserId = joinActivityUserId;
        }

        public String getJoinActivityUserNickname() {
            return joinActivityUserNickname;
        }

        /**
         * Stores the nickname as given, with no trimming or null check.
         */
        public void setJoinActivityUserNickname(String joinActivityUserNickname) {
            this.joinActivityUserNickname = joinActivityUserNickname;
        }
    }
}
