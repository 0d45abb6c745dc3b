/*
 * Opens a FontSetDialog on a bare activity, picks a font and a colour by dragging its two wheels,
 * and checks what the dialog hands back. Done gives a bitmap of the typed text in the picked font
 * and colour, Cancel gives null, and Done with no text gives nothing at all. Results arrive
 * through results::add, so each list entry stands for one callback.
 */
package com.zenlerix.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlerix.framework.R;
import com.zenlerix.framework.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** L1: a game asks for a text bitmap through FontSetDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class FontSetDialogTest {

    /**
     * Font file names, one per entry of the font wheel; index 1 is the second.
     */
    private static final String[] FONTS = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf",
            "DejaVuSans-Bold.ttf", "DejaVuSerif-Bold.ttf"};

    private final FontSetDialog fontSet = new FontSetDialog();
    private final ArrayList<Bitmap> results = new ArrayList<Bitmap>();
    private Dialog dialog;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Six colour resources for the colour wheel; index 3 is the blue checked below.
        ArrayList<Integer> colors = new ArrayList<Integer>(Arrays.asList(R.color.font_color0, R.color.font_color1,
                R.color.font_color2, R.color.font_color3, R.color.font_color4, R.color.font_color5));
        dialog = fontSet.makeBuilder(activity, colors, FONTS, 1f, results::add, R.layout.text_select);
        dialog.show();
        // Runs pending main-looper work so the dialog is laid out and the wheels have a height.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel upwards by the given number of items, then lifts the finger. */
    private static void scroll(WheelView wheel, int items) {
        // Treats the children as rows of equal height; for example, a 300-pixel wheel with 5
        // children gives 60-pixel rows, so 3 items means a 195-pixel upward drag from 5 pixels
        // above the bottom.
        float itemHeight = wheel.getHeight() / (float) wheel.getChildCount();
        float y = wheel.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        y -= items * itemHeight + itemHeight / 4;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
    }

    @Test
    public void doneGivesTextInPickedFontAndColour() {
        // A wheel with no height would give a row height of zero, and the drags would move
        // nothing.
        assertTrue(fontSet.wvColor.getHeight() > 0);
        fontSet.editText.setText("Hi");
        scroll(fontSet.wvFont, 1);
        scroll(fontSet.wvColor, 3);
        assertEquals(1, fontSet.wvFont.getCurrentItem());
        assertEquals(3, fontSet.wvColor.getCurrentItem());
        // Turning the font wheel already applies that font to the text field.
        assertSame(fontSet.selectedFontMap.get(1), fontSet.editText.getTypeface());

        fontSet.ibtDone.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        Bitmap bmp = results.get(0);
        Paint picked = new Paint();
        // The expected width is the text measured at size 40 in the picked typeface.
        picked.setTextSize(40);
        picked.setTypeface(fontSet.editText.getTypeface());
        assertEquals((int) picked.measureText("Hi"), bmp.getWidth()); // measured in the picked font
        int opaque = 0;
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                int p = bmp.getPixel(x, y);
                // Only fully opaque pixels are checked, because antialiased edges are partly
                // transparent; each of them must be exactly the blue.
                if (p >>> 24 == 0xFF) {
                    assertEquals(0xFF0000FF, p); // font_color3, blue
                    opaque++;
                }
            }
        }
        // More than 20 such pixels shows that the text was really drawn.
        assertTrue(opaque > 20);
    }

    @Test
    public void cancelGivesNull() {
        fontSet.editText.setText("Hi");
        fontSet.ibtCancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void doneOnEmptyTextOnlyCloses() {
        // With the text left empty, Done closes the dialog without calling back.
        fontSet.ibtDone.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());
    }
}
