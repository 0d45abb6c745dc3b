/*
 * Tracks one touch point for a view. onTouch records the latest position and pressed state and
 * queues one pooled event per MotionEvent; getTouchEvents recycles the previous batch and swaps
 * the buffered events into the list it returns. Every method is synchronized on the handler.
 */
package com.zenlerix.framework.input;

import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.framework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 单点触控适配
 *
 */
public class SingleTouchHandler implements TouchHandler {

    // Touch的点状态，X，Y坐标
    boolean isTouched;
    float touchX;
    float touchY;

    List<Input.TouchEvent> touchEvents = new ArrayList<>();
    List<Input.TouchEvent> touchEventsBuffer = new ArrayList<>();
    // 对象池
    Pool<Input.TouchEvent> touchEventPool;

    public SingleTouchHandler(View view) {
        Pool.PoolObjectFactory<Input.TouchEvent> factory = new Pool.PoolObjectFactory<Input.TouchEvent>() {
            @Override
            public Input.TouchEvent createObject() {
                return new Input.TouchEvent();
            }
        };
        touchEventPool = new Pool<Input.TouchEvent>(factory, 100);
        view.setOnTouchListener(this);
    }

    // 处理触控事件
    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // One event is taken from the pool on every call, whatever the action.
        Input.TouchEvent touchEvent = touchEventPool.newObject();
        // The raw action is compared. Down, move and up set type and isTouched, a cancel ends the
        // touch like an up, and any other action (a second finger going down or up) is queued as
        // a move of the first pointer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                touchEvent.type = 0;
                isTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                touchEvent.type = 2;
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 抬起
                touchEvent.type = 1;
                isTouched = false;
                break;
            default:
                touchEvent.type = 2;
                break;
        }

        // getX() and getY() without an index read the first pointer, so in multi-finger gestures
        // only that pointer's position is tracked.
        touchX = touchEvent.x = event.getX();
        touchY = touchEvent.y = event.getY();
        touchEventsBuffer.add(touchEvent);

        // Returning true consumes the event, so the view keeps delivering the gesture.
        return true;
    }

    // 生成触控事件合集
    @Override
    public synchronized List<Input.TouchEvent> getTouchEvents() {
        // The returned list is the same object on every call, and its events are freed back to the
        // pool on the next call.
        synchronized (touchEvents) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                touchEventPool.free(touchEvents.get(i));
            }
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }

    @Override
    public synchronized float getTouchX(int pointer) {
        // This returns the last recorded position, even after the touch has ended.
        return touchX;
    }

    @Override
    public synchronized float getTouchY(int pointer) {
        return touchY;
    }

    @Override
    public synchronized boolean isTouchDown(int pointer) {
        return isTouched;
    }
}
