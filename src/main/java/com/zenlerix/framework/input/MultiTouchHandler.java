/*
 * Tracks touch input from a view for pointer ids 0 to 19. The view's listener callback, onTouch,
 * updates per-id position and pressed state and queues pooled TouchEvent objects in a buffer; the
 * consumer polls getTouchEvents, which hands over that buffer. Every method is synchronized on the
 * handler, so the callback and the polling thread never see the lists or arrays mid-update. Events
 * returned by one poll stay valid only until the next poll, which hands them back to the pool.
 */
package com.zenlerix.framework.input;

import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.framework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 多点触控适配
 *
 */
public class MultiTouchHandler implements TouchHandler {

    /**
     * These arrays are indexed by pointer id, not by the pointer's index inside a MotionEvent; the
     * getters return defaults for ids outside 0 to 19.
     */
    boolean[] isTouched = new boolean[20]; // 各触点是否按下
    float[] touchX = new float[20];
    float[] touchY = new float[20];
    /**
     * touchEvents is the list handed to the consumer, while touchEventsBuffer collects events that
     * arrive between polls.
     */
    List<Input.TouchEvent> touchEvents = new ArrayList<Input.TouchEvent>();
    List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();
    // 对象池
    Pool<Input.TouchEvent> touchEventPool;

    public MultiTouchHandler(View view) {
        Pool.PoolObjectFactory<Input.TouchEvent> factory = new Pool.PoolObjectFactory<Input.TouchEvent>() {
            @Override
            public Input.TouchEvent createObject() {
                return new Input.TouchEvent();
            }
        };
        // onTouch draws events from this pool and getTouchEvents frees them back into it.
        touchEventPool = new Pool<Input.TouchEvent>(factory, 100);
        // Registering here means events start arriving as soon as the handler is constructed.
        view.setOnTouchListener(this);
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // 低8位为动作类型，第2字节为触点索引
        int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
        // Example: a raw action of 0x0105 masks to 5 (ACTION_POINTER_DOWN), and (0x0105 & 0xff00)
        // >> 8 gives pointer index 1.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        // The index is only a position within this event, whereas the id stays fixed for a finger
        // while it is down, so all state is stored by id.
        int pointerId = event.getPointerId(pointerIndex); // 当前被触控的点ID

        Input.TouchEvent touchEvent;
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 按下
                System.out.println(maskedAction == MotionEvent.ACTION_POINTER_DOWN ?
                        "ACTION_POINTER_DOWN pointerId=" + pointerId : "MotionEvent.ACTION_DOWN=" + pointerId);
                touchEvent = touchEventPool.newObject();
                // Event types used across this file are 0 for down, 1 for up and 2 for move.
                touchEvent.type = 0;
                touchEvent.pointer = pointerId;
                // The chained assignment stores the coordinate both in the per-id array for
                // polling and in the queued event.
                touchX[pointerId] = touchEvent.x = event.getX(pointerIndex);
                touchY[pointerId] = touchEvent.y = event.getY(pointerIndex);
                isTouched[pointerId] = true; // 按下
                touchEventsBuffer.add(touchEvent);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // 释放
                System.out.println(maskedAction == MotionEvent.ACTION_POINTER_UP ? "ACTION_POINTER_UP" : "MotionEvent.ACTION_UP");
                touchEvent = touchEventPool.newObject();
                touchEvent.type = 1;
                touchEvent.pointer = pointerId;
                touchX[pointerId] = touchEvent.x = event.getX(pointerIndex);
                touchY[pointerId] = touchEvent.y = event.getY(pointerIndex);
                isTouched[pointerId] = false; // 抬起
                touchEventsBuffer.add(touchEvent);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE: {
                // 为每个触点生成移动事件，防止丢弃移动事件
                // A cancelled gesture ends every pointer in it, each queued as an up.
                int pointerCount = event.getPointerCount();
                for (int i = 0; i < pointerCount; i++) {
                    // A move event carries every active pointer, so one event is queued per
                    // pointer; the index and id variables from the top of the method are reused
                    // for each one.
                    pointerIndex = i;
                    pointerId = event.getPointerId(pointerIndex);
                    touchEvent = touchEventPool.newObject();
                    touchEvent.type = maskedAction == MotionEvent.ACTION_CANCEL ? 1 : 2;
                    touchEvent.pointer = pointerId;
                    touchX[pointerId] = touchEvent.x = event.getX(pointerIndex);
                    touchY[pointerId] = touchEvent.y = event.getY(pointerIndex);
                    if (maskedAction == MotionEvent.ACTION_CANCEL) isTouched[pointerId] = false;
                    touchEventsBuffer.add(touchEvent);
                }
                break;
            }
        }
        // Returning true consumes the event, so the view keeps delivering the rest of the gesture.
        return true;
    }

    @Override
    public synchronized List<Input.TouchEvent> getTouchEvents() {
        // The previous batch is freed before being replaced, so a caller must not keep an event
        // past its next call; the same list object is returned every time.
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            touchEventPool.free(touchEvents.get(i));
        }
        touchEvents.clear();
        touchEvents.addAll(touchEventsBuffer);
        touchEventsBuffer.clear();
        return touchEvents;
    }

    @Override
    public synchronized float getTouchX(int pointer) {
        // Ids outside 0 to 19 yield 0 instead of throwing.
        if (pointer > 19 || pointer < 0) return 0f;
        return touchX[pointer];
    }

    @Override
    public synchronized float getTouchY(int pointer) {
        if (pointer > 19 || pointer < 0) return 0f;
        return touchY[pointer];
    }

    @Override
    public synchronized boolean isTouchDown(int pointer) {
        if (pointer > 19 || pointer < 0) return false;
        return isTouched[pointer];
    }
}
