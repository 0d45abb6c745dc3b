/*
 * Robolectric test of the editor's banner ad. It checks the banner's class and that the editor is
 * its only listener. It checks that the banner stays hidden on the finished-house step even when
 * an ad loads, and shows again once the user goes back. It also checks that an editor opened after
 * the product is bought keeps its banner hidden.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static com.welvevel.android_make_gingerbreadhouse.GameHost.*;
import static org.junit.Assert.*;

import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The editor's banner (J15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    @SuppressWarnings("unchecked")
    private static List<MobclixAdViewListener> listeners(MobclixAdView ad) throws Exception {
        // Reads the ad view's private listener list by reflection; if the field is renamed,
        // getDeclaredField throws and the test fails.
        Field f = MobclixAdView.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        return (List<MobclixAdViewListener>) f.get(ad);
    }

    /** The ad network's part: an ad arrives and the banner's listeners hear of it. */
    private static void adLoaded(MobclixAdView ad) throws Exception {
        for (MobclixAdViewListener l : listeners(ad)) {
            l.onSuccessfulLoad(ad);
        }
    }

    @Test
    public void bannerShowsInTheEditorWhileAdsAreOn() throws Exception {
        HomeActivity home = startHome();
        HouseActivity house = openHouse(home);
        MobclixAdView ad = house.findViewById(R.id.adview);
        // The editor must use the large banner class, not the plain ad view.
        assertTrue(ad instanceof MobclixMMABannerXLAdView);
        assertTrue(ad.isShown());
        assertEquals(Collections.singletonList(house), listeners(ad));

        pick(house, R.id.house_togglebtn_houses, 0);
        house.findViewById(R.id.house_imagebtn_next).performClick();
        idle();
        assertEquals(View.GONE, ad.getVisibility());
        // An ad arriving must not bring the banner back on this step.
        adLoaded(ad);
        assertEquals(View.GONE, ad.getVisibility());
        house.findViewById(R.id.house_final_imagebtn_previous).performClick();
        idle();
        adLoaded(ad);
        assertTrue(ad.isShown());

        // a test-only purchase (Purchase debug mode) of the one product, which includes NOADS
        home.findViewById(R.id.home_imagebtn_shop).performClick();
        buy(shopFrom(home));
        MobclixAdView later = openHouse(home).findViewById(R.id.adview);
        // An ad is delivered first, so the hidden banner can't be put down to no ad having loaded
        // yet.
        adLoaded(later);
        assertFalse("banner of an editor opened after the ads were removed", later.isShown());
    }
}
