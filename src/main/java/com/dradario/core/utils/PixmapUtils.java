/*
 * Blurs pixmaps on the CPU: blur scales a rectangle into a new RGBA8888 pixmap, copies its bytes
 * into an int array, runs boxBlur over the rows and then the columns, and writes the result back
 * into the same pixmap's buffer. boxBlur keeps a running sum per channel, so each pixel costs two
 * array reads whatever the radius.
 */
package com.dradario.core.utils;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

/**
 * Pixmap operations done on the CPU.
 */
public final class PixmapUtils {
    private PixmapUtils() {
    }

    /**
     * A blurred copy of a part of the pixmap: the rectangle (srcx, srcy, srcw, srch) is drawn,
     * scaled, into the rectangle (dstx, dsty, dstw, dsth) of a new dstw by dsth RGBA8888 pixmap,
     * which is then box blurred, horizontally then vertically, iterations times; each pass averages
     * a pixel with the radius pixels on either side, repeating the edge pixels past the border.
     * Repeated box blurs come close to a Gaussian blur. The source is disposed when disposePixmap is
     * set.
     */
    public static Pixmap blur(Pixmap pixmap, int srcx, int srcy, int srcw, int srch, int dstx, int dsty, int dstw, int dsth,
                              int radius, int iterations, boolean disposePixmap) {
        Pixmap blurred = new Pixmap(dstw, dsth, Pixmap.Format.RGBA8888);
        // Without blending, the drawn pixels, alpha included, replace the new pixmap's transparent
        // ones instead of being mixed with them.
        blurred.setBlending(Pixmap.Blending.None);
        blurred.drawPixmap(pixmap, srcx, srcy, srcw, srch, dstx, dsty, dstw, dsth);
        if (disposePixmap) {
            pixmap.dispose();
        }
        ByteBuffer pixels = blurred.getPixels();
        // Four bytes per pixel, each masked to 0 to 255; a 100 by 50 pixmap gives 20000 entries.
        int[] channels = new int[dstw * dsth * 4];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = pixels.get(i) & 0xff;
        }
        int[] pass = new int[channels.length];
        for (int i = 0; i < iterations; i++) {
            // The rows pass writes into pass and the columns pass writes back into channels, so
            // channels holds the result after every iteration.
            boxBlur(channels, pass, dstw, dsth, 1, dstw, radius);
            boxBlur(pass, channels, dsth, dstw, dstw, 1, radius);
        }
        for (int i = 0; i < channels.length; i++) {
            pixels.put(i, (byte) channels[i]);
        }
        return blurred;
    }

    /**
     * Blurs each of the lines of the image along its length. A line holds length pixels, step pixels
     * apart, and the next line starts lineStep pixels further; each pixel has 4 channels.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int c = 0; c < 4; c++) {
                // The sum of the window around pixel 0, whose left half repeats pixel 0.
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    sum += src[(start + clamp(k, length) * step) * 4 + c];
                }
                for (int p = 0; p < length; p++) {
                    // Integer division rounds down. For example radius 1 over the values 10, 20,
                    // 30 starts the sum at 10+10+20=40 and gives 13, 20 and 23.
                    dst[(start + p * step) * 4 + c] = sum / window;
                    sum += src[(start + clamp(p + radius + 1, length) * step) * 4 + c]
                            - src[(start + clamp(p - radius, length) * step) * 4 + c];
                }
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : Math.min(index, length - 1);
    }
}
