/*
 * The two shapes of the world: wider than tall, or not.
 */
package com.dradario.moreapps.screen.layout

enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
