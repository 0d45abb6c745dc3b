/*
 * Holds the canvas and the scale factors that map design coordinates to device pixels; canvas is
 * null until initCanvas, so getWidth and getHeight need that call first.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Canvas;

public class Graphics {
	public enum PixmapFormat {
		ARGB8888, ARGB4444, RGB565
	}

	private Canvas canvas;
	
	// 设备坐标与图片原始大小的比例(定点模式下的)
	private   float originalScale;//原比例，常数
	//设备坐标与图片屏幕大小的比例(变量)
	private float scaleX;
	private float scaleY;

	public Graphics(float originalScale, float scaleX, float scaleY)
	{
		this.originalScale = originalScale;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	public void initCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public float getScaleWidth() {
		return scaleX;
	}
	
	public float getScaleHeight() {
		return scaleY;
	}

	public float getOriginalScale() {
		return originalScale;
	}
	
	public int getWidth() {
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();
	}
	
	/**
	 * Product of the fixed and variable scale, e.g. originalScale 1.5 and scaleX 2 give 3.
	 */
	public float getCoordFactorX() {
		return this.originalScale * this.scaleX;
	}

	public float getCoordFactorY() {
		return this.originalScale * this.scaleY;
	}
}
