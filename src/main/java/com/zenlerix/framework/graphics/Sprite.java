/*
 * Base for touchable sprites: stores the pixmap, a position scaled by the graphics coordinate
 * factor, the size and half size taken from the pixmap, and the grab offset drag uses. Hit tests
 * go through getRect, which refills one shared RectF, and inBound, which also records the offset
 * from the touch to the corner. Subclasses supply drawing, touch, drag, rotation and scaling.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zenlerix.framework.input.Input;

/**
 * Position is held twice, in left/top and in the matrix translation (values[Matrix.MTRANS_X],
 * values[Matrix.MTRANS_Y]), and setters update both. Subclasses must create matrix before any
 * setter runs.
 */
public abstract class Sprite {
	protected Graphics graphics;
	protected Pixmap pixmap;
	protected boolean canGetFocus;
	protected boolean visable = true;
	/**
	 * Offset from the pressing pointer to the top-left corner; drag adds it to the pointer
	 * position.
	 */
	protected float deltaX, deltaY;
	protected float left, top;// 左上角默认坐标
	protected float width, height;
	protected float halfWidth, halfHeight;//旋转中心对应的坐标	
	private float orignalLeft, orignalTop;
	protected RectF dstRectf ;
	protected RectF bound ;
	public boolean isPressed;
	protected Object tag =0; 
	protected float rotate;
	protected Matrix matrix;
	protected float values[]=new float[9];//用来取值matrix中的值。
	
	public Sprite(Graphics graphics, Pixmap pixmap, float left, float top) {
		this.pixmap = pixmap;
		this.left = graphics.getCoordFactorX() * left;
		this.top = graphics.getCoordFactorX() * top;
		// Kept as the scaled start position for getOrignalLeft and getOrignalTop.
		orignalLeft = this.left;
		orignalTop = this.top;
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		halfWidth = width * 0.5f;
		halfHeight = height * 0.5f;
		bound = new RectF();
		dstRectf = new RectF();
	}
	
	public abstract void draw(Canvas canvas);
	
	public abstract boolean onTouch(Input.TouchEvent event);
	
	public abstract void onTouchUp(Input.TouchEvent event);
	
	public abstract void drag(float deltaX, float deltaY);
	
	public abstract void clearFocus();
	
	public abstract void dispose();
	
	public void setX(float x) {
		this.left = x;
		// The whole cached values array is written back, so the other matrix entries are those
		// last read into it.
		values[Matrix.MTRANS_X]=left;
		matrix.setValues(values);//x
	}
	
	public void setY(float y) {
		this.top = y;
		values[Matrix.MTRANS_Y]=top;
		matrix.setValues(values);
	}
	
	public void setPosition(float x, float y) {
		this.left = x;
		this.top = y;
		values[Matrix.MTRANS_X]=x;
		values[Matrix.MTRANS_Y]=y;
		matrix.setValues(values);
	}
	
	public void setCenterPosition(float x, float y) {
		// Uses the current half size, e.g. a 100-wide sprite centred at 60 gets left 10.
		setPosition(x - halfWidth, y - halfHeight);
	}
	
	public float getX() {
		return this.left;
	}
	
	public float getY() {
		return this.top;
	}
	
	public Pixmap getPixmap() {
		return pixmap;
	}
	
	public void setPixmap(Pixmap pixmap) {
		// Runs first so the subclass can dispose the old pixmap before the field changes.
		dispose();
		this.pixmap = pixmap;
		this.width = pixmap.getWidth();
		this.height = pixmap.getHeight();
		this.halfWidth = width * 0.5f;
		this.halfHeight = height * 0.5f;
	}
	
	public void setCanGetFocus(boolean canGetFocus) {
	    this.canGetFocus = canGetFocus;
	}

	public RectF getRect() {
		// Edges are inclusive, e.g. left 10 and width 100 give right 109; the same RectF is
		// returned each time, so later calls change what callers hold.
		bound.set(left, top, left + width - 1, top + height - 1);
		return bound;
	}
	
	public Matrix getMatrix(){
		return matrix;
	}
	public Object getTag() {
		return this.tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public void setVisable(boolean visable) {
		this.visable = visable;
		
	}
	public boolean isVisable(){
		return visable;
	}
	public PointF getCenter() {
		// Adds half a pixel, e.g. left 10 and width 100 give 60.5.
		float px = halfWidth + left +0.5f;
		float py = halfHeight + top +0.5f ;
		return  new PointF(px, py);
	}
	
	public boolean inBound(Input.TouchEvent event) {
		boolean isInBound=false;
				isInBound=getRect().contains(event.x, event.y);
				if(isInBound) {
					deltaX = left - event.x;
					deltaY = top - event.y;
				}
				else {
					// A miss zeroes the offset.
					deltaY=0;
					deltaX=0;
				}
		return isInBound;
	}
	public float getOrignalLeft() {
		return orignalLeft;
	}
	
	public float getOrignalTop() {
		return orignalTop;
	}
	
	protected void updateBoundWithMatrix(float scaleX,float scaleY) {
		// values must already hold the matrix read after scaling; e.g. width 200 at scale 1.5
		// becomes 300.
		width*=scaleX;
		height*=scaleY;
		left=values[Matrix.MTRANS_X];
		top=values[Matrix.MTRANS_Y];
		halfWidth = width * 0.5f;
		halfHeight = height * 0.5f;
	}
	
	public abstract void setRotate(float rotateDegree,float px, float py);
	
	public abstract void setRotate(Input source);
	
	public abstract void setScale(Input source);
	
	public abstract void drawShot(Canvas canvas, int bgWidth, int bgHeight);
}
