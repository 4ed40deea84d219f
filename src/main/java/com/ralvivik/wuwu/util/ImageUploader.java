/*
 * Uploads local image files to a fixed HTTP endpoint one at a time, walking the list from its last
 * entry to its first, and reports the server paths through an ImageCallBack. upload resets the
 * shared state of the single instance and starts the chain. Each successful response in
 * uploadImage starts the next upload until the list is empty. Starting a new upload before one
 * finishes overwrites the list, code and callback that the running chain reads.
 */
package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.callback.ImageCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 封装图片上传单例类
 */
public class ImageUploader {
    private List<String> imagePaths;
    /**
     * Collects server paths from the last input entry to the first, and is reversed once the final
     * upload succeeds so the order matches the input.
     */
    private final List<String> uploadedPaths = new ArrayList<>();
    private ImageCallBack callback;
    private String bizCode;

    private ImageUploader() {
        imagePaths = new ArrayList<>();
    }


    private static class SingletonHolder {
        private static final ImageUploader INSTANCE = new ImageUploader();
    }


    public static ImageUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void upload(String bizCode, List<String> datas, ImageCallBack callback) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Entries equal to "Last" are removed as the loop meets them, before the list is
                // used for uploading.
                if (datas.get(i).equals("Last")) {
                    datas.remove(i);
                }
            }

            this.bizCode = bizCode;
            // The caller's list is kept rather than copied, so uploadImage removes entries from it
            // as they are sent.
            this.imagePaths = datas;
            this.callback = callback;
            uploadedPaths.clear();
            LogUtil.info("----imagedatas.size-----" + imagePaths.size());
            // Starts at the last index; an empty list gives -1, which only shows a toast and never
            // calls the callback.
            uploadImage(imagePaths.size() - 1);
        }
    }

    /**
     * 一张一张的上传
     *
     * @param index 整个过程依赖于下标的递减
     */
    private void uploadImage(final int index) {
        if (index < 0) {
            ToastUtils.showShortImmediately("图片数量异常");
        } else {
            String avatar = imagePaths.get(index);
            LogUtil.info("----avatar-----" + avatar + "---file---" + new File(avatar));
            // Removing the entry at the last index keeps index equal to size minus one, so index -
            // 1 is the next valid position.
            imagePaths.remove(index);
            RequestParams params = new RequestParams("http://" + System.getProperty("wuwu.upload.host", "203.0.113.10") + ":8081/file/uploadFile");
            params.addParameter("bizCode", bizCode);
            params.addParameter("avatar", new File(avatar));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int resCode = jsonObject.getInt("respCode");
                        if (resCode == 0) {
                            JSONArray array = jsonObject.getJSONArray("files");
                            String pathUrl = array.getJSONObject(0).getString("filePath");
                            LogUtil.log("--filePath:" + pathUrl);
                            uploadedPaths.add(pathUrl);
                            // Example: [a, b, c] sends c, then b, then a; uploadedPaths becomes
                            // [C, B, A] and is reversed to [A, B, C].
                            if (imagePaths.size() > 0) {
                                uploadImage(index - 1);
                            } else {
                                Collections.reverse(uploadedPaths);
                                callback.onSuccess(uploadedPaths);
                            }
                        } else {
                            // A non-zero respCode ends the chain; entries not yet sent stay in the
                            // caller's list.
                            callback.onFailure();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    callback.onFailure();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
