/*
 * Robolectric tests of InAppBilling's rules over the app's arrays.xml: building product names,
 * handling purchases, mapping item indexes to folders per category, and the first-install flag.
 * setUp starts a fresh launch and then creates the billing singleton from the R.array class, the
 * resources and the showPacakgeNames array, so categories come from the real resources. The checks
 * go through InAppBilling's static accessors, and purchases made on category objects are read back
 * through isAllFree, isShowADs and isPackageAvailable.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the shop and the editor rest on, over the app's own arrays.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class InAppBillingTest {

    private static final String APP = "com.welvevel.android_make_gingerbreadhouse";
    /**
     * The category names in the order getCategoryNamesFromXML must return them.
     */
    private static final String[] CATEGORIES = {"background", "house", "frosting", "decorations", "moregoodies"};
    /** The last index of each category's Free range and of its locked folder. */
    private static final int[][] RANGES = {{2, 4}, {2, 4}, {2, 4}, {3, 5}, {2, 4}};

    /**
     * newProcess clears the static that holds the singleton, so each test gets its own instance.
     */
    private InAppBilling iab;

    @Before
    public void setUp() throws Exception {
        GameHost.newProcess();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        iab = InAppBilling.getInstance(R.array.class, res, res.getStringArray(R.array.showPacakgeNames));
    }

    private static void assertAllFree(boolean free) {
        for (String c : CATEGORIES) {
            assertEquals(c, free, InAppBilling.getCategory(c).isAllFree());
        }
    }

    @Test
    public void productNamesGoThroughTheBillingPrefix() {
        // The full name is the app id, then ".billing_", then the product.
        assertEquals(APP + ".billing_unlockall", InAppBilling.getFullPackageName(APP, "unlockall"));

        // An unknown product changes nothing: ads still show, package 0 is still for sale and no
        // category is all free.
        iab.updatePurchase(InAppBilling.getFullPackageName(APP, "unknown"));
        assertTrue(InAppBilling.isShowADs());
        assertTrue(iab.isPackageAvailable(0));
        assertAllFree(false);

        // the shop's IAP_TEST prefix "make" is stripped the same way
        iab.updatePurchase(InAppBilling.getFullPackageName("make", "unlockall"));
        assertFalse(InAppBilling.isShowADs());
        assertFalse(iab.isPackageAvailable(0));
        assertAllFree(true);
    }

    @Test
    public void categoriesMapIndexesToFolders() {
        assertArrayEquals(CATEGORIES, InAppBilling.getCategoryNamesFromXML());
        for (int c = 0; c < CATEGORIES.length; c++) {
            InAppBilling.Category category = InAppBilling.getCategory(CATEGORIES[c]);
            int lastFree = RANGES[c][0], last = RANGES[c][1];
            // Index 0 and lastFree are free, lastFree+1 starts a locked folder, last ends it, and
            // past last or at -1 there is no folder and nothing free; decorations {3,5} gives 0–3
            // free, 4–5 in "Festive", 6 nothing.
            assertEquals("Free", category.getFolderName(0));
            assertTrue(category.isFree(0));
            assertTrue(category.isFree(lastFree));
            assertNotEquals("Free", category.getFolderName(lastFree + 1));
            assertFalse(category.isFree(lastFree + 1));
            assertFalse(category.isFree(last));
            assertNull(category.getFolderName(last + 1));
            assertFalse(category.isFree(last + 1));
            assertFalse(category.isFree(-1));
        }
        assertEquals("Festive", InAppBilling.getCategory("decorations").getFolderName(5));
    }

    @Test
    public void purchaseUnlocksAFolderOrTheWholeCategory() {
        // Each entry reads Name_first_last: Free covers 0–1, Cars 2–3, Dolls 4–5.
        InAppBilling.Category toys = new InAppBilling.Category("toys",
                new String[] {"Free_0_1", "Cars_2_3", "Dolls_4_5"});
        // Buying a folder by name frees only its indexes; buying "everything" must then free the
        // rest of the category too.
        assertTrue(toys.purchase("Cars"));
        assertTrue(toys.isFree(3));
        assertFalse(toys.isFree(4));
        assertFalse(toys.isAllFree());
        assertTrue(toys.purchase("everything"));
        assertTrue(toys.isFree(5));
        assertTrue(toys.isAllFree());

        // every category bought but NOADS not: nothing is left to buy and the ads go too
        for (String c : CATEGORIES) {
            // Package 0 stays for sale while any category is still locked.
            assertTrue(iab.isPackageAvailable(0));
            InAppBilling.getCategory(c).purchase("unlock_all");
        }
        // Ads still show straight after the purchases and go only after isPackageAvailable(0)
        // finds nothing left to buy, so these three checks must keep this order.
        assertTrue(InAppBilling.isShowADs());
        assertFalse(iab.isPackageAvailable(0));
        assertFalse(InAppBilling.isShowADs());
    }

    @Test
    public void firstInstallFlagClearsOnceTheQueryEnds() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myCustomSharedPrefs", 0);
        // A fresh launch reports first install; building home runs the purchase query, after which
        // the flag must be cleared.
        assertTrue(AppSettings.getInstance().getFirstInstallFlag(prefs));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(AppSettings.getInstance().getFirstInstallFlag(prefs));
    }
}
