/*
 * Drives a one-picture sprite with real MotionEvents. touch() builds each event and sends it
 * through a View to AndroidInput, and frame() then drains the input's queue and routes each event
 * to the sprite. With one finger on the sprite, moves drag it; with two, they scale and turn it
 * from the pointers AndroidInput holds. Going by the assertions, the 100x100 picture starts with
 * its corner at (100, 100) and its centre at (150, 150).
 */
package com.zenlerix.framework.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.framework.input.AndroidInput;
import com.zenlerix.framework.input.Input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** L4: a game moves, scales and turns a sprite with one or two fingers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MultiAndroidSpriteTest {

    private View view;
    private AndroidInput input;
    private MultiAndroidSprite sprite;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new View(context);
        input = new AndroidInput(context, view, true);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        sprite = new MultiAndroidSprite(new AndroidPixmap(bitmap), 100, 100, new Graphics(1, 1, 1), true);
    }

    /** Sends one MotionEvent with the given pointers (x0, y0, x1, y1, ...), then runs a game frame. */
    private void touch(int action, float... xy) {
        // Pointers come as x, y pairs with pointer id equal to pair index; a trailing odd value is
        // dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The game frame runs right after each event, so every event is handled before the next
        // one is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        frame();
    }

    /**
     * Puts pointer index 1 in the index bits to mark the second finger going down: 5 | (1 << 8) =
     * 261.
     */
    private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** The game's own input loop. */
    private void frame() {
        for (Input.TouchEvent e : input.getTouchEvents()) {
            if (e.type == 0) {
                sprite.onTouch(e);
            } else if (e.type == 2) {
                // With at most one finger on the sprite a move drags it; with more, the move
                // scales and turns it instead.
                if (sprite.getPointOnSprite() <= 1) {
                    sprite.drag(e.x, e.y);
                } else {
                    sprite.setScale(input);
                    sprite.setRotate(input);
                }
            } else if (e.type == 1) {
                sprite.onTouchUp(e);
            }
        }
    }

    @Test
    public void oneFingerDrags() {
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 151, 151);
        // The assertions expect (150, 130), which is the 50 by 30 step between the two moves, not
        // the 51 by 31 measured from the down point.
        touch(MotionEvent.ACTION_MOVE, 201, 181);
        touch(MotionEvent.ACTION_UP, 201, 181);
        assertEquals(150f, sprite.getX(), 0f);
        assertEquals(130f, sprite.getY(), 0f);
    }

    @Test
    public void twoFingersScaleAndRotate() {
        touch(MotionEvent.ACTION_DOWN, 130, 150);
        touch(POINTER_1_DOWN, 130, 150, 170, 150);
        // A move with unchanged positions sets the starting spread of the fingers at 40 pixels.
        touch(MotionEvent.ACTION_MOVE, 130, 150, 170, 150);
        // apart from 40 to 140 pixels: 3.5 times as large
        touch(MotionEvent.ACTION_MOVE, 80, 150, 220, 150);
        // The rect's width is one less than the drawn size, so 100 * 3.5 = 350 is checked as width
        // + 1.
        assertEquals(350f, sprite.getRect().width() + 1, 0.01f);

        // the fingers turn 10 degrees clockwise about the centre, keeping their distance
        double a = Math.toRadians(10);
        float dx = (float) (70 * Math.cos(a));
        float dy = (float) (70 * Math.sin(a));
        // The spread stays 2 * 70 = 140, as before, so only the angle changes.
        touch(MotionEvent.ACTION_MOVE, 150 - dx, 150 - dy, 150 + dx, 150 + dy);
        float[] v = new float[9];
        sprite.getMatrix().getValues(v);
        // For a matrix scaled by s and turned by a, v[0] is s cos a and v[3] is s sin a, so atan2
        // gives a whatever the scale.
        assertEquals(10.0, Math.toDegrees(Math.atan2(v[3], v[0])), 0.5);
        assertEquals(350f, sprite.getRect().width() + 1, 0.01f);
    }

    @Test
    public void aNewTurnStartsFromItsOwnAngle() {
        touch(MotionEvent.ACTION_DOWN, 130, 150);
        touch(POINTER_1_DOWN, 130, 150, 170, 150);
        sprite.setRotate(input); // before any pinch has read the fingers
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 150, 170, 150);
        touch(MotionEvent.ACTION_UP, 130, 150);

        // two new fingers, 10 degrees off the last ones, hold still
        float dx = (float) (20 * Math.cos(Math.toRadians(10)));
        float dy = (float) (20 * Math.sin(Math.toRadians(10)));
        touch(MotionEvent.ACTION_DOWN, 150 - dx, 150 - dy);
        touch(POINTER_1_DOWN, 150 - dx, 150 - dy, 150 + dx, 150 + dy);
        // These fingers are 40 apart, like the first pair, but turned 10 degrees from it; held
        // still, they must give no turn, so the new pair's own angle is the baseline.
        touch(MotionEvent.ACTION_MOVE, 150 - dx, 150 - dy, 150 + dx, 150 + dy);
        float[] v = new float[9];
        sprite.getMatrix().getValues(v);
        assertEquals(0.0, Math.toDegrees(Math.atan2(v[3], v[0])), 0.01);
    }

    @Test
    public void aCancelledGestureLiftsEveryFinger() {
        touch(MotionEvent.ACTION_DOWN, 130, 150);
        touch(POINTER_1_DOWN, 130, 150, 170, 150);
        // A cancel carrying both pointers must lift both in AndroidInput and leave no finger
        // counted on the sprite.
        touch(MotionEvent.ACTION_CANCEL, 130, 150, 170, 150);
        assertFalse(input.isTouchDown(0));
        assertFalse(input.isTouchDown(1));
        assertEquals(0, sprite.getPointOnSprite());
    }
}
