/*
 * Builds bitmap fonts that hold only the characters of given text: createFont takes one string,
 * and createFontFromList joins a list's strings, keeps each character once in order of first use
 * and drops spaces. The font file always comes from the given handle.
 */
package com.dradario.moreapps.cards

import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture
import com.dradario.core.assets.fonts.FontBuilder

fun String.createFont(
        fontFile: FileHandle,
        size: Int
): FontBuilder {
    // The resolver ignores the requested path and always returns fontFile, so the name given here
    // is never used to locate the font.
    return FontBuilder.from("")
            .resolver(FileHandleResolver { fontFile })
            .builder()
            .withCharacters(this, true)
            .filter(Texture.TextureFilter.Linear)
            .withSize(size)
            .build()
}

// Builds the font from the unique characters of all strings, spaces excluded.
fun List<String>.createFontFromList(
        fontFile: FileHandle,
        size: Int
): FontBuilder {
    // reduce throws on an empty list, so at least one string is required. Example: ["ab c", "ca"]
    // joins to "ab cca", dedupes to "ab c", and yields "abc".
    return reduce { acc, s -> acc + s }
            .toCharArray()
            .distinct()
            .fold("") { acc, c -> acc + c }
            .replace(" ", "")
            .let { symbols ->
                symbols.createFont(fontFile, size).also {
                    // Unlike createFont, this calls build and load itself before returning, so
                    // onAppsLoaded reads these fonts without loading them.
                    it.build()
                    it.load()
                }
            }
}
