/*
 * Checks that UserInfoStore keeps the profile and the sign-in state in the same prefs that
 * PrefsUtils reads.
 */
package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.entity.UserInfoEntity;

import org.junit.Test;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserInfoStoreTest extends AppTest {
    @Test
    public void signInStateAndProfileLiveInTheSharedStore() {
        // A fresh store starts signed out.
        assertFalse(UserInfoStore.isLogin(x.app()));
        UserInfoEntity user = new UserInfoEntity();
        user.setNickname("Lin");
        user.setPhone("13800000000");
        user.setFirstLogin(1);
        UserInfoStore.saveUserInfo(x.app(), user);
        // The sign-in flag is written by its key, apart from saveUserInfo, before isLogin is read.
        PrefsUtils.putBoolean(x.app(), "isLogin", true);

        assertTrue(UserInfoStore.isLogin(x.app()));
        assertEquals("Lin", UserInfoStore.getUserName(x.app()));
        // The saved phone can be read back under the userPhone key.
        assertEquals("13800000000", PrefsUtils.getString(x.app(), "userPhone"));
        assertEquals(1, UserInfoStore.getFirstLogin(x.app()));
    }
}
