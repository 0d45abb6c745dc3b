package com.zenlerix.framework.widget.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items a WheelView shows: how many there are, and a new view for one of them.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, ViewGroup parent);
}
