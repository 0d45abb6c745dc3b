package com.zenlerix.framework.graphics;

import android.graphics.Bitmap;

/**
 * getWidth/getHeight report the current bitmap. Raw sizes are 0 when not supplied.
 */
public interface Pixmap {
	public int getWidth();
	
	public int getHeight();
	
	public int getRawWidth();
	
	public int getRawHeight();
	
	public Graphics.PixmapFormat getFormat();	
	
	public void dispose();
	
	public Bitmap getBitmap();
	
	public boolean getCacheStatus();
	
	public String getFilePath();
}
