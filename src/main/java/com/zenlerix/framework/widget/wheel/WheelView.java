/*
 * Vertical LinearLayout that rebuilds its children from the adapter whenever the adapter, the
 * current item or the slot count changes, giving each slot an equal share of the height. The
 * highlight is drawn behind the centre child. Finger moves become whole-item steps through
 * setCurrentItem, so each step rebuilds the children.
 */
package com.zenlerix.framework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlerix.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems slots, the current item in the middle one (slot
 * visibleItems / 2) over the wheel_val highlight. Dragging a finger up by one slot height moves to
 * the next item, down to the previous one. Listeners hear of the first move and of the lift.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private Drawable centerDrawable;
    private float lastY;
    private boolean isScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.wheel_bg);
        centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        fillItems();
    }

    /**
     * Clamped to the adapter's items.
     */
    public void setCurrentItem(int index) {
        if (adapter != null) {
            // With 10 items, 12 becomes 9 and -3 becomes 0; with no items the result is 0. Without
            // an adapter the index is stored as given.
            index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        }
        currentItem = index;
        fillItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        fillItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void fillItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Slots above and below the ends stay empty.
        int first = currentItem - visibleItems / 2;
        // With currentItem 0 and 5 slots, first is -2, so slots 0 and 1 are blank and item 0 sits
        // in slot 2, the centre.
        for (int i = first; i < first + visibleItems; i++) {
            View item = (i >= 0 && i < adapter.getItemsCount()) ? adapter.getItem(i, this) : new View(getContext());
            // A height of 0 with weight 1 shares the height equally among the slots.
            addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View center = getChildAt(visibleItems / 2);
        if (center != null) {
            // Drawn before super.dispatchDraw so the children appear over the highlight.
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            if (!isScrolling) {
                isScrolling = true;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
            }
            // At least 1, so that a wheel not yet laid out does not turn a move into a huge step
            // count.
            float itemHeight = Math.max(1, getHeight() / (float) visibleItems);
            // Truncation keeps partial travel: with 100-pixel slots, moving up 170 pixels gives 1
            // step, and the leftover 70 stays in lastY for the next move. Upward travel gives
            // positive steps, toward the next item.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                lastY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isScrolling) {
                isScrolling = false;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
            }
            break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
