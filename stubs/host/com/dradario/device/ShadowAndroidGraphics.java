// Device stand-in: answers the phone's OpenGL ES 2.0 check, which Robolectric (no EGL) cannot.
package com.dradario.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Lets AndroidGraphics build its GL view under Robolectric; the frames are then driven by {@link Device}. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @RealObject
    private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        // Always true here, whatever the host offers; libGDX's own check asks EGL for an OpenGL ES
        // 2.0 config and can fail.
        return true;
    }

    /**
     * A pausing activity waits here for the GL thread to pause the app; as for destroy, that frame is
     * drawn here instead.
     */
    @Implementation
    protected void pause() {
        if (ReflectionHelpers.<Boolean>getField(graphics, "running")) {
            ReflectionHelpers.setField(graphics, "running", false);
            ReflectionHelpers.setField(graphics, "pause", true);
            graphics.onDrawFrame(null);
        }
    }

    /**
     * A finishing activity waits here for the GL thread's next frame to dispose the app. That thread is
     * the frame driver, on the caller's own thread, so the disposing frame is drawn here instead.
     */
    @Implementation
    protected void destroy() {
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "destroy", true);
        graphics.onDrawFrame(null);
    }
}
