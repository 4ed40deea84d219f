/*
 * Collects a name, phone number and viewing time for a rental listing, then submits a viewing
 * appointment. start packs a RentDeatilEntity into the intent as a Serializable. initViews reads
 * it back to show the thumbnail, name and subtitle, fills in name and phone from saved
 * preferences, and builds five day labels in timeOptions, from today through four days ahead.
 * Tapping the time row opens a one-column picker over timeOptions that writes the chosen label
 * back into the row. The next button sends the form fields with the listing's id, name and
 * provider phone through HttpUtil.subscribeHouse and shows a success dialog when the request
 * succeeds.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.RentDeatilEntity;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.SubscribeHouseSuccessDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_subscribe_house)
public class SubscribeHouseActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_content)
    private TextView contentView;
    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.lly_look_house_time)
    private LinearLayout lookHouseTimeLayout;
    @ViewInject(R.id.tv_look_house_time)
    private TextView lookHouseTimeView;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.iv_logo)
    private ImageView logoView;

    private RentDeatilEntity rentDetail;
    private String goodsId;
    private String goodsName;
    /**
     * Together with goodsId and goodsName, filled from rentDetail only at submit time.
     */
    private String enterTelephone;   // 入驻商联系电话

    /**
     * Holds exactly five labels in day order, from today at index 0 to four days ahead at index 4;
     * the picker's selected index maps straight into this list.
     */
    private List<String> timeOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        setupTitleBar();
        initViews();
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        titleView.setText("预约看房");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The entity travels as a Serializable under the key rentDeatilEntity, which initViews reads
     * back with getSerializableExtra.
     */
    public static void start(Context context, RentDeatilEntity rentDeatilEntity) {
        Intent intent = new Intent(context, SubscribeHouseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rentDeatilEntity", rentDeatilEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        lookHouseTimeLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Null when the activity was started without that extra; the header then keeps its layout
        // defaults and submission sends null listing fields.
        rentDetail = (RentDeatilEntity) getIntent().getSerializableExtra("rentDeatilEntity");
        if (rentDetail != null) {
            Glide.with(this)
                    .load(rentDetail.getThumbnailImg())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(logoView);
            // Concatenating with an empty string turns any value, null included, into text before
            // it reaches setText.
            titleView.setText("" + rentDetail.getGoodsName());
            contentView.setText("" + rentDetail.getGoodsViceName());
        }

        // 获取本地的用户信息并显示
        nameEdit.setText("" + PrefsUtils.getString(x.app(), "userName"));
        // Places the cursor after the prefilled name so typing appends to it.
        nameEdit.setSelection(nameEdit.getText().toString().length());  // 将光标移至末位
        phoneEdit.setText(PrefsUtils.getString(x.app(), "userPhone"));
        phoneEdit.setSelection(phoneEdit.getText().toString().length());

        // 计算预约时间
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
        Calendar canlendar = Calendar.getInstance();//java.util包
        canlendar.setTime(new Date());
        canlendar.set(Calendar.DATE, canlendar.get(Calendar.DATE) + 4);//把日期往后推四天
        String strDay = sim.format(canlendar.getTime());
        LogUtil.info("---", "strDay:" + strDay);
        String week = DateUtil.getWeekDay(canlendar);
        LogUtil.info("---", "星期"+week);

        // Index 0 is also the default shown in the time row, so submitting without opening the
        // picker sends today's label.
        String strToday = "今天" + "  " + DateUtil.getWeekDay(Calendar.getInstance());
        timeOptions.add(strToday);
        lookHouseTimeView.setText("" + strToday);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        // Adding to DATE relies on the lenient Calendar to carry past month end. For example,
        // day-of-month 30 plus 1 becomes 31 in a 30-day month, and this is normalised to day 1 of
        // the next month when the weekday and time are read.
        todayCalendar.set(Calendar.DATE, todayCalendar.get(Calendar.DATE) + 1);
        String strTomorrow = "明天" + "  " + DateUtil.getWeekDay(todayCalendar);
        timeOptions.add(strTomorrow);

        Calendar dayAfterTomorrowCalendar = Calendar.getInstance();
        dayAfterTomorrowCalendar.setTime(new Date());
        dayAfterTomorrowCalendar.set(Calendar.DATE, dayAfterTomorrowCalendar.get(Calendar.DATE) + 2);
        String strDayAfterTomorrow = "后天" + "  " + DateUtil.getWeekDay(dayAfterTomorrowCalendar);
        timeOptions.add(strDayAfterTomorrow);

        Calendar dayThirdCalendar = Calendar.getInstance();
        dayThirdCalendar.setTime(new Date());
        dayThirdCalendar.set(Calendar.DATE, dayThirdCalendar.get(Calendar.DATE) + 3);
        // Days three and four are labelled with a yyyy-MM-dd date followed by the weekday. The
        // first three days use relative words instead.
        String strDayThird = sim.format(dayThirdCalendar.getTime()) + "  " + DateUtil.getWeekDay(dayThirdCalendar);
        timeOptions.add(strDayThird);

        Calendar dayFourthCalendar = Calendar.getInstance();
        dayFourthCalendar.setTime(new Date());
        dayFourthCalendar.set(Calendar.DATE, dayFourthCalendar.get(Calendar.DATE) + 4);
        String strDayFourth = sim.format(dayFourthCalendar.getTime()) + "  " + DateUtil.getWeekDay(dayFourthCalendar);
        timeOptions.add(strDayFourth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_look_house_time:
                showTimePicker();
                break;
            case R.id.btn_next:
                submitSubscribe();
                break;
        }
    }

    private void submitSubscribe() {
        String inputName = nameEdit.getText().toString();
        String inputPhone = phoneEdit.getText().toString();
        // The time sent to the server is the exact display text of the row, so a relative label
        // goes out as it is shown rather than as a date.
        String lookHouseTime = lookHouseTimeView.getText().toString();

        // Without rentDetail the listing fields keep their current values, which are null on a
        // first submit.
        if (rentDetail != null) {
            goodsId = rentDetail.getId();
            goodsName = rentDetail.getGoodsName();
            enterTelephone = rentDetail.getEnterTelephone();
        }

        // Each callback below hides the loading dialog, so whichever callback fires first closes
        // it.
        showLoadingDialog(true);
        HttpUtil.getInstance().subscribeHouse(inputName, inputPhone, goodsId,
                goodsName, enterTelephone, lookHouseTime, new HttpCallBack() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoadingDialog();
                        // Any successful HTTP response opens the success dialog; the result body
                        // is not read.
                        SubscribeHouseSuccessDialog subscribeHouseSuccessDialog = new SubscribeHouseSuccessDialog(SubscribeHouseActivity.this);
                        subscribeHouseSuccessDialog.show();
                    }
                });
    }

    private void showTimePicker() {
        // Only the first wheel is used because setPicker gets a single list; option2 and options3
        // are ignored.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row index, for example 3 picks the label for three days
                // ahead.
                lookHouseTimeView.setText(timeOptions.get(options1));
            }
        }).build();

        pvOptions.setPicker(timeOptions);
        pvOptions.show();
    }

}
