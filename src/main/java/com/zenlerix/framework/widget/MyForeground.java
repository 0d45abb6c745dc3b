/*
 * Shows the game's current screen on a surface layer by way of an offscreen bitmap. In the
 * parent's loop, updateStates advances the screen by the elapsed milliseconds, then onDraw clears
 * the surface and the bitmap to transparent, lets the screen present, and copies the bitmap over
 * unscaled. init(Game) must be called before surfaceCreated, which uses the game.
 */
package com.zenlerix.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zenlerix.framework.Game;

public class MyForeground extends MyGameSurfaceView{
    
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyForeground(Context context) {
        super(context);
    }

    public MyForeground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyForeground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void init(Game game){
        this.game = game;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The bitmap is built once, sized from the view at that moment, so a later size change
        // never resizes it; a zero width or height makes createBitmap throw.
        if (myCanvasBitmap == null) {
            // 初始化前景的画布
            myCanvas_w = this.getWidth();
            myCanvas_h = this.getHeight();
            myCanvasBitmap = Bitmap.createBitmap(myCanvas_w, myCanvas_h,
                    Bitmap.Config.ARGB_8888);
            myCanvas = new Canvas();
            myCanvas.setBitmap(myCanvasBitmap);
            game.getGraphics().initCanvas(myCanvas);
            identityMatrix = new Matrix();
        }
    }

    /**
     * This overrides the parent's restart on a size change, so the loop here starts only through
     * resume or changeBackground.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    /**
     * This replaces the parent's three-frame drawing, so the loop keeps running until pause; an
     * exception skips the rest of that frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if(myCanvas != null){
                myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                game.getCurrentScreen().present();
                canvas.drawBitmap(myCanvasBitmap, identityMatrix, paint);
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void updateStates(float deltaTime) {
        game.getCurrentScreen().update(deltaTime);
    }
}
