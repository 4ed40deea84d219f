/*
 * Builds the third questionnaire step, which has two wheels: one for the transferred-residence
 * duration and one for the payment duration. The wheel listeners store only the selected
 * positions, and getMoveDuration and getPayDuration map them back to list text when
 * ChoiceMainActivity.submitReport reads them. submitReport converts these strings with
 * StringUtils. The lists are created in onViewCreated, so the getters need the view to exist. The
 * next button advances the host to step 3.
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

@ContentView(R.layout.fg_choice_three)
public class ChoiceThreeFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.wheel_move)
    private WheelPicker movePicker;
    private List<String> moveItems;
    @ViewInject(R.id.wheel_pay)
    private WheelPicker payPicker;
    private List<String> payItems;
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Both indices default to 0, which matches setSelectedItemPosition(0) on both wheels, so an
     * untouched wheel reports its first item.
     */
    private int payIndex;
    private int moveIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment as prepared before loadData runs its check; the view itself is
        // inflated only afterwards by xUtils.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMovePicker();
        initPayPicker();
        initNextButton();
    }

    private void initMovePicker() {
        // Eight options: the first means no transferred time, and the last means more than five
        // years.
        moveItems = new ArrayList<>();
        moveItems.add("暂无转移居住时长");
        moveItems.add("未满一年");
        moveItems.add("满一年");
        moveItems.add("满两年");
        moveItems.add("满三年");
        moveItems.add("满四年");
        moveItems.add("满五年");
        moveItems.add("满五年以上");
        movePicker.setData(moveItems);
        movePicker.setSelectedItemPosition(0);
        movePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                moveIndex = position;
            }
        });
    }

    /**
     * Returns the text at moveIndex. submitReport passes it to
     * StringUtils.convertResidenceConvertYear, so changing these strings can change what that
     * converter receives.
     */
    public String getMoveDuration() {
        return moveItems.get(moveIndex);
    }

    /**
     * Returns the text at payIndex, which StringUtils.convertSocialSecurity converts. Like
     * getMoveDuration, it throws if called before onViewCreated has built the list.
     */
    public String getPayDuration() {
        return payItems.get(payIndex);
    }

    private void initPayPicker() {
        // Eighteen options: index 0 means none, indexes 1 to 16 are whole years one through
        // sixteen, and index 17 means more than sixteen years.
        payItems = new ArrayList<>();
        payItems.add("暂无");
        payItems.add("满一年");
        payItems.add("满两年");
        payItems.add("满三年");
        payItems.add("满四年");
        payItems.add("满五年");
        payItems.add("满六年");
        payItems.add("满七年");
        payItems.add("满八年");
        payItems.add("满九年");
        payItems.add("满十年");
        payItems.add("满十一年");
        payItems.add("满十二年");
        payItems.add("满十三年");
        payItems.add("满十四年");
        payItems.add("满十五年");
        payItems.add("满十六年");
        payItems.add("满十六年以上");
        payPicker.setData(payItems);
        payPicker.setSelectedItemPosition(0);
        payPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                payIndex = position;
            }
        });
    }

    private void initNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Only logs, and only when both inherited flags are set; the step loads no data.
        if (isPrepared && isVisable) {
            LogUtil.log("----------ChoiceThreeFragment-------");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps the host activity to step index 3, the fourth fragment, whose fields
            // submitReport reads directly.
            case R.id.btn_next:
                ((ChoiceMainActivity) getActivity()).showStep(3);
                break;
            default:
                break;
        }

    }
}
