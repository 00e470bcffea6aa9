/*
 * Supplies a ColorsRepository by calling the module's provideColorsRepo on every get(), with no
 * caching of its own.
 */
package ru.cynetra.textwidget.widget.di

import javax.inject.Provider

import ru.cynetra.textwidget.common.colors.ColorsRepository

class TextWidgetModule_ProvideColorsRepoFactory(val module: TextWidgetModule) : Provider<ColorsRepository> {

  override fun get(): ColorsRepository {
    return module.provideColorsRepo()
  }
}
