// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), an ad service that is not rebuilt
// here: initialising needs no work, so the callback is posted to the main thread at once.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationCompleted() }
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}
