/*
 * An abstract source of text-overlay makers that holds a Context for subclasses.
 */
package cards.davno.domain.gif_maker

import android.content.Context

abstract class SimpleTextOverlayMakerFactory(val context: Context) {
    abstract fun createTextOverlayMaker(): TextOverlayMaker
}
