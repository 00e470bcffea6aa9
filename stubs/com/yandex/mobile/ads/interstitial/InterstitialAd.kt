// Stand-in for Yandex Mobile Ads' InterstitialAd (the ad service is not rebuilt here). It loads and
// shows nothing, but reports to its listener on the main thread: a load makes it loaded
// (onAdLoaded), and show() reports onAdShown, onImpression(null) and onAdDismissed. A destroyed ad
// reports nothing more.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdRequest

class InterstitialAd(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: InterstitialAdEventListener? = null
    private var adUnitId: String? = null
    private var destroyed = false

    var isLoaded: Boolean = false
        private set

    fun setInterstitialAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    /**
     * The request and ad unit id are ignored and loading never fails, unlike Yandex Mobile Ads,
     * which reports failed loads through onAdFailedToLoad.
     */
    fun loadAd(adRequest: AdRequest) {
        handler.post {
            if (destroyed) return@post
            isLoaded = true
            listener?.onAdLoaded()
        }
    }

    fun show() {
        if (!isLoaded || destroyed) return
        // An interstitial is shown once.
        isLoaded = false
        handler.post {
            if (destroyed) return@post
            listener?.onAdShown()
            listener?.onImpression(null)
            listener?.onAdDismissed()
        }
    }

    fun destroy() {
        destroyed = true
        isLoaded = false
        listener = null
        handler.removeCallbacksAndMessages(null)
    }
}
