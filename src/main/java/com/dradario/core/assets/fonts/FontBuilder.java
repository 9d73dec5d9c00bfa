/*
 * FontAsset whose font FreeType generates instead of reading it from a .fnt file. The chained
 * setters fill a FreeTypeFontParameter, and load passes it to a generator that opens the file
 * given by the resolver. builder and build only make sure a parameter exists, so builder, build or
 * withParameter must come before withCharacters, withSize or filter. The generator is freed as
 * soon as the font is made, and dispose releases the font.
 */
package com.dradario.core.assets.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * A FreeType font generated from "fonts/name.ttf" with only the glyphs it is asked for. Built in
 * steps: from(name), optionally withParameter and resolver, then builder() to start the glyph
 * set, withCharacters, withSize and filter, then build(); load() generates the font.
 */
public class FontBuilder extends FontAsset {
    /**
     * The default resolver adds the fonts folder and .ttf, so from("title") reads fonts/title.ttf.
     */
    private FileHandleResolver resolver = new FileHandleResolver() {
        @Override
        public com.badlogic.gdx.files.FileHandle resolve(String fileName) {
            return Gdx.files.internal("fonts/" + fileName + ".ttf");
        }
    };
    private FreeTypeFontParameter parameter;

    private FontBuilder(String name) {
        super(name);
    }

    public static FontBuilder from(String name) {
        return new FontBuilder(name);
    }

    public FontBuilder withParameter(FreeTypeFontParameter parameter) {
        this.parameter = parameter;
        return this;
    }

    public FontBuilder resolver(FileHandleResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    /**
     * Starts the glyph set, on the given parameter or a new one.
     */
    public FontBuilder builder() {
        // A parameter already given through withParameter is kept, so its settings survive.
        if (parameter == null) {
            parameter = new FreeTypeFontParameter();
        }
        return this;
    }

    /**
     * The glyphs of the text, after FreeType's default set when withDefaults is true.
     */
    public FontBuilder withCharacters(String characters, boolean withDefaults) {
        // Replaces any earlier glyph set. For example, withCharacters("é", false) gives only é,
        // and with true the default characters come first, followed by é.
        parameter.characters = (withDefaults ? FreeTypeFontGenerator.DEFAULT_CHARS : "") + characters;
        return this;
    }

    public FontBuilder withSize(int size) {
        parameter.size = size;
        return this;
    }

    public FontBuilder filter(Texture.TextureFilter filter) {
        // The same filter is used for both minification and magnification.
        parameter.minFilter = filter;
        parameter.magFilter = filter;
        return this;
    }

    public FontBuilder build() {
        // build ends the chain the same way builder starts it; the font itself is made only in
        // load.
        return builder();
    }

    @Override
    public void load() {
        if (font == null) {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(resolver.resolve(name));
            // The font has glyphs only for the parameter's characters.
            font = generator.generateFont(parameter);
            // The generator is freed right away; the font is released later through dispose.
            generator.dispose();
        }
    }
}
