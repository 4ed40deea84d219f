/*
 * First step of the profile guide: four wheel pickers choose an education level and a birth year,
 * month and day. The day list is rebuilt to fit the chosen month and, for February, the chosen
 * year. Selection listeners keep the int fields in step with the pickers, and the next button
 * passes them as strings to PerfectIn2formationActivity and waits for its result. When that screen
 * answers with code 100 and back=true, this one finishes too, so both screens close; skip closes
 * only this one.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.PerfectDateEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {
    private WheelPicker unitPicker, yearPicker, monthPicker, dayPicker;
    private TextView skipView;
    private Button nextButton;
    private List<String> educationList;
    private List<PerfectDateEntity> yearList, monthList, dayList;
    /**
     * These defaults match the picker positions set in the init methods: position 2 gives
     * education 3, year 1952, March and day 3.
     */
    private int educationIndex = 3, selectedYear = 1952, selectedMonth = 3, selectedDay = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        StatusBarUtil.setTransparent(this, true);

        unitPicker = (WheelPicker) findViewById(R.id.wheel_unity);
        yearPicker = (WheelPicker) findViewById(R.id.wheel_year);
        monthPicker = (WheelPicker) findViewById(R.id.wheel_month);
        dayPicker = (WheelPicker) findViewById(R.id.wheel_day);
        skipView = (TextView) findViewById(R.id.tv_perfect_jump);
        nextButton = (Button) findViewById(R.id.btn_perfect_next);

        initEducation();
        initYears();
        initMonths();
        initDays();
        setListeners();
        skipView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void setListeners() {
        unitPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Stored 1-based: position 0 (小学) becomes 1, and this number is what the next
                // screen sends as the degree.
                educationIndex = position + 1;
            }
        });

        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // A year change only matters while February is chosen, since leap years change its
                // day count; for other months the day list is left alone.
                selectedYear = yearList.get(position).getId();
                if (selectedMonth == 2) {
                    fillDays28();
                    selectedDay = 1;
                }
            }
        });

        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Every month change rebuilds the day list and moves it to day 1, so a previously
                // chosen 31 cannot carry over into a 30-day month.
                selectedMonth = monthList.get(position).getId();
                if (monthList.get(position).getId() == 2) {
                    fillDays28();
                    selectedDay = 1;
                } else if (monthList.get(position).getId() == 4 || monthList.get(position).getId() == 6 ||
                        monthList.get(position).getId() == 9 || monthList.get(position).getId() == 11) {
                    fillDays30();
                    selectedDay = 1;
                } else {
                    fillDays31();
                    selectedDay = 1;
                }
            }
        });

        dayPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // dayList is rebuilt in step with the picker data, so the position maps straight
                // to a day number.
                selectedDay = dayList.get(position).getId();
            }
        });
    }

    /**
     * Each fill method clears dayList in place because the day listener reads it by position. Each
     * also resets the picker to its first item, matching the selectedDay = 1 set by the callers.
     */
    private void fillDays31() {
        dayList.clear();
        List<String> daysList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "日");
            perfectDateEntity.setId(i);
            dayList.add(perfectDateEntity);
            daysList.add(i + "日");
        }
        dayPicker.setData(daysList);
        dayPicker.setSelectedItemPosition(0);
    }

    private void fillDays30() {
        dayList.clear();
        List<String> daysList = new ArrayList<>();
        for (int i = 1; i < 31; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "日");
            perfectDateEntity.setId(i);
            dayList.add(perfectDateEntity);
            daysList.add(i + "日");
        }
        dayPicker.setData(daysList);
        dayPicker.setSelectedItemPosition(0);
    }

    private void fillDays28() {
        dayList.clear();
        List<String> daysList = new ArrayList<>();
        // febEnd is the exclusive loop bound, one past the last day. For 2000 (divisible by 400)
        // it is 30, giving days 1 to 29; for 1900 (divisible by 100 but not 400) it is 29, giving
        // days 1 to 28.
        int febEnd = (selectedYear % 4 == 0 && selectedYear % 100 != 0) || selectedYear % 400 == 0 ? 30 : 29;
        for (int i = 1; i < febEnd; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "日");
            perfectDateEntity.setId(i);
            dayList.add(perfectDateEntity);
            daysList.add(i + "日");
        }
        dayPicker.setData(daysList);
        dayPicker.setSelectedItemPosition(0);
    }

    /**
     * Starts with 31 days because the default month is March; position 2 selects day 3.
     */
    private void initDays() {
        dayList = new ArrayList<>();
        List<String> daysList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "日");
            perfectDateEntity.setId(i);
            dayList.add(perfectDateEntity);
            daysList.add(i + "日");
        }
        dayPicker.setData(daysList);
        dayPicker.setSelectedItemPosition(2);
    }

    private void initMonths() {
        monthList = new ArrayList<>();
        List<String> monthsList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "月");
            perfectDateEntity.setId(i);
            monthList.add(perfectDateEntity);
            monthsList.add(i + "月");
        }
        monthPicker.setData(monthsList);
        monthPicker.setSelectedItemPosition(2);
    }

    private void initYears() {
        yearList = new ArrayList<>();
        List<String> yearsList = new ArrayList<>();
        // Years 1950 to 2018 inclusive, so position 2 is 1952.
        for (int i = 1950; i < 2019; i++) {
            PerfectDateEntity perfectDateEntity = new PerfectDateEntity();
            perfectDateEntity.setName(i + "年");
            perfectDateEntity.setId(i);
            yearList.add(perfectDateEntity);
            yearsList.add(i + "年");
        }
        yearPicker.setData(yearsList);
        yearPicker.setSelectedItemPosition(2);
    }

    /**
     * Eight levels in ascending order; the list position plus one is the code sent on.
     */
    private void initEducation() {
        educationList = new ArrayList<>();
        educationList.add("小学");
        educationList.add("初中");
        educationList.add("高中");
        educationList.add("技工学校");
        educationList.add("中专");
        educationList.add("专科");
        educationList.add("本科");
        educationList.add("研究生");
        unitPicker.setData(educationList);
        unitPicker.setSelectedItemPosition(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_perfect_jump:
                finish();
                break;
            case R.id.btn_perfect_next:
                Intent intent = new Intent(this, PerfectIn2formationActivity.class);
                // Everything is passed as strings, and month and day get a leading zero below 10,
                // so March 3 becomes month 03 and day 03.
                intent.putExtra("unity", educationIndex + "");
                intent.putExtra("year", selectedYear + "");
                if (selectedMonth < 10)
                    intent.putExtra("month", "0" + selectedMonth);
                else
                    intent.putExtra("month", selectedMonth + "");
                if (selectedDay < 10)
                    intent.putExtra("day", "0" + selectedDay);
                else
                    intent.putExtra("day", selectedDay + "");
                // Request code 100 pairs with the check in onActivityResult.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result set by the second screen after a parsed server reply closes this one.
        // Leaving that screen with its back icon returns no data, so this screen stays open.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            if (data.getBooleanExtra("back", false)) {
                finish();
            }
        }
    }
}
