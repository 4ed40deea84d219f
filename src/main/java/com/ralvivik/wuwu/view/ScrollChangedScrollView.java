/*
 * A ScrollView that passes every scroll offset change to a ScrollViewListener. After the finger
 * lifts, it polls the scroll position to tell the listener when scrolling has stopped.
 * onTouchEvent starts the poll on ACTION_UP. scrollHandler then compares getScrollY with
 * lastScrollY every scrollDelay milliseconds: it reports not idle and posts again while the value
 * changes, and reports idle once it holds still.
 */
package com.ralvivik.wuwu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description : 滚动监听的scrollView
 */

public class ScrollChangedScrollView extends ScrollView {

    /**
     * 回调接口
     */
    public interface ScrollViewListener {

        void onScrolled(ScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * 滚动空闲状态改变时的回调
         *
         * @param scrollIdle 是否空闲
         */
        void onScrollIdleChanged(boolean scrollIdle);
    }


    private ScrollViewListener listener = null;

    //定义一个常量标识滚动状态改变
    private int scrollMessageWhat = 0x000101C0;

    //多久会判断一次滚动停止的状态
    private int scrollDelay = 20;

    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == scrollMessageWhat) {
                // lastScrollY is not reset on ACTION_UP, so the first check compares against the
                // last polled value. Lifting at 500 with lastScrollY 0 reports not idle and stores
                // 500; a next read of 530 reports not idle again. Once two polls 20 ms apart read
                // the same value, it reports idle and stops posting.
                if (lastScrollY == ScrollChangedScrollView.this.getScrollY()) {

                    if (listener != null)
                        listener.onScrollIdleChanged(true);

                } else {
                    if (listener != null)
                        listener.onScrollIdleChanged(false);

                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, this), scrollDelay);
                    lastScrollY = ScrollChangedScrollView.this.getScrollY();
                }
            }
        }
    };

    //上次滚动的状态记录
    private int lastScrollY = 0;

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Each ACTION_UP posts its own message. Scrolling without a touch-up starts no
                // poll, so onScrollIdleChanged follows only scrolls that end with the finger
                // lifting.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat,
                        ScrollChangedScrollView.this), scrollDelay);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
