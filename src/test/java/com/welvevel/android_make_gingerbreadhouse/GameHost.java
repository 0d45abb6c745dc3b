package com.welvevel.android_make_gingerbreadhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.ListView;

import com.android.porting.common.billing.Purchase;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.widget.MyForeground;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Plays the host's part for the tests: a fresh process, the SD card, media file info, the
 * surfaces being created, frame ticks and touches. Everything else runs through the app.
 */
final class GameHost {

    static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    /** A new launch: the statics a killed process would lose, a clean SD card, the app's start. */
    static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {AndroidAudio.class, AndroidFileIO.class, AppSettings.class}) {
            setStatic(c, "mInstance", null);
        }
        setStatic(InAppBilling.class, "mInAppBilling", null);
        setStatic(InAppBilling.class, "flagADs", true);
        HouseApplication.backgroundMusic = null;
        HouseActivity.nextSound = HouseActivity.resetSound = null;
        BaseApplication.PLATFORM = 32;
        Purchase.setDebug(false);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        deleteAll(SDCARD);
        // One SD card for every test, as on a device: some paths are kept in static finals.
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        RuntimeEnvironment.getApplication().onCreate();
    }

    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Home's Start, then the editor that it opens, with its surfaces created. */
    static HouseActivity openHouse(HomeActivity home) {
        home.findViewById(R.id.home_imagebtn_start).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HouseActivity house = Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
        for (int id : new int[] {R.id.myGameSurfaceView, R.id.myforeground}) {
            ShadowSurfaceView view = Shadow.extract(house.findViewById(id));
            ShadowSurfaceView.FakeSurfaceHolder holder = view.getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
                cb.surfaceCreated(holder);
            }
        }
        idle();
        return house;
    }

    /** Toggles a category and taps an item of its grid. */
    static void pick(HouseActivity house, int toggleId, int position) {
        house.findViewById(toggleId).performClick();
        idle();
        GridView grid = house.findViewById(R.id.house_gridView_iconslist);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** A finger pressed at the first point, moved through the others and lifted, a frame each. */
    static void touch(HouseActivity house, float... xy) {
        MyForeground fg = house.findViewById(R.id.myforeground);
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            fg.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
            fg.updateSurfaceView(30);
        }
        fg.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        fg.updateSurfaceView(30);
    }

    static ShopActivity shopFrom(Activity activity) {
        return Robolectric.buildActivity(ShopActivity.class, nextStarted(activity)).setup().get();
    }

    static void tapProduct(ShopActivity shop) {
        ListView goods = shop.findViewById(R.id.shop_listview_goodsList);
        assertEquals(1, goods.getChildCount());
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        idle();
    }

    /** Test-only: the shop's Purchase has been made (resetting the flag), so debug mode buys. */
    static void buy(ShopActivity shop) {
        Purchase.setDebug(true);
        tapProduct(shop);
        clickOk();
    }

    static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    static void clickOk() {
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    /** The centre pixel of an asset image, the colour of that item. */
    static int assetColor(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    static boolean near(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }
}
