/* Stand-in for the Android-PickerView library 4.x (not served): a dialog with number columns for the shown parts of
 * a date (year, month, day, hour, minute, second, as the type says), starting at the set date (now by default) and
 * kept within the set range (years 1900 to 2100 by default). On confirm the OnTimeSelectListener gets the date. */
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions options;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        Calendar start = options.startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar end = options.endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        final Calendar date = clamp(options.date == null ? Calendar.getInstance() : (Calendar) options.date.clone(),
                start, end);
        final Calendar rangeStart = start;
        final Calendar rangeEnd = end;

        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        final NumberPicker[] columns = new NumberPicker[6];
        for (int i = 0; i < columns.length; i++) {
            NumberPicker column = PickerDialog.newColumn(options.context);
            TextView label = new TextView(options.context);
            label.setText(options.labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
            if (!options.type[i]) {
                column.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
            }
            content.addView(column);
            content.addView(label);
            columns[i] = column;
        }
        setRange(columns[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR));
        // Month, day and time columns always span their full ranges, unlike the library, which
        // narrows them in the first and last years of the range; here a date past either end is
        // only pulled back to that end on confirm.
        setRange(columns[1], 1, 12, date.get(Calendar.MONTH) + 1);
        setRange(columns[2], 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        setRange(columns[3], 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setRange(columns[4], 0, 59, date.get(Calendar.MINUTE));
        setRange(columns[5], 0, 59, date.get(Calendar.SECOND));

        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
                int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                setRange(columns[2], 1, days, Math.min(columns[2].getValue(), days));
            }
        };
        columns[0].setOnValueChangedListener(monthLength);
        columns[1].setOnValueChangedListener(monthLength);

        PickerDialog.show(options, content, new PickerDialog.OnConfirm() {
            @Override
            public void onConfirm(View clickedView) {
                Calendar chosen = (Calendar) date.clone();
                chosen.set(columns[0].getValue(), columns[1].getValue() - 1, columns[2].getValue(),
                        columns[3].getValue(), columns[4].getValue(), columns[5].getValue());
                options.timeSelectListener.onTimeSelect(clamp(chosen, rangeStart, rangeEnd).getTime(), clickedView);
            }
        });
    }

    private void setRange(NumberPicker column, int min, int max, int value) {
        column.setMaxValue(max);
        column.setMinValue(min);
        column.setValue(value);
        column.setWrapSelectorWheel(options.cyclic);
    }

    private static Calendar clamp(Calendar date, Calendar start, Calendar end) {
        if (date.before(start)) {
            return (Calendar) start.clone();
        }
        if (date.after(end)) {
            return (Calendar) end.clone();
        }
        return date;
    }
}
