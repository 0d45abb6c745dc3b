/*
 * Erases one copied sprite image through touch, either as a circle at the last touch point or
 * along a finger-drawn path. addSprite copies the sprite's bitmap onto a full-screen offscreen
 * bitmap, and touch and drag record where to erase. Each draw then clears those pixels with a
 * CLEAR-mode paint and blits the offscreen bitmap to the screen. Because the erasing is applied to
 * the offscreen copy, it builds up over frames until addSprite, clear or dispose wipes the copy.
 */
package com.zenlerix.framework.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;

public class EraseLayer extends Layer{

    public enum EraseType {
        CIRCLE,
        PATH,
        PATTERN
    };

    /**
     * A drag must move at least this many pixels on x or y before the path gets a new segment.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Fixed once when the class loads, from the screen height scale; a scale of 1.5 gives a 60 px
     * radius.
     */
    private static final float radius = 40 * BaseApplication.Height_Scale;

    private float mX, mY;
    private Path mPath;
    private Paint paint;
    private float circleX, circleY;
    private Sprite eraser;
    private Canvas myCanvas;
    private Bitmap myCanvasBitmap;

    /**
     * True right after addSprite, so the copied image is shown untouched until the first touch.
     */
    private boolean drawOriginal;

    private EraseType eraseType;
    
    public EraseLayer(int type, int z_order, Graphics graphics) {
		super(type, z_order, graphics);
		setEraseType(EraseType.CIRCLE);
		
		// The offscreen bitmap is the size of the screen, and erasing changes it rather than the
		// sprite's own pixmap.
		myCanvasBitmap = Bitmap.createBitmap(graphics.getWidth(), graphics.getHeight(), Bitmap.Config.ARGB_8888);
		myCanvas = new Canvas();
		myCanvas.setBitmap(myCanvasBitmap);
	}

    public void setEraseType(EraseType type) {
        this.eraseType = type;

        // prepare rebuilds the paints each time, so switching type also replaces the path (PATH)
        // or changes the fill style (CIRCLE).
        prepare();
    }
    
    private void prepare() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(false);
        mPaint.setDither(true);
        mPaint.setAlpha(0x00);
        // With CLEAR mode, every pixel this paint covers becomes fully transparent on myCanvas.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (eraseType == EraseType.PATH) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(20);

            mPath = new Path();
        } else {
            // Back to CIRCLE after PATH: the circle is filled again, not stroked.
            mPaint.setStyle(Paint.Style.FILL);
        }
    }
    
    @Override
	public synchronized void addSprite(Sprite sprite) {
		// Only one sprite is held; a new one replaces the previous reference without disposing it.
		eraser = sprite;
		drawOriginal = true;

		// Wipes any earlier erasing, then copies the sprite's bitmap in at the sprite's position.
		myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		myCanvas.drawBitmap(eraser.getPixmap().getBitmap(), eraser.getX(), eraser.getY(), paint);
	}
	
	public synchronized boolean deleteSprite(Sprite sprite) {
		// Ignores its argument and always reports success, so LayerManager.removeSprite stops its
		// search at this layer.
		myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		return true;
	}
	
	@Override
	public void clear() {
	    if (mPath != null)
	        mPath.reset();
	    // The sprite is only dropped here, not disposed as dispose does.
	    if (eraser != null)
	        eraser = null;

		myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

    @Override
    public void draw(Canvas canvas) {
        // erase along the finger's path, or a circle at the last touch point, once the original
        // has been touched
        if (!drawOriginal) {
            // The whole path is redrawn each frame; since cleared pixels stay cleared, this is
            // harmless and new segments add to the erased area.
            if (eraseType == EraseType.PATH)
                myCanvas.drawPath(mPath, mPaint);
            else
                myCanvas.drawCircle(circleX, circleY, radius, mPaint);
        }

        canvas.drawBitmap(myCanvasBitmap, 0, 0, paint);

    }

    @Override
    public Sprite touch(Input.TouchEvent event) {
        // No hit test is made: every touch records an erase point and returns eraser, so
        // LayerManager gives this layer focus whenever it holds a sprite.
        if (eraseType == EraseType.PATH) {
            // Each touch-down begins a new subpath on the same path, so earlier strokes are kept.
            touch_start(event.x, event.y);
        } else {
            circleX = event.x;
            circleY = event.y;
        }

        // From now on each draw clears the path, or a circle at circleX, circleY.
        drawOriginal = false;
        return eraser;
    }

    @Override
    public void dispose() {
        if (mPath != null)
            mPath.reset();
        if (eraser != null) {
            eraser.dispose();
            eraser = null;
        }

        myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
    
    @Override
    public void destroy() {
    	// Frees the offscreen bitmap; addSprite or draw must not run on this layer afterward.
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

	@Override
	public void drag(Input.TouchEvent event) {
		// Circle mode ignores drags, so only touch-down points are erased.
		if (eraseType == EraseType.PATH)
            touch_move(event);
	}
	
	private void touch_move(Input.TouchEvent event) {
	      float x = event.x;
	      float y = event.y;

	      float dx = Math.abs(x - mX);
	      float dy = Math.abs(y - mY);
	      // From (100, 100), a move to (102, 103) is skipped (dx 2, dy 3), while (105, 101) adds a
	      // line because dx is 5.
	      if (dx >=TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	          mPath.lineTo(x, y);
	          mX = x;
	          mY = y;
	      }
	}
}
