/*
 * Robolectric tests of the shop opened from home and from the editor: a purchase without payment,
 * one made through the debug switch that GameHost.buy turns on, and restoring that purchase on a
 * simulated later launch. Results are read from the latest alert's message, the lock icons in each
 * category grid, the ad view and InAppBilling's static state. Each test starts from a fresh launch
 * with home already running.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static com.welvevel.android_make_gingerbreadhouse.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.GridView;

import com.zenlerix.framework.app.iap.InAppBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The shop (J10): unpaid, paid (test-only debug purchase) and restored at a later launch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ShopActivityTest {

    /**
     * Category toggles in the same order as FIRST_LOCKED.
     */
    private static final int[] TOGGLES = {R.id.house_togglebtn_backgrounds, R.id.house_togglebtn_houses,
            R.id.house_togglebtn_skirts, R.id.house_togglebtn_lights, R.id.house_togglebtn_garlands};
    /** The first index past each category's Free range (arrays.xml). */
    private static final int[] FIRST_LOCKED = {3, 3, 3, 4, 3};

    /**
     * Home of the fresh launch made in setUp.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        newProcess();
        home = startHome();
    }

    /**
     * Text of the newest alert, shown by the last click.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Every category's grid: a lock on each item past the Free range unless everything is bought. */
    private static void assertLocks(HouseActivity house, boolean bought) {
        // Every grid must have a view per adapter item so no item goes unchecked; for decorations,
        // with FIRST_LOCKED 4 and six items, items 4 and 5 carry a lock until bought.
        for (int c = 0; c < TOGGLES.length; c++) {
            house.findViewById(TOGGLES[c]).performClick();
            idle();
            GridView grid = house.findViewById(R.id.house_gridView_iconslist);
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View lock = grid.getChildAt(i).findViewById(R.id.house_imageview_gridview_item_lock);
                assertEquals("category " + c + " item " + i, !bought && i >= FIRST_LOCKED[c],
                        lock.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void unpaidPurchaseFailsAndItemsStayLocked() throws Exception {
        home.findViewById(R.id.home_imagebtn_shop).performClick();
        ShopActivity shop = shopFrom(home);
        // Without payment the product's description from DescribeInfo[0] shows first, and OK then
        // gives purchase_failed.
        tapProduct(shop);
        assertEquals(shop.getResources().getStringArray(R.array.DescribeInfo)[0], message());
        clickOk();
        assertEquals(shop.getString(R.string.purchase_failed), message());
        clickOk();

        HouseActivity house = openHouse(home);
        assertLocks(house, false);
        GridView grid = house.findViewById(R.id.house_gridView_iconslist);
        // The grid now holds the last category toggled; its item 4 is past index 3 and so still
        // locked, and tapping it opens the shop.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(ShopActivity.class.getName(), nextStarted(house).getComponent().getClassName());
    }

    @Test
    public void paidPurchaseUnlocksEveryCategoryAndRemovesAds() throws Exception {
        HouseActivity house = openHouse(home);
        // Picking locked house 4 starts the shop intent that shopFrom builds from.
        pick(house, R.id.house_togglebtn_houses, 4);
        // A bare Instrumentation pauses the editor while the shop is in front and resumes it
        // afterwards, as the host would.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(house);
        ShopActivity shop = shopFrom(house);
        buy(shop);
        assertEquals(shop.getString(R.string.purchase_ok), message());
        clickOk();
        // A second tap on the bought product must report it already purchased rather than buy
        // again.
        tapProduct(shop);
        assertEquals(shop.getString(R.string.already_purchased_info), message());
        clickOk();

        // On resume the editor must hide the ad view and drop every lock, and house 4 is then
        // placed without starting the shop.
        host.callActivityOnResume(house);
        idle();
        assertFalse(InAppBilling.isShowADs());
        assertEquals(View.GONE, house.findViewById(R.id.adview).getVisibility());
        assertLocks(house, true);
        pick(house, R.id.house_togglebtn_houses, 4);
        assertNull(nextStarted(house));
        assertEquals(assetColor("images/house/house4.png"),
                house.getCurrentScreen().screenshot(-1).getPixel(240, 400));
    }

    @Test
    public void laterLaunchRestoresThePurchaseBehindTheSpinner() throws Exception {
        // The startup dialog is a progress dialog, already closed once the startup work has run.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProgressDialog);
        assertFalse(first.isShowing());
        home.findViewById(R.id.home_imagebtn_shop).performClick();
        buy(shopFrom(home));

        // After a relaunch, a new spinner is created and closed again, and the purchase is
        // restored: no ads and every category all free.
        newProcess();
        startHome();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotSame(first, spinner);
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());
        assertFalse(InAppBilling.isShowADs());
        for (String category : InAppBilling.getCategoryNamesFromXML()) {
            assertTrue(category, InAppBilling.getCategory(category).isAllFree());
        }
    }
}
