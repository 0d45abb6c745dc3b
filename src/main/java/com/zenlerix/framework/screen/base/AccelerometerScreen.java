/*
 * Screen base driven by device shakes rather than touch. The constructor creates a ShakeDetector
 * and registers this screen as its listener. resume and pause start and stop the detector after
 * the base lifecycle call, and destroy unregisters the listener. All touch and zoom callbacks are
 * left empty, so touches dispatched by receiveFingerIO have no effect here.
 */
package com.zenlerix.framework.screen.base;

import android.content.Context;
import android.os.Handler;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.input.ShakeDetector;
import com.zenlerix.framework.util.AsyncTaskFactory;

public abstract class AccelerometerScreen extends BaseScreen implements ShakeDetector.OnShakeListener,
        AsyncTaskFactory.IResultCallback, AsyncTaskFactory.IProgressCallback {

    protected ShakeDetector mShakeDetector;
    
    public AccelerometerScreen(Context context, Handler handler, Game game, int screenType) {
        super(handler, game, screenType);
        mShakeDetector = new ShakeDetector(context);
        mShakeDetector.registerOnShakeListener(this);
    }
    
    @Override
    public void resume() {
        super.resume();
        // Detection runs only between resume and pause, so shake callbacks stop while the screen
        // is paused.
        mShakeDetector.start();
    }
    
    @Override
    public void pause() {
        super.pause();
        mShakeDetector.stop();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        mShakeDetector.unregisterOnShakeListener(this);
    }
    
    @Override
    public void onTouchDown(Input.TouchEvent event) {
        // ignore
    }
    
    @Override
    public void zoom() {
        // ignore
    }
    
    @Override
    public void onTouchUp(Input.TouchEvent event) {
        // ignore
    }
    
    @Override
    public void onTouchMove(Input.TouchEvent event) {
        // ignore
    }
}
