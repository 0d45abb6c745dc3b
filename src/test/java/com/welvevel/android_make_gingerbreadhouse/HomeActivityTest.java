/*
 * Robolectric tests that drive the home screen through GameHost, each from a fresh simulated
 * launch, and check start, the more-games page, the settings dialog, exit and behaviour around the
 * lock screen. Expectations are read back from HouseApplication's statics (icon table, track
 * index, music player), from shared preferences under "myCustomSharedPrefs", and from the shadows
 * of dialogs, web views and started intents. Clicks and lifecycle steps are followed by idle() so
 * work posted to the main looper has run before anything is asserted.
 */
package com.welvevel.android_make_gingerbreadhouse;

import static com.welvevel.android_make_gingerbreadhouse.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.MoreGamesActivity;
import com.zenlerix.framework.io.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Collections;

/** Home: start, more games, settings, exit and unlock (J1, J11–J14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the listed statics, empties the SD card and reruns Application.onCreate, so state
        // left there by one test does not carry into the next.
        newProcess();
    }

    @Test
    public void startLoadsIconsShowsButtonsAndPlaysTrackOne() {
        HomeActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_linear_buttons).getVisibility());
        // Start creates a dialog (the shop tests find it is a progress dialog), but it must no
        // longer be showing once the posted startup work has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String[] categories = {"background", "house", "frosting", "decorations", "moregoodies"};
        // Expected icon counts, in the same order as categories; decorations has six, one more
        // than the others, matching its wider index range in InAppBillingTest.
        int[] counts = {5, 5, 5, 6, 5};
        for (int i = 0; i < categories.length; i++) {
            assertEquals(counts[i], HouseApplication.types_icons.get(categories[i]).size());
        }
        // With no saved track, index 1 is chosen and its player must already be playing after
        // start.
        assertEquals(1, HouseApplication.INDEX);
        assertTrue(HouseApplication.backgroundMusic.isPlaying());
    }

    @Test
    public void moreGamesShowsThePageForTheStoreWithProgress() {
        HomeActivity home = startHome();
        home.findViewById(R.id.home_imagebtn_moregame).performClick();
        Intent intent = nextStarted(home);
        assertEquals(MoreGamesActivity.class.getName(), intent.getComponent().getClassName());
        MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class, intent).setup().get();
        WebView page = more.findViewById(R.id.more_game_view);
        // The address ends with the PLATFORM value, which newProcess sets to 32, so the expected
        // URL ends in platform=32.
        assertEquals("http://localhost/moregames?platform=" + BaseApplication.PLATFORM,
                shadowOf(page).getLastLoadedUrl());
        View progress = more.findViewById(R.id.title_progress);
        // The chrome client is driven directly: at 40 percent the progress view shows, at 100 it
        // must be GONE rather than INVISIBLE.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void settingsPlayAndRememberATrackAndSwitchSound() throws Exception {
        HomeActivity home = startHome();
        // Invokes options-menu item id 1 directly on the window; this must open the settings
        // dialog without a real menu press.
        home.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView tracks = dialog.findViewById(R.id.setting_lv_music);
        // A null view is enough, only the position matters; position 3 must be stored under
        // MUSCI_STATUS and start playing at once.
        tracks.performItemClick(null, 3, 3);
        assertEquals(3, home.getSharedPreferences("myCustomSharedPrefs", 0).getInt("MUSCI_STATUS", -1));
        assertTrue(HouseApplication.backgroundMusic.isPlaying());
        // Position 0 turns music off: the shared player field must become null, not merely paused.
        tracks.performItemClick(null, 0, 0);
        assertNull(HouseApplication.backgroundMusic);
        // Track 5 is chosen while music is off; the relaunch below checks that this choice was
        // still saved.
        tracks.performItemClick(null, 5, 5);

        CheckBox sound = dialog.findViewById(R.id.setting_sound_cb);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Unchecking must switch sound off in AppSettings immediately, without waiting for an
        // exit.
        assertFalse(AppSettings.getInstance().getSoundEnabled());

        // Second launch in the same test: the statics are cleared but shared preferences remain,
        // so saved index 5 must be read back and played.
        newProcess();
        startHome();
        assertEquals(5, HouseApplication.INDEX);
        assertTrue(HouseApplication.backgroundMusic.isPlaying());
    }

    @Test
    public void backAsksToExitAndOkSavesSettingsThenEndsTheProcess() {
        // The controller is kept so the test can destroy the finished activity itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Sound is set off first; SOUND_STATUS defaults to true when read below, so a false value
        // proves the settings were written on OK.
        AppSettings.getInstance().setSound(false);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickOk();
        assertTrue(home.isFinishing());

        // the host destroys the finished activity; the test keeps the JVM alive through its exit
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission check, so only exit is refused while this manager is
            // installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the assertion can check which exit code was
                // used.
                throw new SecurityException("exit " + status);
            }
        });
        Throwable exit = null;
        try {
            // Destroying the finishing activity is where the exit is expected to happen.
            controller.destroy();
        } catch (Throwable t) {
            exit = t;
        } finally {
            // Removed in finally so later tests run without this manager even if destroy fails
            // some other way.
            System.setSecurityManager(null);
        }
        // The SecurityException can arrive wrapped by the lifecycle code, so the cause chain is
        // walked until it is found; if none is, exit ends null and the next line throws, failing
        // the test.
        while (exit != null && !(exit instanceof SecurityException)) {
            exit = exit.getCause();
        }
        // "exit 0" means the app asked for System.exit(0) while being destroyed.
        assertEquals("exit 0", exit.getMessage());
        assertFalse(home.getSharedPreferences("myCustomSharedPrefs", 0).getBoolean("SOUND_STATUS", true));
    }

    @Test
    public void firstStartWhileLockedPausesWithoutItsSounds() {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the keyguard report the device as locked.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        // Pausing on a first start while locked must go through without error.
        home.pause();

        shadowOf(keyguard).setinRestrictedInputMode(false);
        home.resume().get().findViewById(R.id.home_imagebtn_start).performClick();
        idle();
        // The editor is built and paused under the lock; the home activity beneath it must stay
        // unfinished.
        shadowOf(keyguard).setinRestrictedInputMode(true); // locked as the editor opens
        Robolectric.buildActivity(HouseActivity.class, nextStarted(home.get())).setup().pause();
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void unlockResumesMusicOnlyForTheActivityOnTop() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Pausing home must stop the shared music player.
        HomeActivity home = controller.pause().get();
        assertFalse(HouseApplication.backgroundMusic.isPlaying());
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // A fake task list tells the app which activity is on top when the user-present broadcast
        // arrives.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();

        // With the editor on top, unlocking must leave the music stopped.
        top.topActivity = new android.content.ComponentName(home, HouseActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(top));
        home.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertFalse(HouseApplication.backgroundMusic.isPlaying());

        // The same task info is changed in place to put home on top; unlocking now must restart
        // the music.
        top.topActivity = home.getComponentName();
        home.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(HouseApplication.backgroundMusic.isPlaying());
    }
}
