// Replacement for the GifEncoder library's maker, which no registry serves: decodes inputGif with
// Glide's gif decoder, applies the template to every frame and encodes outputGif with the frames' delays.
package com.neirx.gifencoder

import android.graphics.Bitmap

import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.neirx.gifencoder.template.text_overlay.TextOverlayTemplate
import com.squareup.gifencoder.GifEncoder
import com.squareup.gifencoder.ImageOptions

import java.io.File
import java.util.concurrent.TimeUnit

class GifMaker {

    lateinit var inputGif: String
    lateinit var outputGif: String
    lateinit var template: TextOverlayTemplate

    fun make() {
        val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter()))
        decoder.read(File(inputGif).readBytes())
        check(decoder.frameCount > 0) { "$inputGif: no GIF frames" }
        val (width, height) = decoder.width to decoder.height
        val pixels = IntArray(width * height)
        File(outputGif).outputStream().buffered().use { out ->
            val encoder = GifEncoder(out, width, height, 0)
            for (i in 0 until decoder.frameCount) {
                decoder.advance()
                val frame = decoder.nextFrame!!.copy(Bitmap.Config.ARGB_8888, true)
                template.apply(frame)
                frame.getPixels(pixels, 0, width, 0, 0, width, height)
                encoder.addImage(pixels, width, ImageOptions().setDelay(decoder.getDelay(i).toLong(), TimeUnit.MILLISECONDS))
            }
            encoder.finishEncoding()
        }
    }
}
