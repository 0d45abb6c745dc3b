/*
 * Abstract screen holding the game, a screen type id and a LayerManager built from the game's
 * graphics. It declares the lifecycle, frame, navigation and screenshot methods that subclasses
 * supply. It also keeps a simple frames-per-second counter and defines the TouchDispatcher
 * callbacks that concrete screens receive touch events through.
 */
package com.zenlerix.framework.screen.base;

import android.graphics.Bitmap;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.layers.LayerManager;

public abstract class Screen {

    protected final Game game;
    protected LayerManager layerManager;
    protected int screenType;

    /**
     * startTime, frames and fps make up the state of the fps counter below.
     */
    protected long startTime;
    protected int frames;
    protected int fps;

    public Screen(Game game, int screenType) {
        this.game = game;
        this.screenType = screenType;
        layerManager = new LayerManager(this.game.getGraphics());
        startTime = System.nanoTime();
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public int getScreenType() {
        return screenType;
    }

    public abstract void update(float deltaTime);

    public abstract void present();

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void reset();

    public abstract void destroy();

    public abstract void nextScreen();

    public abstract void preScreen();

    public abstract Bitmap screenshot(int flag);

    /**
     * Counts calls per frame. Once more than one second in nanoseconds has passed since startTime,
     * the count is stored in fps and the counter restarts. For example, 58 calls in 1.02 s set fps
     * to 58.
     */
    protected void fps(float deltaTime) {
        frames++;
        long currentTime = System.nanoTime();
        if ((currentTime - startTime) > 1000000000) {
            StringBuilder sb = new StringBuilder("fps: ");
            sb.append(String.valueOf(frames)).append(", delta: ").append(deltaTime);
            fps = frames;
            frames = 0;
            startTime = System.nanoTime();
        }
    }

    /**
     * Touch callbacks that BaseScreen.receiveFingerIO routes events to.
     */
    public static interface TouchDispatcher {

        void onTouchUp(Input.TouchEvent event);

        void onTouchDown(Input.TouchEvent event);

        void onTouchMove(Input.TouchEvent event);

        void zoom();
    }
}
