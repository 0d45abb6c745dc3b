/*
 * Multi-touch sprite that tracks which pointer ids rest on it, dragging with one finger and
 * pinching or turning with two. pressPoint marks pointers by id; onTouch sets an entry, onTouchUp
 * clears it and resets the pinch and turn baselines. computeRotateCenter and spacing map the
 * pressed ids to keys 0 and 1 of focusSpriteFromPointerid, which computeDegree and the spacing
 * sums then read. Rotation and scale go into the matrix and are read back into left/top so hit
 * tests follow the image.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.FloatMath;

import com.zenlerix.framework.input.Input;

import java.util.HashMap;
import java.util.Map;

public class MultiAndroidSprite extends Sprite{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 0 tells drag to re-anchor the grab offset on its next call, so a finger left after a pinch
	 * does not make the sprite jump.
	 */
	private int count=0;
	double radian = Math.PI/180;
	float  oldDist = 0;
	float  scaleLeastDist = 0;
	float centerRotateX,  centerRotateY , newX, newY;
	int  countDrag = 0;
	Map<Integer, Integer> focusSpriteFromPointerid= new HashMap<Integer, Integer>();
	// NaN until the first angle of a two-finger turn is read; onTouchUp sets it back.
	private float preDegree = Float.NaN;
	public MultiAndroidSprite(Pixmap pixmap, float x, float y,Graphics graphics, boolean canGetFocus) {
		super(graphics,pixmap, x, y);
		setCanGetFocus(canGetFocus);
		
		// One slot per pointer id; ids of 20 or more overflow the array.
		pressPoint=new boolean[20];
		
		deltaY = 0;	
		deltaX = 0;	
		
		matrix=new Matrix();	
		matrix.setTranslate(left, top);
		// setScale acts only when the pinch distance changes by more than six times this, e.g. 36
		// pixels at a coordinate factor of 1.
		scaleLeastDist = 6 * graphics.getCoordFactorX();
		matrix.getValues(values);
		
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(pixmap.getBitmap(), matrix, paint);
	}
	
	@Override
	public boolean onTouch(Input.TouchEvent event) {
		if(canGetFocus && isTouchedInClockPointer(event)) { // check point event in boundingbox;如果无焦点,则不检测按下事件
			return true;
		}
		return false;
	}
	
	
	private boolean isTouchedInClockPointer(Input.TouchEvent event) {
		boolean isInBound=false;
		//计算我所选中的的触点属于那个物体
		if(isInMulSpriteBound(event.x,event.y)) {
			pressPoint[event.pointer]=true; //pressPoint[0]代表第一个触点，pressPoint[1]代表第二个触点
			int pointCount = getPointOnSprite();
			if(pointCount == 1) {
				// The first finger on the sprite records the offset from the touch to the top-left
				// corner for drag.
				deltaX = left - event.x;
				deltaY = top - event.y;	
				count=0;
				countDrag = 0;//当我点中一个物体的时候，而且只有一个的时候，恢复成零，便于下一次移动。
				
			}
			isInBound=true;	
		}
		return isInBound;
	}
	
	public int getPointOnSprite(){
		//以下是返回原始有多少点在sprite上面的计算。
				int count=0;
				for(boolean b:pressPoint){
					if(b)//对应的sprite上
					{
						count = count +1;
					}
				}
				return count;
	}
	
	@Override
	public void drag(float dX, float dY) {
		if(getPointOnSprite() <=1 ) {
			
			if(count==0)
			{
				deltaX = left - dX;
				deltaY = top  - dY;
				count++;
			}
			left = (int)(deltaX + dX);
			top =   (int)(deltaY  + dY);
			matrix.getValues(values);
			// Translation is set absolutely so it stays equal to left/top, the pivot
			// isInMulSpriteBound uses.
			values[Matrix.MTRANS_X] = left;
			values[Matrix.MTRANS_Y] = top;
			matrix.setValues(values); 
			
		}
	}


	@Override
	public String toString() {
		return  " sprite: " + getRect();
	}
	
	@Override
	public void clearFocus() {
		
	}
	
	@Override
	public void dispose() {
		if(!pixmap.getCacheStatus())
			pixmap.dispose();
	}
	
	@Override
	public void setRotate(float rotateDegree, float px, float py) {
			matrix.postRotate(rotateDegree,px,py);
			rotate += rotateDegree;
			matrix.getValues(values);
			// Keeps left/top at the rotated matrix translation, the point isInMulSpriteBound
			// measures from.
			left = values[Matrix.MTRANS_X];
			top = values[Matrix.MTRANS_Y];
	}
	
	@Override
	public void setScale(Input source) {
		float newDist = spacing(source);
		// The first reading after onTouchUp only sets the baseline. Example: 100 then 150 at the
		// default threshold gives scale 1.5 about the finger midpoint.
		if (oldDist == 0) {
			oldDist = newDist;
		}
		else if(Math.abs(newDist - oldDist) > 6 * scaleLeastDist) {
			
			float newScale = newDist / oldDist;
			oldDist = newDist;
			// Growth is skipped once the width passes three times the bitmap width; shrinking
			// still applies.
			if(newScale > 1 && width>pixmap.getWidth()*3){
				
			}else{
				computeRotateCenter(source);
				matrix.postScale(newScale, newScale, centerRotateX, centerRotateY);
				matrix.getValues(values);
				updateBoundWithMatrix(newScale, newScale);
			}
			
		}
	}
	
	
	@Override
	public void drawShot(Canvas canvas, int bgWidth, int bgHeight) {
		// Draws the bitmap unscaled and centred, ignoring the matrix; a 200-pixel bitmap on an 800
		// background starts at 300.
		int left=(bgWidth-pixmap.getBitmap().getWidth())/2;
		int top=(bgHeight-pixmap.getBitmap().getHeight())/2;
		canvas.drawBitmap(pixmap.getBitmap(), left, top, paint);
	}
	private boolean isInMulSpriteBound(float x,float y) {
		// Rotates the touch offset from (left, top) by rotate degrees in a y-up frame, then tests
		// the result against the unrotated rectangle.
		double rotateRadian=(rotate*Math.PI)/180;
		float offX=x-left;
		float offY=top -y;
		double xNew=(offX*Math.cos(rotateRadian))-(offY*Math.sin(rotateRadian));
		double yNew=(offX*Math.sin(rotateRadian))+(offY*Math.cos(rotateRadian));
		return getRect().contains((float)(left + xNew), (float)(top - yNew));
		
	}
	
	private boolean[] pressPoint;
	
	public void clearPressed() {
		for (int i = 0; i < pressPoint.length; i++) {
			pressPoint[i] = false;
		}
	}
	
	@Override
	public void onTouchUp(Input.TouchEvent event) {
		
		pressPoint[event.pointer] = false;//这边把触点清除掉。
		
		count = 0;
		countDrag = 0;
		
		oldDist = 0;
		preDegree = Float.NaN;
	}
	
	public  float computeDegree(Input source, int p0, int p1) {
		float tran_x, tran_y;
		float degree = 0;
		// Angle of the vector from the second to the first pressed pointer. Example: differences
		// of 10 and 10 give 45, folded to 135; 10 and -10 stay 45; coincident points give NaN and
		// return 0.
		tran_x = source.getTouchX(focusSpriteFromPointerid.get(0))
				- source.getTouchX(focusSpriteFromPointerid.get(1));
		tran_y = source.getTouchY(focusSpriteFromPointerid.get(0))
				- source.getTouchY(focusSpriteFromPointerid.get(1));
		double tran_xy = Math.sqrt(tran_x * tran_x + tran_y * tran_y);
		double tan_a = Math.asin(tran_x / tran_xy);
		degree = (float) (tan_a * 180 / Math.PI);
		if (Float.isNaN(degree)) {
			return degree = 0;
		}
		if (tran_x >= 0 && tran_y <= 0) {
			degree = degree;
		} else if (tran_x <= 0 && tran_y <= 0) {
			degree = degree;
		} else if (tran_x <= 0 && tran_y >= 0) {
			degree = -180 - degree;
		} else if (tran_x >= 0 && tran_y >= 0) {
			degree = 180 - degree;
		}
		return degree;
	}
		
	public void setRotate(Input source) {
		if(getPointOnSprite() >=2) {
			// Fills the pointer map with the fingers now pressed before their angle is read.
			computeRotateCenter(source);
			float newDegree = computeDegree(source, 0, 1);
			float scaleDegree = newDegree - preDegree;
			// Steps of 20 degrees or more are dropped, including the near-360 jump when the angle
			// wraps past ±180. The first angle of a turn (NaN step) only sets preDegree.
			if ((scaleDegree != 0) && ((scaleDegree < 20) && (scaleDegree > -20))) {
				setRotate(scaleDegree, centerRotateX, centerRotateY);
			}
			preDegree = newDegree;
		}
	}
	
	public void computeRotateCenter(Input source){
		//以下是返回原始有多少点在sprite上面的计算。
		int count=0;
		int countPoint = 0;
		for(boolean b:pressPoint){
			if(b)//对应的sprite上
			{
				// Slots are visited by id, so the lowest pressed id becomes key 0 and the next key
				// 1; the midpoint is stored only for exactly two.
				focusSpriteFromPointerid.put(countPoint, count);
				countPoint = countPoint +1;
			}
			count = count+1;
		}
		
		if(countPoint == 2) {
			centerRotateX = (source.getTouchX(focusSpriteFromPointerid.get(0)) + source.getTouchX(focusSpriteFromPointerid.get(1)))  / 2;
			centerRotateY = (source.getTouchY(focusSpriteFromPointerid.get(0)) + source.getTouchY(focusSpriteFromPointerid.get(1)))  / 2;
			
		}
		
	}
	
	/** 缩放时用，求两个手指间的距离 */ 
	public float spacing(Input source) { 
		//以下是返回原始有多少点在sprite上面的计算。
		int count=0;
		int countPoint = 0;
		for(boolean b:pressPoint){
			if(b)//对应的sprite上
			{
				focusSpriteFromPointerid.put(countPoint, count);
				countPoint = countPoint +1;
			}
			count = count+1;
		}
		
		// Needs at least two pressed pointers for keys 0 and 1 to hold current ids.
		float x= source.getTouchX(focusSpriteFromPointerid.get(0)) -source.getTouchX(focusSpriteFromPointerid.get(1));
		float y= source.getTouchY(focusSpriteFromPointerid.get(0)) -source.getTouchY(focusSpriteFromPointerid.get(1));
		return  FloatMath.sqrt(x * x + y * y); 
	}

}
