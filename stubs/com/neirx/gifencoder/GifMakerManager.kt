// Replacement for the GifEncoder library's entry point, which no registry serves.
package com.neirx.gifencoder

import android.content.Context

class GifMakerManager private constructor() {

    fun newGifMaker() = GifMaker()

    companion object {
        private val instance = GifMakerManager()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
