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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L6: a game lets the player rub out part of a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EraseLayerTest {

    @Test
    public void touchClearsCircleOfTheCopy() {
        BaseApplication.Height_Scale = 1; // radius 40, read when EraseLayer loads
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Graphics graphics = new Graphics(1, 1, 1);
        graphics.initCanvas(new Canvas(screen));
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);

        EraseLayer layer = new EraseLayer(0, 0, graphics);
        layer.addSprite(new AndroidSprite(graphics, new AndroidPixmap(picture), 50, 50, true));
        layer.draw(graphics.getCanvas());
        assertEquals(Color.RED, screen.getPixel(100, 100));

        Input.TouchEvent touch = new Input.TouchEvent();
        touch.x = 100;
        touch.y = 100;
        layer.touch(touch);
        screen.eraseColor(Color.TRANSPARENT);
        layer.draw(graphics.getCanvas());

        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 130));
        assertEquals(Color.RED, screen.getPixel(145, 100));
        assertEquals(Color.RED, screen.getPixel(60, 60));
        assertEquals(Color.TRANSPARENT, screen.getPixel(20, 20)); // outside the picture
    }
}
