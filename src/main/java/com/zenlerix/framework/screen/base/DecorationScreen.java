/*
 * Screen base for decorating an image from asset categories. spellPath builds category item paths
 * in a reusable builder. loadFile opens an item as a PNG and falls back to a JPG. startIcing
 * places icing sprites in the icing layer, flattening earlier icing into the background first.
 * Touch and zoom input are ignored.
 */
package com.zenlerix.framework.screen.base;

import android.os.Handler;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Pixmap;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.layers.LayerFactory;
import com.zenlerix.framework.util.AsyncTaskFactory;

import java.io.File;

public abstract class DecorationScreen extends BaseScreen implements AsyncTaskFactory.IResultCallback,
        ItemIABClickListener {

    /**
     * Stays false until the first startIcing call, so the first icing is never flattened.
     */
    private boolean icingFlag = false;
    protected StringBuilder stringCache;

    public DecorationScreen(Handler handler, Game game, int screenType) {
        super(handler, game, screenType);
        stringCache = new StringBuilder();
    }

    @Override
    public void onTouchDown(Input.TouchEvent event) {
        // ignore
    }

    @Override
    public void onTouchUp(Input.TouchEvent event) {
        // ignore
    }

    @Override
    public void onTouchMove(Input.TouchEvent event) {
        // ignore
    }

    @Override
    public void zoom() {
        // ignore
    }

    /**
     * Nothing is inserted between folder and category, so folder must end with a separator. For
     * example, "deco/", "cake", "a.png" gives "deco/cake/a.png".
     */
    protected String spellPath(String folder, String category, String category_item) {
        cleanStringCache();
        stringCache.append(folder).append(category).append(File.separator).append(category_item);
        return stringCache.toString();
    }

    /**
     * Tries an ARGB8888 PNG first and, when that yields null, an RGB565 JPG. The result is null
     * when neither loads.
     */
    protected Pixmap loadFile(String path, String file, int postion, boolean isCache) {
        Pixmap p = mFileIO.newPixmap(path, file, postion, Graphics.PixmapFormat.ARGB8888, BaseApplication.PNG_SUFFIX, isCache);
        if (p == null) {
            p = mFileIO.newPixmap(path, file, postion, Graphics.PixmapFormat.RGB565, BaseApplication.JPG_SUFFIX, isCache);
        }
        return p;
    }

    /**
     * From the second call on, a screenshot of the icing layer is added to the background as a
     * sprite before the new icing sprite is placed.
     */
    protected void startIcing(Sprite icing, int layer_z) {
        if (icingFlag) {
            // flatten the previous icing layer into the background
            Pixmap p = new AndroidPixmap(screenshot(LayerFactory.ICING_LAYER));
            layerManager.addSpriteToBackground(new AndroidSprite(mGraphics, p));
        } else {
            icingFlag = true;
        }
        // Icing always goes into the icing layer at the given z.
        layerManager.addSpriteToSpecificLayer(icing, LayerFactory.ICING_LAYER, layer_z);
    }

    protected void cleanStringCache() {
        stringCache.delete(0, stringCache.length());
    }
}
