/*
 * Runs the search screen: a text input with close and clear icons above a four-tab pager of result
 * fragments, one per title in mTitle. onCreate inflates and injects the views, wires the
 * listeners, builds the pager, and then applies the launch intent's "keywork" text and "type" tab
 * index. The fragments read the same intent themselves; for example, SearchServiceFragment takes
 * its keyword from "keywork". goSearchPage opens the screen with no extras.
 */
package com.ralvivik.wuwu.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener{
    private SearchAllFragment searchAllFragment;
    private SearchInformationFragment searchInformationFragment;
    private SearchToolFragment searchToolFragment;
    private SearchServiceFragment searchServiceFragment;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * mFragments and mTitle are parallel by index: tab i shows title mTitle[i] and page
     * mFragments[i]. So the intent's "type" value 3 opens the fourth fragment, added last in
     * initViewPager.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle = Arrays.asList("全部","资讯","工具","服务");
    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;
    @ViewInject(R.id.iv_clear)
    ImageView iv_clear;
    @ViewInject(R.id.et_input)
    private EditText et_input;

    /**
     * No extras are passed, so the input starts with a null keyword and getIntExtra falls back to
     * 0, the first tab.
     */
    public static void goSearchPage(Context context) {
        context.startActivity(new Intent(context, SearchMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        super.onCreate(savedInstanceState);
        // Order matters: initOther inflates the layout and injects the views that initListener and
        // initViewPager dereference.
        initOther();
        initListener();
        initViewPager();
        // A tile's search: its word in the input, on the tab its type names.
        et_input.setText(getIntent().getStringExtra("keywork"));
        viewPager.setCurrentItem(getIntent().getIntExtra("type", 0));
        showLoadingDialog(true);
    }

    private void initOther() {
        setContentView(R.layout.activity_search_main);
        // Fills every @ViewInject field from the layout just set; those fields stay null until
        // this returns.
        x.view().inject(this);
    }

    private void initViewPager() {
        searchAllFragment = new SearchAllFragment();
        searchInformationFragment = new SearchInformationFragment();
        searchToolFragment = new SearchToolFragment();
        searchServiceFragment = new SearchServiceFragment();
        mFragments.add(searchAllFragment);
        mFragments.add(searchInformationFragment);
        mFragments.add(searchToolFragment);
        mFragments.add(searchServiceFragment);
        // The adapter hands back the four instances created above rather than building new ones
        // per position.
        CusAdapter cusAdapter = new CusAdapter(getSupportFragmentManager());
        viewPager.setAdapter(cusAdapter);
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        // A tab tap selects the pager page at the same index in mFragments.
        tabIndicator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the input does not shift
                // when text appears. The watcher also fires for the setText in onCreate, so a
                // keyword passed at launch shows the icon from the start.
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clear :
                // Emptying the text fires afterTextChanged, which hides the clear icon again.
                et_input.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by pager position, and the page count follows mFragments.
     * Adding a tab therefore needs a fragment and a title at the same index.
     */
    class CusAdapter extends FragmentPagerAdapter {

        public CusAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
