/*
 * Produces a recoloured ARGB_8888 copy of a bitmap by chaining hue, saturation and value color
 * matrices into one filter and drawing the source through it. Each adjust method overwrites the
 * matrix it is given, so dealImage builds three and concatenates them in hue, saturation, value
 * order.
 */
package com.zenlerix.framework.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class HSV_Utils {
	/** 
	 * @param bitmap
	 * @param hsv_adjust:hsv分别为色相(-180~180)、饱和度、明度的调整量
	 * @return
	 */  
	public static Bitmap dealImage(Bitmap bitmap,float[] hsv_adjust) { 
			// Changes the caller's array in place: saturation and value adjustments become factors
			// around 1, e.g. -50 becomes 0.5 and 0 becomes 1, so reusing the same array compounds
			// them.
			hsv_adjust[1] += 100;
			hsv_adjust[2] += 100;
			hsv_adjust[1] /= 100.0;
			hsv_adjust[2] /= 100.0;
			
		ColorMatrix mValueMatrix = new ColorMatrix();   
		ColorMatrix mSaturationMatrix = new ColorMatrix();   
		ColorMatrix mHueMatrix = new ColorMatrix();   
		ColorMatrix mAllMatrix = new ColorMatrix();   
		Bitmap bitmap_new = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		adjustHue(mHueMatrix,(int)hsv_adjust[0]); 
		adjustSaturation(mSaturationMatrix,hsv_adjust[1]); 
		adjustValue(mValueMatrix, hsv_adjust[2]);
		System.out.println("v--->"+hsv_adjust[2]);
		mAllMatrix.reset(); 
		mAllMatrix.postConcat(mHueMatrix);   
		mAllMatrix.postConcat(mSaturationMatrix);   
		mAllMatrix.postConcat(mValueMatrix);   

		Canvas canvas = new Canvas(bitmap_new); 
		Paint paint = new Paint(); 
		paint.setColorFilter(new ColorMatrixColorFilter(mAllMatrix)); 
		canvas.drawBitmap(bitmap, 0, 0, paint); 

		return bitmap_new;
	}   

	public static void adjustHue( ColorMatrix cm,  int value) { 
		// Clamps to ±180 degrees, e.g. 200 becomes 180.
		value = Math.max(value, -180);
		value = Math.min(value, 180);
		float theta = value / 180f * (float) Math.PI;
		// At zero the matrix is left as it was, which is identity for a new ColorMatrix.
		if (theta != 0) {   
			float cosVal =  (float)Math. cos(theta);   
			float sinVal =  (float)Math. sin(theta);   
			float lumR = 0.212671f;   
			float lumG = 0.71516f;   
			float lumB = 0.072169f;   
			float[] mat = new float[] {   
					lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,   
					lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,   
					lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,   
					0, 0, 0, 1, 0 };   
			cm.set(mat);   
			
			
		}   
	}   

	/**  
	 * 改变色彩饱和度  
	 * @param cm  
	 * @param value  
	 */  
	public static void adjustSaturation(ColorMatrix cm,  float value) {   
		if(value < 0){
			value = 0 ;
		}
		float v1 = 0.3086f;
		float v2 = 0.6094f;
		float v3 = 0.0820f;
		// A factor of 1 yields identity and 0 a grey image weighted 0.3086, 0.6094, 0.0820 per
		// channel; negatives are treated as 0.
		float m = 1.0f-value;
		float a1 = value + v1*m;
		float a2 = v2*m;
		float a3 = v3*m;
		float[] mat = new float[]{a1,a2,a3,0,0,
				v1*m,v2*m+value,v3*m,0,0,
				v1*m,v2*m,v3*m+value,0,0,
				0,0,0,1,0};
        cm.set(mat);  
	}   


	/**  
	 * 改变色彩明度  
	 * @param cm  
	 * @param value  
	 */  
	public static void adjustValue(ColorMatrix cm,  float value) { 
		if(value < -1.0)
			value = -1.0f;
		else if(value > 1.0)
			value = 1.0f;
		// Turns the factor into a channel offset: 0.5 gives -127.5 on red, green and blue, and 1
		// or above gives no change.
		value = (value-1)*255;
		float[] mat = new float[] { 
				1, 0, 0, 0, value, 
				0, 1, 0, 0, value, 
				0, 0, 1, 0, value, 
				0, 0, 0, 1, 0, }; 
		cm.set(mat);  
	} 
}
