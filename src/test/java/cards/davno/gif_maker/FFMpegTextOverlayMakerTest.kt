/*
 * Checks the text-overlay maker in Robolectric with native graphics, so real Bitmap and Canvas
 * drawing happens. The first test writes a two-frame 100x80 GIF, one solid colour per frame, into
 * the cache, where Postcard "card" is looked up. It overlays red text and decodes the result to
 * check the frame count, size, delays, an untouched corner and a changed pixel near the middle.
 * The second test shows that an uncached card ends the Observable with an error instead of
 * throwing.
 */
package cards.davno.gif_maker

import android.graphics.Color
import android.graphics.Typeface

import cards.davno.domain.model.Postcard
import cards.davno.ui.text_overlay.DrawingOptions

import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.squareup.gifencoder.GifEncoder
import com.squareup.gifencoder.ImageOptions

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FFMpegTextOverlayMakerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val maker = TextOverlayMakerFactory(context).createTextOverlayMaker()
    private val backgrounds = listOf(Color.WHITE, Color.BLUE)

    /** Canvas at twice the card's size: the text goes to the middle of the 100x80 card. */
    private val options = DrawingOptions(2F, "Hi", Color.RED, 60F, Typeface.DEFAULT_BOLD, 100F, 80F, 0F, 1F)

    /**
     * Two colours differ when the gaps in red, green and blue add up to more than 90. For example,
     * white against red gives 0 + 255 + 255 = 510.
     */
    private fun differs(a: Int, b: Int) =
            abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b)) > 90

    @Test
    fun drawsTextOnEveryFrameInCardUnits() {
        File(context.cacheDir, "card.gif").outputStream().use { out ->
            val encoder = GifEncoder(out, 100, 80, 0)
            backgrounds.forEach { encoder.addImage(IntArray(100 * 80) { _ -> it }, 100, ImageOptions().setDelay(200, TimeUnit.MILLISECONDS)) }
            encoder.finishEncoding()
        }
        val gif = maker.overlayText(Postcard("card"), "Hi", options).blockingFirst()

        assertEquals(File(context.filesDir, "postcard.gif"), gif)
        val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter())).apply { read(gif.readBytes()) }
        assertEquals(2, decoder.frameCount)
        backgrounds.forEachIndexed { i, background ->
            decoder.advance()
            val frame = decoder.nextFrame!!
            assertEquals(100 to 80, frame.width to frame.height)
            assertEquals(200, decoder.getDelay(i))
            assertFalse(differs(background, frame.getPixel(3, 3)))
            // The box lies around (50, 40), the card point that matches canvas point (100, 80) at
            // multiplier 2. At least one pixel in it must differ from the background.
            assertTrue((40..60).any { x -> (32..48).any { y -> differs(background, frame.getPixel(x, y)) } })
        }
    }

    @Test
    fun uncachedCardEndsInError() {
        maker.overlayText(Postcard("missing"), "Hi", options).test().assertError(NullPointerException::class.java)
    }
}
