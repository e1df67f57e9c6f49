package cards.davno.ui.text_overlay

import android.graphics.Typeface

/**
 * How the text is drawn: position, size, rotation (degrees) and scale in canvas units, which are
 * [canvasMultiplier] times the original image's.
 */
data class DrawingOptions(
        val canvasMultiplier: Float,
        val text: String,
        val textColor: Int,
        val textSize: Float,
        val textTypeface: Typeface,
        val xPos: Float,
        val yPos: Float,
        val rotation: Float,
        val scale: Float
)
