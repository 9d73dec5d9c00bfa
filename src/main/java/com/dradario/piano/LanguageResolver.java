package com.dradario.piano;

import java.util.Locale;

/**
 * The language the game's texts are in: the device's at start, then the one the platform sets.
 */
public final class LanguageResolver {
    public enum Language {
        EN,
        AR,
        BN,
        HI
    }

    public Language language = Language.EN;

    public LanguageResolver(PianoGame game) {
        for (Language l : Language.values()) {
            if (l.name().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                language = l;
            }
        }
    }

    public Language getLanguage() {
        return language;
    }
}
