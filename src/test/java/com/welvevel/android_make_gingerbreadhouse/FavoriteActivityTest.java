/*
 * Robolectric tests of the favourites screen. The main test saves items 0 and 1 as favourites from
 * the editor and opens the screen from the intent the home screen started. It then checks the grid
 * order, the picture dialog, copying to the album, sharing, closing and deleting. The other two
 * tests check that destroying the screen before its background scan runs throws nothing, and that
 * favorImgSort orders names by number, largest first.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static com.welvevel.android_make_gingerbreadhouse.GameHost.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenlerix.framework.app.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** My favorites: thumbnails newest first, the picture with Share, Album and Close, Delete (J9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class FavoriteActivityTest {

    private static int center(Bitmap b) {
        // Samples the middle pixel, for example (50, 40) in a 100 × 80 bitmap, so scaling does not
        // move the point being compared.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Before
    public void setUp() throws Exception {
        newProcess(); // before the favorites' class keeps the SD card's path
    }

    @Test
    public void favoritesOpenShareCopyAndDelete() throws Exception {
        HomeActivity home = startHome();
        HouseActivity house = openHouse(home);
        for (int item : new int[] {0, 1}) {
            pick(house, R.id.house_togglebtn_houses, item);
            house.findViewById(R.id.house_imagebtn_next).performClick();
            idle();
            house.findViewById(R.id.house_final_imagebtn_favorite).performClick();
            house.findViewById(R.id.house_final_imagebtn_previous).performClick();
            idle();
            Thread.sleep(5); // favorites are named by the time
        }

        home.findViewById(R.id.home_imagebtn_favorites).performClick();
        Intent intent = nextStarted(home);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        idle();
        GridView grid = favorites.findViewById(R.id.favorite_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1 was saved last, so the first cell must show this asset's colour.
        int newest = assetColor("images/house/house1.png");
        Bitmap thumb = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(near(newest, center(thumb)));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        ImageView shown = picture.findViewById(R.id.favorite_dialog_imageview_picture);
        assertTrue(near(newest, center(((BitmapDrawable) shown.getDrawable()).getBitmap())));

        picture.findViewById(R.id.favorite_dialog_imagebtn_album).performClick();
        assertEquals(favorites.getString(R.string.favorite_add_album_ok), ShadowToast.getTextOfLatestToast());
        // One Album press must leave exactly one .jpg in the album folder.
        File[] album = new File(BaseApplication.EXTERNAL_FOLDER_PATH).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, album.length);

        picture.findViewById(R.id.favorite_dialog_imagebtn_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; the stream
        // that the send intent carries must be the temp file's Uri.
        Intent send = nextStarted(favorites).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared copy in the temp folder keeps the album file's name.
        File shared = new File(BaseApplication.EXTERNAL_FOLDER_TEMP_PATH, album[0].getName());
        assertTrue(shared.isFile());
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

        picture.findViewById(R.id.favorite_dialog_Imagebtn_close).performClick();
        assertFalse(picture.isShowing());

        // long press on the older one: Delete, confirmed, takes both its files
        grid.getChildAt(1).performLongClick();
        // Picks Delete from the context menu that the long press opened; clickOk then confirms.
        favorites.getWindow().performContextMenuIdentifierAction(R.id.menu_item_delete, 0);
        clickOk();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).list((d, n) -> n.endsWith(".fvr")).length);
        String[] left = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH).list();
        // The only thumbnail left belongs to the newest favourite. If the album file is named
        // N.jpg, the list must be exactly ["N.tn"], so the favourite and its album copy share a
        // base name.
        assertEquals(Arrays.asList(album[0].getName().replace(".jpg", ".tn")), Arrays.asList(left));
    }

    @Test
    public void closingBeforeTheThumbnailsArriveIsSafe() {
        // Tasks handed to the executor are dropped, so the thumbnail work never runs; the test
        // passes if destroy throws nothing.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the scan is still to run
        Robolectric.buildActivity(FavoriteActivity.class).setup().destroy();
    }

    @Test
    public void favoritesSortNewestFirstByNumber() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("5", "12", "7", "100"));
        new FavoriteActivity().favorImgSort(names);
        // A descending string sort would give "7", "5", "12", "100", so this order holds only when
        // the names are compared as numbers.
        assertEquals(Arrays.asList("100", "12", "7", "5"), names);
    }
}
