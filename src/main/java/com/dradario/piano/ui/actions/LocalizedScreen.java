/*
 * Provides string lookup for screens through platform requests on game.channel. translate returns
 * the answer to request 160 unchanged. localize fetches the string with request 161, reverses the
 * whole string when request 162 answers true, and then reorders it with shapeText. shapeText is
 * static and looks only at the JVM default locale.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.core.GameScreen;
import com.dradario.core.CoreGame;
import com.dradario.core.platform.Params;

import java.util.Locale;

/**
 * Screens whose text comes from platform requests made through game.channel.
 */
public abstract class LocalizedScreen<T extends CoreGame, G extends Viewport> extends GameScreen<T, G> implements Localizer {
    public LocalizedScreen(T game, G viewport) {
        super(game, viewport);
    }

    @Override
    public final String localize(String key) {
        // Reversal comes before shaping, so shapeText works on the already reversed characters.
        Params params = new Params().value(key);
        key = game.channel.request(161, params).asString();
        if (game.channel.request(162, null).asBoolean()) {
            key = (new StringBuilder(key)).reverse().toString();
        }
        return shapeText(key);
    }

    // Reorders Hindi and Bengali vowel signs that are drawn before their consonant.
    public static String shapeText(String text) {
        // For any other default language the text comes back unchanged, and an empty string also
        // comes back unchanged.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("bn") || language.equals("hi")) {
            char[] chars = text.toCharArray();
            String result = "";
            int i = 0;
            char pending = '\0';
            // Each char is held in pending and written one pass later, which lets a sign be
            // emitted before the char held from the step before. With a non-space char C followed
            // by one of the first four signs S, S is written and C is held again, giving SC.
            while (i < chars.length) {
                boolean hasPrevious = i > 0 && chars[i - 1] != ' ';
                char current = chars[i];
                switch (current) {
                    case '\u093f':
                    case '\u09bf':
                    case '\u09c7':
                    case '\u09c8':
                        if (hasPrevious) {
                            result = result + current;
                            current = chars[i - 1];
                            break;
                        }
                        // falls through
                    default:
                        if (i > 0) {
                            result = result + pending;
                        }
                        break;
                    // This sign is split around the previous char: C followed by it yields another
                    // sign, then C, with a third sign left pending.
                    case '\u09cb':
                        if (hasPrevious) {
                            result = result + "\u09c7" + Character.toString(chars[i - 1]);
                            current = '\u09be';
                            break;
                        }
                        if (i > 0) {
                            result = result + pending;
                        }
                        break;
                }
                i++;
                pending = current;
            }
            // Writes the last held char. The '\0' start value is never written because pending is
            // only appended when i > 0.
            if (chars.length > 0) {
                text = result + pending;
            }
        }
        return text;
    }

    public final String translate(String key) {
        return game.channel.request(160, new Params().value(key)).asString();
    }
}
