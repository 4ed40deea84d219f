/* Stand-in for the Android-PickerView library 4.x (not served): a dialog with one to three linked option columns
 * (the second column lists the options of the first column's choice, the third those of the first two). On
 * confirm the OnOptionsSelectListener gets the chosen indexes (0 for a column that is not used). */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> {

    private final PickerOptions options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        // Columns here are platform NumberPickers shown through PickerDialog, while the library
        // draws its own wheel views, so look and scrolling differ.
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker column1 = addColumn(content);
        final NumberPicker column2 = options2Items == null ? null : addColumn(content);
        final NumberPicker column3 = options3Items == null ? null : addColumn(content);
        setItems(column1, options1Items);
        refreshColumns(column1, column2, column3);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (column2 != null) {
                    column2.setValue(0);
                }
                if (column3 != null) {
                    column3.setValue(0);
                }
                refreshColumns(column1, column2, column3);
            }
        });
        if (column2 != null) {
            column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (column3 != null) {
                        column3.setValue(0);
                    }
                    refreshColumns(column1, column2, column3);
                }
            });
        }
        PickerDialog.show(options, content, new PickerDialog.OnConfirm() {
            @Override
            public void onConfirm(View clickedView) {
                options.optionsSelectListener.onOptionsSelect(column1.getValue(),
                        column2 == null ? 0 : column2.getValue(),
                        column3 == null ? 0 : column3.getValue(), clickedView);
            }
        });
    }

    private void refreshColumns(NumberPicker column1, NumberPicker column2, NumberPicker column3) {
        int index1 = column1.getValue();
        if (column2 != null) {
            setItems(column2, index1 < options2Items.size() ? options2Items.get(index1) : null);
        }
        if (column3 != null) {
            int index2 = column2 == null ? 0 : column2.getValue();
            List<List<T>> items3 = index1 < options3Items.size() ? options3Items.get(index1) : null;
            setItems(column3, items3 != null && index2 < items3.size() ? items3.get(index2) : null);
        }
    }

    private NumberPicker addColumn(LinearLayout content) {
        NumberPicker column = PickerDialog.newColumn(options.context);
        content.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /** An empty or missing list shows one blank row. */
    private void setItems(NumberPicker column, List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            // Every item is shown through String.valueOf here, whereas the library's wheels show
            // getPickerViewText() for items implementing its IPickerViewData and toString
            // otherwise.
            texts[i] = String.valueOf(items.get(i));
        }
        int value = Math.min(column.getValue(), texts.length - 1);
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(value);
        column.setWrapSelectorWheel(options.cyclic);
    }
}
