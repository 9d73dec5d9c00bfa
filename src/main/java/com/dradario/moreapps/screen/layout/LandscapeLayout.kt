package com.dradario.moreapps.screen.layout

import com.dradario.moreapps.ui.AbstractMoreAppsScreen

/**
 * The layout of a world wider than tall.
 */
class LandscapeLayout(override val screen: AbstractMoreAppsScreen) : OrientationLayout
