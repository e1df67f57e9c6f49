/*
 * Builds a GIF with text drawn over a postcard's cached full card. overlayText returns an
 * Observable that deletes the previous output, scales the on-screen drawing options back to the
 * card's own pixel size, and hands the cached file path and card size to one reused GifMaker. That
 * GifMaker's template draws the shared OverlayTextImage. The output file, text image, template and
 * GifMaker live for the whole instance, so each run overwrites the same file.
 */
package cards.davno.gif_maker

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import cards.davno.R
import cards.davno.domain.gif_maker.OverlayTextImage
import cards.davno.domain.gif_maker.TextOverlayMaker
import cards.davno.domain.model.Postcard
import cards.davno.domain.model.TextOverlayProperties
import cards.davno.ui.text_overlay.DrawingOptions

import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.neirx.gifencoder.GifMaker
import com.neirx.gifencoder.GifMakerManager
import com.neirx.gifencoder.template.text_overlay.TextOverlayTemplate

import io.reactivex.Observable

import java.io.File

/**
 * Класс наложения текста на гиф
 * Использует библиотеку GifEncoder
 *
 * Caution: not thread-safe
 */
class FFMpegTextOverlayMaker(val context: Context) : TextOverlayMaker {

    /**
     * Fixed output path. Every call returns this same File, so a result must be used before the
     * next call replaces it.
     */
    private val gifFile = File(context.filesDir, "postcard.gif")
    private val textImage = OverlayTextImage(context)
    private val textOverlayTemplate = TextOverlayTemplate(textImage)

    /**
     * Output path and template are set once here. Only inputGif changes per call, in overlay.
     */
    private var gifMaker: GifMaker = GifMakerManager.getInstance(context).newGifMaker().apply {
        outputGif = gifFile.absolutePath
        template = textOverlayTemplate
    }

    override fun overlayText(
        postcard: Postcard,
        text: String,
        drawingOptions: DrawingOptions
    ): Observable<File> {
        // The work runs when the Observable is subscribed, on the subscriber's scheduler. A thrown
        // exception, such as from the !! below, reaches the subscriber as onError.
        return Observable.fromCallable {
            reset()

            val originDrawingOptions = makeOriginCanvasDrawingOptions(drawingOptions)
            // Fails with NullPointerException when the postcard has no cached full card. Its width
            // and height set the size of the text image.
            val cacheFullCard = postcard.getCacheFullCard(context)!!
            val (width, height) = cacheFullCard.width to cacheFullCard.height
            overlay(
                postcard.getCacheFullCardPath(context)!!,
                width,
                height,
                originDrawingOptions
            )
            gifFile
        }
    }

    /**
     * Converts preview-canvas values to card pixels. For example, with canvasMultiplier 2,
     * textSize 40 and xPos 100 become 20 and 50. Rotation and scale are passed through unchanged,
     * and the multiplier is reset to 1.
     */
    private fun makeOriginCanvasDrawingOptions(drawingOptions: DrawingOptions): DrawingOptions {
        val multiplier = drawingOptions.canvasMultiplier
        return DrawingOptions(
            canvasMultiplier = 1F,
            text = drawingOptions.text,
            textColor = drawingOptions.textColor,
            textSize = drawingOptions.textSize / multiplier,
            textTypeface = drawingOptions.textTypeface,
            xPos = drawingOptions.xPos / multiplier,
            yPos = drawingOptions.yPos / multiplier,
            rotation = drawingOptions.rotation,
            scale = drawingOptions.scale
        )
    }

    /**
     * Removes the last result before make writes a new one, and clears the decoder's state.
     */
    private fun reset() {
        if (gifFile.exists()) {
            gifFile.delete()
        }
        gifDecoder.clear()
    }

    private val gifDecoder = StandardGifDecoder(
        GifBitmapProvider(BitmapPoolAdapter(),
            null
        )
    )

    private fun overlay(
        gifFile: String,
        width: Int,
        height: Int,
        drawingOptions: DrawingOptions
    ) {
        // The text image is sized to the full card and placed at 0,0, so its coordinates match the
        // card's pixels.
        gifMaker.inputGif = gifFile
        textImage.setImageSize(width, height)
        textImage.setDrawingOptions(drawingOptions)
        textOverlayTemplate.setPosition(0, 0)

        // Runs only after the input path and text image settings above are in place.
        gifMaker.make()
    }

    /**
     * The when covers all three fonts, and each typeface is loaded on first use.
     */
    private fun getFont(font: TextOverlayProperties.Font): Typeface {
        return when (font) {
            TextOverlayProperties.Font.LIAR_SCRIPT -> liarScript
            TextOverlayProperties.Font.AUTUMN_IN_NOVEMBER -> autumnInNovember
            TextOverlayProperties.Font.LOBSTER -> lobster
        }
    }

    /**
     * Lazy, so each font resource is read at most once. The !! throws if the font cannot be
     * loaded.
     */
    private val liarScript by lazy { ResourcesCompat.getFont(context, R.font.liar_script)!! }
    private val autumnInNovember by lazy { ResourcesCompat.getFont(context, R.font.autumn_in_november)!! }
    private val lobster by lazy { ResourcesCompat.getFont(context, R.font.lobster)!! }

}
