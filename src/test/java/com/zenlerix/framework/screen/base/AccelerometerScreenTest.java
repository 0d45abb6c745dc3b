/*
 * Feeds fake accelerometer readings through Robolectric's SensorManager to an AccelerometerScreen
 * subclass, and counts its onShake calls before resume, while resumed, and after pause.
 * MinimalGame supplies only a Graphics and remembers the screen it is given, returning null for
 * every other service; ShakeScreen counts shakes and leaves every other callback empty.
 */
package com.zenlerix.framework.screen.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.zenlerix.framework.Game;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.FileIO;
import com.zenlerix.framework.util.AsyncTaskFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** L2: a game's screen that counts shakes of the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class AccelerometerScreenTest {

    static class MinimalGame implements Game {
        final Graphics graphics = new Graphics(0.75f, 1, 1);
        Screen screen;
        public Input getInput() { return null; }
        public FileIO getFileIO() { return null; }
        public Graphics getGraphics() { return graphics; }
        public Audio getAudio() { return null; }
        public void setScreen(Screen screen) { this.screen = screen; }
        public Screen getCurrentScreen() { return screen; }
        public Screen getStartScreen() { return screen; }
        public Typeface getTypeface() { return null; }
    }

    static class ShakeScreen extends AccelerometerScreen {
        int shakes;

        ShakeScreen(Context context, Game game) {
            super(context, new Handler(Looper.getMainLooper()), game, 0);
        }

        @Override public void onShake() { shakes++; }
        @Override public void update(float deltaTime) { }
        @Override public void nextScreen() { }
        @Override public void preScreen() { }
        @Override public void progressCallback(AsyncTaskFactory.AsyncResult result) { }
        @Override public void resultCallback(AsyncTaskFactory.AsyncResult result) { }
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private void move(long timeMs, float x, float y, float z) {
        // Timestamps are given in milliseconds and sent as nanoseconds, the unit that sensor
        // events use.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z})
                .setTimestamp(timeMs * 1000000L).build());
    }

    @Test
    public void shakeReachesScreenOnlyBetweenResumeAndPause() {
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the shadow SensorManager; without it the manager would list
        // none for the screen to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        ShakeScreen screen = new ShakeScreen(context, new MinimalGame());

        // A strong reading, 30 on x, arrives before resume and must not reach the screen.
        move(1000, 30, 5, 9.8f);
        assertEquals(0, screen.shakes);

        screen.resume();
        // Only gravity on z; the readings here are a second apart throughout.
        move(2000, 0, 0, 9.8f); // lying still
        assertEquals(0, screen.shakes);
        // The same strong reading while resumed counts exactly one shake.
        move(3000, 30, 5, 9.8f);
        assertEquals(1, screen.shakes);

        screen.pause();
        // After pause the same reading is ignored, so the count stays at 1.
        move(4000, 30, 5, 9.8f);
        assertEquals(1, screen.shakes);
    }
}
