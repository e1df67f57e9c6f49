package cards.davno.domain.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

/**
 * Открытка; её полный гиф кешируется в cacheDir под именем "<id>.gif".
 */
data class Postcard(val id: String) {

    /** The path of the cached full card, or null when it is not cached. */
    fun getCacheFullCardPath(context: Context): String? =
            File(context.cacheDir, "$id.gif").takeIf { it.exists() }?.path

    /** The cached full card decoded, or null when it is not cached. */
    fun getCacheFullCard(context: Context): Bitmap? =
            getCacheFullCardPath(context)?.let { BitmapFactory.decodeFile(it) }
}
