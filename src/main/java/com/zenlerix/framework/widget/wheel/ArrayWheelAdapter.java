/*
 * Adapter that turns an array into wheel items and builds a new centred TextView for each index
 * asked for.
 */
package com.zenlerix.framework.widget.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each array element as centred text, String.valueOf of the element.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;
    /**
     * In pixels and not scaled by screen density, because getItem applies it with COMPLEX_UNIT_PX.
     */
    private int textSize = 15;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        // Fixed by the array's length; there is no setter for the items.
        return items.length;
    }

    @Override
    public View getItem(int index, ViewGroup parent) {
        TextView tv = new TextView(context);
        // The index must lie inside the array; a null element shows as "null".
        tv.setText(String.valueOf(items[index]));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
