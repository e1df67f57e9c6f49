/*
 * The contract for putting a message onto a postcard's GIF. Its one method delivers the resulting
 * file asynchronously through an RxJava Observable.
 */
package cards.davno.domain.gif_maker

import cards.davno.domain.model.Postcard
import cards.davno.ui.text_overlay.DrawingOptions

import io.reactivex.Observable

import java.io.File

/**
 * Накладывает текст на гиф открытки.
 */
interface TextOverlayMaker {
    fun overlayText(postcard: Postcard, text: String, drawingOptions: DrawingOptions): Observable<File>
}
