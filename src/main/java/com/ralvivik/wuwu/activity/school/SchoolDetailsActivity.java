/*
 * Detail screen for one school, identified by the schoolID extra. loadSchoolData posts the school
 * id and user id, parses the school object and a remark flag, and showSchoolInfo fills the banner,
 * scores, label and the two intro tabs. A three-tab pager holds the intro, recruitment and comment
 * fragments; tabPosition, set by the tab listener, decides whether a pull-to-refresh reloads the
 * school or asks the comment fragment to reload. Rating runs showScoreDialog, which resets four
 * pending scores and collects them from rating bars, then submitScore, which checks all four and
 * posts them; on success the school and comments reload.
 */
package com.ralvivik.wuwu.activity.school;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.entity.SchoolListInfo;
import com.ralvivik.wuwu.fragment.schoolinfo.SchoolDetails_CommentFragment;
import com.ralvivik.wuwu.fragment.schoolinfo.SchoolDetails_IntroduceFragment;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.MapNavigationUtil;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.hedgehog.ratingbar.RatingBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学校详情页
 */
@ContentView(R.layout.activity_school_details)
public class SchoolDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Also handed to the comment fragment in initViews, so both this class and that fragment work
     * with the same spinner.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    @ViewInject(R.id.appBarLayout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.lly_address)
    private LinearLayout addressLayout;
    @ViewInject(R.id.tv_school_title)
    private TextView schoolTitleText;
    @ViewInject(R.id.tv_school_address)
    private TextView addressText;
    @ViewInject(R.id.pb_teachersScore)
    private ProgressBar teachersScoreBar;
    @ViewInject(R.id.tv_teachersScore)
    private TextView teachersScoreText;
    @ViewInject(R.id.pb_hardwareScore)
    private ProgressBar hardwareScoreBar;
    @ViewInject(R.id.tv_hardwareScore)
    private TextView hardwareScoreText;
    @ViewInject(R.id.pb_teachScore)
    private ProgressBar teachScoreBar;
    @ViewInject(R.id.tv_teachScore)
    private TextView teachScoreText;
    @ViewInject(R.id.pb_environmentScore)
    private ProgressBar environmentScoreBar;
    @ViewInject(R.id.tv_environmentScore)
    private TextView environmentScoreText;
    @ViewInject(R.id.tv_totalScore)
    private TextView totalScoreText;
    @ViewInject(R.id.tv_totalScore_sum)
    private TextView totalScoreLabel;
    @ViewInject(R.id.tv_want_score)
    private TextView scoreButton;
    @ViewInject(R.id.tv_score_size)
    private TextView remarkCountText;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = Arrays.asList("学校简介", "招生简介", "评论");

    private String schoolId, schoolName;
    /**
     * Index of the selected tab, 0 to 2; the refresh listener treats 2 as the comment tab.
     */
    public int tabPosition = 0; // 当前viewpager的位置

    private SchoolDetails_IntroduceFragment introFragment;
    private SchoolDetails_IntroduceFragment recruitFragment;
    private SchoolDetails_CommentFragment commentFragment;

    private SchoolListInfo schoolInfo;
    private Dialog scoreDialog;
    /**
     * Ratings picked in the score dialog, with 0 meaning not yet rated; submitScore refuses to
     * post while any of them is 0.
     */
    private int pendingTeachersScore = 0, pendingTeachScore = 0, pendingHardwareScore = 0, pendingEnvironmentScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        // Both extras may be absent: a blank schoolID skips the request, and the comment fragment
        // still receives the id as given.
        schoolId = getIntent().getStringExtra("schoolID");
        schoolName = getIntent().getStringExtra("schoolName");

        initTitleBar();
        initViews();

        LogUtil.log("--------schoolID--------" + schoolId);

        // Without an id nothing is loaded and the header views keep their layout defaults.
        if (!StringUtils.isBlank(schoolId)) loadSchoolData();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        // Concatenating with an empty string turns a missing schoolName into the text null instead
        // of passing null to setText.
        titleText.setText("" + schoolName);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        scoreButton.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Tabs 0 and 1 show text from the school response, so refreshing them reloads the
                // school; tab 2 lets the comment fragment reload its own list. A blank id must
                // still stop the spinner, hence hideRefreshing.
                if (tabPosition != 2) {
                    if (!StringUtils.isBlank(schoolId)) loadSchoolData();
                    else hideRefreshing();
                } else commentFragment.refreshComments();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when the app bar is fully expanded; refresh is allowed
                // only then, so a downward drag on a collapsed bar expands it rather than starting
                // a reload.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        viewPager.setOffscreenPageLimit(4);
        introFragment = new SchoolDetails_IntroduceFragment();
        recruitFragment = new SchoolDetails_IntroduceFragment();
        new SchoolDetails_IntroduceFragment();
        new SchoolDetails_IntroduceFragment();
        // The comment fragment gets the school id at creation and the shared refresh layout,
        // because the refresh listener hands comment refreshes to it.
        commentFragment = SchoolDetails_CommentFragment.newInstance(schoolId);
        commentFragment.setSwipeRefreshLayout(swipeRefreshLayout);

        // The order of adding matches tabTitles and the index 2 checked in the refresh listener;
        // reordering breaks both.
        fragments.add(introFragment);
        fragments.add(recruitFragment);
        fragments.add(commentFragment);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter titles; the listener added next
        // keeps tabPosition in step with the selected tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void loadSchoolData() {
        RequestParams params = new RequestParams("https://www.edu-portal.example/enterSchool/findSchoolById");
        // The stored user id is sent with the school id so the response's remarkExist can reflect
        // whether this user has already rated.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("id", schoolId);
        LogUtil.log("------params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.info("--学校详情:" + result);
                try {
                    JSONObject dataObject = new JSONObject(result);
                    // Only the school object is mapped to SchoolListInfo; a missing key throws
                    // JSONException, which is caught below and leaves the previous data on screen.
                    schoolInfo = GsonUtils.getGson().fromJson(dataObject.getJSONObject("school").toString(), SchoolListInfo.class);
                    if (null != schoolInfo) showSchoolInfo();
                    // remarkExist "0" keeps the rating button active; any other value disables it
                    // and shows it grey with the text 您已评分.
                    if ("0".equals(dataObject.getString("remarkExist"))) {
                        scoreButton.setBackgroundResource(R.color.colorPrimary);
                    } else {
                        scoreButton.setClickable(false);
                        scoreButton.setText("您已评分");
                        scoreButton.setBackgroundColor(Color.parseColor("#cbcbcb"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancel, so the spinner stops even
            // though onError does nothing.
            @Override
            public void onFinished() {
                hideRefreshing();
            }
        });
    }

    /**
     * Reads schoolInfo throughout; loadSchoolData calls it only after a non-null parse.
     */
    public void showSchoolInfo() {
        // Empty picture fields are skipped, so the banner gets between 0 and 5 images in field
        // order.
        List<String> images = new ArrayList<>();
        if (!schoolInfo.getSchoolPic1().isEmpty()) images.add(schoolInfo.getSchoolPic1());
        if (!schoolInfo.getSchoolPic2().isEmpty()) images.add(schoolInfo.getSchoolPic2());
        if (!schoolInfo.getSchoolPic3().isEmpty()) images.add(schoolInfo.getSchoolPic3());
        if (!schoolInfo.getSchoolPic4().isEmpty()) images.add(schoolInfo.getSchoolPic4());
        if (!schoolInfo.getSchoolPic5().isEmpty()) images.add(schoolInfo.getSchoolPic5());

        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        banner.start();
        // The listener reads schoolInfo when tapped, so after a reload it navigates with the
        // latest coordinates and name.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.navigate(SchoolDetailsActivity.this, schoolInfo.getGaodeLat(), schoolInfo.getGaodeLng(), schoolInfo.getSchoolName());
            }
        });
        schoolTitleText.setText(schoolInfo.getSchoolName());
        addressText.setText(schoolInfo.getSchoolAddress());
        // Scores arrive as strings; the bar takes the truncated integer while the text keeps the
        // exact value, e.g. "4.7" gives progress 4 and the text 4.7.
        teachersScoreBar.setProgress((int) Double.parseDouble(schoolInfo.getTeachersScore()));
        teachersScoreText.setText(schoolInfo.getTeachersScore());
        hardwareScoreBar.setProgress((int) Double.parseDouble(schoolInfo.getHardwareScore()));
        hardwareScoreText.setText(schoolInfo.getHardwareScore());
        teachScoreBar.setProgress((int) Double.parseDouble(schoolInfo.getTeachScore()));
        teachScoreText.setText(schoolInfo.getTeachScore());
        environmentScoreBar.setProgress((int) Double.parseDouble(schoolInfo.getEnvironmentScore()));
        environmentScoreText.setText(schoolInfo.getEnvironmentScore());
        totalScoreText.setText(schoolInfo.getTotalScore() + "分");
        double total = Double.parseDouble(schoolInfo.getTotalScore());
        // Label thresholds traced: a total of 4.9 gives 超预期, 4.6 gives 非常好, 4.2 gives 很好, and
        // anything under 4.0 clears the label.
        if (total >= 4.8) totalScoreLabel.setText("超预期");
        else if (total >= 4.5) totalScoreLabel.setText("非常好");
        else if (total >= 4.0) totalScoreLabel.setText("很好");
        else totalScoreLabel.setText("");
        remarkCountText.setText(schoolInfo.getParentsRemarkTimes() + "人已评");
        // Each intro tab shows its text, or its empty view when the text is null or empty, since
        // TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(schoolInfo.getSchoolIntroduce())) {
            introFragment.setIntroduce(schoolInfo.getSchoolIntroduce());
        } else introFragment.showEmptyView();
        if (!TextUtils.isEmpty(schoolInfo.getRecruitStudentsIntroduce())) {
            recruitFragment.setIntroduce(schoolInfo.getRecruitStudentsIntroduce());
        } else recruitFragment.showEmptyView();
    }

    /**
     * Both spinner toggles go through post, so the change runs on the UI thread whichever thread
     * calls them.
     */
    public void showRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_want_score:
                showScoreDialog();
                break;
        }
    }

    public void showScoreDialog() {
        // Resets the four pending scores so ratings from an earlier, cancelled dialog are not
        // reused; a new Dialog is built on each call and kept in scoreDialog for submitScore to
        // dismiss.
        pendingTeachersScore = 0;
        pendingTeachScore = 0;
        pendingHardwareScore = 0;
        pendingEnvironmentScore = 0;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_school_score, null);
        scoreDialog = new Dialog(this, R.style.dialog);
        scoreDialog.setContentView(dialogView);
        RatingBar rb_teachersScore = (RatingBar) scoreDialog.findViewById(R.id.rb_teachersScore);
        RatingBar rb_teachScore = (RatingBar) scoreDialog.findViewById(R.id.rb_teachScore);
        RatingBar rb_hardwareScore = (RatingBar) scoreDialog.findViewById(R.id.rb_hardwareScore);
        RatingBar rb_environmentScore = (RatingBar) scoreDialog.findViewById(R.id.rb_environmentScore);
        final EditText editText = (EditText) scoreDialog.findViewById(R.id.et_comment);
        Button button = (Button) scoreDialog.findViewById(R.id.btn_submit);
        // The dialog width comes from the stored width preference, or 0 if none was saved.
        scoreDialog.getWindow().getAttributes().width = PrefsUtils.getInt(this, "width", 0); // 设置宽度

        rb_teachersScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Dividing by 5 and multiplying by 5 leaves the value unchanged in effect; the
                // cast drops any fraction, so 3.5 stars become 3 and 0.5 becomes 0, which counts
                // as unrated.
                pendingTeachersScore = (int) (ratingCount / 5.0f * 5.0f);
            }
        });
        rb_teachScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                pendingTeachScore = (int) (ratingCount / 5.0f * 5.0f);
            }
        });
        rb_hardwareScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                pendingHardwareScore = (int) (ratingCount / 5.0f * 5.0f);
            }
        });
        rb_environmentScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                pendingEnvironmentScore = (int) (ratingCount / 5.0f * 5.0f);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EditText is passed in so submitScore reads the remark only when the request
                // is actually built.
                submitScore(editText);
            }
        });
        scoreDialog.setCanceledOnTouchOutside(true);
        scoreDialog.setCancelable(true);
        scoreDialog.show();
    }

    public void submitScore(EditText editText) {
        // Checks run in a fixed order and only the first unrated category is reported; e.g.
        // teachers rated but teaching at 0 shows 请评价教学 and sends nothing.
        if (pendingTeachersScore == 0) {
            ToastUtils.showShortImmediately(this, "请评价师资");
        } else if (pendingTeachScore == 0) {
            ToastUtils.showShortImmediately(this, "请评价教学");
        } else if (pendingHardwareScore == 0) {
            ToastUtils.showShortImmediately(this, "请评价硬件");
        } else if (pendingEnvironmentScore == 0) {
            ToastUtils.showShortImmediately(this, "请评价环境");
        } else {
            String remark = editText.getText().toString();
            RequestParams params = new RequestParams("https://www.edu-portal.example/enterSchool/saveSchoolRemarks");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            params.addParameter("schoolId", schoolId);
            params.addParameter("teachersScore", pendingTeachersScore);
            params.addParameter("teachScore", pendingTeachScore);
            params.addParameter("hardwareScore", pendingHardwareScore);
            params.addParameter("environmentScore", pendingEnvironmentScore);
            params.addParameter("schoolRemark", remark);
            LogUtil.log("------params---" + params.toString());
            // On success the pending scores reset and loadSchoolData runs again, which updates the
            // scores and, through remarkExist, the button state; the comment list reloads too.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.info("--添加学校评价rejson：" + result);
                    ToastUtils.showShortImmediately(SchoolDetailsActivity.this, "评价成功");
                    pendingTeachersScore = 0;
                    pendingTeachScore = 0;
                    pendingHardwareScore = 0;
                    pendingEnvironmentScore = 0;
                    loadSchoolData();
                    commentFragment.refreshComments();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShortImmediately(SchoolDetailsActivity.this, "评价失败，请重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Dismisses after success and failure alike, so after an error the user must
                    // reopen the dialog and rate again, since showScoreDialog resets the scores.
                    scoreDialog.dismiss();
                }
            });
        }
    }
}
