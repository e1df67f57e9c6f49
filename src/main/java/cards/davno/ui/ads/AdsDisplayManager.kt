package cards.davno.ui.ads

import ads.InterstitialAd

import javax.inject.Inject

/**
 * Decides on the interstitials of the message sheet: one is shown when loaded, then the next is loaded.
 */
class AdsDisplayManager @Inject constructor() {

    private val interstitial = InterstitialAd().apply { load() }

    fun decideShowBeforeSendMessageInterstitial() = showIfLoaded()

    fun decideShowAfterSendMessageInterstitial() = showIfLoaded()

    private fun showIfLoaded() {
        if (interstitial.isLoaded) {
            interstitial.show()
        }
        interstitial.load()
    }
}
