/*
 * Copies a UserInfoEntity into the PrefsUtils key-value store under fixed string keys and reads
 * single fields back through static getters and setters. The two save methods write the same keys,
 * except that only saveUserInfo writes first_login. The single-field setters write those same keys
 * again, so whichever call runs last decides the stored value. Integer getters pass defaultValue
 * to PrefsUtils.getInt; string getters return whatever PrefsUtils.getString gives for the key.
 */
package com.ralvivik.wuwu.util;

import android.content.Context;

import com.ralvivik.wuwu.entity.UserInfoEntity;

public class UserInfoStore {

    /**
     * Passed as the default by every int getter in this class; it is public and not final, so
     * reassigning it changes that default for all of them at once.
     */
    public static int defaultValue = 404;

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfoEntity userInfoEntity) {
        // Keys written here must match the getters below character for character, including case,
        // such as the lowercase "hasauth".
        PrefsUtils.putString(context, "userName", userInfoEntity.getNickname());
        PrefsUtils.putString(context, "userHead", userInfoEntity.getAvatarUrl());
        PrefsUtils.putString(context, "userPhone", userInfoEntity.getPhone());
        PrefsUtils.putInt(context, "level", userInfoEntity.getMenberLevel());
        PrefsUtils.putString(context, "hasauth", userInfoEntity.getHasAuth());
        PrefsUtils.putString(context, "hasPassword", userInfoEntity.getHasPassword());
        PrefsUtils.putInt(context, "bindQq", userInfoEntity.getBindQq());
        PrefsUtils.putInt(context, "bindWeibo", userInfoEntity.getBindWeibo());
        PrefsUtils.putInt(context, "bindWeixin", userInfoEntity.getBindWeixin());
        // Only this method and setFirstLogin write first_login, so a later saveBaseUserInfo keeps
        // whatever value was stored here.
        PrefsUtils.putInt(context, "first_login", userInfoEntity.getFirstLogin());

        // 存储百川信息
        UserInfoEntity.UserBaiChuanInfoBean userBaiChuanInfoBean = userInfoEntity.getUserBaiChuanInfo();
        // When the nested bean is null these four keys are not written, so values from an earlier
        // save stay readable.
        if (userBaiChuanInfoBean != null) {
            PrefsUtils.putString(context, "bcPassword", userBaiChuanInfoBean.getBcPassword());
            PrefsUtils.putString(context, "bcUserId", userBaiChuanInfoBean.getBcUserId());
            PrefsUtils.putString(context, "customerServiceAccount", userBaiChuanInfoBean.getCustomerServiceAccount());
            PrefsUtils.putString(context, "groupAdminAccount", userBaiChuanInfoBean.getGroupAdminAccount());
        }

        // 存储用户认证信息
        UserInfoEntity.ValidUserInfoBean validUserInfoBean = userInfoEntity.getValidUserInfo();
        // A null validation bean likewise leaves idCard, realName, validType and validStatus as
        // previously stored.
        if (validUserInfoBean != null) {
            PrefsUtils.putString(context, "idCard", validUserInfoBean.getIdCard());
            PrefsUtils.putString(context, "realName", validUserInfoBean.getRealName());
            PrefsUtils.putString(context, "validType", validUserInfoBean.getValidType());
            PrefsUtils.putString(context, "validStatus", validUserInfoBean.getValidStatus());
        }

    }


    /**
     * 保存基础用户信息（不含First_login）
     */
    public static void saveBaseUserInfo(Context context, UserInfoEntity userInfoEntity) {
        // Same writes as saveUserInfo minus first_login; a change to the shared keys has to be
        // made in both methods to keep them consistent.
        PrefsUtils.putString(context, "userName", userInfoEntity.getNickname());
        PrefsUtils.putString(context, "userHead", userInfoEntity.getAvatarUrl());
        PrefsUtils.putString(context, "userPhone", userInfoEntity.getPhone());
        PrefsUtils.putInt(context, "level", userInfoEntity.getMenberLevel());
        PrefsUtils.putString(context, "hasauth", userInfoEntity.getHasAuth());
        PrefsUtils.putString(context, "hasPassword", userInfoEntity.getHasPassword());
        PrefsUtils.putInt(context, "bindQq", userInfoEntity.getBindQq());
        PrefsUtils.putInt(context, "bindWeibo", userInfoEntity.getBindWeibo());
        PrefsUtils.putInt(context, "bindWeixin", userInfoEntity.getBindWeixin());
        // 存储百川信息
        UserInfoEntity.UserBaiChuanInfoBean userBaiChuanInfoBean = userInfoEntity.getUserBaiChuanInfo();
        if (userBaiChuanInfoBean != null) {
            PrefsUtils.putString(context, "bcPassword", userBaiChuanInfoBean.getBcPassword());
            PrefsUtils.putString(context, "bcUserId", userBaiChuanInfoBean.getBcUserId());
            PrefsUtils.putString(context, "customerServiceAccount", userBaiChuanInfoBean.getCustomerServiceAccount());
            PrefsUtils.putString(context, "groupAdminAccount", userBaiChuanInfoBean.getGroupAdminAccount());
        }

        // 存储用户认证信息
        UserInfoEntity.ValidUserInfoBean validUserInfoBean = userInfoEntity.getValidUserInfo();
        if (validUserInfoBean != null) {
            PrefsUtils.putString(context, "idCard", validUserInfoBean.getIdCard());
            PrefsUtils.putString(context, "realName", validUserInfoBean.getRealName());
            PrefsUtils.putString(context, "validType", validUserInfoBean.getValidType());
            PrefsUtils.putString(context, "validStatus", validUserInfoBean.getValidStatus());
        }

    }


    /**
     * 获取用户Id
     */
    public static String getUserId(Context context) {
        // No method in this class writes the "userID" key; neither save method stores an id.
        return PrefsUtils.getString(context, "userID");
    }

    /**
     * 获取缓存中的用户昵称
     */
    public static String getUserName(Context context) {
        return PrefsUtils.getString(context, "userName");
    }


    /**
     * 获取user头像
     */
    public static String getUserHead(Context context) {
        return PrefsUtils.getString(context, "userHead");
    }

    /**
     * 获取user电话号码
     */
    public static String getUserPhone(Context context) {
        return PrefsUtils.getString(context, "userPhone");
    }


    /**
     * 设置hasauth
     */
    public static void setHasAuth(Context context, String userHasauth) {
        PrefsUtils.putString(context, "hasauth", userHasauth);
    }


    /**
     * 获取hasauth
     */
    public static String getHasAuth(Context context) {
        return PrefsUtils.getString(context, "hasauth");
    }

    /**
     * 获取是否有设置过密码
     */
    public static String getHasPassword(Context context) {
        return PrefsUtils.getString(context, "hasPassword");
    }

    /**
     * 设置first_login
     */
    public static void setFirstLogin(Context context, int firstLogin) {
        PrefsUtils.putInt(context, "first_login", firstLogin);
    }

    /**
     * 获取first_login
     */

    public static int getFirstLogin(Context context) {
        // With nothing stored under first_login, the result is defaultValue, 404, rather than 0 or
        // 1.
        return PrefsUtils.getInt(context, "first_login", defaultValue);
    }

    /**
     * 获取user等级
     */
    public static int getLevel(Context context) {
        // Holds the value saved from getMenberLevel, or 404 when nothing has been saved.
        return PrefsUtils.getInt(context, "level", defaultValue);
    }

    /**
     * 获取是否绑定QQ
     */
    public static int getBindQq(Context context) {
        return PrefsUtils.getInt(context, "bindQq", defaultValue);
    }

    /**
     * 获取是否绑定微博
     */
    public static int getBindWeibo(Context context) {
        return PrefsUtils.getInt(context, "bindWeibo", defaultValue);
    }

    /**
     * 设置是否绑定微信
     */
    public static void setBindWeixin(Context context, int bind) {
        PrefsUtils.putInt(context, "bindWeixin", bind);
    }

    /**
     * 获取是否绑定微信
     */
    public static int getBindWeixin(Context context) {
        return PrefsUtils.getInt(context, "bindWeixin", defaultValue);
    }


    /**
     * Writes the same "userPhone" key as both save methods, so a later save replaces it with the
     * entity's phone.
     */
    public static void setUserPhone(Context context, String phone) {
        PrefsUtils.putString(context, "userPhone", phone);
    }

    /**
     * 设置是否有设置过密码
     */
    public static void setHasPassword(Context context, String userHasPassword) {
        PrefsUtils.putString(context, "hasPassword", userHasPassword);
    }


    /**
     * 判断是否登录
     */
    public static boolean isLogin(Context context) {
        // Reads a boolean "isLogin" flag with false as the default; no method in this class sets
        // it, so saving user info does not by itself make this return true.
        return PrefsUtils.getBoolean(context, "isLogin", false);
    }

    /**
     * 获取百川密码
     */
    public static String getBcPassword(Context context) {
        // Filled only by a save call whose entity had a non-null UserBaiChuanInfoBean, as are the
        // next three getters.
        return PrefsUtils.getString(context, "bcPassword");
    }

    /**
     * 获取百川用户Id
     */
    public static String getBcUserId(Context context) {
        return PrefsUtils.getString(context, "bcUserId");
    }

    /**
     * 获取客服
     */
    public static String getCustomerServiceAccount(Context context) {
        return PrefsUtils.getString(context, "customerServiceAccount");
    }

    /**
     * 获取集团管理员
     */
    public static String getGroupAdminAccount(Context context) {
        return PrefsUtils.getString(context, "groupAdminAccount");
    }

    /**
     * 获取实名认证的姓名
     */
    public static String getRealName(Context context) {
        // Filled only by a save whose entity had a non-null ValidUserInfoBean, as are the other
        // validation getters.
        return PrefsUtils.getString(context, "realName");
    }

    /**
     * 获取实名认证的身份证号码
     */
    public static String getIdCard(Context context) {
        return PrefsUtils.getString(context, "idCard");
    }

    /**
     * 获取验证类型
     */
    public static String getValidType(Context context) {
        return PrefsUtils.getString(context, "validType");
    }

    /**
     * 获取验证状态
     */
    public static String getValidStatus(Context context) {
        return PrefsUtils.getString(context, "validStatus");
    }

}
