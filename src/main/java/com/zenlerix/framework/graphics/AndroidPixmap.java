/*
 * Wraps an Android Bitmap with its pixel format, a cache flag, an optional file path and the raw
 * size recorded at load time, behind the Pixmap interface. Width and height are read live from the
 * bitmap, while the raw size is whatever the first constructor was given.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Bitmap;

public class AndroidPixmap implements Pixmap{
	private Bitmap bitmap;
	private Graphics.PixmapFormat format;
	private boolean isCache;
	private String filePath; //fileName
	private int rawHeight, rawWidth;//原图宽
	public AndroidPixmap(String filePath, Bitmap bitmap, Graphics.PixmapFormat format,int rawWidth,int rawHeight, boolean isCache) {
		this.filePath = filePath;
		this.bitmap = bitmap;
		this.format = format;
		this.rawWidth = rawWidth;
		this.rawHeight = rawHeight;
		this.isCache = isCache;
	}
	
	/**
	 * Leaves filePath null and both raw sizes 0.
	 */
	public AndroidPixmap(Bitmap bitmap, Graphics.PixmapFormat format, boolean isCache) {
		this.bitmap = bitmap;
		this.format = format;
		this.isCache = isCache;
	}
	
	public AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.format = Graphics.PixmapFormat.ARGB8888;
		this.isCache = false;
	}
	
	@Override
	public void dispose() {
		// Tolerates a null bitmap and one already recycled, so dispose can run more than once.
		if(bitmap != null ) {
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public Graphics.PixmapFormat getFormat() {
		return format;
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
	
	@Override
	public int getRawHeight() {
		return rawHeight;
	}
	
	@Override
	public int getRawWidth() {
		return rawWidth;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	@Override
	public boolean getCacheStatus() {
		return isCache;
	}
	
	@Override
	public String getFilePath() {
		return filePath;
	}
}
