// Stand-in for Yandex Mobile Ads' InterstitialAdEventListener (the ad service is not rebuilt here):
// the callbacks WidgetConfigActivity implements.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface InterstitialAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: AdRequestError)
    fun onAdShown()
    fun onAdDismissed()
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(data: ImpressionData?)
}
