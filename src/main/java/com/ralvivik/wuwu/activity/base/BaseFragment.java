package com.ralvivik.wuwu.activity.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pages: loads its data when the page is both prepared (its view made) and visible.
 */
public class BaseFragment extends Fragment {
    protected boolean isPrepared;
    protected boolean isVisable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisable = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    protected void loadData() {
    }
}
