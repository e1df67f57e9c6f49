// Stand-in for an ad network's interstitial: nothing is fetched; loading completes at once and
// showing logs and counts.
package ads

import timber.log.Timber

class InterstitialAd {

    var isLoaded = false
        private set

    fun load() {
        isLoaded = true
    }

    fun show() {
        isLoaded = false
        shown++
        Timber.d("interstitial shown")
    }

    companion object {
        /** How many interstitials were shown in this process. */
        var shown = 0
            private set
    }
}
