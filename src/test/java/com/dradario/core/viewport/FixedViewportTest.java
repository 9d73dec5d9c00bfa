/*
 * Checks FixedViewport.getMargin, the world width cut off on each side, for a narrower, an exact
 * and a wider screen, with no real GL context.
 */
package com.dradario.core.viewport;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class FixedViewportTest {
    private static <T> T inert(Class<T> type) {
        // Every call returns the zero value for boolean, int, float and long results and null
        // otherwise, so GL and graphics calls do nothing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
        }));
    }

    @Test
    public void marginIsTheWorldCroppedOnEachSide() {
        GdxNativesLoader.load();
        Gdx.gl = inert(GL20.class);
        Gdx.graphics = inert(Graphics.class);
        FixedViewport viewport = new FixedViewport(1136f, 640f);

        // The scale is 768 / 640 = 1.2, so the margin is (1136 - 853.3) / 2 = 141.3 units a side,
        // checked within 0.5.
        viewport.update(1024, 768, true);
        // 4:3 shows 1024 / 1.2 = 853 of the 1136 units
        assertEquals((1136f - 1024f / 1.2f) / 2f, viewport.getMargin(), 0.5f);

        viewport.update(1136, 640, true);
        assertEquals(0f, viewport.getMargin(), 0f);

        // 2560 by 1080 is wider than 1136 by 640, so nothing is cropped.
        viewport.update(2560, 1080, true);
        assertEquals(0f, viewport.getMargin(), 0f);
    }
}
