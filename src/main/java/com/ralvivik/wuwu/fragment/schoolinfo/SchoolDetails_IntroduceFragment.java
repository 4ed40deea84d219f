/*
 * Shows a school's introduction text, or a no-data view in place of the scrolling text. The text
 * is pushed in from outside through setIntroduce rather than loaded here; loadData only logs once
 * the fragment is both prepared and visible.
 */
package com.ralvivik.wuwu.fragment.schoolinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.util.LogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_school_introduce)
public class SchoolDetails_IntroduceFragment extends BaseFragment {

    @ViewInject(R.id.tv_introduce)
    private TextView introduceText;
    @ViewInject(R.id.scrollView)
    NestedScrollView scrollView;
    @ViewInject(R.id.lly_no_data_view)
    LinearLayout noDataLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before loadData, which returns early unless both isPrepared and isVisable are true.
        // The injected view fields are still unset at this point.
        isPrepared = true;
        loadData();
        return x.view().inject(SchoolDetails_IntroduceFragment.this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        if (!isPrepared||!isVisable) {
            return;
        }

        LogUtil.info("----------SchoolDetails_IntroduceFragment-------");

    }

    /**
     * Writes into a view injected in onCreateView, so this may be called only after this
     * fragment's view has been created.
     */
    public void setIntroduce(String introduce){
        introduceText.setText(introduce);
    }

    /**
     * Swaps the scrolling text for the no-data layout; nothing in this class switches back.
     */
    public void showEmptyView(){
        noDataLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }
}
