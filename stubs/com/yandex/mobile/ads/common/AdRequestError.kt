// Stand-in for Yandex Mobile Ads' AdRequestError (the ad service is not rebuilt here): why a load
// failed, as a code and a description.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String) {
    override fun toString(): String = "AdRequestError (code: $code, description: $description)"
}
