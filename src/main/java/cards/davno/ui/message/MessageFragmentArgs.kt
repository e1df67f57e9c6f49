/*
 * Moves the message screen's two navigation arguments, a postcard position and a file path,
 * between a Bundle and a typed object. toBundle writes them under fixed string keys and fromBundle
 * reads the same keys back, so both methods must keep those keys identical. fromBundle throws
 * IllegalArgumentException if either key is absent or the path is null.
 */
package cards.davno.ui.message

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class MessageFragmentArgs(
        val postcardPosition: Int, val postcardFilePath: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("postcard_position", this.postcardPosition)
        result.putString("postcard_file_path", this.postcardFilePath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageFragmentArgs {
            bundle.classLoader = MessageFragmentArgs::class.java.classLoader
            val __postcardPosition : Int
            if (bundle.containsKey("postcard_position")) {
                __postcardPosition = bundle.getInt("postcard_position")
            } else {
                throw IllegalArgumentException("Required argument \"postcard_position\" is missing and does not have an android:defaultValue")
            }
            // Declared nullable because getString can return null even when the key exists, for
            // example after putString with a null value.
            val __postcardFilePath : String?
            if (bundle.containsKey("postcard_file_path")) {
                __postcardFilePath = bundle.getString("postcard_file_path")
                if (__postcardFilePath == null) {
                    throw IllegalArgumentException("Argument \"postcard_file_path\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"postcard_file_path\" is missing and does not have an android:defaultValue")
            }
            return MessageFragmentArgs(__postcardPosition, __postcardFilePath)
        }
    }
}
