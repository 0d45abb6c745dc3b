/*
 * Picks a touch handler once at construction (multi-pointer or single-pointer, per the flag) and
 * forwards every Input query to it. Callers poll the same interface either way, and the chosen
 * handler registers itself as the view's touch listener.
 */
package com.zenlerix.framework.input;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 触摸输入处理 Impl
 *
 */
public class AndroidInput implements Input {

    private TouchHandler touchHandler;

    /**
     * @param isMulti 是否多点触控适配
     */
    public AndroidInput(Context context, View view, boolean isMulti) {
        // 默认 touch 监控器
        touchHandler = null;
        if (isMulti) {
            // 支持多点触控
            touchHandler = new MultiTouchHandler(view);
        } else {
            // With the single-pointer handler, the pointer argument of every getter is ignored.
            touchHandler = new SingleTouchHandler(view);
        }
    }

    @Override
    public float getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public float getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }
}
