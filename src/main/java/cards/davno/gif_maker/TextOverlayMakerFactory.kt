/*
 * Supplies the overlay maker for the shared factory base, building a new FFMpegTextOverlayMaker
 * with the factory's context on each call.
 */
package cards.davno.gif_maker

import android.content.Context

import cards.davno.domain.gif_maker.SimpleTextOverlayMakerFactory
import cards.davno.domain.gif_maker.TextOverlayMaker

class TextOverlayMakerFactory(context: Context) : SimpleTextOverlayMakerFactory(context) {

    override fun createTextOverlayMaker(): TextOverlayMaker {
        return FFMpegTextOverlayMaker(context)
    }

}
