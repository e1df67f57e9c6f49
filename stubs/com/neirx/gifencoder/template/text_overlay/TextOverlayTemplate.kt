// Replacement for the GifEncoder library's text template, which no registry serves.
package com.neirx.gifencoder.template.text_overlay

import android.graphics.Bitmap
import android.graphics.Canvas

/** What the template draws; the canvas is moved to the template's position. */
interface TextImage {
    fun draw(canvas: Canvas)
}

class TextOverlayTemplate(private val image: TextImage) {

    private var x = 0
    private var y = 0

    fun setPosition(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    /** Draws the image onto the frame. */
    fun apply(frame: Bitmap) {
        val canvas = Canvas(frame)
        canvas.translate(x.toFloat(), y.toFloat())
        image.draw(canvas)
    }
}
