/*
 * Single-method callback through which a Bitmap is handed to its implementer.
 */
package com.zenlerix.framework.widget;

import android.graphics.Bitmap;

public interface TextFontCallBack {
    public void textFontCall(Bitmap bitmap);
}
