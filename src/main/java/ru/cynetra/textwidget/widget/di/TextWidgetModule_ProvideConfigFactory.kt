/*
 * Supplies BackgroundSelectorData on demand. Each get() pulls a gradients repository and a colors
 * repository from their providers and hands both to the module's provideConfig. Nothing is cached
 * here, so every call builds fresh selector data.
 */
package ru.cynetra.textwidget.widget.di

import javax.inject.Provider

import ru.cynetra.textwidget.common.colors.BackgroundSelectorData
import ru.cynetra.textwidget.common.colors.ColorsRepository
import ru.cynetra.textwidget.common.colors.GradientsRepository

class TextWidgetModule_ProvideConfigFactory(
    val module: TextWidgetModule,
    val gradientsRepoProvider: Provider<GradientsRepository>,
    val colorsRepoProvider: Provider<ColorsRepository>
) : Provider<BackgroundSelectorData> {

  override fun get(): BackgroundSelectorData {
    return module.provideConfig(gradientsRepoProvider.get(), colorsRepoProvider.get())
  }
}
