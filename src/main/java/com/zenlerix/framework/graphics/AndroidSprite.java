/*
 * Single-touch sprite that draws its pixmap through the inherited matrix with an anti-aliased
 * paint whose alpha sets its opacity. A press is latched by onTouch, drag moves left/top and the
 * matrix translation together, and clearFocus releases the latch for the next press.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.zenlerix.framework.input.Input;

public class AndroidSprite extends Sprite{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isPressed;
	
	public AndroidSprite(Graphics gLayer, Pixmap pixmap, float x, float y, boolean canGetFocus) {
		super(gLayer, pixmap, x, y);
		setCanGetFocus(canGetFocus);
		
		isPressed = false;
		
		deltaY = 0;	
		deltaX = 0;	
		
		// Must exist before any Sprite setter runs; it starts as a pure translation to the scaled
		// left/top.
		matrix=new Matrix();
		matrix.setTranslate(left, top);
		matrix.getValues(values);
	}

	public AndroidSprite(Graphics  gLayer, Pixmap pixmap, boolean canGetFocus) {
		this(gLayer, pixmap, 0, 0, canGetFocus);
	}
	
	public AndroidSprite(Graphics gLayer, Pixmap pixmap) {
		this(gLayer, pixmap, true);
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(pixmap.getBitmap(), matrix, paint);
	}
	
	@Override
	public boolean onTouch(Input.TouchEvent event) {
		// Once latched, further touches return false until clearFocus.
		if(isPressed) return false;
		if(canGetFocus && inBound(event)) { // check point event in boundingbox;如果无焦点,则不检测按下事件
			isPressed = true;
		}
		return isPressed;
	}

	@Override
	public void onTouchUp(Input.TouchEvent event) {
		
	}
	
	@Override
	public void drag(float dX, float dY) {
		float oldLeft = left, oldTop = top;
		// dX, dY are pointer coordinates and inBound stored the grab offset. Example: left 100 and
		// a touch at 130 give deltaX -30, so dragging to 150 puts left at 120.
		left = (int)(deltaX + dX);
		top = (int)(deltaY + dY);
		// Read back first so a rotation survives. The matrix translation moves by the same step as
		// left and top; the other entries are kept.
		matrix.getValues(values);
		values[Matrix.MTRANS_X] += left - oldLeft;
		values[Matrix.MTRANS_Y] += top - oldTop;
		matrix.setValues(values);
	}

	@Override
	public void clearFocus() {
		 isPressed = false;
		 deltaY = 0;	
		 deltaX = 0;	
	}
	
	@Override
	public void dispose() {
		if(!pixmap.getCacheStatus())
			pixmap.dispose();
	}
	
	@Override
	public String toString() {
		return "AndroidSprite: " + tag;
	}
	
	public void setRotate(float rotateDegree,float px, float py) {
		
		// (0, 0) means the sprite centre; left, top and rotate are not updated here.
		if(px == 0 && py == 0) {
			PointF center = getCenter();
			matrix.postRotate(rotateDegree, center.x, center.y);
		}
		else
			matrix.postRotate(rotateDegree, px, py);
	}

	@Override
	public void setScale(Input source) {
		
		
	}

	@Override
	public void setRotate(Input source) {
		
		
	}

	@Override
	public void drawShot(Canvas canvas, int bgWidth, int bgHeight) {
	}
	
	public void setAlpha(int alpha){
		// Out-of-range values are clamped, e.g. 300 becomes 255.
		if(alpha<0)	alpha = 0;
		else if(alpha>255) alpha =255;
		paint.setAlpha(alpha);
	}
	
	public int getAlpha(){
		return paint.getAlpha();
	}
	
}
