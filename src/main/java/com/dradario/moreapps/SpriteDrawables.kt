package com.dradario.moreapps

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

/**
 * Draws the region at its own size unless stretched; tinting makes a copy of the sprite.
 */
fun TextureRegion.toSpriteDrawable(): Drawable = SpriteDrawable(Sprite(this))
