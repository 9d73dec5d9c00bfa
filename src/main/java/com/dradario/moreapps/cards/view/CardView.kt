/*
 * Builds a clickable app-promotion card as a scene2d Group holding a background, icon, button,
 * title, description, ribbon and notification badge. The constructor adds the children, sizes the
 * card to the background's natural size, and fills the icon and background from the disk cache or
 * a download, swapping their drawables once a file arrives. The card registers itself as a
 * lifecycle listener so that pause or dispose frees the loaded textures and unregisters it. Each
 * resize re-places the children in sizeChanged.
 */
package com.dradario.moreapps.cards.view

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import com.dradario.core.cache.DiskCache
import com.dradario.core.download.FileDownloader
import java.io.File

class CardView(
    val style: CardStyle,
    val title: String,
    val description: String,
    private val diskCache: DiskCache
) : Group(), LifecycleListener {

    /**
     * Lazy children are first created inside init through addActor, after the constructor
     * parameters they read are set.
     */
    val bg: Image by lazy { Image(style.bg) }
    val icon: Image by lazy { Image(style.icon) }
    private val button: Image by lazy { Image(style.button) }
    private val notification: Image by lazy { Image(style.notificationDrawable) }
    private val ribbon: Image by lazy { Image(style.ribbonDrawable) }
    private val titleLabel: Label by lazy { Label(title, Label.LabelStyle(style.titleFont, style.titleColor)) }
    private val descriptionLabel: Label by lazy {
        Label(description, Label.LabelStyle(style.descriptionFont, style.descriptionColor)).apply {
            setAlignment(Align.center)
            setWrap(true)
        }
    }
    /**
     * Natural background size, captured once so layout can keep the icon's distance from the top
     * when the card is resized.
     */
    private val cachedSize: Vector2 = Vector2()
    private var iconTexture: Texture? = null
    private var backgroundTexture: Texture? = null

    class CardStyle {
        lateinit var bg: Drawable
        lateinit var icon: Drawable
        lateinit var button: Drawable
        var ribbonDrawable: Drawable? = null
        var notificationDrawable: Drawable? = null
        lateinit var titleFont: BitmapFont
        lateinit var descriptionFont: BitmapFont
        lateinit var titleColor: Color
        lateinit var descriptionColor: Color
        lateinit var iconUrl: String
        lateinit var backgroundUrl: String
    }

    init {
        addActor(bg)
        addActor(icon)
        addActor(button)
        addActor(titleLabel)
        addActor(descriptionLabel)
        addActor(ribbon)
        addActor(notification)

        // Must run before setSize, because setSize calls sizeChanged, which stretches bg to the
        // card's size.
        cachedSize.set(bg.width, bg.height)

        setSize(bg.width, bg.height)

        if (style.iconUrl.isNotEmpty()) {
            val url = style.iconUrl

            // A cache hit is processed at once; on a miss the file is downloaded into diskCache
            // and handled in the callback.
            diskCache.getFile(url)?.let { icon ->
                processIcon(icon)
            } ?: FileDownloader.download(url, diskCache, FileCallback { icon ->
                processIcon(icon)
            })
        }

        if (style.backgroundUrl.isNotEmpty()) {
            val url = style.backgroundUrl
            diskCache.getFile(url)?.let { background ->
                processBackground(background)
            } ?: FileDownloader.download(url, diskCache, FileCallback { background ->
                processBackground(background)
            })
        }

        // Registered, so that the app's pause frees the downloaded textures.
        resume()
    }

    private fun processIcon(file: File) {
        try {
            val texture = Texture(FileHandle(file))
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            // Kept so pause can dispose the texture.
            iconTexture = texture
            val drawable = TextureRegionDrawable(TextureRegion(texture))
            icon.drawable = drawable
        } catch (e: GdxRuntimeException) {
            // A file that fails to decode as a texture is deleted from disk.
            file.delete()
        }
    }

    /**
     * Same steps as processIcon, except the texture goes into the background's drawable.
     */
    private fun processBackground(background: File) {
        try {
            val texture = Texture(FileHandle(background))
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            backgroundTexture = texture
            val drawable = TextureRegionDrawable(TextureRegion(texture))
            (bg.drawable as LayeredDrawable).setImage(drawable)
        } catch (e: GdxRuntimeException) {
            background.delete()
        }
    }

    /**
     * Frees both downloaded textures and stops listening; after this a later app resume no longer
     * reaches the card.
     */
    override fun pause() {
        iconTexture?.dispose()
        iconTexture = null
        backgroundTexture?.dispose()
        backgroundTexture = null
        Gdx.app.removeLifecycleListener(this)
    }

    override fun resume() {
        Gdx.app.addLifecycleListener(this)
    }

    /**
     * Disposal only releases the textures and the listener, by way of pause.
     */
    override fun dispose() {
        pause()
    }

    // Any hit inside the card is reported as a hit on the card itself.
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        // Returns null when the point misses every child.
        val hit = super.hit(x, y, touchable)
        return if (hit != null) this else hit
    }

    override fun sizeChanged() {
        super.sizeChanged()

        bg.setSize(width, height)
        // Keeps the icon's gap to the top edge fixed: with cachedSize.y 400 and height 300, y =
        // 196 - 100 = 96, so the gap stays 204.
        icon.setPosition((width - icon.width) / 2, cachedSize.y * 0.49f - (cachedSize.y - height))
        button.setPosition((width - button.width) / 2, height * 0.05f)
        ribbon.setPosition(width - ribbon.width, height - ribbon.height)
        // Places the badge so a quarter of it sticks out past the icon's top-right corner.
        notification.setPosition(icon.x + icon.width - notification.width * 0.75f,
                icon.y + icon.height - notification.height * 0.75f)
        titleLabel.setPosition((width - titleLabel.prefWidth) / 2, height * 0.38f)
        // The label wraps within 94% of the card width and is centered inside that width.
        descriptionLabel.width = width * 0.94f
        descriptionLabel.setPosition((width - descriptionLabel.width) / 2, height * 0.26f)
    }

    /**
     * Adapts a lambda to the downloader's callback; download errors are only printed, so the
     * default image stays.
     */
    private class FileCallback(
        private val callback: (File) -> Unit
    ) : FileDownloader.Callback {

        override fun onFile(file: File) {
            callback.invoke(file)
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
        }
    }
}
