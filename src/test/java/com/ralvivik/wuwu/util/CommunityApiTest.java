/*
 * Tests CommunityApi end to end by turning its asynchronous callbacks into a plain result. call()
 * clears the shared answer field, runs the request and waits until onSuccess or onError has filled
 * it, then parses it as JSON. The test checks paging, the 999 code for a page past the end, and
 * that a like shows up in a later listing.
 */
package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.xutils.common.Callback;
import org.xutils.x;

import static org.junit.Assert.assertEquals;

public class CommunityApiTest extends AppTest {
    /**
     * Written by the callback and read by call(); null means no reply has come yet.
     */
    private String answer;

    private final HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            answer = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // An error also ends the wait, and its text is not JSON, so the parse in call() fails
            // the test with the error shown.
            answer = "error " + ex;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };

    private JSONObject call(Runnable request) throws Exception {
        // Without this reset the wait would end at once on the previous reply.
        answer = null;
        request.run();
        waitFor(() -> answer != null);
        return new JSONObject(answer);
    }

    @Test
    public void postsArePagedAndALikeIsStored() throws Exception {
        PrefsUtils.putString(x.app(), "userID", "7");
        JSONObject page = call(() -> CommunityApi.getInstance().listPosts(1, 2, "", callback));
        assertEquals(200, page.getInt("code"));
        JSONArray data = page.getJSONArray("data");
        assertEquals(2, data.length());
        CommunityListEntity first = new Gson().fromJson(data.get(0).toString(), CommunityListEntity.class);
        assertEquals("Free book swap on Saturday", first.getTitle());
        // Page 3 with 2 per page lies past the posts, and the 999 code marks the end of the list.
        assertEquals(999, call(() -> CommunityApi.getInstance().listPosts(3, 2, "", callback)).getInt("code"));

        call(() -> CommunityApi.getInstance().togglePostLike("0", "1", callback));
        // After the like, the first post in this listing shows the user's like and a count of 1.
        CommunityListEntity liked = new Gson().fromJson(call(() -> CommunityApi.getInstance()
                .listPosts(1, 1, "1", callback)).getJSONArray("data").get(0).toString(), CommunityListEntity.class);
        assertEquals("1", liked.getUserLikePostsStatus());
        assertEquals("1", liked.getLikePostsCount());
    }
}
