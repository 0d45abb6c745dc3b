/*
 * Screen base that captures the whole rendered scene as a bitmap and writes it to storage for
 * saving, sharing or adding to favorites. getPicture replaces mPicture with a fresh screenshot.
 * Each save method then builds a timestamped path in the shared string builder and passes both to
 * AndroidFileIO.saveBitmap. dispose recycles the last capture after the layers are disposed. Touch
 * and zoom input are ignored.
 */
package com.zenlerix.framework.screen.base;

import android.graphics.Bitmap;
import android.os.Handler;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.ThumbnailUtils;
import com.zenlerix.framework.layers.LayerFactory;

import java.io.File;

public abstract class BaseEatScreen extends BaseScreen {

    /**
     * Static, so every instance shares one builder, and each constructor replaces it. Only one
     * path can be built at a time.
     */
    protected static StringBuilder stringCache;

    protected Bitmap mPicture;

    public BaseEatScreen(Handler handler, Game game, int screenType) {
        super(handler, game, screenType);
        stringCache = new StringBuilder();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (mPicture != null && !mPicture.isRecycled()) {
            mPicture.recycle();
            mPicture = null;
        }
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
     * Writes the full capture to the favorite folder, then a thumbnail with the same timestamp
     * name to the thumbnail folder. It returns true only when both saves succeed. If the full save
     * fails, no thumbnail is attempted.
     */
    public boolean addToFavorite() {
        boolean result = false;
        getPicture();
        String file = String.valueOf(System.currentTimeMillis());
        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
                .append(File.separator).append(file).append(BaseApplication.FAVORITE_SUFFIX);
        if (AndroidFileIO.saveBitmap(mPicture, stringCache.toString())) {
            cleanStringCahe();
            stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)
                    .append(File.separator).append(file).append(BaseApplication.FAVORITE_THUMBNAIL_SUFFIX);
            // With a 720x1280 screen, the width is 720 / 3.5 = 205.7 and the height is 1280 / 720
            // * 205.7 = 365.7, so the thumbnail is 205x365.
            float width = BaseApplication.Screen_Width / 3.5f;
            // never lose precision!!!
            float hight = ((float) BaseApplication.Screen_Height) / BaseApplication.Screen_Width * width;
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(mPicture, (int) width,
                    (int) hight, false);
            if (AndroidFileIO.saveBitmap(thumbnail, stringCache.toString())) {
                result = true;
            }
            // The thumbnail is recycled only when it is a separate object, so mPicture itself is
            // never recycled here.
            if (thumbnail != mPicture) thumbnail.recycle();
        }
        return result;
    }

    /**
     * Returns the saved temp file path, or null when saving fails.
     */
    public String sharePicture() {
        getPicture();
        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_TEMP_PATH)
                .append(File.separator).append(String.valueOf(System.currentTimeMillis())).append(BaseApplication.JPG_SUFFIX);
        // null when the save failed, so no missing file is shared.
        return AndroidFileIO.saveBitmap(mPicture, stringCache.toString()) ? stringCache.toString() : null;
    }

    /**
     * Saves a timestamped JPG-suffixed copy in the main external folder and returns whether the
     * write succeeded.
     */
    public boolean savePicture() {
        getPicture();
        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_PATH)
                .append(File.separator).append(String.valueOf(System.currentTimeMillis())).append(BaseApplication.JPG_SUFFIX);
        return AndroidFileIO.saveBitmap(mPicture, stringCache.toString());
    }

    /**
     * The previous capture is recycled before a new one is taken, so at most one screenshot bitmap
     * is held.
     */
    protected Bitmap getPicture() {
        if (mPicture != null && !mPicture.isRecycled()) {
            mPicture.recycle();
            mPicture = null;
        }
        // ALL_LAYER includes the app background under the layers.
        mPicture = screenshot(LayerFactory.ALL_LAYER);
        return mPicture;
    }

    /**
     * Empties the shared builder in place so the next path starts from nothing.
     */
    protected static void cleanStringCahe() {
        stringCache.delete(0, stringCache.length());
    }
}
