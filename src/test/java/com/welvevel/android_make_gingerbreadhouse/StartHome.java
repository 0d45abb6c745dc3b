package com.welvevel.android_make_gingerbreadhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches HomeActivity in its host (Robolectric) on a 480x800 portrait
 * screen, lets its start-up work finish, prints which views show and saves the screen as
 * target/home.png. Not part of the test suite (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StartHome {

    @Test
    public void start() throws Exception {
        // The host's part: the media player's file info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View buttons = home.findViewById(R.id.home_linear_buttons);
        // The icons load on a background thread; the main looper then runs the logo animation.
        for (int i = 0; i < 100 && !buttons.isShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = home.getWindow().getDecorView();
        System.out.println("Home shows:");
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("spinner showing: " + (dialog != null && dialog.isShowing()));
        System.out.println("music playing: " + (HouseApplication.backgroundMusic != null
                && HouseApplication.backgroundMusic.isPlaying()));

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/home.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    private static void print(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() != View.NO_ID) {
            System.out.println(indent + v.getResources().getResourceEntryName(v.getId()) + " ("
                    + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
