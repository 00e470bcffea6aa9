/*
 * Supplies a WorkManager on every get(): it first asks contextProvider for a Context, then passes
 * that Context to the module's provideWorkManager.
 */
package ru.cynetra.textwidget.widget.di

import android.content.Context

import androidx.work.WorkManager

import javax.inject.Provider

class TextWidgetModule_ProvideWorkManagerFactory(
    val module: TextWidgetModule,
    val contextProvider: Provider<Context>
) : Provider<WorkManager> {

  override fun get(): WorkManager {
    return module.provideWorkManager(contextProvider.get())
  }
}
