/*
 * Wraps provideVibrator as a Provider and fetches a context from its provider on every call.
 */
package ru.cynetra.textwidget.widget.di

import android.content.Context
import android.os.Vibrator

import dagger.internal.Preconditions

import javax.inject.Provider

class TextWidgetModule_ProvideVibratorFactory(
    val module: TextWidgetModule,
    val contextProvider: Provider<Context>
) : Provider<Vibrator> {

  override fun get(): Vibrator {
    // checkNotNullFromProvides throws if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides<Vibrator>(module.provideVibrator(contextProvider.get()))
  }
}
