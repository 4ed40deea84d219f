/*
 * Collects a user's household-registration requirements and passes them on to
 * LoadingServiceRecommActivity. The inputs are a registration route, income, "shandian", "ren" and
 * time choices, a graduation or skill sub-choice, and free text. onCreate injects the views and
 * wires every listener in initListeners, then applyRequirementDefaults uses a saved preference and
 * the launching intent's "sequence" extra, which may preselect a route. Each radio, label and text
 * listener stores an integer code (-1 meaning not chosen) and calls updateSubmitState, which
 * recolours the post button and sets canSubmit; onClick launches the recommendation only while
 * canSubmit is true. The activity is registered on EventBus from onCreate to onDestroy and closes
 * itself on a "report_new" message.
 */
package com.ralvivik.wuwu.activity.homeputout;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.donkingliang.labels.LabelsView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 入户需求
 */
@ContentView(R.layout.activity_house_requirments)
public class HouseRequirementsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Injected fields like this one are set by the x.view().inject call in onCreate, so they are
     * null until that call returns.
     */
    @ViewInject(R.id.iv_back)
    private ImageView backImage;

    @ViewInject(R.id.tv_house_requirments_post)
    private TextView postText;

    @ViewInject(R.id.et_house_requirments_content)
    private EditText contentEdit;

    @ViewInject(R.id.tv_house_requirments_way)
    private TextView wayText;

    @ViewInject(R.id.tv_house_requirments_test)
    private TextView testText;

    @ViewInject(R.id.rg_house_requirments_house)
    private RadioGroup houseGroup;

    @ViewInject(R.id.rg_house_requirments_money)
    private RadioGroup moneyGroup;

    @ViewInject(R.id.rg_house_requirments_shandian)
    private RadioGroup shandianGroup;

    @ViewInject(R.id.rg_house_requirments_ren)
    private RadioGroup renGroup;

    @ViewInject(R.id.rg_house_requirments_time)
    private RadioGroup timeGroup;

    @ViewInject(R.id.rb_house_house_one)
    private RadioButton houseOne;

    @ViewInject(R.id.rb_house_house_two)
    private RadioButton houseTwo;

    @ViewInject(R.id.rb_house_house_three)
    private RadioButton houseThree;

    @ViewInject(R.id.rb_house_money_one)
    private RadioButton moneyOne;

    @ViewInject(R.id.rb_house_money_two)
    private RadioButton moneyTwo;

    @ViewInject(R.id.rb_house_money_three)
    private RadioButton moneyThree;

    @ViewInject(R.id.rb_house_money_four)
    private RadioButton moneyFour;

    @ViewInject(R.id.rb_house_shandian_one)
    private RadioButton shandianOne;

    @ViewInject(R.id.rb_house_shandian_two)
    private RadioButton shandianTwo;

    @ViewInject(R.id.rb_house_ren_one)
    private RadioButton renOne;

    @ViewInject(R.id.rb_house_ren_two)
    private RadioButton renTwo;

    @ViewInject(R.id.rb_house_ren_three)
    private RadioButton renThree;

    @ViewInject(R.id.rb_house_time_one)
    private RadioButton timeOne;

    @ViewInject(R.id.rb_house_time_two)
    private RadioButton timeTwo;

    @ViewInject(R.id.rg_house_requirments_graduation)
    private RadioGroup graduationGroup;

    @ViewInject(R.id.ll_house_requirments_graduation)
    private LinearLayout graduationLayout;

    /**
     * Holds the seven skill categories built in initListeners; it is made visible only for the
     * skill route, houseWay 2.
     */
    @ViewInject(R.id.labels_kills)
    private LabelsView labelsKills;

    @ViewInject(R.id.ll_house_requirments_kills)
    private LinearLayout killsLayout;

    /**
     * Backing list for labelsKills; the text provider and the selection listener both index it by
     * position, so its order must match what was passed to setLabels.
     */
    private List<LabelsEntity> labelEntries = new ArrayList<>();

    /**
     * Route code: 1, 2 or 3 from houseListener or the sequence defaults, -1 until chosen; route 3
     * also requires graduationWay and route 2 requires killsWay before submit is allowed.
     */
    private int houseWay = -1;
    private int moneyWay = -1;
    private int shandianWay = -1;
    private int renWay = -1;
    private int timeWay = -1;
    private int graduationWay = -1;
    // 技能类别
    private int killsWay = -1;

    /**
     * Recommendation index from the launching intent. "0", "1" and "2" preselect a route, null or
     * empty shows the test link, and any other value changes nothing.
     */
    private String sequence;

    /**
     * Raw character count of contentEdit after each edit, whitespace included; zero keeps submit
     * disabled.
     */
    private int editLength = 0;

    private String contentText;
    /**
     * Taken from the launching intent and sent on unchanged as the "content" extra of the
     * recommendation intent.
     */
    private String reason;

    /**
     * Written only by updateSubmitState and read by onClick; it always agrees with the post
     * button's colour.
     */
    private boolean canSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initListeners, which uses the injected views.
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        StatusBarUtil.setLightMode(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // initListeners must run first. It reads sequence, which applyRequirementDefaults branches
        // on, and it attaches houseListener, so the later setChecked calls also run that listener.
        initListeners();
        applyRequirementDefaults();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    // eventbus方法 收到每条消息均会调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        // Only "report_new" has an effect, closing this screen; every other message is ignored.
        switch (messageEvent.getMessage()) {
            case "report_new":
                finish();
                break;
            default:
        }
    }


    private void initListeners() {

        // Either extra is null when the caller did not supply it; a null sequence falls into the
        // TextUtils.isEmpty branch of applyRequirementDefaults.
        sequence = getIntent().getStringExtra("sequence");
        reason = getIntent().getStringExtra("reason");

        backImage.setOnClickListener(this);
        postText.setOnClickListener(this);
        testText.setOnClickListener(this);
        houseGroup.setOnCheckedChangeListener(houseListener);
        moneyGroup.setOnCheckedChangeListener(moneyListener);
        shandianGroup.setOnCheckedChangeListener(shandianListener);
        renGroup.setOnCheckedChangeListener(renListener);
        timeGroup.setOnCheckedChangeListener(timeListener);
        graduationGroup.setOnCheckedChangeListener(graduationListener);
        contentEdit.addTextChangedListener(contentWatcher);

        // Categories are added in display order; the selection listener later parses the chosen
        // entry's getType value into killsWay.
        LabelsEntity labelLabour = new LabelsEntity("劳动关系类", 1, null);
        labelEntries.add(labelLabour);
        LabelsEntity labelHr = new LabelsEntity("人力资源类", 2, null);
        labelEntries.add(labelHr);
        LabelsEntity labelEconomy = new LabelsEntity("经济类", 3, null);
        labelEntries.add(labelEconomy);
        LabelsEntity labelCraft = new LabelsEntity("技艺类", 4, null);
        labelEntries.add(labelCraft);
        LabelsEntity labelCarRepair = new LabelsEntity("汽修类", 5, null);
        labelEntries.add(labelCarRepair);
        LabelsEntity labelTech = new LabelsEntity("网络科技类", 6, null);
        labelEntries.add(labelTech);
        LabelsEntity labelOther = new LabelsEntity("其他", 7, null);
        labelEntries.add(labelOther);
        labelsKills.setLabels(labelEntries, new LabelsView.LabelTextProvider<LabelsEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                // Reads the name from labelEntries by position rather than from data, so the list
                // must stay in step with the labels shown.
                return labelEntries.get(position).getName();
            }
        });
        labelsKills.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // Integer.parseInt throws NumberFormatException if the entry's type is not a
                    // decimal integer.
                    killsWay = Integer.parseInt(labelEntries.get(position).getType());
                    updateSubmitState();
                } else {
                    // Deselecting restores -1, which disables submit again while houseWay is 2.
                    killsWay = -1;
                    updateSubmitState();
                }
            }
        });
    }

    private void applyRequirementDefaults() {
        // A stored "isCountAlready" of "0" wins over sequence: the test link is shown, both
        // sub-choices are hidden and no route is preselected, whatever sequence holds.
        if ("0".equals(PrefsUtils.getString(HouseRequirementsActivity.this, "isCountAlready"))) {
            wayText.setText("不知道哪种方式？");
            testText.setVisibility(View.VISIBLE);
            graduationLayout.setVisibility(View.GONE);
            killsLayout.setVisibility(View.GONE);
            graduationGroup.setVisibility(View.GONE);
            labelsKills.setVisibility(View.GONE);
            updateSubmitState();
        } else if (TextUtils.isEmpty(sequence)) {
            wayText.setText("不知道哪种方式?");
            testText.setVisibility(View.VISIBLE);
            graduationLayout.setVisibility(View.GONE);
            killsLayout.setVisibility(View.GONE);
            graduationGroup.setVisibility(View.GONE);
            labelsKills.setVisibility(View.GONE);
        } else if (sequence.equals("0")) {
            wayText.setText("根据您的入户测评为您推荐积分入户");
            testText.setVisibility(View.GONE);
            graduationLayout.setVisibility(View.GONE);
            killsLayout.setVisibility(View.GONE);
            graduationGroup.setVisibility(View.GONE);
            labelsKills.setVisibility(View.GONE);
            // Because houseListener is already attached, setChecked also runs it with the same
            // code and visibilities; the assignment below repeats that code.
            houseThree.setChecked(true);
            houseWay = 1;
            updateSubmitState();
        } else if (sequence.equals("1")) {
            wayText.setText("根据您的入户测评为您推荐技能入户");
            testText.setVisibility(View.GONE);
            graduationLayout.setVisibility(View.GONE);
            killsLayout.setVisibility(View.VISIBLE);
            graduationGroup.setVisibility(View.GONE);
            labelsKills.setVisibility(View.VISIBLE);
            houseTwo.setChecked(true);
            houseWay = 2;
            updateSubmitState();
        } else if (sequence.equals("2")) {
            wayText.setText("根据您的入户测评为您推荐学历入户");
            testText.setVisibility(View.GONE);
            graduationLayout.setVisibility(View.VISIBLE);
            killsLayout.setVisibility(View.GONE);
            graduationGroup.setVisibility(View.VISIBLE);
            labelsKills.setVisibility(View.GONE);
            houseOne.setChecked(true);
            houseWay = 3;
            updateSubmitState();
        }
    }

    // 入户方式
    private RadioGroup.OnCheckedChangeListener houseListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Button order and code run opposite ways: houseOne gives 3 and shows graduation
            // options, houseTwo gives 2 and shows skill labels, houseThree gives 1 and hides both.
            // Switching routes leaves the hidden sub-choice's old code in place, but
            // updateSubmitState checks only the one for the current route.
            switch (checkedId) {
                case R.id.rb_house_house_one:
                    houseWay = 3;
                    updateSubmitState();
                    // 显示学历需求
                    graduationLayout.setVisibility(View.VISIBLE);
                    killsLayout.setVisibility(View.GONE);
                    graduationGroup.setVisibility(View.VISIBLE);
                    labelsKills.setVisibility(View.GONE);
                    break;
                case R.id.rb_house_house_two:
                    houseWay = 2;
                    updateSubmitState();
                    // 显示技能类别选项
                    graduationLayout.setVisibility(View.GONE);
                    killsLayout.setVisibility(View.VISIBLE);
                    graduationGroup.setVisibility(View.GONE);
                    labelsKills.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_house_house_three:
                    houseWay = 1;
                    updateSubmitState();
                    graduationLayout.setVisibility(View.GONE);
                    killsLayout.setVisibility(View.GONE);
                    graduationGroup.setVisibility(View.GONE);
                    labelsKills.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    // 经济收入
    private RadioGroup.OnCheckedChangeListener moneyListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Stores 1 to 4 for the four income buttons; any other id, such as -1 after the check
            // is cleared, keeps the previous value.
            switch (checkedId) {
                case R.id.rb_house_money_one:
                    moneyWay = 1;
                    updateSubmitState();
                    break;
                case R.id.rb_house_money_two:
                    moneyWay = 2;
                    updateSubmitState();
                    break;
                case R.id.rb_house_money_three:
                    moneyWay = 3;
                    updateSubmitState();
                    break;
                case R.id.rb_house_money_four:
                    moneyWay = 4;
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };

    // 闪电户
    private RadioGroup.OnCheckedChangeListener shandianListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // 1 or 2 for the two buttons; any other id leaves shandianWay unchanged.
            switch (checkedId) {
                case R.id.rb_house_shandian_one:
                    shandianWay = 1;
                    updateSubmitState();
                    break;
                case R.id.rb_house_shandian_two:
                    shandianWay = 2;
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores 1 to 3 for the three "ren" buttons; every route needs this code before submit.
     */
    private RadioGroup.OnCheckedChangeListener renListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.rb_house_ren_one:
                    renWay = 1;
                    updateSubmitState();
                    break;
                case R.id.rb_house_ren_two:
                    renWay = 2;
                    updateSubmitState();
                    break;
                case R.id.rb_house_ren_three:
                    renWay = 3;
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };

    // 时间要求
    private RadioGroup.OnCheckedChangeListener timeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.rb_house_time_one:
                    timeWay = 1;
                    updateSubmitState();
                    break;
                case R.id.rb_house_time_two:
                    timeWay = 2;
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };

    // 学历要求
    private RadioGroup.OnCheckedChangeListener graduationListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // graduationWay is checked by updateSubmitState only when houseWay is 3.
            switch (checkedId) {
                case R.id.rb_house_graduation_one:
                    graduationWay = 1;
                    updateSubmitState();
                    break;
                case R.id.rb_house_graduation_two:
                    graduationWay = 2;
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Length after the edit, spaces included; clearing the text disables submit at once.
            editLength = s.length();
            updateSubmitState();
        }
    };

    /**
     * Recomputes canSubmit and the post colour. Every route needs the four base codes and a
     * non-zero text length, route 3 also needs graduationWay, and route 2 also needs killsWay;
     * route 1 or no route needs only the base. Example: houseWay 2, all base codes set and text
     * typed, killsWay -1 gives grey and false; selecting any skill label turns it yellow and true.
     */
    public void updateSubmitState() {
        if (houseWay == 3) {
            if (moneyWay == -1 || shandianWay == -1 || renWay == -1 || timeWay == -1 || graduationWay == -1 || editLength == 0) {
                postText.setTextColor(Color.parseColor("#b3b3b3"));
                canSubmit = false;
            } else {
                postText.setTextColor(Color.parseColor("#F8C814"));
                canSubmit = true;
            }
        } else if (houseWay == 2) {
            // Logs the values this branch tests, to help trace why submit stays disabled.
            LogUtil.log("moneyWay=" + moneyWay + ";shandianWay=" + shandianWay + ";renWay=" + renWay + ";timeWay=" + timeWay + ";kills" + killsWay + ";editLength=" + editLength);
            if (moneyWay == -1 || shandianWay == -1 || renWay == -1 || timeWay == -1 || killsWay == -1 || editLength == 0) {
                postText.setTextColor(Color.parseColor("#b3b3b3"));
                canSubmit = false;
            } else {
                postText.setTextColor(Color.parseColor("#F8C814"));
                canSubmit = true;
            }
        } else {
            if (moneyWay == -1 || shandianWay == -1 || renWay == -1 || timeWay == -1 || editLength == 0) {
                postText.setTextColor(Color.parseColor("#b3b3b3"));
                canSubmit = false;
            } else {
                postText.setTextColor(Color.parseColor("#F8C814"));
                canSubmit = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.tv_house_requirments_post:
                contentText = contentEdit.getText().toString().trim();
                // While canSubmit is false the click does nothing beyond storing the trimmed text.
                if (canSubmit) {
                    startRecommendation();
                }
                break;
            case R.id.tv_house_requirments_test:
                // Authentication is stored as a string, so only the exact value "true" counts; any
                // other value, null included, opens the real-name dialog.
                if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                    // The analytics event is recorded before the test screen starts.
                    MobclickAgent.onEvent(HouseRequirementsActivity.this, "home_key_test");
                    OneKeyTestActivity.start(HouseRequirementsActivity.this, OneKeyTestActivity.TYPE_DEFAULT);
                } else {
                    showRealNameDialog();
                }
                break;
            default:
                break;
        }
    }

    private void startRecommendation() {
        // Every code goes out as an int extra, so unchosen ones arrive as -1; killsWay and
        // graduationWay are both sent whatever the route.
        Intent intent = new Intent(HouseRequirementsActivity.this, LoadingServiceRecommActivity.class);
        intent.putExtra("houseWay", houseWay);
        intent.putExtra("moneyWay", moneyWay);
        intent.putExtra("shandianWay", shandianWay);
        intent.putExtra("renWay", renWay);
        intent.putExtra("timeWay", timeWay);
        intent.putExtra("content", reason);
        intent.putExtra("kills", killsWay);
        intent.putExtra("graduationWay", graduationWay);
        intent.putExtra("content", reason);
        // This screen stays open beneath the recommendation and is closed later by a "report_new"
        // event.
        startActivityForResult(intent, 100);
    }

    // 弹出实名认证
    public void showRealNameDialog() {
        // Shown when the test link is tapped without authentication. The positive button opens
        // RealNameAuthenticationActivity and the negative starts the manual test through
        // StartTestActivity; neither closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(HouseRequirementsActivity.this);//创建对话框
        builder.setTitle("提示");
        builder.setMessage("您暂未实名，授权支付宝安全验证可保存体检报告哦");
        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {//设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(HouseRequirementsActivity.this, RealNameAuthenticationActivity.class));
            }
        });

        builder.setNegativeButton("手工填写测评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartTestActivity.start(HouseRequirementsActivity.this);
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the confirm dialog instead of super.onBackPressed, so the back key
        // never closes the screen directly.
        showExitDialog();
    }

    private void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(HouseRequirementsActivity.this);//创建对话框
        builder.setTitle("温馨提示");
        builder.setMessage("确认退出此次需求编辑?");
        // The positive button only dismisses and keeps the user editing; the negative "确认" button
        // is the one that finishes the activity.
        builder.setPositiveButton("点错了", new DialogInterface.OnClickListener() {//设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

}
