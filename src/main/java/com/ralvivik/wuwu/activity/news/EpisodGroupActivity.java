/*
 * Shows three pages of EpisodGroupDetailsFragment in a ViewPager with a TabIndicator strip,
 * keeping the title text in step with the page. The string extra "type" ("1", "2" or "3") picks
 * the starting page and logs a matching analytics event. pageIds has one entry per page, and each
 * page's fragment gets its entry plus one, so the pages receive 1, 2 and 3.
 */
package com.ralvivik.wuwu.activity.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.fragment.main.EpisodGroupDetailsFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_episod_group)
public class EpisodGroupActivity extends BaseActivity {

	@ViewInject(R.id.viewpager)
	public ViewPager viewPager;
	@ViewInject(R.id.line_indicator)
	TabIndicator tabIndicator;

	private EpisodGroupDetailsFragment detailsFragment;
	private String type;
	private TextView titleView;
	/**
	 * Tab labels and title texts, indexed by page position 0 to 2.
	 */
	private List<String> titles = Arrays.asList("学历入户", "技能入户", "积分入户");
	/**
	 * Filled in initViewPager. Its size is the page count, and each value plus one is the argument
	 * for that page's fragment.
	 */
	List<Integer> pageIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor( EpisodGroupActivity.this, "#ffffff");
		x.view().inject(this);

		initTitle();
		initViewPager();
	}

	//初始化title
	private void initTitle() {
		// initViewPager switches on this value, and a switch on a null String throws
		// NullPointerException, so callers must supply the extra.
		type = getIntent().getStringExtra("type");            //传过来的type

		titleView = (TextView) findViewById(R.id.tv_activity_title);
		Button back = (Button) findViewById(R.id.btn_back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//初始化viewPager
	private void initViewPager() {

		// Must be filled before the adapter is set, because getCount returns its size.
		pageIds.add(0);
		pageIds.add(1);
		pageIds.add(2);

		detailsFragment = new EpisodGroupDetailsFragment();
		viewPager.setAdapter(new EpisodPagerAdapter(getSupportFragmentManager()));
		// A limit of 2 keeps both neighbours of any page alive, so with three pages all three
		// fragments stay created.
		viewPager.setOffscreenPageLimit(2);

		//标题指示器
		tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
		// Tab taps move the pager and set the title directly.
		tabIndicator.setTabData(viewPager, titles, new TabIndicator.TabClickListener() {
			@Override
			public void onClick(int position) {
				viewPager.setCurrentItem(position);
				if (position == 0) {
					titleView.setText(titles.get(0));
				} else if (position == 1) {
					titleView.setText(titles.get(1));
				} else {
					titleView.setText(titles.get(2));
				}
			}
		});

		// Any value other than "1" to "3" leaves the pager on page 0 without setting a title or
		// logging an event.
		switch (type) {
			case "1":
				MobclickAgent.onEvent(EpisodGroupActivity.this, "service_education_households");
				viewPager.setCurrentItem(0);
				titleView.setText(titles.get(0));
				break;
			case "2":
				MobclickAgent.onEvent(EpisodGroupActivity.this, "service_skill_households");
				viewPager.setCurrentItem(1);
				titleView.setText(titles.get(1));
				break;
			case "3":
				MobclickAgent.onEvent(EpisodGroupActivity.this, "service_integral_households");
				viewPager.setCurrentItem(2);
				titleView.setText(titles.get(2));
				break;
		}

		//页面改变事件
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called repeatedly while a page scrolls. position is the leftmost visible page,
				// so the title follows that page during a swipe and ends on the settled page.
				if (position == 0) {
					titleView.setText(titles.get(0));
				} else if (position == 1) {
					titleView.setText(titles.get(1));
				} else {
					titleView.setText(titles.get(2));
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	//页面适配器
	class EpisodPagerAdapter extends FragmentPagerAdapter {

		public EpisodPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Example: position 2 reads pageIds entry 2 and creates newInstance(3).
			return EpisodGroupDetailsFragment.newInstance(pageIds.get(position) + 1);
		}

		@Override
		public int getCount() {
			return pageIds.size();
		}
	}


}
