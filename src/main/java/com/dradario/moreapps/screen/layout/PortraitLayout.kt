package com.dradario.moreapps.screen.layout

import com.dradario.moreapps.ui.AbstractMoreAppsScreen

/**
 * The layout of a world taller than wide, or square.
 */
class PortraitLayout(override val screen: AbstractMoreAppsScreen) : OrientationLayout
