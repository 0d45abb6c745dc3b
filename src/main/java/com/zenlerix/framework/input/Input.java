package com.zenlerix.framework.input;

import java.util.List;

/**
 * 触摸输入
 *
 */
public interface Input {

    /**
     * One touch, as the touch handlers queue it: type 0 down, 1 up, 2 dragged.
     */
    public static class TouchEvent {
        public int type;
        public float x, y;
        public int pointer;
    }

    public boolean isTouchDown(int pointer);

    public float getTouchX(int pointer);

    public float getTouchY(int pointer);

    public List<TouchEvent> getTouchEvents();
}
