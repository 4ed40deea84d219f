/*
 * Builds the second questionnaire step, which has a wheel for how long a permit has been held and
 * a wheel for the kind of residence. The listeners keep only the selected indices, and getLiveTime
 * and getResidenceType turn them into list text for ChoiceMainActivity.submitReport. submitReport
 * converts that text with StringUtils.convertResidenceYear and convertHouseInfo. The item lists
 * exist only after onViewCreated, so the getters must not be called earlier. The next button moves
 * the host to step 2.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_choice_two)
public class ChoiceTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the permit-duration list liveItems, and its selection is tracked in liveIndex.
     */
    @ViewInject(R.id.wheel_live_time)
    private WheelPicker liveTimePicker;
    /**
     * Holds residenceItems rather than a time list; its selection is tracked in residenceIndex.
     */
    @ViewInject(R.id.wheel_total_live_time)
    private WheelPicker totalLiveTimePicker;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    private List<String> liveItems;
    private List<String> residenceItems;

    /**
     * Both indices default to 0, the same as each wheel's initial position, so an untouched wheel
     * reports its first option.
     */
    private int residenceIndex;
    private int liveIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the flag before loadData checks it; xUtils inflates and injects the view on the
        // next line.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLiveTimePicker();
        initResidencePicker();
        initNextButton();
    }

    private void initLiveTimePicker() {
        // Nineteen options: none, less than one year, one through sixteen whole years, and more
        // than sixteen years. The text is later mapped by StringUtils.convertResidenceYear.
        liveItems = new ArrayList<>();
        liveItems.add("暂无");
        liveItems.add("持证未满一年");
        liveItems.add("持证满一年");
        liveItems.add("持证满两年");
        liveItems.add("持证满三年");
        liveItems.add("持证满四年");
        liveItems.add("持证满五年");
        liveItems.add("持证满六年");
        liveItems.add("持证满七年");
        liveItems.add("持证满八年");
        liveItems.add("持证满九年");
        liveItems.add("持证满十年");
        liveItems.add("持证满十一年");
        liveItems.add("持证满十二年");
        liveItems.add("持证满十三年");
        liveItems.add("持证满十四年");
        liveItems.add("持证满十五年");
        liveItems.add("持证满十六年");
        liveItems.add("持证满十六年以上");
        liveTimePicker.setData(liveItems);
        liveTimePicker.setSelectedItemPosition(0);
        liveTimePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                liveIndex = position;
            }
        });
    }

    /**
     * Returns the text at liveIndex; it throws NullPointerException if called before
     * initLiveTimePicker has run.
     */
    public String getLiveTime() {
        return liveItems.get(liveIndex);
    }

    /**
     * Returns the text at residenceIndex, which submitReport passes to
     * StringUtils.convertHouseInfo, so edits to the list strings must stay in step with that
     * converter.
     */
    public String getResidenceType() {
        return residenceItems.get(residenceIndex);
    }

    private void initResidencePicker() {
        // Nine options: none, two kinds of owned residence, and rented or work housing held for
        // one through five years or longer.
        residenceItems = new ArrayList<>();
        residenceItems.add("暂无");
        residenceItems.add("合法产权住所");
        residenceItems.add("从化区，增城区拥有自主产权");
        residenceItems.add("合法租赁住所或单位住宿住满一年");
        residenceItems.add("合法租赁住所或单位住宿住满两年");
        residenceItems.add("合法租赁住所或单位住宿住满三年");
        residenceItems.add("合法租赁住所或单位住宿住满四年");
        residenceItems.add("合法租赁住所或单位住宿住满五年");
        residenceItems.add("合法租赁住所或单位住宿住满五年以上");
        totalLiveTimePicker.setData(residenceItems);
        totalLiveTimePicker.setSelectedItemPosition(0);
        totalLiveTimePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                residenceIndex = position;
            }
        });
    }

    private void initNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Only logs, and only when both inherited flags are true; nothing is fetched.
        if (isPrepared && isVisable) {
            LogUtil.log("----------fg_choice_two-------");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Advances the host to step index 2, which shows ChoiceThreeFragment; the host must be
            // a ChoiceMainActivity for the cast to work.
            case R.id.btn_next:
                ((ChoiceMainActivity) getActivity()).showStep(2);
                break;
            default:
                break;
        }

    }
}
