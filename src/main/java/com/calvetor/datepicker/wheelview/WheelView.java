/*
 * Draws a vertical list of adapter items centered on currentItem and lets the user drag to change
 * it. onMeasure sizes the height to visibleItems rows of itemHeight. onDraw paints the highlight
 * drawable in the middle row and the text of nearby items, shifted by scrollOffset. onTouchEvent
 * turns finger movement into scrollOffset and index changes. Listeners get onScrollingStarted on
 * touch down and onScrollingFinished on release or cancel. With cyclic set, indexes wrap around
 * the adapter's range; otherwise they are clamped to it.
 */
package com.calvetor.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calvetor.datepicker.R;
import com.calvetor.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：上下拖动选择一项，松手时通知滚动结束
 */
public class WheelView extends View {

    /**
     * While null, the wheel counts as empty: it draws only the highlight and ignores touches.
     */
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Drawable centerDrawable;

    // 拖动中的偏移（像素）和上次触摸位置
    private float scrollOffset;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        // Row height is twice the text size, e.g. 16sp at scaled density 2 gives 32px text and
        // 64px rows.
        itemHeight = (int) (textSize * 2);
        setBackgroundResource(R.drawable.wheel_bg);
        centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Calls requestLayout, not just invalidate, because onMeasure derives the height from this
     * count.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；循环滚轮超出范围时回绕，否则截到两端
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is no valid index, so the call is ignored and currentItem keeps its
        // old value.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (cyclic) {
                // Floor modulo makes negative indexes wrap too: with count 12, index -1 becomes 11
                // and index 12 becomes 0.
                index = ((index % count) + count) % count;
            } else {
                // Without cycling, indexes are clamped: with count 12, -3 becomes 0 and 15 becomes
                // 11.
                index = Math.max(0, Math.min(index, count - 1));
            }
        }
        currentItem = index;
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize respects the parent's limits; e.g. 64px rows times 5 visible items requests
        // 320px.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top of the middle row, e.g. a height of 320 with 64px rows gives 128.
        int centerTop = (getHeight() - itemHeight) / 2;
        centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
        centerDrawable.draw(canvas);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Draws one row more than half the visible count on each side, e.g. 5 visible items give i
        // from -3 to 3, so rows partly scrolled into view are painted too.
        int half = visibleItems / 2 + 1;
        // This baseline centers the text vertically in the middle row and then moves by the
        // current drag offset.
        float baseline = centerTop + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f + scrollOffset;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text != null) {
                canvas.drawText(text.toString(), getWidth() / 2f, baseline + i * itemHeight, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scrollOffset = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the movement since the previous event; a positive value means the finger
                // moved down.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // 每拖过一行换一项：往下拖是前一项
                while (scrollOffset > itemHeight / 2f) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the text back to the row grid; currentItem already holds the last
                // item passed while dragging.
                scrollOffset = 0;
                invalidate();
                // Iterates over a copy, so a listener can remove itself in onScrollingFinished
                // without a ConcurrentModificationException.
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
