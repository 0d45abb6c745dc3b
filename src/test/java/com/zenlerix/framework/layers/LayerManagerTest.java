/*
 * Each test stands alone: layer slots, draw masks and touch focus in LayerManager; path joining in
 * AndroidFileIO; dragging a turned sprite; icing strokes; and scaled and failed picture loads.
 * Tests that draw point the shared Graphics at a fresh screen bitmap first.
 */
package com.zenlerix.framework.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.AndroidFileIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the editor's pictures rest on: layer order, draw masks, touch order, drags, icing, loading, paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class LayerManagerTest {

    /**
     * Two slot values used as bits, so a draw mask can OR them with LayerFactory.BACKGROUND_LAYER.
     */
    private static final int MIDDLE_HIGH = 16, MIDDLE_LOW = 32;

    private final Graphics graphics = new Graphics(1, 1, 1);

    /**
     * Builds a solid square of side size at (x, 0); only sprites made with canGetFocus true can be
     * picked by touch, as the first test's last check shows.
     */
    private Sprite sprite(int color, int size, int x, boolean canGetFocus) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        Sprite s = new AndroidSprite(graphics, new AndroidPixmap(b), 0, 0, canGetFocus);
        s.setPosition(x, 0);
        return s;
    }

    private static Input.TouchEvent at(float x, float y) {
        Input.TouchEvent e = new Input.TouchEvent();
        e.x = x;
        e.y = y;
        return e;
    }

    @Test
    public void layersDrawInSlotOrderUnderTheirMaskAndTouchTopDown() {
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        graphics.initCanvas(new Canvas(screen));
        LayerManager manager = new LayerManager(graphics);
        Sprite deco = sprite(Color.YELLOW, 20, 0, true);
        manager.addSpriteToDecoration(deco);
        manager.addSpriteToSpecificLayer(sprite(Color.GREEN, 100, 0, false), MIDDLE_HIGH, 5);
        // Green, blue and red each fill the whole 100x100 screen, so at any point only the top one
        // drawn shows; yellow covers 0 to 19.
        manager.addSpriteToSpecificLayer(sprite(Color.BLUE, 100, 0, false), MIDDLE_LOW, 1);
        manager.addSpriteToBackground(sprite(Color.RED, 100, 0, false));

        manager.draw(graphics.getCanvas());
        assertEquals(Color.YELLOW, screen.getPixel(5, 5)); // decoration slot last
        assertEquals(Color.GREEN, screen.getPixel(50, 50)); // higher z over lower z
        screen.eraseColor(0);
        // A mask of background and MIDDLE_LOW leaves out green and the decoration, so blue is on
        // top.
        manager.draw(graphics.getCanvas(), LayerFactory.BACKGROUND_LAYER | MIDDLE_LOW);
        assertEquals(Color.BLUE, screen.getPixel(5, 5));
        screen.eraseColor(0);
        manager.draw(graphics.getCanvas(), LayerFactory.BACKGROUND_LAYER);
        assertEquals(Color.RED, screen.getPixel(50, 50));

        // Only the yellow decoration can take focus, so the touch at (5, 5) returns it.
        assertSame(deco, manager.touch(at(5, 5)));
        manager.drag(at(65, 65)); // grabbed at (5,5): its corner follows to (60,60)
        // Ends the drag; yellow now covers 60 to 79, so (70, 70) is yellow and (5, 5) shows green
        // again.
        manager.clearFocus(at(65, 65));
        screen.eraseColor(0);
        manager.draw(graphics.getCanvas());
        assertEquals(Color.YELLOW, screen.getPixel(70, 70));
        assertEquals(Color.GREEN, screen.getPixel(5, 5));
        assertNull(manager.touch(at(5, 5))); // the other sprites take no focus
    }

    @Test
    public void pathsJoinWithOneSeparator() {
        assertEquals("images/house/house", AndroidFileIO.join("images/house/", "house"));
        assertEquals("images/iconlists/icon_house/icon_house",
                AndroidFileIO.join("images/iconlists/icon_house", "icon_house"));
        // A leading slash on the name, or a trailing one on the directory, still gives one
        // separator; an empty directory still leaves the separator in front.
        assertEquals("a/b", AndroidFileIO.join("a", "/b"));
        assertEquals("/b", AndroidFileIO.join("", "b"));
    }

    @Test
    public void aTurnedSpriteKeepsItsTurnWhenDragged() {
        AndroidSprite s = (AndroidSprite) sprite(Color.YELLOW, 20, 0, true);
        s.setRotate(90, 0, 0); // about its centre
        float[] before = new float[9];
        float[] after = new float[9];
        s.getMatrix().getValues(before);
        s.onTouch(at(5, 5));
        s.drag(35, 45); // grabbed at (5,5): moved by (30,40)
        s.getMatrix().getValues(after);
        // The turn terms v[0] and v[1] must stay put, while the translations v[2] and v[5] grow by
        // exactly the drag's 30 and 40.
        assertEquals(before[0], after[0], 1e-4f);
        assertEquals(before[1], after[1], 1e-4f);
        assertEquals(before[2] + 30, after[2], 1e-4f);
        assertEquals(before[5] + 40, after[5], 1e-4f);
    }

    @Test
    public void aNewIcingElsewhereIsPaintedInItsOwnPlace() {
        BaseApplication.Height_Scale = 1; // a 20-px stroke
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        graphics.initCanvas(new Canvas(screen));
        IcingLayer layer = new IcingLayer(LayerFactory.ICING_LAYER, 0, graphics);
        // The second round adds a new sprite at x 100; the stroke from x + 10 to x + 90 at y 50
        // must leave (x + 50, 50) blue in each round.
        for (int x : new int[] {0, 100}) {
            layer.addSprite(sprite(Color.BLUE, 100, x, false));
            layer.touch(at(x + 10, 50));
            layer.drag(at(x + 90, 50));
            layer.draw(graphics.getCanvas());
            layer.draw(graphics.getCanvas());
            assertEquals(Color.BLUE, screen.getPixel(x + 50, 50));
        }
    }

    @Test
    public void picturesScaleOnEachAxisAndAnUndecodableOneIsNull() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // The instance made with scales 1 and 1 is disposed before one with 1 and 0.5 is asked
        // for; the checks then expect the width kept and the height halved.
        AndroidFileIO.getInstance(assets, 1, 1).disposal();
        AndroidFileIO io = AndroidFileIO.getInstance(assets, 1, 0.5f);
        Bitmap raw = BitmapFactory.decodeStream(assets.open("images/house/house0.png"));
        Bitmap scaled = io.newPixmap("images/house/house0.png", null, false).getBitmap();
        assertEquals(raw.getWidth(), scaled.getWidth());
        assertEquals(raw.getHeight() / 2, scaled.getHeight());
        // A sound file can't be decoded as a picture, so the load gives null.
        assertNull(io.newPixmap("sounds/start.mp3", null, false));
        io.disposal();
    }
}
