/*
 * Draws one line of text onto a GIF frame's canvas for the text-overlay template. setImageSize and
 * setDrawingOptions must be called before draw, because draw reads the lateinit options and throws
 * if they are unset. The shared Paint keeps the colour, size and typeface of the last options set.
 */
package cards.davno.domain.gif_maker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import cards.davno.ui.text_overlay.DrawingOptions

import com.neirx.gifencoder.template.text_overlay.TextImage

/**
 * The text of [DrawingOptions], centred on (xPos, yPos), for a [TextImage] template of the image's size.
 */
class OverlayTextImage(val context: Context) : TextImage {

    private var width = 0
    private var height = 0
    private lateinit var drawingOptions: DrawingOptions
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setImageSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setDrawingOptions(options: DrawingOptions) {
        drawingOptions = options
        paint.color = options.textColor
        paint.textSize = options.textSize
        paint.typeface = options.textTypeface
    }

    override fun draw(canvas: Canvas) {
        val options = drawingOptions
        canvas.save()
        // If the size is left at 0x0, the clip is empty and nothing shows.
        canvas.clipRect(0, 0, width, height)
        canvas.translate(options.xPos, options.yPos)
        canvas.rotate(options.rotation)
        canvas.scale(options.scale, options.scale)
        // The baseline is placed minus half of (ascent + descent) below the anchor, so the glyphs'
        // vertical middle sits on it. For example, ascent -56 and descent 14 give y = 21.
        canvas.drawText(options.text, 0F, -(paint.ascent() + paint.descent()) / 2, paint)
        canvas.restore()
    }
}
