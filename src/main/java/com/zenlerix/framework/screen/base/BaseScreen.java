/*
 * Common screen base that pulls the FileIO, Graphics and Input services from the Game and
 * delegates drawing and teardown to the LayerManager created by Screen. present draws all layers
 * onto the game canvas each frame. screenshot renders selected layers into a new bitmap.
 * receiveFingerIO drains pending touch events and routes each one to the TouchDispatcher callbacks
 * that subclasses implement.
 */
package com.zenlerix.framework.screen.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.FileIO;
import com.zenlerix.framework.layers.LayerFactory;

import java.util.List;

public abstract class BaseScreen extends Screen implements Screen.TouchDispatcher {

    protected FileIO mFileIO;
    protected Graphics mGraphics;
    protected Input mInput;

    protected Handler mHandler;

    public BaseScreen(Handler handler, Game game, int screenType) {
        super(game, screenType);
        mHandler = handler;
        mFileIO = game.getFileIO();
        mGraphics = game.getGraphics();
        mInput = game.getInput();
    }

    /**
     * Reset is the same teardown as destroy, so subclasses overriding destroy also change reset.
     */
    @Override
    public void reset() {
        destroy();
    }

    @Override
    public void destroy() {
        layerManager.destroy();
    }

    @Override
    public void dispose() {
        layerManager.dispose();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void present() {
        layerManager.draw(game.getGraphics().getCanvas());
    }

    /**
     * Each call allocates a new ARGB_8888 bitmap the size of the graphics surface, which the
     * caller then holds and must recycle.
     */
    @Override
    public Bitmap screenshot(int flag) {
        Bitmap counterpart = Bitmap.createBitmap(mGraphics.getWidth(), mGraphics
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(counterpart);
        // Only ALL_LAYER paints the app background first; every flag is passed on to the layer
        // manager.
        if (flag == LayerFactory.ALL_LAYER) {
            Matrix m = new Matrix();
            canvas.drawBitmap(BaseApplication.app_background.getBitmap(), m, null);
        }
        layerManager.draw(canvas, flag);
        return counterpart;
    }

    /**
     * Does nothing when no Input is available. Event types not matched by the switch are skipped.
     */
    public void receiveFingerIO() {
        if (mInput != null) {
            List<Input.TouchEvent> touchEvents = mInput.getTouchEvents();
            int len = touchEvents.size();
            Input.TouchEvent event;
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                switch (event.type) {
                case 0: // touch down
                    onTouchDown(event);
                    break;

                case 2: // dragged
                    onTouchMove(event);
                    break;

                case 1: // touch up
                    onTouchUp(event);
                    // clearFocus is called after onTouchUp, so the up handler runs before the
                    // layer manager is told the touch ended.
                    layerManager.clearFocus(event);
                    break;
                }
            }
        }
    }
}
