/*
 * Checks a sprite that steps through an array of pictures: a three-frame run played once, a
 * restart that must replace a looping run, and disposal of a one-picture sprite. RecordingSprite
 * logs each picture passed to setPixmap, with its nanoTime, in copy-on-write lists that the tests
 * read while frames keep changing.
 */
package com.zenlerix.framework.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** L3: a game plays a three-frame animation once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class FrameAndroidSpriteTest {

    static class RecordingSprite extends FrameAndroidSprite {
        final List<Pixmap> shown = new CopyOnWriteArrayList<Pixmap>();
        final List<Long> times = new CopyOnWriteArrayList<Long>();

        RecordingSprite(Graphics graphics, Pixmap[] pixmaps) {
            super(graphics, pixmaps, 0, 0, false, true);
        }

        @Override
        public void setPixmap(Pixmap pixmap) {
            super.setPixmap(pixmap);
            shown.add(pixmap);
            times.add(System.nanoTime());
        }
    }

    private static Pixmap[] frames(int count) {
        Pixmap[] frames = new Pixmap[count];
        for (int i = 0; i < frames.length; i++) {
            // Frame i is 10 * (i + 1) pixels wide and 10 high, so three frames measure 10, 20 and
            // 30 across and each can be told apart.
            frames[i] = new AndroidPixmap(Bitmap.createBitmap(10 * (i + 1), 10, Bitmap.Config.ARGB_8888));
        }
        return frames;
    }

    @Test
    public void framesChangeAtIntervalThenFinish() throws InterruptedException {
        Pixmap[] frames = frames(3);
        RecordingSprite sprite = new RecordingSprite(new Graphics(1, 1, 1), frames);
        final CountDownLatch finished = new CountDownLatch(1);
        final Object[] finishedSprite = new Object[1];

        // Plays once (false) with a 50 ms step; the callback records which sprite finished and
        // then releases the latch.
        sprite.startAnimation(false, s -> {
            finishedSprite[0] = s;
            finished.countDown();
        }, 50);

        // Waits at most five seconds, so a run that never finishes fails instead of hanging.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertSame(sprite, finishedSprite[0]);
        assertArrayEquals(frames, sprite.shown.toArray());
        // Each change must follow the previous one by at least 45 ms, which is 5 ms less than the
        // 50 ms step asked for.
        for (int i = 1; i < sprite.times.size(); i++) {
            assertTrue(sprite.times.get(i) - sprite.times.get(i - 1) >= 45000000L);
        }
        assertSame(frames[2], sprite.getPixmap());
        assertEquals(29f, sprite.getRect().width(), 0f); // the last frame is 30 wide
    }

    @Test
    public void startingAgainStopsTheRunningLoop() throws InterruptedException {
        RecordingSprite sprite = new RecordingSprite(new Graphics(1, 1, 1), frames(2));
        // A looping two-frame run with a 10 ms step; the call below switches it to a single new
        // frame while it still runs.
        sprite.startAnimation(true, null, 10);
        Thread.sleep(50);
        Pixmap[] next = frames(1);
        sprite.startAnimation(next, true, null, 10);
        Thread.sleep(50);
        // Both runs have had time to step, so clearing here drops the first run's frames; any old
        // frame shown after this fails the assertSame below.
        sprite.shown.clear();
        Thread.sleep(100);
        sprite.stopAnimation();
        assertFalse(sprite.shown.isEmpty());
        for (Pixmap shown : sprite.shown) {
            assertSame(next[0], shown);
        }
    }

    @Test
    public void aOnePictureSpriteDisposesThatPicture() {
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Disposing a sprite built from one pixmap must recycle that pixmap's bitmap.
        new FrameAndroidSprite(new Graphics(1, 1, 1), new AndroidPixmap(picture)).dispose();
        assertTrue(picture.isRecycled());
    }
}
