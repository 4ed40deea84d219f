/*
 * Adds per-word styling and tap handling to a text view by rebuilding its current text as a
 * SpannableString, attaching spans over a chosen character range and giving the result back to
 * setText in SPANNABLE mode. The public methods find the word in one of two ways: by its first
 * indexOf match in the current text, or by a start index the caller passes. The span then covers
 * text.length() characters from there, and the method returns the view. Each call starts from
 * getText(), which after a first call already holds spans, so spans from earlier calls carry into
 * later ones. Clickable variants add a ClickableSpan that reports the word to an
 * OnSpanClickListener and install ClickSpanMovementMethod, while linkAllOccurrences relies on
 * recordMatchStarts and the shared matchCount, searchOffset and matchStarts fields, which it
 * resets before each search.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.wuwu.util.FormatUtils;

import java.util.ArrayList;

/**
 * <p/>
 * 由于TextView并没有提供CSS原生语法属性设置部分文字的功能，所以为此提供了该工具类。<br/>
 * 使用前提，TextView必须设置了{@link CSSTextView#setText(CharSequence)}text属性。
 * <p/>
 * 部分用法示例：<br/>
 * CSSTextView tv1 = (CSSTextView) findViewById(R.id.textView1);    //文本内容：欢迎来到这里。<br/>
 * tv1.sizeColorLinkFirstOccurrence("来到", 0xffff0000, 20, linkListener);    //红色字体大小为20并且点击有回调的样式<br/>
 * tv1.sizeStyleColorLinkFirstOccurrence("来到", 0xffff0000, 20, BOLD, linkListener);    //红色粗体大小为20并且点击有回调的样式<br/>
 * tv1.sizeStyleLinkFirstOccurrence("来到", 20, BOLD, linkListener);  //字体大小为20并且粗体点击有回调的样式<br/>
 * tv1.sizeStyleFirstOccurrence("来到", 20, BOLD); //字体大小为20并且粗体样式<br/>
 * tv1.sizeLinkFirstOccurrence("来到", 20, linkListener); //只设置字体大小并且点击有回调的样式<br/>
 * tv1.styleLinkFirstOccurrence("来到", BOLD, linkListener);   //只设置粗体并且点击有回调的样式<br/>
 * tv1.linkFirstOccurrence("来到", 0xffff0000, linkListener); //只设置颜色并且点击有回调的样式<br/>
 * tv1.colorSizeFirstOccurrence("来到", 0xffff0000, 20);  //只设置颜色和大小的样式<br/>
 * tv1.colorStyleFirstOccurrence("来到", 0xffff0000, BOLD);    //只设置颜色和粗体样式<br/>
 * tv1.sizeFirstOccurrence("来到", 20);    //只设置大小样式<br/>
 * tv1.styleFirstOccurrence("来到", BOLD); //只设置粗体样式<br/>
 * <p/>
 * 与索引相关的方法（*Range）用法与上面类似，多出的最后一个int参数为该词在文本中的起始位置。<br/>
 * 例如：<br/>
 * tv1.colorRange("来到", 0xffffff00, 2);<br/>
 * tv1.linkRange("来到", 0xff00ff00, 2, linkListener);<br/>
 * <p/>
 */
public class CSSTextView extends AppCompatTextView {

    private String[] texts;

    private String[] colors;

    private String[] sizes;

    /**
     * 标识span设置点击事件被点击的标识，clickConsumed==true:表示点击了span
     */
    public boolean clickConsumed = false;
    /**
     * 匹配到的个数
     */
    private int matchCount = 0;
    /**
     * 新的起始位置偏移
     */
    private int searchOffset = 0;
    /**
     * 每次匹配到的开始位置
     */
    private ArrayList<Integer> matchStarts = new ArrayList<>();

    /**
     * While clickConsumed is true this returns true without calling the superclass, so the view's
     * own OnClickListener does not run for that click; otherwise it behaves exactly like the
     * superclass. This class itself only ever clears the flag, in onTouchEvent; it is public, so
     * the true value can only come from outside these methods.
     */
    @Override
    public boolean performClick() {
        if (clickConsumed){
            return true;
        }
        return super.performClick();
    }

    /**
     * Clears clickConsumed before the superclass sees each touch event, so a value left over from
     * an earlier gesture cannot suppress a later click. Anything that sets the flag while
     * super.onTouchEvent runs does so after this reset, and the value then stays until the next
     * event arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickConsumed = false;
        return super.onTouchEvent(event);
    }

    /**
     * Code-only constructor: passes null attributes to the two-argument form, which passes
     * defStyleAttr 0 to the three-argument form, so every constructor ends in the same superclass
     * call.
     */
    public CSSTextView(Context context) {
        this(context, null);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CSSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 标记并监听所有匹配的词，显示span并在文字被点击时调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param onSpanClickListener span被点击监听器
     * @return 当前控件
     */
    public CSSTextView linkAllOccurrences(final String text, final int color, final OnSpanClickListener onSpanClickListener) {
        // Every styling method opens with this check, so text has to be set before styling. An
        // empty text is reported with a NullPointerException instead of being silently left alone,
        // and nothing after this line runs.
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        // The shared search state must be reset before recordMatchStarts runs. That method picks
        // its offset formula by whether matchStarts is empty and adds onto searchOffset and
        // matchCount, so leftover values from a previous call would shift every recorded position.
        matchCount = 0;
        searchOffset = 0;
        matchStarts.clear();
        // Concatenating with an empty string turns the CharSequence into a plain String for
        // indexOf and substring; the search needs only the characters, not the spans.
        recordMatchStarts("" + getText(), text);
        // The SpannableString constructor copies the spans already on the current text, so styling
        // from earlier calls on this view survives into the new copy.
        SpannableString s = new SpannableString(getText());
        if (matchStarts != null && matchStarts.size() > 0) {
            ClickableSpan clickSpan;
            // One ClickableSpan is made for each recorded start. Every one of them passes the same
            // search word to the listener, so the callback alone cannot tell which occurrence was
            // tapped.
            for (int i = 0; i < matchStarts.size(); i++) {
                // The anonymous span captures text, color and onSpanClickListener; onClick calls
                // the listener directly, so it must be non-null by the time a tap arrives.
                clickSpan = new ClickableSpan() {
                    /**
                     * 重写父类点击事件
                     */
                    @Override
                    public void onClick(View widget) {
                        //事件回调
                        onSpanClickListener.onSpanClick(text);
                    }

                    /**
                     * 重写父类updateDrawState(TextPaint ds)方法
                     */
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // ClickableSpan's default drawing applies the paint's link colour and an
                        // underline. Calling super first and then overriding both means the given
                        // colour and no underline win; reversing the order would let the link
                        // style take over.
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(color);
                        //设置无下划线
                        ds.setUnderlineText(false);
                    }

                };
                // With SPAN_EXCLUSIVE_EXCLUSIVE the end index is exclusive, so the
                // range covers exactly text.length() characters, and text typed at either edge
                // does not join the span.
                s.setSpan(clickSpan, matchStarts.get(i), matchStarts.get(i) + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText runs on each pass with the spans added so far, so once the loop ends the
                // view shows a span on every match. When nothing is recorded, neither the text nor
                // the movement method is touched.
                setText(s, BufferType.SPANNABLE);
                // TextView passes touch events on spanned text to its movement method, so the
                // clickable spans rely on this call to receive taps at all.
                setMovementMethod(ClickSpanMovementMethod.getInstance());
            }
        }
        return this;
    }

    /**
     * 记录匹配到的文本的位置
     *
     * @param fullSearchString 查找范围的文本
     * @param searchText       匹配的词
     * @return 匹配到的个数，未匹配到时为0
     */
    public int recordMatchStarts(String fullSearchString, String searchText) {
        // searchText needs at least one character: an empty string matches at index 0 each time
        // and the substring never shrinks, so the recursion would not stop. Each match adds one
        // level of recursion.
        if (fullSearchString.indexOf(searchText) != -1) {
            int start;
            // Each level searches only the text after the previous match and turns the relative
            // index into an absolute one. Example: full text abXabXab, word ab, after a reset.
            // Level one finds 0 and records 0. The rest XabXab gives 1, recorded as 1 + 0 + 2 = 3.
            // The rest Xab gives 1, recorded as 1 + 3 + 2 = 6. The empty rest ends the search with
            // [0, 3, 6] and a count of 3.
            if (matchStarts != null && matchStarts.size() > 0) {
                start = fullSearchString.indexOf(searchText) + searchOffset + searchText.length();
            } else {
                start = fullSearchString.indexOf(searchText) + searchOffset + 0;
            }
            // searchOffset now holds this match's absolute start, which the next level needs
            // because its string begins searchText.length() characters after that start.
            searchOffset = start;
            matchStarts.add(searchOffset);

            matchCount = matchCount + 1;
            //在剩余文本中继续查找
            recordMatchStarts(fullSearchString.substring(fullSearchString.indexOf(searchText) + searchText.length()), searchText);
            // The count is read after the deeper calls return, so the outermost call reports the
            // total. A level that finds nothing returns 0 without touching any field.
            return matchCount;
        }
        return 0;
    }

    /**
     * 标记并监听第一次匹配的词，显示span并在文字被点击时调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param onSpanClickListener span被点击监听器
     * @return 当前控件
     */
    public CSSTextView linkFirstOccurrence(final String text, final int color, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // indexOf gives only the first occurrence. When the word is absent, start is -1 and the
        // method returns the view with text and movement method unchanged.
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Same order as every clickable span here: super sets link colour and
                    // underline first, then both are replaced with the caller's colour and no
                    // underline.
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(color);
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            // The span covers start up to start + text.length(). In the class example 欢迎来到这里 the
            // word 来到 is found at index 2 with length 2, so characters 2 and 3 are marked.
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // BufferType.SPANNABLE keeps the stored text spannable, so the next call's getText
            // still carries these spans into its copy.
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 获得指定文字起始位置后的词，并标记颜色
     *
     * @param text  指定的词
     * @param color 标记颜色
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView colorRange(final String text, final int color, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        // Range methods trust the caller's start. The characters there are never compared with
        // text; only its length is used. start + text.length() must stay within the text, so in
        // 欢迎来到这里 a two-character word may start at most at 4, which marks indexes 4 and 5.
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // If setSpan throws for a bad range, this line is never reached and the view keeps its
        // previous text.
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 获得指定位置后的词，并标记颜色，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              标记颜色
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView linkRange(final String text, final int color, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Unlike the first-occurrence version there is no search that can fail, so the span is
        // always added. text only sets the span length and the value given to the listener.
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(color);
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        // Installed on every call, even if an earlier call already set it; TextView simply
        // replaces the movement method.
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 仅设置文字大小
     *
     * @param text 指定的词
     * @param size 文字大小
     */
    public CSSTextView sizeFirstOccurrence(final String text, final int size) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // AbsoluteSizeSpan(int) takes pixels, so size goes through FormatUtils.dpToPx first
            // and the same number gives the same physical size on any screen density.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText sits inside the match branch, so a missing word leaves the displayed text
            // exactly as it was.
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置文字大小并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param size               文字大小
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeLinkFirstOccurrence(final String text, final int size, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // The size span and the clickable span share one range. AbsoluteSizeSpan changes the
            // text size while the ClickableSpan handles taps and colour, so their order does not
            // matter.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    // After super applies the link colour, the next lines swap in the view's
                    // default text colour. It is read each time the span is drawn, so a later
                    // setTextColor on the view is reflected without calling this method again.
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(getTextColors().getDefaultColor());
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 仅设置从指定位置后的词的文字大小
     *
     * @param text  指定的词
     * @param size  文字大小
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView sizeRange(final String text, final int size, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        // Same range rules as colorRange: size goes through dpToPx before AbsoluteSizeSpan, and
        // start + text.length() must lie within the text.
        spannableString.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置从指定位置后的词并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param size               文字大小
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeLinkRange(final String text, final int size, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // No ForegroundColorSpan here. The word's colour comes from the clickable span, which
        // draws it in the view's default text colour.
        s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getTextColors().getDefaultColor());
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        // Because both spans have exactly the same bounds, the enlarged text and the tappable area
        // cover the same characters.
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 仅设置文字样式
     *
     * @param text  指定的词
     * @param style 文字样式
     */
    public CSSTextView styleFirstOccurrence(final String text, final int style) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // StyleSpan expects a Typeface style value such as Typeface.BOLD or Typeface.ITALIC,
            // which is applied on top of the view's typeface for these characters only.
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置文字样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param style              文字样式
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView styleLinkFirstOccurrence(final String text, final int style, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Bold or italic comes from StyleSpan, while colour and the removed underline come
            // from the clickable span added below.
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The default text colour is used here, so only the style marks the word apart
                    // from the surrounding text.
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(getTextColors().getDefaultColor());
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 仅设置指定位置后的词的文字样式
     *
     * @param text  指定的词
     * @param style 文字样式
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView styleRange(final String text, final int style, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        // No search runs, so the style is applied even when the characters at start differ from
        // text; only text.length() decides how many are covered.
        spannableString.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置指定位置后的词文字样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param style              文字样式
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView styleLinkRange(final String text, final int style, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Both spans use the caller's start unchecked; a negative start or a range past the end
        // makes setSpan throw before setText or setMovementMethod runs.
        s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getTextColors().getDefaultColor());
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置文字的颜色和大小
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param size  文字大小
     */
    public CSSTextView colorSizeFirstOccurrence(final String text, final int color, final int size) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Colour and size are separate spans over identical bounds. Neither handles taps, so
            // no movement method is installed and touches behave as before.
            s.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置文字的颜色和大小并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param size               文字大小
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeColorLinkFirstOccurrence(final String text, final int color, final int size, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // The colour parameter is applied by the clickable span's updateDrawState rather than
            // by a ForegroundColorSpan, so it appears through that span's drawing together with
            // the size set here.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the caller's colour, unlike the size-only link variants, which fall
                    // back to the default text colour.
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(color);
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 设置指定位置后的词的颜色和大小
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param size  文字大小
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView colorSizeRange(final String text, final int color, final int size, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        // Both spans take the caller's start. A negative start or one that runs past the end makes
        // setSpan throw before setText, leaving the view as it was.
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置指定位置后的词的颜色和大小并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param size               文字大小
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeColorLinkRange(final String text, final int color, final int size, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Mirrors sizeColorLinkFirstOccurrence without a search: the size span and clickable span
        // go straight onto start up to start + text.length().
        s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(color);
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置指定位置后的词并监听（使用默认文字颜色），当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView linkRangeDefaultColor(final String text, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Like linkRange, except the colour is the view's default text colour, looked up whenever
        // the span is drawn.
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getTextColors().getDefaultColor());
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置第一次匹配的词的颜色和文字样式
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param style 文字样式
     */
    public CSSTextView colorStyleFirstOccurrence(final String text, final int color, final int style) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Colour span first, style span second, both over the first match; an absent word
            // leaves the view untouched.
            s.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置第一次匹配的词的颜色和文字样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param style              文字样式
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView styleColorLinkFirstOccurrence(final String text, final int color, final int style, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Style comes from StyleSpan and colour from the clickable span; there is no separate
            // colour span.
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(color);
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 设置指定位置后的词的颜色和文字样式
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param style 文字样式
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView colorStyleRange(final String text, final int color, final int style, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Like the other range methods, this replaces the displayed text with a copy carrying the
        // old spans plus these two.
        spannableString.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置指定位置后的词的颜色和文字样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param style              文字样式
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView styleColorLinkRange(final String text, final int color, final int style, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // The style span is added first and the clickable span afterwards over the same
        // characters; they set different paint properties, so the order has no visible effect.
        s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(color);
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置第一次匹配的词的文字大小和样式
     *
     * @param text  指定的词
     * @param size  文字大小
     * @param style 文字样式
     */
    public CSSTextView sizeStyleFirstOccurrence(final String text, final int size, final int style) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Size and style both change text metrics, so a larger or bold word can change its
            // line's height or width, unlike the colour-only spans.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置第一次匹配的词的文字大小和样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param size               文字大小
     * @param style              文字样式
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeStyleLinkFirstOccurrence(final String text, final int size, final int style, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Size and style spans are set first, then the clickable span below adds tap handling
            // and the default text colour over the same range.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(getTextColors().getDefaultColor());
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 设置指定位置后的词的文字大小和样式
     *
     * @param text  指定的词
     * @param size  文字大小
     * @param style 文字样式
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView sizeStyleRange(final String text, final int size, final int style, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置指定位置后的词的文字大小和样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param size               文字大小
     * @param style              文字样式
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeStyleLinkRange(final String text, final int size, final int style, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Same spans as sizeStyleLinkFirstOccurrence, but at the caller's start, so it can target
        // a later occurrence that indexOf would not return.
        s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getTextColors().getDefaultColor());
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置第一次匹配的词的颜色，文字大小和样式
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param size  文字大小
     * @param style 文字样式
     */
    public CSSTextView colorSizeStyleFirstOccurrence(final String text, final int color, final int size, final int style) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Three spans over one range: colour, size and style. The empty check and the -1
            // handling match the other first-occurrence methods.
            s.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
        }
        return this;
    }

    /**
     * 设置第一次匹配的词的颜色，文字大小和样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param size               文字大小
     * @param style              文字样式
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeStyleColorLinkFirstOccurrence(final String text, final int color, final int size, final int style, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            // Although this method takes a colour, no ForegroundColorSpan is added; the colour is
            // applied in the clickable span's drawing below, alongside these size and style spans.
            s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(color);
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 设置指定位置后的词的颜色，文字大小和样式
     *
     * @param text  指定的词
     * @param color 文字颜色
     * @param size  文字大小
     * @param style 文字样式
     * @param start 该词在文本中的起始位置
     */
    public CSSTextView colorSizeStyleRange(final String text, final int color, final int size, final int style, final int start) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Size again goes through dpToPx, so the value given here is in dp before conversion to
        // the pixel count AbsoluteSizeSpan expects.
        spannableString.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString, BufferType.SPANNABLE);
        return this;
    }

    /**
     * 设置指定位置后的词的颜色，文字大小和样式并监听，当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param color              文字颜色
     * @param size               文字大小
     * @param style              文字样式
     * @param start              该词在文本中的起始位置
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView sizeStyleColorLinkRange(final String text, final int color, final int size, final int style, final int start, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Same three effects as sizeStyleColorLinkFirstOccurrence at a caller-given start; the
        // colour again comes only from the clickable span.
        s.setSpan(new AbsoluteSizeSpan(FormatUtils.dpToPx(getContext(), size)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(style), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View widget) {
                //事件回调
                onSpanClickListener.onSpanClick(text);
            }

            /**
             * 重写父类updateDrawState(TextPaint ds)方法
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(color);
                //设置无下划线
                ds.setUnderlineText(false);
            }

        };
        s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s, BufferType.SPANNABLE);
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        return this;
    }


    /**
     * 标记第一次匹配的词并监听（使用默认文字颜色），当该词文字被点击时，调用该监听器{@link OnSpanClickListener#onSpanClick(String)}
     *
     * @param text               指定的词
     * @param onSpanClickListener span被点击监听器
     */
    public CSSTextView linkFirstOccurrenceDefaultColor(final String text, final OnSpanClickListener onSpanClickListener) {
        if (getText().length() == 0)
            throw new NullPointerException("Please Set The textView Content!");
        SpannableString s = new SpannableString(getText());
        // Only the first occurrence gets a span, drawn in the default text colour without
        // underline. If the word is absent the method returns the view with nothing changed.
        int start = ("" + getText()).indexOf(text);
        if (start > -1) {
            ClickableSpan clickSpan = new ClickableSpan() {
                /**
                 * 重写父类点击事件
                 */
                @Override
                public void onClick(View widget) {
                    //事件回调
                    onSpanClickListener.onSpanClick(text);
                }

                /**
                 * 重写父类updateDrawState(TextPaint ds)方法
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(getTextColors().getDefaultColor());
                    //设置无下划线
                    ds.setUnderlineText(false);
                }

            };
            s.setSpan(clickSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s, BufferType.SPANNABLE);
            // Installed only when a match was found, so calling this with an absent word never
            // changes how the view handles touches.
            setMovementMethod(ClickSpanMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 点击文字回调监听器
     */
    public interface OnSpanClickListener {
        /**
         * @param text span被点击时回调的指定词信息
         */
        void onSpanClick(String text);
    }
}
