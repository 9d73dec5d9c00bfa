// Device stand-in: the phone's GL thread and touch screen, driving libGDX's Android backend under Robolectric.
package com.dradario.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Runs a started AndroidApplication as a 1136x640 screen would: the surface, then one frame at a time
 * (posted runnables, input events, render), about 60 a second, with the main looper idled between them.
 */
public final class Device {
    public static final int WIDTH = 1136;
    public static final int HEIGHT = 640;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = StandInGL.gl10();
    private long lastFrame;
    private long downTime;

    /** Creates the surface of a started activity: the listener's create() and resize(WIDTH, HEIGHT). */
    public Device(AndroidApplication activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
        GL20 gl = StandInGL.gl20();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        graphics.setGL20(gl);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        lastFrame = System.nanoTime();
    }

    /** Builds, creates, starts and resumes the activity through Robolectric, then creates its surface. */
    public static Device start(Class<? extends AndroidApplication> activityClass) {
        return new Device(Robolectric.buildActivity(activityClass).setup().get());
    }

    public AndroidApplication activity() {
        return activity;
    }

    /**
     * One frame. Waits out the rest of its 1/60 s, then moves Robolectric's clock (which the backend's
     * frame delta reads) by the real time gone, running the Android callbacks due, then draws.
     */
    public void frame() {
        long wait = lastFrame + FRAME_NANOS - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        long now = System.nanoTime();
        // Android callbacks and the app's frame delta advance only here, and the app renders only
        // when frame() is called; a phone's GL thread keeps drawing and its clock keeps running
        // without anyone asking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
        lastFrame = now;
        graphics.onDrawFrame(gl10);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public void runFor(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
    }

    /** Touch events go to the GL view as the touch screen hands them; the app sees them on the next frame. */
    public void touchDown(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Down, a frame, up, a frame. */
    public void tap(float x, float y) {
        touchDown(x, y);
        frame();
        touchUp(x, y);
        frame();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
