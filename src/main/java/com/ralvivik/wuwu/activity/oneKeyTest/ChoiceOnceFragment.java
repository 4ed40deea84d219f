/*
 * Builds the first questionnaire step, which has an age wheel and an education wheel. Each wheel
 * listener stores only the selected position, and getAge and getEducation turn that position back
 * into the list text when ChoiceMainActivity.submitReport asks for it. The lists are built in
 * onViewCreated, so the getters work only after the view exists. The next button moves the host
 * activity to step 1.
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

@ContentView(R.layout.fg_choice_once)
public class ChoiceOnceFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.wheel_age)
    private WheelPicker agePicker;
    private List<String> ageItems;
    @ViewInject(R.id.wheel_unity)
    private WheelPicker educationPicker;
    private List<String> educationItems;
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Starts at 3 to match setSelectedItemPosition(3), so an untouched wheel still reports the
     * item it displays.
     */
    private int educationIndex = 3;
    /**
     * Starts at 7 to match the wheel's initial position; in a list that begins at 18, that is
     * "25岁".
     */
    public int ageIndex = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so that its check can pass once the inherited visibility flag is
        // also true.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAgePicker();
        initEducationPicker();
        initNextButton();
    }

    private void initAgePicker() {
        ageItems = new ArrayList<>();
        // Builds 28 entries, for ages 18 through 45; the upper bound 46 is excluded.
        for (int i = 18; i < 46; i++) {
            ageItems.add(i + "岁");
        }
        agePicker.setData(ageItems);
        agePicker.setSelectedItemPosition(7);
        agePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                ageIndex = position;
                LogUtil.log("---age--" + ageIndex + "--getAge--" + getAge());
            }
        });
    }

    /**
     * Looks up the stored index in ageItems, so it throws NullPointerException if called before
     * initAgePicker has run.
     */
    public String getAge() {
        return ageItems.get(ageIndex);
    }

    public String getEducation() {
        return educationItems.get(educationIndex);
    }

    private void initEducationPicker() {
        educationItems = new ArrayList<>();
        educationItems.add("高中以下");
        educationItems.add("高中(含中专)");
        educationItems.add("专科(含高职)");
        educationItems.add("非统招本科");
        educationItems.add("统招本科 + 学士学位");
        educationItems.add("硕士");
        educationItems.add("博士");
        educationPicker.setData(educationItems);
        educationPicker.setSelectedItemPosition(3);
        educationPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                educationIndex = position;
            }
        });
    }

    private void initNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Only logs, and only when both inherited flags are true; it loads nothing.
        if (isPrepared && isVisable) {
            LogUtil.log("----------ChoiceOnceFragment-------");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves to the second step through the host activity, which must be a
            // ChoiceMainActivity or the cast fails.
            case R.id.btn_next:
                ((ChoiceMainActivity) getActivity()).showStep(1);
                break;
            default:
                break;
        }

    }
}
