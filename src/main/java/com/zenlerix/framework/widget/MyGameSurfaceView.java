package com.zenlerix.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.app.base.BaseApplication;

/**
 * SurfaceView that redraws on its own thread. The base onDraw paints the background for three
 * frames and then stops the loop. Subclasses override onDraw and updateStates to keep it running.
 */
public class MyGameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

    private SurfaceHolder holder;
    private volatile boolean running = false;
    protected Game game;
    protected Bitmap myCanvasBitmap = null;
    protected Canvas myCanvas = null;
    protected int myCanvas_w, myCanvas_h;
    protected Matrix identityMatrix;
    private Thread myGameThread = null;
    private Bitmap backgroundBitmap;
    private int frameCount = 0;

    public MyGameSurfaceView(Context context) {
        super(context);
    }

    public MyGameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before drawing, because onDraw uses identityMatrix.
     */
    public void init(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        identityMatrix = new Matrix();
    }
    
    /**
     * Recycles the old background unless it is already recycled, then starts the thread (or restarts
     * a running loop's count) so the new bitmap is drawn for three frames.
     */
    public void changeBackground(Bitmap newBM){
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        
        backgroundBitmap = newBM;
        startThread();
    }

    /**
     * Only acts while running. It joins the thread so no frame is drawn after this returns.
     */
    public void pause() {
        if (running) {
            running = false;
            try {
                myGameThread.join();
            } catch (InterruptedException e) {
                if(BaseApplication.DEBUG_INFO) e.printStackTrace();
            }
        }
    }

    /**
     * holder must be set here before run() reads it.
     */
    public void resume() {
        holder = this.getHolder();
        holder.addCallback(this);
        startThread();
    }

    @Override
    public void run() {
        final long framePeriod = 30;// 30ms 每一帧的持续时间
        final long threshold = 10;// 允许的误差值
        long lasttime = System.currentTimeMillis();
        long passStart = lasttime;
        while (running) {
            if (!holder.getSurface().isValid()) {
                continue;
            }
            // deltaTime is in milliseconds and is passed on as a float.
            long deltaTime = System.currentTimeMillis() - lasttime;
            lasttime = System.currentTimeMillis();
            // Target is 30 ms per frame. If the last pass took 12 ms it sleeps 18 ms, if it took
            // 25 ms it sleeps 10 ms, and at 30 ms or more it does not sleep. The pass is timed from
            // its update, so the sleep before it is not counted.
            long leftTime = framePeriod - (lasttime - passStart);
            try {
                if (leftTime > threshold) {
                    Thread.sleep(leftTime);
                } else if (leftTime > 0) {
                    Thread.sleep(threshold);
                }
                passStart = System.currentTimeMillis();
                updateSurfaceView(deltaTime);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void updateSurfaceView(float deltaTime) {
        updateStates(deltaTime);
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // Drawing happens while holding the holder's monitor.
            synchronized (holder) {
                onDraw(canvas);
            }
        } finally {
            // lockCanvas can return null when there is no surface, so only a locked canvas is
            // unlocked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    public void updateStates(float deltaTime){
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The background is drawn on the first three frames only, then the loop ends.
            if(frameCount++ < 3){
                canvas.drawBitmap(backgroundBitmap, identityMatrix, null);
            }else {
                running = false;
            }
        } catch (Exception e) {
            // A frame that throws does not count toward the three.
            frameCount--;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(BaseApplication.DEBUG_INFO) Log.i("MyGameSurfaceView", "surfaceChanged width: " 
                + width + ", height: " + height);
        // On a size change a running loop restarts its three-frame count, and a stopped loop is
        // started again.
        if (running) {
            frameCount = 0;
        } else {
            startThread();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * running is set before start() so the new loop does not exit at once.
     */
    private void startThread() {
        frameCount = 0;
        // A loop that is still running only restarts its count, so no second thread races it.
        if (running) return;
        myGameThread = new Thread(this);
        running = true;
        myGameThread.start();
    }

}
