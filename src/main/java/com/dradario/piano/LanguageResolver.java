/*
 * Holds the game's text language in a public field that starts as EN; getLanguage returns whatever
 * was last assigned to it.
 */
package com.dradario.piano;

/**
 * The language the game's texts are in, as the platform sets it.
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
    }

    public Language getLanguage() {
        return language;
    }
}
