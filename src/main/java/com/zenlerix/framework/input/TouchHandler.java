/*
 * Contract for per-view touch trackers: as OnTouchListener they receive events, and callers poll
 * pressed state, coordinates and queued events.
 */
package com.zenlerix.framework.input;

import android.view.View;

import java.util.List;

/**
 * 触摸处理器
 *
 */
public interface TouchHandler extends View.OnTouchListener {

    boolean isTouchDown(int pointer);

    float getTouchX(int pointer);

    float getTouchY(int pointer);

    List<Input.TouchEvent> getTouchEvents();
}
