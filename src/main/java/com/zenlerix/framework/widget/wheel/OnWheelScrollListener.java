package com.zenlerix.framework.widget.wheel;

/**
 * Told when a finger starts moving a wheel and when it lifts.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
