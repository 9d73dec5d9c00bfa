/*
 * Default placement shared by every orientation: update reads the margin and world size from the
 * viewport and sets the positions of the screen's back button, title and carousel. The screen
 * calls it after building parts and on each resize.
 */
package com.dradario.moreapps.screen.layout

import com.dradario.core.viewport.FixedViewport
import com.dradario.core.viewport.GameViewport
import com.dradario.moreapps.ui.AbstractMoreAppsScreen

/**
 * Places the more-apps screen's back button, title and cards for the viewport's current size; a
 * part that is not built yet is left out.
 */
interface OrientationLayout {
    val screen: AbstractMoreAppsScreen

    /**
     * The back button goes in the top left corner that the screen shows: a FixedViewport crops the
     * sides of a screen narrower than the world, so it moves inward by the cropped margin. The
     * title is centred on the same line, 35 units below the top, and the cards go where the screen
     * puts them.
     */
    fun update(viewport: GameViewport) {
        val margin = (viewport as? FixedViewport)?.margin ?: 0f
        val headerY = viewport.worldHeight - 35f
        // For example, with margin 141, world height 1280 and a button 60 high, the button goes to
        // x 161 and y 1245 - 30 = 1215.
        screen.backButton?.apply { setPosition(margin + 20f, headerY - height * .5f) }
        screen.titleLabel?.apply { setPosition((viewport.worldWidth - prefWidth) * .5f, headerY - prefHeight * .5f) }
        screen.cards?.setPosition(screen.cardPosition.x, screen.cardPosition.y)
    }
}
