// Stand-in for android-wheel's WheelView: a vertical picker that draws the items around the
// current one. Dragging moves the current item one row at a time; tapping a row above or below
// the middle moves to it. Scrolling listeners hear started/finished around each user move;
// setCurrentItem (a move from code) tells them nothing.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    /**
     * Fixed at five rows; android-wheel's WheelView also shows five by default, but lets
     * setVisibleItems change the count.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    // How far the items are dragged from their rest place, in pixels (down is positive)
    private float offset;
    private float downY;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        offset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            currentItem = index;
            offset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String textAt(int index) {
        return String.valueOf(adapter.getItemText(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, (int) textPaint.measureText(textAt(i)));
        }
        width += itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float shift = -(metrics.ascent + metrics.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < getItemsCount()) {
                textPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
                canvas.drawText(textAt(index), getWidth() / 2f, centerY + i * itemHeight + offset + shift, textPaint);
            }
        }
    }

    /**
     * Unlike android-wheel's WheelView, which scrolls smoothly and keeps flinging after the finger
     * lifts, this stub has no fling or animation: a drag steps whole rows as it goes, and lifting
     * or cancelling drops any part-row offset at once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    notifyStarted();
                }
                if (scrolling) {
                    offset += y - lastY;
                    settleOffset();
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    int target = currentItem + Math.round((y - getHeight() / 2f) / itemHeight);
                    if (target != currentItem && target >= 0 && target < getItemsCount()) {
                        notifyStarted();
                        currentItem = target;
                        invalidate();
                        notifyFinished();
                    }
                    break;
                }
                // a drag ends like a cancel
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    offset = 0;
                    invalidate();
                    notifyFinished();
                }
                break;
        }
        return true;
    }

    // Turns whole rows of drag into a new current item; the first and last items go no further.
    private void settleOffset() {
        // android-wheel's setCyclic has no counterpart here, so dragging past the first or last
        // item never wraps round to the other end.
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
            currentItem++;
            offset += itemHeight;
        }
        if ((currentItem == 0 && offset > 0) || (currentItem == getItemsCount() - 1 && offset < 0)) {
            offset = 0;
        }
    }

    private void notifyStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
