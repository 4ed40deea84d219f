/*
 * Fragment whose layout is inflated and injected by xUtils from its @ContentView annotation. Its
 * data hook only logs, and only once the prepared flag set here and the visible flag from the base
 * fragment are both true. Two methods show or hide the pull-to-refresh spinner.
 */
package com.ralvivik.wuwu.fragment.servicedetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.util.LogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_servicecomment)
public class ServiceCommentFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener listener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The flag is set before loadData runs, so from now on the hook's guard depends only on
        // the visible flag.
        isPrepared = true;
        loadData();

        // xUtils inflates the annotated layout and fills the @ViewInject fields, so
        // swipeRefreshLayout stays null until this call has run.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        if (!isPrepared || !isVisable) return;
        LogUtil.log("----------ServiceCommentFragment-------");
    }


    public void openTopLoding(){
        // Posting puts the change on the view's message queue, so it runs on the UI thread even
        // when the caller is on another thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
