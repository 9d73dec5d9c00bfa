/*
 * Builds the more-apps screen: a blurred copy of a bundled picture covers the world, a back button
 * sits top left, and a header title and a carousel of app cards are added as the listener methods
 * receive them. The world's shape, read once at construction, fixes the orientation, which picks
 * the background atlas, the card size and the card position. loadAssets must run before
 * buildStage, which reads the atlases and the pixmap it queues; onEnter and onShow hand the screen
 * to the presenter. The blurred texture and the fonts collect in disposables, which pause releases
 * and empties, while hide drops the references to the built actors.
 */
package com.dradario.moreapps.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.dradario.analytics.AnalyticsTracker
import com.dradario.core.CoreGame
import com.dradario.core.GameScreen
import com.dradario.core.assets.Asset
import com.dradario.core.assets.graphics.AtlasAsset
import com.dradario.core.assets.fonts.FontBuilder
import com.dradario.core.assets.unmanaged.PixmapAsset
import com.dradario.core.cache.DiskCache
import com.dradario.core.cache.FileCache
import com.dradario.core.utils.Drawables
import com.dradario.core.utils.PixmapUtils
import com.dradario.core.viewport.FillViewport
import com.dradario.core.viewport.FixedViewport
import com.dradario.core.viewport.GameViewport
import com.dradario.moreapps.MoreApps
import com.dradario.moreapps.MoreAppsContract
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.moreapps.presenter.MoreAppsPresenter
import com.dradario.moreapps.cards.TouchAreaImage
import com.dradario.moreapps.cards.createFont
import com.dradario.moreapps.cards.createFontFromList
import com.dradario.moreapps.cards.view.CardCarousel
import com.dradario.moreapps.cards.view.CardView
import com.dradario.moreapps.cards.view.CardView.CardStyle
import com.dradario.moreapps.cards.view.LayeredDrawable
import com.dradario.moreapps.cards.view.PixmapTexture
import com.dradario.moreapps.cards.view.createCarousel
import com.dradario.moreapps.screen.layout.LandscapeLayout
import com.dradario.moreapps.screen.layout.Orientation
import com.dradario.moreapps.screen.layout.Orientation.LANDSCAPE
import com.dradario.moreapps.screen.layout.Orientation.PORTRAIT
import com.dradario.moreapps.screen.layout.OrientationLayout
import com.dradario.moreapps.screen.layout.PortraitLayout
import com.dradario.moreapps.toSpriteDrawable

/**
 * Layouts receive this during construction, before a subclass has set its abstract font files, so
 * they must not read those in their constructors.
 */
@Suppress("LeakingThis")
abstract class AbstractMoreAppsScreen private constructor(
    game: CoreGame,
    viewport: GameViewport,
    private val moreApps: MoreApps,
    analytics: AnalyticsTracker?
) : GameScreen<CoreGame, GameViewport>(game, viewport), MoreAppsContract.MoreAppsListener {

    companion object {
        private val WHITE = Color.WHITE
        private val APP_TITLE_COLOR = Color.valueOf("#1d1d1d")
        private val APP_DESCRIPTION_COLOR = Color.valueOf("#636363")
    }

    /**
     * Kept for the screen's whole life; it gets this screen as its view in onEnter and onShow, and
     * lets go of it in pause.
     */
    private val presenter = MoreAppsPresenter(moreApps, analytics)

    /**
     * Copied once at construction; the orientation, the blurred image's size, the title's centring
     * and the carousel's width all use these copies.
     */
    private val worldWidth = viewport.worldWidth
    private val worldHeight = viewport.worldHeight

    /**
     * Given by the subclass and read only in showTitle and onAppsLoaded, which are called on a
     * built screen, so the subclass's values are set by then.
     */
    abstract val headerFontFile: FileHandle
    abstract val titleFontFile: FileHandle
    abstract val descriptionFontFile: FileHandle

    /**
     * Kotlin runs initializers in textual order, so these checks run before orientation and layout
     * are derived from the same values.
     */
    init {
        // A negative size throws IllegalArgumentException here, so the screen is never built.
        require(worldWidth >= 0f)
        require(worldHeight >= 0f)
    }

    /**
     * A square world (width equal to height) counts as portrait.
     */
    private val orientation: Orientation = if (worldWidth > worldHeight) LANDSCAPE else PORTRAIT
    /**
     * Neither layout class adds anything to OrientationLayout's default update, so both place the
     * parts the same way; the orientation shows only in the sizes and atlases below.
     */
    private val layout: OrientationLayout = when (orientation) {
        PORTRAIT -> PortraitLayout(this)
        LANDSCAPE -> LandscapeLayout(this)
    }

    /**
     * Every CardView gets this cache, kept in the folder that moreApps names, for the images at
     * the apps' URLs.
     */
    private val diskCache: DiskCache = FileCache(moreApps.cachePath)
    private val assets = game.assets
    private var blurImage: Image? = null
    /**
     * The layout reads these from outside, but only this class sets them; each is null until built
     * and again after hide.
     */
    var backButton: Image? = null
        private set
    var titleLabel: Label? = null
        private set
    var cards: CardCarousel? = null
        private set

    /**
     * Unsynchronized lazy, so it must only be touched from one thread. It is first forced in
     * loadAssets.
     */
    private val atlasBg by lazy(LazyThreadSafetyMode.NONE) {
        // The orientation atlas holds each default app's card template, under the app's name.
        when (orientation) {
            PORTRAIT -> AtlasAsset(assets, "more_apps/v2/portrait")
            LANDSCAPE -> AtlasAsset(assets, "more_apps/v2/landscape")
        }
    }

    private val bgPixmap: PixmapAsset by lazy(LazyThreadSafetyMode.NONE) {
        PixmapAsset("more_apps/v2/default")
    }

    val cardSize by lazy(LazyThreadSafetyMode.NONE) {
        // The card size also sets the minimum size of the card's ninepatch background and the
        // carousel's height; a portrait card, for example, is 500 by 800.
        when (orientation) {
            PORTRAIT -> Vector2(500f, 800f)
            LANDSCAPE -> Vector2(740f, 500f)
        }
    }
    val cardPosition by lazy(LazyThreadSafetyMode.NONE) {
        // OrientationLayout.update reads this too, so every resize puts the carousel back at the
        // same point.
        when (orientation) {
            PORTRAIT -> Vector2(0f, 190f)
            LANDSCAPE -> Vector2(0f, 30f)
        }
    }

    /**
     * Holds what this screen made itself: the blurred texture and the header, title and
     * description fonts.
     */
    private val disposables = mutableListOf<Asset<*>>()

    /**
     * A square screen gets a FixedViewport; only a strictly taller screen gets a FillViewport.
     */
    constructor(game: CoreGame, moreApps: MoreApps, analytics: AnalyticsTracker?) :
            this(
                game,
                if (CoreGame.width < CoreGame.height) FillViewport(CoreGame.width, CoreGame.height) else FixedViewport(CoreGame.width, CoreGame.height),
                moreApps,
                analytics
            )

    /**
     * This assigns the inherited atlas, which buildStage and createCards read. It must run
     * before either of them.
     */
    final override fun loadAssets(): Array<out Asset<out Any>> {
        // The general atlas holds the shared parts: the back button, the card ninepatch, icons,
        // badges, ribbons and the templates of non-default apps.
        atlas = AtlasAsset(assets, "more_apps/v2/general")
        return arrayOf(atlas, atlasBg, bgPixmap)
    }

    final override fun buildStage(stage: Stage) {
        // PixmapAsset.get returns null until load has run, so this relies on the assets from
        // loadAssets being loaded first.
        val pixmap = bgPixmap.get()
        val width = pixmap.width
        val height = pixmap.height
        // The blurred copy is a new pixmap. Its texture is added to disposables so pause releases
        // it.
        val blurredPixmap = PixmapUtils.blur(pixmap, 0, 0, width, height, 0, 0, width, height, 10, 2, false)
        // The blur above covers the whole pixmap with radius 10, a 21-pixel window, for 2 rounds
        // of a horizontal and a vertical pass; false keeps bgPixmap alive for its own PixmapAsset.
        val blurredAsset = PixmapTexture(blurredPixmap)
        blurredAsset.load()
        disposables.add(blurredAsset)
        // Stretched to the full world size whatever the pixmap's aspect ratio.
        blurImage = Image(blurredAsset.texture).apply { setSize(worldWidth, worldHeight) }
        // The click handler calls onBackPressed, which asks the presenter to exit; its result is
        // dropped here.
        backButton = TouchAreaImage(atlas.getRegion("back").toSpriteDrawable()).apply {
            setOnClick { onBackPressed() }
        }
        // Scene2d draws actors in the order they are added, so the blur stays under the back
        // button.
        stage.addActor(blurImage)
        stage.addActor(backButton)
        // Places the back button now; the title and cards are still null, so the layout skips
        // them.
        layout.update(viewport)
    }

    final override fun onEnter() {
        super.onEnter()
        presenter.enter(this)
    }

    final override fun onAssetsLoaded(loaded: Array<Asset<Any>>) {
        // Blocks until every queued asset has finished before the base class handles them.
        assets.finishLoading()
        super.onAssetsLoaded(loaded)
    }

    final override fun onShow() {
        Gdx.input.inputProcessor = inputMultiplexer
        presenter.bindView(this)
        super.onShow()
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // The margin of a FixedViewport changes with the screen's shape, so once the base class
        // has resized, the back button is placed again.
        layout.update(viewport)
    }

    /**
     * Releases the blurred texture and fonts. Clearing the list keeps a later pause from disposing
     * them twice.
     */
    override fun pause() {
        super.pause()
        // The presenter lets go of this view before the texture and fonts it showed are released.
        presenter.unbindView()
        disposables.forEach { asset -> asset.dispose() }
        disposables.clear()
    }

    override fun hide() {
        // With these null, a later layout.update or selectApp skips the parts; this method does
        // not remove the actors from the stage.
        cards = null
        backButton = null
        titleLabel = null
        super.hide()
    }

    final override fun onBackPressed(): Boolean = presenter.exit()

    /**
     * Clears the stored data of moreApps at the start of each load.
     */
    final override fun onLoadStart() = moreApps.clearAll()

    final override fun showTitle(title: String) {
        // The font is built from the title text and loaded synchronously, size 36.
        val fontBuilder = title.createFont(headerFontFile, 36)
        // The builder follows the Asset order of load, finishLoading, then get, so the font is
        // ready at once.
        fontBuilder.load()
        fontBuilder.finishLoading()
        val font = fontBuilder.get()
        titleLabel = Label(title, Label.LabelStyle(font, WHITE)).apply {
            // Centred horizontally, with the label's middle 35 units below the top. With
            // worldHeight 1280 and prefHeight 40, y = 1280 - (35 + 20) = 1225.
            setPosition((worldWidth - prefWidth) * .5f, worldHeight - (35f + prefHeight * .5f))
        }
        stage.addActor(titleLabel)
        // The layout places the label by the same rule as the setPosition above, and places the
        // back button and cards again too.
        layout.update(viewport)
        // Registered so that pause disposes it.
        disposables.add(fontBuilder)
    }

    /**
     * Centres the card at this index.
     */
    final override fun selectApp(index: Int) {
        // Before the apps arrive, cards is null, so the call does nothing.
        cards?.centerCardAt(index)
    }

    final override fun onAppsLoaded(apps: List<AppModel>) {
        // Each font is built from the text of all apps, so every card can share it.
        val descriptionFontBuilder = apps.map { it.description }.createFontFromList(descriptionFontFile, 28)
        // The title font is built from every app title at size 32 and the description font above
        // at size 28; an empty apps list makes createFontFromList throw.
        val titleFontBuilder = apps.map { it.title }.createFontFromList(titleFontFile, 32)
        disposables.add(descriptionFontBuilder)
        disposables.add(titleFontBuilder)
        cards = createCards(apps, AppFonts(titleFontBuilder, descriptionFontBuilder))
        stage.addActor(cards)
    }

    private fun createCards(apps: List<AppModel>, fonts: AppFonts): CardCarousel {
        // One CardView per app, in the list's order.
        val cardViewList = apps.map { app ->
            val isPortrait = orientation == PORTRAIT
            // Default apps use a bundled region named after the app. Other apps use the generic
            // orientation template and a placeholder icon, and load their images from URLs through
            // diskCache.
            val cardAtlas = if (app.isDefault) atlasBg else atlas
            // For example, a default app named "piano" uses the "piano" region of the orientation
            // atlas, and any other app uses "portrait" or "landscape" from the general atlas.
            val templateName = if (app.isDefault) app.name else (if (isPortrait) "portrait" else "landscape")
            val template = cardAtlas.getRegion(templateName).toSpriteDrawable()
            val cardStyle = CardStyle().apply {
                // The ninepatch leaves 18 pixels at the left and right, 4 at the top and 22 at the
                // bottom of the region unstretched, with the card size as its minimum; the
                // template joins it in one LayeredDrawable.
                bg = LayeredDrawable(Drawables.ninepatch(atlas.getRegion("bg"), 18, 18, 4, 22, cardSize.x, cardSize.y), template)
                // For example, a default app named "piano" with the free mark gets
                // "icons/piano_free".
                icon = Drawables.region(atlas.getRegion(if (app.isDefault) "icons/${app.name}_${if (app.hasFreeMark) "free" else "paid"}" else "icon"))
                titleFont = fonts.title.get()
                descriptionFont = fonts.description.get()
                titleColor = APP_TITLE_COLOR
                descriptionColor = APP_DESCRIPTION_COLOR
                // Bundled apps keep the empty default URLs; for the other apps the background URL
                // matches the orientation.
                iconUrl = app.iconUrl
                backgroundUrl = if (isPortrait) app.bgPortraitUrl else app.bgLandscapeUrl
                // An installed app shows the badge and notification regions; any other app shows
                // its store's badge, for example "app_store_badge_google_play" for GOOGLE_PLAY.
                if (app.isInstalled) {
                    button = atlas.getRegion("badge").toSpriteDrawable()
                    notificationDrawable = atlas.getRegion("notification").toSpriteDrawable()
                } else {
                    // The region name is lowercased, so it matches whatever case the market name
                    // has.
                    button = atlas.getRegion("app_store_badge_${app.market.name}".lowercase()).toSpriteDrawable()
                }
                // The new ribbon takes precedence over the free ribbon. With neither mark, no
                // ribbon is set.
                if (app.hasNewMark) {
                    ribbonDrawable = atlas.getRegion("ribon_new").toSpriteDrawable()
                } else if (app.hasFreeMark) {
                    ribbonDrawable = atlas.getRegion("ribon_free").toSpriteDrawable()
                }
            }
            // Each card gets its title and description text and the disk cache for its URL images.
            CardView(cardStyle, app.title, app.description, diskCache)
        }
        return createCarousel(cardViewList) {
            // The cards are 25 units apart, and the carousel starts at cardPosition, as
            // layout.update also sets it.
            spacing = 25f
            setPosition(cardPosition.x, cardPosition.y)
            // The carousel spans the full world width and one card's height.
            setSize(worldWidth, cardSize.y)
            setListeners(presenter::onItemSelected, presenter::onItemClick)
        }
    }

    /**
     * Pairs the two shared font builders; each card reads its fonts through get.
     */
    data class AppFonts(val title: FontBuilder, val description: FontBuilder)
}
