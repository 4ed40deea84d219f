/*
 * Callback that returns a list of image URL strings, or a bare failure.
 */
package com.ralvivik.wuwu.callback;

import java.util.List;

public interface ImageCallBack {

    void onSuccess(List<String> imgUrlList);

    void onFailure();

}
