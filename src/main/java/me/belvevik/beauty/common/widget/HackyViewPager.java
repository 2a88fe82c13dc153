/*
 * Puts a scroll flag and an exception guard in front of ViewPager's own touch handling, in both
 * the intercept and the touch path.
 */
package me.belvevik.beauty.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: the IllegalArgumentException that a multi-touch gesture can raise
 * inside ViewPager is swallowed. With setScrollable(false), swiping does not change pages.
 */
public class HackyViewPager extends ViewPager {
    /**
     * Read on every touch event; turning it off mid-gesture stops the rest of the gesture reaching
     * ViewPager.
     */
    private boolean scrollable = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the event is not intercepted, so it goes on to the page's own
            // view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
