/*
 * Robolectric tests of the house editor and its final screen, each opened fresh from home's Start
 * through GameHost with both surfaces created. Most checks take a screenshot of the current screen
 * and compare a pixel with the centre pixel of the asset that item comes from: exactly for PNG
 * items, and within near()'s tolerance of 12 per channel for JPEG backgrounds. Items are chosen
 * with pick() by category toggle and grid position, strokes and drags go to the foreground view
 * through touch(), and files from save, favourite and share are looked up in BaseApplication's
 * external folders on the test SD card.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static com.welvevel.android_make_gingerbreadhouse.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;

import com.welvevel.android_make_gingerbreadhouse.screen.FinalScreen;
import com.welvevel.android_make_gingerbreadhouse.screen.ManufactureScreen;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.widget.MyForeground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor and the final screen, from Home's Start (J2–J8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class HouseActivityTest {

    /**
     * The editor under test, rebuilt in setUp for every test.
     */
    private HouseActivity house;

    @Before
    public void setUp() throws Exception {
        newProcess();
        // openHouse clicks Start, builds the editor from the started intent and fires
        // surfaceCreated on both surface views.
        house = openHouse(startHome());
    }

    /**
     * Reads one pixel of a fresh screenshot; the mdpi 480x800dp qualifiers give a 480x800 pixel
     * screen, so (240,400) is its centre.
     */
    private int pixel(int x, int y) {
        return house.getCurrentScreen().screenshot(-1).getPixel(x, y);
    }

    @Test
    public void buildsAHouseWithFrostingOnANewBackground() throws Exception {
        assertTrue(house.getCurrentScreen() instanceof ManufactureScreen);
        // With nothing picked, the centre shows the first background; as a JPEG it is compared
        // with tolerance.
        int sky = assetColor("images/background/background0.jpg");
        assertTrue(near(sky, pixel(240, 400)));

        // Picking house 0 and then house 1 must replace the first, each matching its asset's
        // centre exactly.
        pick(house, R.id.house_togglebtn_houses, 0);
        assertEquals(assetColor("images/house/house0.png"), pixel(240, 400));
        pick(house, R.id.house_togglebtn_houses, 1);
        int house1 = assetColor("images/house/house1.png");
        assertEquals(house1, pixel(240, 400));

        // frosting shows only along the finger's stroke over the house
        pick(house, R.id.house_togglebtn_skirts, 1);
        int pink = assetColor("images/frosting/frosting1.png");
        // Picking a frosting alone changes nothing on screen; it only appears under a stroke.
        assertEquals(house1, pixel(240, 400));
        // The stroke runs from x=150 to x=300 along y=400, so (240,400) lies on it while
        // (240,470), 70 pixels below, must still show the plain house.
        touch(house, 150, 400, 200, 400, 250, 400, 300, 400);
        assertEquals(pink, pixel(240, 400));
        assertEquals(house1, pixel(240, 470));

        // A new background must show at the corner (10,10) while the frosting painted earlier
        // stays at the centre.
        pick(house, R.id.house_togglebtn_backgrounds, 2);
        assertTrue(near(assetColor("images/background/background2.jpg"), pixel(10, 10)));
        assertEquals(pink, pixel(240, 400));
    }

    @Test
    public void decorationIsDraggedAndLockedItemOpensShop() throws Exception {
        // A picked decoration appears at (240,450).
        pick(house, R.id.house_togglebtn_lights, 1);
        int red = assetColor("images/decorations/decorations1.png");
        assertEquals(red, pixel(240, 450));
        // Dragging from (240,450) through (170,520) to (100,600), one frame per point, must move
        // the decoration: its colour is at the end point and gone from the start.
        touch(house, 240, 450, 170, 520, 100, 600);
        assertEquals(red, pixel(100, 600));
        assertNotEquals(red, pixel(240, 450));

        // Clicking the lights toggle again must leave the grid visible with all six decorations.
        house.findViewById(R.id.house_togglebtn_lights).performClick();
        GridView grid = house.findViewById(R.id.house_gridView_iconslist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(6, grid.getAdapter().getCount());
        // Decorations are free up to index 3 (see InAppBillingTest), so item 3 shows no lock and
        // item 4 does.
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.house_imageview_gridview_item_lock).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.house_imageview_gridview_item_lock).getVisibility());
        // Tapping a locked item starts the shop instead of placing it.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(ShopActivity.class.getName(), nextStarted(house).getComponent().getClassName());
    }

    @Test
    public void aDecorationCanBeDraggedAgainAfterACancelledTouch() throws Exception {
        pick(house, R.id.house_togglebtn_lights, 1);
        MyForeground fg = house.findViewById(R.id.myforeground);
        // Down, move and cancel at the decoration, each followed by a frame, end the gesture by
        // cancel rather than by lifting.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL}) {
            fg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 240, 450, 0));
            fg.updateSurfaceView(30);
        }
        // After the cancel pointer 0 must read as up, and a fresh drag must then move the
        // decoration as usual.
        assertFalse(house.getInput().isTouchDown(0));
        touch(house, 240, 450, 170, 520, 100, 600);
        assertEquals(assetColor("images/decorations/decorations1.png"), pixel(100, 600));
    }

    @Test
    public void resetClearsEverything() throws Exception {
        // One item of every kind: background 3, house 0, a frosting stroke and decoration 0.
        pick(house, R.id.house_togglebtn_backgrounds, 3);
        pick(house, R.id.house_togglebtn_houses, 0);
        pick(house, R.id.house_togglebtn_skirts, 0);
        touch(house, 150, 400, 300, 400);
        pick(house, R.id.house_togglebtn_lights, 0);

        // Reset asks first; after OK the centre, the decoration spot and the corner must all show
        // the default background again.
        house.findViewById(R.id.house_imagebtn_reset).performClick();
        clickOk();
        int sky = assetColor("images/background/background0.jpg");
        for (int[] p : new int[][] {{240, 400}, {240, 450}, {10, 10}}) {
            assertTrue(near(sky, pixel(p[0], p[1])));
        }
        // With no house left, Next must keep the editor screen.
        house.findViewById(R.id.house_imagebtn_next).performClick();
        assertTrue(house.getCurrentScreen() instanceof ManufactureScreen);
    }

    @Test
    public void nextNeedsAHouseThenPreviousReturnsToTheEditor() throws Exception {
        // Next with no house shows the no_house alert and stays on the editor.
        house.findViewById(R.id.house_imagebtn_next).performClick();
        idle();
        assertEquals(house.getString(R.string.no_house),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(house.getCurrentScreen() instanceof ManufactureScreen);

        pick(house, R.id.house_togglebtn_houses, 2);
        int house2 = assetColor("images/house/house2.png");
        house.findViewById(R.id.house_imagebtn_next).performClick();
        idle();
        // The final screen shows the built house; include1 becomes visible, include3 and the reset
        // button are hidden, and Previous swaps them back.
        assertTrue(house.getCurrentScreen() instanceof FinalScreen);
        assertEquals(house2, pixel(240, 400));
        assertEquals(View.VISIBLE, house.findViewById(R.id.house_include1).getVisibility());
        assertEquals(View.GONE, house.findViewById(R.id.house_include3).getVisibility());
        assertEquals(View.GONE, house.findViewById(R.id.house_imagebtn_reset).getVisibility());

        house.findViewById(R.id.house_final_imagebtn_previous).performClick();
        idle();
        assertTrue(house.getCurrentScreen() instanceof ManufactureScreen);
        assertEquals(View.VISIBLE, house.findViewById(R.id.house_include3).getVisibility());
        assertEquals(View.GONE, house.findViewById(R.id.house_include1).getVisibility());
        // Going back keeps the house built so far.
        assertEquals(house2, pixel(240, 400));

        // the final screen, cached, shows the new snapshot and saves it
        pick(house, R.id.house_togglebtn_houses, 0);
        // After switching to house 0, Next must show house 0, not the earlier snapshot of house 2.
        house.findViewById(R.id.house_imagebtn_next).performClick();
        idle();
        assertEquals(assetColor("images/house/house0.png"), pixel(240, 400));
        house.findViewById(R.id.house_final_imagebtn_save).performClick();
        assertEquals(house.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks house 0 and opens the final screen, the common start of the save, favourite and share
     * tests.
     */
    private void toFinalScreen() throws Exception {
        pick(house, R.id.house_togglebtn_houses, 0);
        house.findViewById(R.id.house_imagebtn_next).performClick();
        idle();
    }

    /**
     * listFiles gives null when the folder does not exist yet; an empty array keeps the length
     * checks meaningful.
     */
    private static File[] files(String folder, String suffix) {
        File[] files = new File(folder).listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesTheJpegToTheExternalFolder() throws Exception {
        toFinalScreen();
        house.findViewById(R.id.house_final_imagebtn_save).performClick();
        assertEquals(house.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        // On the emptied SD card exactly one JPEG must appear, full screen size, with the house
        // colour near its centre.
        File[] saved = files(BaseApplication.EXTERNAL_FOLDER_PATH, ".jpg");
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(480, picture.getWidth());
        assertEquals(800, picture.getHeight());
        assertTrue(near(assetColor("images/house/house0.png"), picture.getPixel(240, 400)));
    }

    @Test
    public void favoriteStoresPictureAndThumbnail() throws Exception {
        toFinalScreen();
        house.findViewById(R.id.house_final_imagebtn_favorite).performClick();
        assertEquals(house.getString(R.string.add_to_favorite), ShadowToast.getTextOfLatestToast());
        // Favourite writes a full .fvr picture and a .tn thumbnail with the same base name, each
        // in its own folder.
        File[] fvr = files(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH, ".fvr");
        File[] tn = files(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH, ".tn");
        assertEquals(1, fvr.length);
        assertEquals(fvr[0].getName().replace(".fvr", ".tn"), tn[0].getName());
        assertEquals(480, BitmapFactory.decodeFile(fvr[0].getPath()).getWidth());
        Bitmap thumb = BitmapFactory.decodeFile(tn[0].getPath());
        // The thumbnail keeps nearly the full picture's 480:800 shape at 137x228.
        assertEquals(137, thumb.getWidth());
        assertEquals(228, thumb.getHeight());
    }

    @Test
    public void shareAttachesThePictureToAChooser() throws Exception {
        toFinalScreen();
        house.findViewById(R.id.house_final_imagebtn_share).performClick();
        // Share writes its picture to the temp folder and sends its file Uri in a SEND intent
        // wrapped in a chooser.
        File[] temp = files(BaseApplication.EXTERNAL_FOLDER_TEMP_PATH, ".jpg");
        assertEquals(1, temp.length);
        Intent chooser = nextStarted(house);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(temp[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newAndBackAskThenSaveSettingsAndLeave() throws Exception {
        // Back and the pre button each ask before leaving; the negative button must keep the
        // editor open.
        house.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        house.findViewById(R.id.house_imagebtn_pre).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(house.isFinishing());

        toFinalScreen();
        // Sound is set off first, so a stored false proves the settings were saved when New was
        // confirmed.
        AppSettings.getInstance().setSound(false);
        house.findViewById(R.id.house_final_imagebtn_new).performClick();
        clickOk();
        assertTrue(house.isFinishing());
        assertFalse(house.getSharedPreferences("myCustomSharedPrefs", 0).getBoolean("SOUND_STATUS", true));
    }

    @Test
    public void settingsButtonAndMenuOpenTheMusicDialog() {
        // The setting button and options-menu item 1 must both show the same dialog object, which
        // is why the dismissed dialog is showing again after the menu call.
        house.findViewById(R.id.house_imagebtn_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ListView) dialog.findViewById(R.id.setting_lv_music)).performItemClick(null, 2, 2);
        // Track 2 is stored and played just as from home.
        assertEquals(2, house.getSharedPreferences("myCustomSharedPrefs", 0).getInt("MUSCI_STATUS", -1));
        assertTrue(HouseApplication.backgroundMusic.isPlaying());
        dialog.dismiss();
        house.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 1, 0);
        assertTrue(dialog.isShowing());
    }
}
