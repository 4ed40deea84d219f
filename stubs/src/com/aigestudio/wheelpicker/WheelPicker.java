/* Stand-in for the WheelPicker library (not served): a scrolling single-column picker (a framework NumberPicker
 * inside) showing the items of setData. When the user moves to another item, the OnItemSelectedListener is told
 * the item and its position; setSelectedItemPosition moves there without telling the listener. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final NumberPicker numberPicker;
    private final List<Object> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPicker = new NumberPicker(context);
        numberPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(numberPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null && newVal < data.size()) {
                    onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
        setData(new ArrayList<Object>());
    }

    /**
     * Unlike the WheelPicker library, which draws its own wheel, this stub shows the items in a
     * framework NumberPicker. An empty list still shows one blank row. The current position is
     * kept, clamped to the new last item.
     */
    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
        String[] texts = new String[Math.max(1, this.data.size())];
        texts[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            texts[i] = String.valueOf(this.data.get(i));
        }
        int position = Math.min(numberPicker.getValue(), texts.length - 1);
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(texts.length - 1);
        numberPicker.setDisplayedValues(texts);
        numberPicker.setValue(position);
        numberPicker.setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        numberPicker.setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
