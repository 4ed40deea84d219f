/*
 * An EditText for a payment PIN that draws a fixed number of cells, either a box grid or
 * underlines, with one filled dot per entered character. The constructor reads the styled
 * attributes, builds the paints from them and caps the input length with a filter. onSizeChanged
 * turns the view size into the cell geometry that the draw methods use. onTextChanged tracks the
 * length and the caret and reports each change. At full length it either reports completion or
 * compares the text with comparePassword. onSelectionChanged keeps the caret at the end.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvivik.wuwu.R;

/**
 * Description : 实现类似支付宝/微信的支付密码输入框
 */
public class PayPsdInputView extends AppCompatEditText {

    private static final int STYLE_BOX = 0;         //方框

    private static final int STYLE_UNDERLINE = 1;   //底线

    private Paint underlinePaint;                   //下划线画笔

    private Paint borderPaint;                      //边框画笔

    private Paint dividerPaint;                     //分割线画笔

    private Paint dotPaint;                         //密码点画笔

    private float dotRadius = 20;                   //密码点半径

    private int textLength = 0;                     //密码长度

    private int viewHeight;                         //控件宽度、高度

    private int viewWidth;

    private int maxLength = 6;                      //最大输入长度（默认六位）

    private int cellWidth;                          //单元格宽度

    private float cellCenterX;                      //单元格中心点X坐标

    private float centerY;                          //中心点Y坐标

    private int dotColor = Color.BLACK;          //实心点颜色

    private int underlineColor = Color.GRAY;         //下划线颜色 (默认灰色)

    private int underlineLength;                    //下划线长度

    private int borderColor = Color.GRAY;            //边框颜色

    private int dividerWidth = 0;                   //分割线宽度

    private int dividerColor = Color.GRAY;           //分割线颜色

    private int focusBorderColor = Color.RED;        //输入时的边框颜色

    private RectF boxRect = new RectF();            //正方形矩形

    private RectF cellRect = new RectF();           //单元格矩形

    private int style = STYLE_UNDERLINE;            //默认为下划线

    private int cornerRadius = 0;                   //矩形框的圆角弧度

    private float currentX;                         //当前X坐标

    private PasswordInputListener inputListener;    //输入的监听事件

    /**
     * When null or empty, a full entry is reported as completed; otherwise the entry is compared
     * with this value.
     */
    private String comparePassword = null;          //用来比较的密码

    private int inputEnd = 0;                       //记录输入结束的游标

    private Context context;

    /**
     * 密码输入的监听回调方法
     */
    public interface PasswordInputListener {
        /**
         * 密码输入改变
         */
        void onInputChanged(String text);

        /**
         * 密码输入完成
         */
        void onInputCompleted(String completedText);

        /**
         * 密码比较匹配（有设置密码比较）
         */
        void onPasswordMatched(String password);

        /**
         * 密码不匹配（有设置密码比较）
         */
        void onPasswordMismatched(String password, String incompletePassword);
    }


    /**
     * 实例化输入框
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //读取自定义属性值
        readAttributes(attrs);
        //初始化画笔
        initPaints();
        //设置控件背景色为透明
        setBackgroundColor(Color.TRANSPARENT);
        //设置光标不可见
        setCursorVisible(false);
        //输入长度限制
        InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
        // Built after readAttributes so it uses the attribute value of maxLength. setFilters
        // replaces any filters set from XML attributes such as android:maxLength.
        setFilters(filter);
    }


    /**
     * 读取自定义属性值
     *
     * @param attrs 属性集合
     */
    private void readAttributes(AttributeSet attrs) {

        // Each attribute is read at its index in the R.styleable.PayPsdInputView array; each
        // default is the field's current value.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PayPsdInputView);

        maxLength = ta.getInt(R.styleable.PayPsdInputView_psdMaxLength, maxLength);

        dotColor = ta.getColor(R.styleable.PayPsdInputView_psdDotColor, dotColor);

        underlineColor = ta.getColor(R.styleable.PayPsdInputView_psdUnderlineColor, underlineColor);

        // Read as a whole pixel offset, so a fractional dimension is truncated before it becomes
        // the float radius.
        dotRadius = ta.getDimensionPixelOffset(R.styleable.PayPsdInputView_psdDotRadius, (int) dotRadius);

        dividerWidth = ta.getDimensionPixelSize(R.styleable.PayPsdInputView_psdDividerWidth, dividerWidth);

        dividerColor = ta.getColor(R.styleable.PayPsdInputView_psdDividerColor, dividerColor);

        // 0 selects the box style and 1 the underline style; any other value draws the dots alone.
        style = ta.getInt(R.styleable.PayPsdInputView_psdStyle, style);

        cornerRadius = ta.getDimensionPixelOffset(R.styleable.PayPsdInputView_psdCornerRadius, cornerRadius);

        focusBorderColor = ta.getColor(R.styleable.PayPsdInputView_psdFocusBorderColor, focusBorderColor);

        ta.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {

        //实心点画笔
        dotPaint = createPaint(5, Paint.Style.FILL, dotColor);
        //底部横线画笔
        underlinePaint = createPaint(8, Paint.Style.FILL, underlineColor);
        //边框画笔
        borderPaint = createPaint(4, Paint.Style.STROKE, borderColor);
        //分割线
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, dividerColor);
    }

    /**
     * 创建画笔
     *
     * @param strokeWidth 画笔宽度
     * @param style       画笔样式（填充、描边）
     * @param color       画笔颜色
     * @return 画笔
     */
    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        //设置抗边缘锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //描边宽
        paint.setStrokeWidth(strokeWidth);
        //描边样式
        paint.setStyle(style);
        //描边颜色
        paint.setColor(color);
        //抗锯齿
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // Integer division throughout drops the leftover pixels. With w 600, h 90 and maxLength 6,
        // cellWidth is 100, cellCenterX 50, centerY 45 and underlineLength 600/8 = 75. maxLength
        // must be at least 1 for these divisions.
        cellWidth = w / maxLength;
        cellCenterX = w / maxLength / 2;
        centerY = h / 2;
        underlineLength = w / (maxLength + 2);
        boxRect.set(0, 0, viewWidth,
                viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the EditText's own characters are not painted and only
        // the cells and dots appear. Dots are drawn last, over the cells, whatever the style
        // value.
        switch (style) {
            //方框
            case STYLE_BOX:
                //选择框
                drawBoxes(canvas);
                //获取游标
                drawFocusCell(canvas, inputEnd);
                break;
            //底线
            case STYLE_UNDERLINE:
                drawUnderlines(canvas);
                break;
        }
        //绘制点
        drawDots(canvas);
    }

    /**
     * @param canvas 画布
     * @Description 绘制方框
     */
    private void drawBoxes(Canvas canvas) {
        //  绘制外边框
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);
        //绘制分隔线,六位密码就是5条线
        for (int i = 0; i < maxLength - 1; i++)
            canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1), viewHeight, dividerPaint);

    }

    /**
     * @param canvas 画布
     * @param index  索引（获取密码的长度）
     * @Description 绘制边框选项
     */
    private void drawFocusCell(Canvas canvas, int index) {
        //绘制最后一个
        if (index <= maxLength - 1) {
            //设置单元格矩形位置的大小
            cellRect.set(cellWidth * index, 0, cellWidth * (index + 1),
                    viewHeight);
            // Outlines the cell at index, the next one to fill. With three digits typed, index is
            // 3, so the rectangle spans 300 to 400 for cellWidth 100. Once index reaches
            // maxLength, every cell is full and no highlight is drawn.
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius,
                    createPaint(3, Paint.Style.STROKE, focusBorderColor));
        }
    }

    /**
     * @param canvas 画布
     * @Description 绘制下划线（设置下划线的样式）
     */
    private void drawUnderlines(Canvas canvas) {
        //绘制下划线（类型密码样式，下划线代替实心点）
        for (int i = 0; i < maxLength; i++) {
            //X坐标
            currentX = cellCenterX + i * 2 * cellCenterX;
            //开始X
            float startX = currentX - underlineLength / 2;
            // Each underline is centred under its cell. For cellCenterX 50 and underlineLength 75,
            // cell 2 centres at 250; since 75/2 is 37 in integer math, the line spans 213 to 287
            // along the bottom edge.
            float startY = viewHeight;
            //结束X
            float stopX = currentX + underlineLength / 2;
            float stopY = viewHeight;
            canvas.drawLine(startX, startY, stopX, stopY, underlinePaint);
        }
    }

    /**
     * @param canvas 画布
     * @Description 绘制实心点（普通密码）
     */
    private void drawDots(Canvas canvas) {
        for (int i = 0; i < textLength; i++) {
            // Places one dot per entered character at the same x centres as the underlines (50,
            // 150, 250 … for cellCenterX 50) and at half the view height.
            canvas.drawCircle(cellCenterX + i * 2 * cellCenterX, centerY,
                    dotRadius, dotPaint);
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // inputEnd is the caret position after the edit. Typing a third digit gives start 2 and
        // lengthAfter 1, so 3, which makes cell 3 the focus cell. Deleting that digit gives start
        // 2 and lengthAfter 0, so 2.
        inputEnd = start + lengthAfter;
        textLength = text.toString().length();

        //输入改变的监听
        if (inputListener != null) {
            inputListener.onInputChanged(text.toString());
        }

        //输入完成的监听（如果有设置和结束一样的密码，则为可以两次密码一样的监听）
        if (textLength == maxLength && inputListener != null) {
            // With no compare password, the entry is reported as completed. Otherwise it is
            // reported as a match, or as a mismatch with comparePassword as the first argument and
            // the entered text as the second.
            if (TextUtils.isEmpty(comparePassword)) {
                inputListener.onInputCompleted(getPasswordString());
            } else {
                if (TextUtils.equals(comparePassword, getPasswordString())) {
                    inputListener.onPasswordMatched(getPasswordString());
                } else {
                    inputListener.onPasswordMismatched(comparePassword, getPasswordString());
                }
            }
        }
        // Redraws so the dot count and the focus cell follow the new text.
        invalidate();
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // Whenever the selection collapses to a caret, it is moved to the end of the text.
            // Edits therefore always append or delete at the end, and the cells fill from left to
            // right.
            setSelection(getText().length());
        }
    }


    /**
     * 获取输入的字符串
     */
    public String getPasswordString() {
        // Trimmed, so leading or trailing whitespace is not part of the value passed to listeners
        // or compared.
        return this.getText().toString().trim();
    }

    /**
     * 设置密码比较的字符串
     *
     * @param comparePassword 用来和完成的密码进行比较的密码
     * @param listener        密码监听回调
     */
    public void setComparePasswordAndListener(String comparePassword,
                                              PasswordInputListener listener) {
        this.comparePassword = comparePassword;
        this.inputListener = listener;
    }

    /**
     * 设置监听
     *
     * @param listener 密码监听回调
     */
    public void setComparePassword(PasswordInputListener listener) {
        // Sets only the listener; comparePassword keeps whatever value it already has.
        this.inputListener = listener;
    }

    /**
     * 设置比较密码
     *
     * @param comparePassword 用来和完成输入后的密码进行比较的密码
     */
    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        // Clearing goes through onTextChanged, so the listener gets onInputChanged with an empty
        // string and the view redraws with no dots.
        this.setText("");
    }

}
