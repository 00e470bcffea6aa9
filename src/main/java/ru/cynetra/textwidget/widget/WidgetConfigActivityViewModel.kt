/*
 * Keeps two mutable flags in a ViewModel, so they outlive configuration changes.
 */
package ru.cynetra.textwidget.widget

import androidx.lifecycle.ViewModel

class WidgetConfigActivityViewModel : ViewModel() {
    @JvmField
    var yandexAdsInited: Boolean = false

    @JvmField
    var adLoadingNeeded: Boolean = true
}
