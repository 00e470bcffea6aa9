/*
 * Creates ViewModels by looking up the requested class in a map of providers.
 */
package ru.cynetra.textwidget.widget.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Provider

class ViewModelFactory(
    val viewModelMap: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(key: Class<T>): T {
        // Only an exact class key matches, and each call asks the provider for an instance.
        return viewModelMap[key]?.get() as T
    }
}
