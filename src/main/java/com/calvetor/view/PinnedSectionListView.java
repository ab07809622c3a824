/*
 * A ListView that draws a copy of the current section header over its top edge after drawing its
 * rows. On each dispatchDraw it walks back from the first visible position to the nearest position
 * the adapter marks as pinned. It then asks the adapter for a fresh view there, measures it to the
 * inner width and paints it inside the padding. Nothing is pinned unless the adapter implements
 * PinnedSectionListAdapter.
 */
package com.calvetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停在顶部的ListView
 */
public class PinnedSectionListView extends ListView {

    /**
     * 适配器说明哪种类型的条目是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemPinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super places the header on top of the rows it covers.
        super.dispatchDraw(canvas);
        View pinned = findPinnedView();
        if (pinned != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinned.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 第一个可见条目之前（含）最近的分组标题
     */
    private View findPinnedView() {
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return null;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int position = getFirstVisiblePosition();
        // With headers at 0 and 5 and first visible position 7, the loop stops at 5; if no header
        // lies at or before it, nothing is drawn.
        while (position >= 0 && !adapter.isItemPinned(adapter.getItemViewType(position))) {
            position--;
        }
        if (position < 0) {
            return null;
        }
        // A view is requested with no convertView on every draw pass and is never added as a
        // child, so it is only painted and gets no touch events.
        View pinnedView = adapter.getView(position, null, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the header take its natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(widthSpec, heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        return pinnedView;
    }
}
