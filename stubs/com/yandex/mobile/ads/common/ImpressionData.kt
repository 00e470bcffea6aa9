// Stand-in for Yandex Mobile Ads' ImpressionData (the ad service is not rebuilt here): the raw
// impression report of a shown ad.
package com.yandex.mobile.ads.common

interface ImpressionData {
    fun getRawData(): String
}
