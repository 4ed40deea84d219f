/*
 * Runs a one-key check screen. It asks a server for the user's scoring data while a background
 * thread moves a 0 to 100 progress ring, and as the ring passes computed values it adds up to
 * fourteen report rows built from the parsed reply. initData starts the thread and the request
 * together. They share currentProgress, requestEnded, noDataFlag, destroyed and the two spacing
 * values that a successful reply computes. The thread holds at 81 until the request ends, so all
 * rows fit below 100; at 100 the button opens a follow-up screen with the parsed entity.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.OneKeyTestEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.CompletedView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//一键检测
@ContentView(R.layout.activity_one_key_test)
public class OneKeyTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default check type. initData falls back to it when the launching intent carries no "type"
     * extra.
     */
    public static final int TYPE_DEFAULT = 1;

    /**
     * The other accepted value for the "type" extra. Nothing in this class branches on it; the
     * value is only logged and passed on.
     */
    public static final int TYPE_OTHER = 2;

    /**
     * Check type read from the intent in initData. It is passed on unchanged when the dialog or
     * the button opens another screen.
     */
    private int testType;

    /**
     * Launches this screen with the type stored under the "type" key that initData reads. The
     * context must be an Activity, because it is cast to one before startActivity; any other
     * context makes the cast throw ClassCastException.
     */
    public static void start(Context context,int testType) {
        Intent intent = new Intent(context, OneKeyTestActivity.class);
        intent.putExtra("type",testType);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Parsed reply, set only by a successful non-empty response. It stays null after a cancel or
     * an empty body; then showReportItems adds no rows, and onClick passes null on at 100.
     */
    private OneKeyTestEntity testEntity;

    /**
     * Progress ring, given the new value on every step of the progress thread.
     */
    @ViewInject(R.id.completedView)
    private CompletedView completedView;

    /**
     * Status line, switched to the finished text once progress reaches 100.
     */
    @ViewInject(R.id.tv_check_msg)
    TextView checkMsgView;

    /**
     * Upper bound of the progress loop. The UI check in the thread and onClick compare against a
     * literal 100, so the two must stay equal.
     */
    private int maxProgress = 100;

    /**
     * Current step from 0 to 100. Only the progress thread writes it; onSuccess, the posted row
     * checks and onClick read it on the main thread.
     */
    private int currentProgress = 0;

    /**
     * Steps between two report rows, set to (100 - currentProgress - 5) / 14 when the reply
     * arrives. Zero means no rows are shown. Because of the hold at 81, the value is at least 1
     * whenever a reply is parsed.
     */
    private int remainProgress;

    /**
     * Progress value five steps past the point where the reply arrived. Row k (1 to 14) appears at
     * partProgress + remainProgress * k.
     */
    private int partProgress;

    private ProgressRunnable progressTask;

    /**
     * Column that receives one inflated row per report item, in item order.
     */
    @ViewInject(R.id.lly_view)
    LinearLayout itemContainer;

    /**
     * Scrolled to the bottom after each row is added, so the newest row stays in view.
     */
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Set by a "300" reply. The progress thread breaks out of its loop when it sees this flag, so
     * the ring stops where it was under the no-data dialog.
     */
    private boolean noDataFlag;

    /**
     * Set once the check request has ended, whatever its result.
     */
    private volatile boolean requestEnded;

    /**
     * Set in onDestroy. It makes the progress thread leave its loop.
     */
    private volatile boolean destroyed;


    /**
     * Follow-up button. onClick ignores it until progress is 100.
     */
    @ViewInject(R.id.btn_others)
    Button btnOthers;

    /**
     * Order matters: view injection must come before initData, which uses btnOthers and starts the
     * progress thread and the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸模式
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Binds the @ViewInject fields from the layout given in @ContentView.
        x.view().inject(this);
        initTitleBar();
        initData();
    }

    /**
     * Fills the shared title bar found by id. The back area is made visible, and its click goes
     * through onBackPressed, so it acts like the system back key.
     */
    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);

        titleTv.setText("一键检测");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // A missing extra yields TYPE_DEFAULT.
        testType = getIntent().getIntExtra("type",TYPE_DEFAULT);
        LogUtil.log("--OneKeyTestActivity--type----"+testType);
        btnOthers.setOnClickListener(this);
        long time1 = System.currentTimeMillis();
        LogUtil.log("---time1---"+time1);
        // Started before the request, so the ring moves during the wait. This instance is not
        // stored; it ends on its own at 100, on noDataFlag, or after onDestroy.
        new Thread(new ProgressRunnable()).start();
        requestTestData();
    }

    /**
     * The reply is parsed in onSuccess. A cancel only marks the request as ended; a failed request
     * closes the screen with a message, as the "100" reply does, instead of finishing the check
     * with an empty report.
     */
    private void requestTestData() {
        // The request is keyed by the stored user id, read through the application context.
        HttpUtil.getInstance().requestOneKeyTest(UserInfoStore.getUserId(x.app()), new HttpCallBack() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancel leaves testEntity null, so the ring runs on to 100 with no rows.
                requestEnded = true;
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String rejson) {
                LogUtil.log("---rejson---"+rejson);
                try {
                    JSONObject rejob = new JSONObject(rejson);
                    // Codes are compared as strings. "100" closes the screen with the server's
                    // message and "300" opens the no-data dialog. Both return before requestEnded
                    // is set; any other code falls through to the Gson parse.
                    String error = rejob.getString("error");
                    if (error.equals("100")){
                        ToastUtils.showShortImmediately(OneKeyTestActivity.this,rejob.getString("message"));
                        finish();
                        return;
                    }else if (error.equals("300")){
                        // Set before the dialog so the thread stops. requestEnded stays false
                        // here, and that is harmless: the loop tests noDataFlag before the hold.
                        noDataFlag = true;
                        showNoDataDialog();
                        return;
                    }

                }catch (JSONException e){
                    // A body without an "error" field, or one that is not JSON, is only logged
                    // here and still goes on to the parse below.
                    e.printStackTrace();
                }
                // An empty body skips parsing and leaves testEntity null. The ring still reaches
                // 100 once requestEnded is set, but no rows appear.
                if (!TextUtils.isEmpty(rejson)){
                    testEntity = GsonUtils.getGson().fromJson(rejson, OneKeyTestEntity.class);
                    long time2 = System.currentTimeMillis();
                    LogUtil.log("---time2---"+time2+"--mCurrentProgress--"+currentProgress);
                    // Example: a reply at step 30 gives partProgress 35 and remainProgress (100 -
                    // 30 - 5) / 14 = 4, so rows land at 39, 43 and so on up to 91. A reply at the
                    // hold point 81 gives 86 and (100 - 81 - 5) / 14 = 1, so rows land at 87
                    // through 100. Integer division drops the remainder, so the last row can come
                    // before 100.
                    partProgress = currentProgress + 5;
                    //把剩余进度分成14等份，每份显示一项
                    remainProgress = (100 - currentProgress-5) / 14;
                }
                // Set last, after the spacing values. The thread cannot pass 81 until this flag is
                // true, so currentProgress is at most 81 when the spacing is computed.
                requestEnded = true;

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Set before finish, although the thread also stops through destroyed once
                // onDestroy runs.
                requestEnded = true;
                ToastUtils.showShortImmediately(OneKeyTestActivity.this, "检测失败，请检查网络");
                finish();
            }
        });
    }


    /**
     * Dialog shown for a "300" reply. It cannot be dismissed by back or an outside tap, so the
     * user must choose. Cancel closes this screen. Confirm opens ChoiceMainActivity with false and
     * the current type, then closes this one.
     */
    public void showNoDataDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("未查到相关数据,请手工评测");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChoiceMainActivity.start(OneKeyTestActivity.this,false,testType);
                finish();
            }
        });
        builder.show();
    }


    /**
     * Background driver of the ring and of row timing. One instance runs per screen, on the thread
     * started in initData.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            // Counts from the current value up to maxProgress, one step each 100 ms. A full run
            // takes at least 10 s. It stops early once the "300" reply has set noDataFlag, or once
            // the screen is destroyed.
            while (currentProgress < maxProgress) {
                if (noDataFlag || destroyed){
                    break;
                }
                // Holds at the last value that leaves room for all 14 rows until the request ends.
                if (!requestEnded && currentProgress >= 100 - 5 - 14){
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The continue skips the increment and the row posting, so nothing advances
                    // while the ring is held.
                    continue;
                }
                // Each step advances by exactly one, so every row target between partProgress and
                // 100 is hit once.
                currentProgress += 1;
                // Runs on the main thread and reads the field when it runs, not the step it was
                // posted for. The text switches once the field is 100, whichever step's post sees
                // it first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentProgress == 100){
                            checkMsgView.setText("检测完成");
                        }
                    }
                });
                LogUtil.log("---mCurrentProgress--"+currentProgress+"--remainProgress--"+remainProgress+"--partProgress--"+partProgress);
                // Called from this background thread on every step, including steps where no row
                // is due.
                completedView.setProgress(currentProgress);
                // Does nothing until the reply has been parsed; after that, it posts the row
                // checks for this step.
                showReportItems();
                try {
                    // This 100 ms pause sets the pace: one step, and so at most one new row, per
                    // tenth of a second.
                    Thread.sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts fourteen checks to the main thread for this step, one per report row in display order.
     * When remainProgress is positive, the targets partProgress + remainProgress * k differ for
     * each k, so at most one check matches a step.
     */
    private void showReportItems(){
        if (testEntity == null){
            return;
        }
        // The value of this step, so every posted check compares the step it was posted for.
        final int progress = currentProgress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With zero spacing every target would equal partProgress, and all fourteen rows
                // would be added on one step. This guard shows none instead; each later check
                // repeats it.
                if (remainProgress == 0){
                    return;
                }
                //年龄
                if (progress == partProgress + remainProgress * 1){
                    // Inflated with no parent, so the root's layout_* attributes are ignored and
                    // addView applies the container's default layout params.
                    View child = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView ageTv = (TextView) child.findViewById(R.id.tv_name);
                    TextView ageContentTv = (TextView) child.findViewById(R.id.tv_content);
                    ageTv.setText("年龄");
                    // The age row has no empty check and sets no icon or color, so it keeps the
                    // layout's defaults and prints whatever value getAge returns.
                    ageContentTv.setText(""+testEntity.getScoreTest().getAge());
                    itemContainer.addView(child);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }

                //学历
                if (progress == partProgress + remainProgress * 2){
                    View child2 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView eduTv = (TextView) child2.findViewById(R.id.tv_name);
                    TextView eduContentTv = (TextView) child2.findViewById(R.id.tv_content);
                    ImageView eduIv = (ImageView) child2.findViewById(R.id.iv_icon);
                    eduTv.setText("文化程度");
                    String eduLevel = testEntity.getScoreTest().getEducation();
                    // Empty or null shows the no-data text in the message color with the point
                    // icon. Otherwise it shows gray text with the green icon. Every later row
                    // follows this pattern.
                    if (TextUtils.isEmpty(eduLevel)){
                        eduContentTv.setText("无数据");
                        eduContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        eduIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        eduContentTv.setText("您当前是" + eduLevel);
                        eduContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        eduIv.setImageResource(R.mipmap.icon_report_green);
                    }

                    itemContainer.addView(child2);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //缴纳社保年限
                if (progress == partProgress + remainProgress * 3){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("缴纳社保年限");
                    int socialSecurityYear = testEntity.getScoreTest().getSocialSecurity();
                    // Both 0 and -1 count as none. Unlike the year rows after it, this row prints
                    // zero years in that case instead of the no-data text.
                    if (socialSecurityYear==0 || socialSecurityYear == -1){
                        xuelianContentTv.setText("缴纳社保年限0年");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("缴纳社保年限" + socialSecurityYear+ "年");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress==0){
                    return;
                }
                if (progress == partProgress + remainProgress  * 4){
                    //居住证持有时长
                    View child4 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView juzhuzhengTv = (TextView) child4.findViewById(R.id.tv_name);
                    TextView juzhuzhengTvContentTv = (TextView) child4.findViewById(R.id.tv_content);
                    ImageView juzhuzhengTvIv = (ImageView) child4.findViewById(R.id.iv_icon);
                    juzhuzhengTv.setText("广东省居住证持有时长");
                    int juzhuzhengYear = testEntity.getScoreTest().getResidenceYear();
                    // Here 0 and -1 both give the no-data text; the rows for city residence years
                    // and for conversion years treat them the same way.
                    if (juzhuzhengYear==0 || juzhuzhengYear == -1){
                        juzhuzhengTvContentTv.setText("无数据");
                        juzhuzhengTvContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        juzhuzhengTvIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        juzhuzhengTvContentTv.setText("广东省居住证持有时长" + juzhuzhengYear+ "年");
                        juzhuzhengTvContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        juzhuzhengTvIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child4);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //本市累计居住年限
                if (progress == partProgress + remainProgress * 5){
                    View child5 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView benshiliujiTv = (TextView) child5.findViewById(R.id.tv_name);
                    TextView benshiliujiContentTv = (TextView) child5.findViewById(R.id.tv_content);
                    ImageView benshiliujiIv = (ImageView) child5.findViewById(R.id.iv_icon);
                    benshiliujiTv.setText("本市累计居住年限");
                    int houseInfoYear = testEntity.getScoreTest().getHouseInfo();
                    if (houseInfoYear==0 || houseInfoYear == -1){
                        benshiliujiContentTv.setText("无数据");
                        benshiliujiContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        benshiliujiIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        benshiliujiContentTv.setText("本市累计居住年限" + houseInfoYear+ "年");
                        benshiliujiContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        benshiliujiIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child5);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //居住地有越秀，海珠，荔湾，天河区转到本市其他区
                if (progress == partProgress + remainProgress * 6){
                    View child6 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView dixiaTv = (TextView) child6.findViewById(R.id.tv_name);
                    TextView dixiaContentTv = (TextView) child6.findViewById(R.id.tv_content);
                    ImageView dixiaIv = (ImageView) child6.findViewById(R.id.iv_icon);
                    // The same label text is repeated as the prefix of the year text below.
                    dixiaTv.setText("居住地有越秀，海珠，荔湾，天河区转到本市其他区");
                    int residenceConvertYear = testEntity.getScoreTest().getResidenceConvertYear();
                    if (residenceConvertYear==0 || residenceConvertYear == -1){
                        dixiaContentTv.setText("无数据");
                        dixiaContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        dixiaIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        dixiaContentTv.setText("居住地有越秀，海珠，荔湾，天河区转到本市其他区" + residenceConvertYear+ "年");
                        dixiaContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        dixiaIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child6);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //技术能力
                if (progress == partProgress + remainProgress * 7){
                    View child = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView ageTv = (TextView) child.findViewById(R.id.tv_name);
                    TextView ageContentTv = (TextView) child.findViewById(R.id.tv_content);
                    ImageView ivIcon = (ImageView) child.findViewById(R.id.iv_icon);
                    ageTv.setText("技术能力");
                    String jishuName = testEntity.getScoreTest().getTechnology();
                    // Same rule as the education row: empty gives the no-data text, otherwise the
                    // name follows the "您当前是" prefix.
                    if (TextUtils.isEmpty(jishuName)){
                        ageContentTv.setText("无数据");
                        ageContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        ivIcon.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        ageContentTv.setText("您当前是" + jishuName);
                        ageContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        ivIcon.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //从事工作与工作证书一致
                if (progress == partProgress + remainProgress * 8){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("从事工作与工作证书一致");
                    // From this row on, text fields are shown exactly as returned, with no prefix
                    // or suffix.
                    String isSame = testEntity.getScoreTest().getIsSame();
                    if (TextUtils.isEmpty(isSame)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + isSame);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //纳税情况
                if (progress == partProgress + remainProgress * 9){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("纳税情况");
                    String taxes = testEntity.getScoreTest().getTaxes();
                    if (TextUtils.isEmpty(taxes)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + taxes);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //投资企业纳税情况
                if (progress == partProgress + remainProgress * 10){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("投资企业纳税情况");
                    String companyTaxes = testEntity.getScoreTest().getCompanyTaxes();
                    if (TextUtils.isEmpty(companyTaxes)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + companyTaxes);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //创新能力
                if (progress == partProgress + remainProgress * 11){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("创新能力");
                    String innovation = testEntity.getScoreTest().getInnovation();
                    if (TextUtils.isEmpty(innovation)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + innovation);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //表彰奖励
                if (progress == partProgress + remainProgress * 12){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("表彰奖励");
                    String prize = testEntity.getScoreTest().getPrize();
                    if (TextUtils.isEmpty(prize)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + prize);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //急需工种或职业资格服务行业
                if (progress == partProgress + remainProgress * 13){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("急需工种或职业资格服务行业");
                    String urgentJob = testEntity.getScoreTest().getUrgentJob();
                    if (TextUtils.isEmpty(urgentJob)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + urgentJob);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remainProgress == 0){
                    return;
                }
                //社会服务和公益
                if (progress == partProgress + remainProgress * 14){
                    View child3 = LayoutInflater.from(OneKeyTestActivity.this).inflate(R.layout.item_one_key_test, null);
                    TextView xuelianTv = (TextView) child3.findViewById(R.id.tv_name);
                    TextView xuelianContentTv = (TextView) child3.findViewById(R.id.tv_content);
                    ImageView xuelianIv = (ImageView) child3.findViewById(R.id.iv_icon);
                    xuelianTv.setText("社会服务和公益");
                    String publicService = testEntity.getScoreTest().getPublicService();
                    if (TextUtils.isEmpty(publicService)){
                        xuelianContentTv.setText("无数据");
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.color_activity_msg));
                        xuelianIv.setImageResource(R.mipmap.icon_report_point);
                    }else {
                        xuelianContentTv.setText("" + publicService);
                        xuelianContentTv.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                        xuelianIv.setImageResource(R.mipmap.icon_report_green);
                    }
                    itemContainer.addView(child3);
                    // Only this row posts its scroll to the scroll view's queue instead of
                    // scrolling at once. The scroll then runs in a later message, after the newly
                    // added row has had a layout pass.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super, so the progress thread exits at its next check, at most one 100 ms
        // sleep later. Work it had already posted to the main thread may still run.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_others:
                // Only a finished check opens the follow-up screen; earlier taps do nothing.
                // testEntity can still be null here when the request was cancelled or the body was
                // empty.
                if (currentProgress == 100){
                    LackActivity.start(this,testEntity,testType);
                }
                break;
        }
    }
}
