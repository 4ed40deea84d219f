/* Stand-in for the LabelsView library (not served): a ViewGroup that lays out one TextView per label in rows that
 * wrap, and selects labels on click as the select type says (NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI).
 * A layout may set the select type and the largest number of selected labels through the app attributes
 * `selectType` (enum NONE=1, SINGLE=2, SINGLE_IRREVOCABLY=3, MULTI=4) and `maxSelect` (integer, 0 = no limit),
 * when the app declares these attributes in its resources; by default nothing is selectable. */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final int wordMargin;
    private final int lineMargin;
    private SelectType selectType = SelectType.NONE;
    private int maxSelect;
    private final List<Integer> compulsorys = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener labelSelectChangeListener;

    /**
     * Only selectType and maxSelect are read from the layout, and both margins are fixed at 8dp;
     * the library's other layout attributes, such as labelTextColor, labelTextSize,
     * labelBackground, wordMargin and lineMargin, have no effect in this stub.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordMargin = dp(8);
        lineMargin = dp(8);
        int selectTypeValue = readIntAttr(attrs, "selectType", 1);
        if (selectTypeValue >= 1 && selectTypeValue <= SelectType.values().length) {
            selectType = SelectType.values()[selectTypeValue - 1];
        }
        maxSelect = readIntAttr(attrs, "maxSelect", 0);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        compulsorys.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            // Text size, padding and both text colors are fixed values in this stub, unlike the
            // library, which takes them from its label attributes or their setters.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(dp(10), dp(5), dp(10), dp(5));
            label.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFFFF6600, 0xFF666666}));
            label.setTag(data);
            label.setText(provider.getLabelText(label, i, data));
            label.setOnClickListener(this);
            addView(label);
        }
    }

    public void setSelects(List<Integer> positions) {
        int[] array = new int[positions.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = positions.get(i);
        }
        setSelects(array);
    }

    /** Replaces the selection (compulsory labels stay selected); ignored when the select type is NONE. */
    public void setSelects(int... positions) {
        if (selectType == SelectType.NONE) {
            return;
        }
        clearSelects(false);
        for (int position : positions) {
            if (position < 0 || position >= getChildCount()) {
                continue;
            }
            if (selectType != SelectType.MULTI) {
                setLabelSelect((TextView) getChildAt(position), true);
                return;
            }
            if (maxSelect <= 0 || getSelectLabels().size() < maxSelect) {
                setLabelSelect((TextView) getChildAt(position), true);
            }
        }
    }

    public List<Integer> getSelectLabels() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                datas.add((T) getChildAt(i).getTag());
            }
        }
        return datas;
    }

    /** The labels at these positions are selected and stay selected. */
    public void setCompulsorys(List<Integer> positions) {
        clearSelects(true);
        compulsorys.clear();
        compulsorys.addAll(positions);
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                setLabelSelect((TextView) getChildAt(position), true);
            }
        }
    }

    public void setSelectType(SelectType selectType) {
        if (this.selectType != selectType) {
            this.selectType = selectType;
            compulsorys.clear();
            clearSelects(true);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        labelSelectChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        int position = indexOfChild(label);
        if (label.isSelected()) {
            boolean locked = selectType == SelectType.SINGLE_IRREVOCABLY || compulsorys.contains(position);
            if ((selectType == SelectType.SINGLE || selectType == SelectType.MULTI) && !locked) {
                setLabelSelect(label, false);
            }
        } else if (selectType == SelectType.SINGLE || selectType == SelectType.SINGLE_IRREVOCABLY) {
            clearSelects(true);
            setLabelSelect(label, true);
        } else if (selectType == SelectType.MULTI
                && (maxSelect <= 0 || getSelectLabels().size() < maxSelect)) {
            setLabelSelect(label, true);
        }
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(label, label.getTag(), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + wordMargin + childWidth > maxWidth) {
                contentHeight += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            contentWidth = Math.max(contentWidth, lineWidth);
        }
        contentHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + wordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private void clearSelects(boolean includingCompulsory) {
        for (int i = 0; i < getChildCount(); i++) {
            if (includingCompulsory || !compulsorys.contains(i)) {
                setLabelSelect((TextView) getChildAt(i), false);
            }
        }
    }

    private void setLabelSelect(TextView label, boolean select) {
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        if (labelSelectChangeListener != null) {
            labelSelectChangeListener.onLabelSelectChange(label, label.getTag(), select, indexOfChild(label));
        }
    }

    private int readIntAttr(AttributeSet attrs, String name, int defValue) {
        int attrId = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (attrs == null || attrId == 0) {
            return defValue;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{attrId});
        int value = array.getInt(0, defValue);
        array.recycle();
        return value;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
