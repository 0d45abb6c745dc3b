/*
 * Tints a 4x4 pure red bitmap three times with HSV_Utils.dealImage, one offset triple each, reads
 * one pixel of each result, and finally checks that the source is unchanged.
 */
package com.zenlerix.framework.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L5: a game tints a red image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class HSV_UtilsTest {

    @Test
    public void changesHueSaturationAndValue() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);

        // A hue offset of 120 moves red to green.
        int hue = HSV_Utils.dealImage(red, new float[] {120, 0, 0}).getPixel(1, 1);
        assertTrue(Color.green(hue) > 100 && Color.red(hue) < 10 && Color.blue(hue) < 10);

        // Saturation -100 removes the colour: the three channels agree within 1 and sit in the
        // middle of the range.
        int grey = HSV_Utils.dealImage(red, new float[] {0, -100, 0}).getPixel(1, 1);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        assertTrue(Color.red(grey) > 50 && Color.red(grey) < 200);

        // Value -50 halves red from 255 to about 128, while green stays 0 and alpha stays opaque.
        int dark = HSV_Utils.dealImage(red, new float[] {0, 0, -50}).getPixel(1, 1);
        assertEquals(128, Color.red(dark), 2);
        assertEquals(0, Color.green(dark));
        assertEquals(0xFF, Color.alpha(dark));

        assertEquals(Color.RED, red.getPixel(1, 1)); // the source is left as it was
    }
}
