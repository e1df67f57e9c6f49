/*
 * Holds the message sheet's one-off state and turns a send into LiveData events that the screen
 * observes. initialize must run first, since it sets the lateinit context and path and decides
 * whether the before-send interstitial is due. restoreInstanceState must run before it, so a
 * recreated sheet does not ask again. Both send paths check the file and build an ACTION_SEND GIF
 * intent with the message and a readable Uri. They then post share, after-send ads and finish, in
 * that order; any exception goes to error instead, and nothing else is posted.
 */
package cards.davno.ui.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cards.davno.BuildConfig

import java.io.File
import java.io.FileNotFoundException

import javax.inject.Inject

/**
 * Состояние и действия экрана с сообщением на открытке.
 */
class MessageViewModel @Inject constructor() {

    /** События, на которые подписывается экран. */
    val events = Events()

    private val error = MutableLiveData<Throwable>()

    private lateinit var context: Context
    private lateinit var postcardFilePath: String

    /** Whether the before-send interstitial was already decided on for this sheet. */
    private var openAdsChecked = false

    fun error(): LiveData<Throwable> = error

    fun restoreInstanceState(savedInstanceState: Bundle?) {
        openAdsChecked = savedInstanceState?.getBoolean(KEY_OPEN_ADS_CHECKED) ?: false
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_OPEN_ADS_CHECKED, openAdsChecked)
    }

    fun initialize(postcardPosition: Int, postcardFilePath: String, fragment: Fragment) {
        // Only the application context is kept, so the view model holds no reference to the
        // fragment or its activity.
        context = fragment.requireContext().applicationContext
        this.postcardFilePath = postcardFilePath
        // The first initialize posts true; after that the flag is set, so a later call, or a sheet
        // whose state was restored, posts false.
        events.onOpenAds.value = !openAdsChecked
        openAdsChecked = true
    }

    /** Android N and up: the postcard goes out through the FileProvider. */
    fun onSendClicked(message: String) = share(message) {
        FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.fileprovider", it)
    }

    /** Below N: the postcard is copied into external storage and goes out by its file Uri. */
    fun onSendClickedPreNougat(message: String) = share(message) {
        // overwrite = true lets a repeated send replace the earlier copy with the same name.
        Uri.fromFile(it.copyTo(File(Environment.getExternalStorageDirectory(), it.name), overwrite = true))
    }

    private fun share(message: String, uriOf: (File) -> Uri) {
        val shareIntent = try {
            val file = File(postcardFilePath)
            // The exception message includes the path, so the error shown to the user names the
            // missing file.
            if (!file.exists()) throw FileNotFoundException("${file.path} (No such file)")
            Intent(Intent.ACTION_SEND)
                    .setType("image/gif")
                    .putExtra(Intent.EXTRA_STREAM, uriOf(file))
                    .putExtra(Intent.EXTRA_TEXT, message)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            error.value = e
            return
        }
        events.sharePostcard.value = shareIntent
        events.afterSendAds.value = true
        events.finish.value = Unit
    }

    class Events {
        internal val finish = MutableLiveData<Unit>()
        internal val sharePostcard = MutableLiveData<Intent>()
        internal val onOpenAds = MutableLiveData<Boolean>()
        internal val afterSendAds = MutableLiveData<Boolean>()

        fun finish(): LiveData<Unit> = finish
        fun sharePostcard(): LiveData<Intent> = sharePostcard
        fun onOpenAds(): LiveData<Boolean> = onOpenAds
        fun afterSendAds(): LiveData<Boolean> = afterSendAds
    }

    companion object {
        private const val KEY_OPEN_ADS_CHECKED = "open_ads_checked"
    }
}
