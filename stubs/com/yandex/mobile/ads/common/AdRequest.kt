// Stand-in for Yandex Mobile Ads' AdRequest (the ad service is not rebuilt here): a request with no
// targeting, as the app builds it.
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
