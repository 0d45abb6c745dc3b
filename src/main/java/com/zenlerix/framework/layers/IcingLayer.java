/*
 * Lets the user paint a stroke that reveals one icing sprite's bitmap only where the finger has
 * passed. touch starts a path only when it lands inside the icing's rect, drag extends it, and
 * clearFocus stops extending it. Each draw rebuilds the offscreen bitmap from scratch: it strokes
 * the path, masks the icing bitmap into the stroke with SRC_IN, then blits the result. draw,
 * touch, drag and clear share the spritesSortedByZ lock with each other, although the list itself
 * is not used here.
 */
package com.zenlerix.framework.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;

public class IcingLayer extends Layer {

	private static final float TOUCH_TOLERANCE = 4;
	
	private Canvas myCanvas;
	private Bitmap myCanvasBitmap;

    private Path mPath;
    private Sprite icing;
    /**
     * canDrawPath stays true after the finger lifts, so the stroke keeps drawing; canMove is true
     * only while a touch is held.
     */
    private boolean canDrawPath;
    private boolean canMove;
    private float mX, mY;

    public IcingLayer(int type, int zOrder, Graphics graphics) {
		super(type, zOrder, graphics);
    	myCanvasBitmap = Bitmap.createBitmap(graphics.getWidth(), 
        		graphics.getHeight(), Bitmap.Config.ARGB_8888);
        myCanvas = new Canvas();
        // The filter's first argument clears no flags and its second sets anti-aliasing and bitmap
        // filtering, so every draw on myCanvas gets both, whatever mPaint says.
        myCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
        		Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        myCanvas.setBitmap(myCanvasBitmap);

        prepare();
	}

    private void prepare() {
        mPaint.setFilterBitmap(false);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Scaled by screen height: a scale of 1.5 gives a 30 px stroke.
        mPaint.setStrokeWidth(20 * BaseApplication.Height_Scale);
        mPath = new Path();

        canDrawPath = false;
        canMove = false;
    }
    
    @Override
	public synchronized void addSprite(Sprite sprite) {
		// clear disposes any previous icing and resets the path, so a new icing starts with
		// nothing revealed.
		clear();
        icing = sprite;
	}
    
    public synchronized boolean deleteSprite(Sprite sprite) {
    	// Ignores which sprite is passed; it disposes the current icing and always reports
    	// success.
    	clear();
    	return true;
    }
    
    @Override
    public void draw(Canvas canvas) {
        synchronized (spritesSortedByZ) {
            if(icing != null){
                // Cleared every frame, so what appears depends only on the current path and icing.
                myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (canDrawPath) {
                    // draw the stroke, then fill it with the icing bitmap
                    myCanvas.drawPath(mPath, mPaint);
                    // SRC_IN keeps icing pixels only where the stroke already put pixels, and
                    // draws nothing elsewhere.
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    try {
                        myCanvas.drawBitmap(icing.getPixmap().getBitmap(), icing.getX(), icing.getY(), mPaint);
                    } catch (Exception e) {
                    }
                    // Resetting to the default mode lets the next frame's stroke draw normally
                    // instead of through SRC_IN.
                    mPaint.setXfermode(null);
                    // The last frame's clip is dropped first, so the clip is this icing's rect and
                    // not its intersection with an earlier icing's.
                    myCanvas.restoreToCount(1);
                    myCanvas.save();
                    // The clip only affects later draws, so from the next frame on, the clear and
                    // the stroke are limited to the icing's rect.
                    myCanvas.clipRect(icing.getRect());
                }
                // Guards against draws that run after destroy has released the bitmap.
                if(myCanvasBitmap != null)
                    canvas.drawBitmap(myCanvasBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public Sprite touch(Input.TouchEvent event) {
        synchronized (spritesSortedByZ) {
            // A touch outside the rect starts nothing, yet icing is still returned, so
            // LayerManager focuses this layer whenever an icing is set.
            if (icing != null && icing.getRect().contains(event.x, event.y)) {
                touch_start(event.x, event.y);
                canDrawPath = true;
                canMove = true;
            }

            return icing;
        }
    }

    @Override
    public void drag(Input.TouchEvent event) {
        // canMove is dropped by clearFocus, so drags after release add nothing. The next touch
        // inside the rect starts a new subpath on the same path. The lock is the one draw holds.
        synchronized (spritesSortedByZ) {
            if (canMove)
                touch_move(event);
        }
    }

    @Override
    public void clear() {
        synchronized (spritesSortedByZ) {
            // Also disposes the icing, so after clear a new addSprite is needed before anything
            // draws.
            canDrawPath = false;
            canMove = false;
            mPath.reset();
            if (icing != null) {
                icing.dispose();
                icing = null;
            }
        }
    }

    @Override
    public void clearFocus(float x, float y) {
        // Stops drags from extending the path while leaving the stroke visible.
        canMove = false;
    }

    @Override
    public void dispose() {
        clear();
    }

    @Override
    public void destroy() {
    	if(myCanvasBitmap != null && !myCanvasBitmap.isRecycled()) {
    		myCanvasBitmap.recycle();
    		myCanvasBitmap = null;
    	}
    }

    private void touch_start(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(Input.TouchEvent event) {
        float x = event.x;
        float y = event.y;

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Same threshold as EraseLayer: a move of 3 px on both axes is ignored, and a move of 4 px
        // on either axis adds a segment.
        if (dx >=TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.lineTo(x, y);
            mX = x;
            mY = y;
        }
    }
}
