/*
 * Shows a red 100x100 picture at (50, 50) on a 200x200 screen through an EraseLayer, rubs part of
 * it out by touch or drag, redraws, and checks single pixels. CIRCLE mode clears a radius-40 disc
 * around a touch and PATH mode clears a 20-pixel stroke along the drag; pixels outside the picture
 * stay transparent throughout.
 */
package com.zenlerix.framework.layers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.input.Input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L6: a game lets the player rub out part of a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EraseLayerTest {

    private Bitmap screen;
    private Graphics graphics;
    private EraseLayer layer;

    @Before
    public void showPicture() {
        BaseApplication.Height_Scale = 1; // radius 40, read when EraseLayer loads
        screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        graphics = new Graphics(1, 1, 1);
        // Graphics draws onto the screen bitmap, so each pixel check reads what the layer drew.
        graphics.initCanvas(new Canvas(screen));
        layer = new EraseLayer(0, 0, graphics);
    }

    private void addPictureAndDraw() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The picture covers 50 to 149 on both axes and is centred on (100, 100).
        layer.addSprite(new AndroidSprite(graphics, new AndroidPixmap(picture), 50, 50, true));
        layer.draw(graphics.getCanvas());
        assertEquals(Color.RED, screen.getPixel(100, 100));
    }

    private static Input.TouchEvent at(float x, float y) {
        Input.TouchEvent event = new Input.TouchEvent();
        event.x = x;
        event.y = y;
        return event;
    }

    private void redraw() {
        // Clearing first leaves only what the layer draws now; without it, the earlier red would
        // survive in places that were erased.
        screen.eraseColor(Color.TRANSPARENT);
        layer.draw(graphics.getCanvas());
    }

    @Test
    public void touchClearsCircleOfTheCopy() {
        addPictureAndDraw();

        // Radius 40 about (100, 100): (100, 130) is 30 away and cleared, while (145, 100) is 45
        // away and (60, 60) about 57 away, so both stay red.
        layer.touch(at(100, 100));
        redraw();

        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 130));
        assertEquals(Color.RED, screen.getPixel(145, 100));
        assertEquals(Color.RED, screen.getPixel(60, 60));
        assertEquals(Color.TRANSPARENT, screen.getPixel(20, 20)); // outside the picture
    }

    @Test
    public void pathModeClearsAlongTheDrag() {
        layer.setEraseType(EraseLayer.EraseType.PATH);
        addPictureAndDraw();

        layer.touch(at(60, 100));
        // The drag runs along y = 100 from x 60 to 140, so with a 20-pixel stroke rows 80 and 120
        // lie 20 off the line and keep their red.
        layer.drag(at(100, 100));
        layer.drag(at(140, 100));
        redraw();

        assertEquals(Color.TRANSPARENT, screen.getPixel(60, 100));
        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, screen.getPixel(135, 100));
        assertEquals(Color.RED, screen.getPixel(100, 120)); // off the 20-px stroke
        assertEquals(Color.RED, screen.getPixel(100, 80));
        assertEquals(Color.RED, screen.getPixel(145, 140));

        // back to CIRCLE: a filled circle again, not a ring
        layer.setEraseType(EraseLayer.EraseType.CIRCLE);
        layer.touch(at(100, 140));
        redraw();
        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 140));
    }
}
