/*
 * Supplies the Logger by pulling a Context and a FirebaseCrashlytics from their providers and
 * handing both to AppModule.provideLogger, which hooks the logger's message and exception output
 * to that Crashlytics client.
 */
package ru.cynetra.textwidget.di;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;

public final class AppModule_ProvideLoggerFactory implements Provider<Logger> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  public AppModule_ProvideLoggerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
  }

  @Override
  public Logger get() {
    // Both providers are resolved on every get and no result is cached, so repeated calls yield
    // separately constructed loggers from the module.
    return provideLogger(module, contextProvider.get(), firebaseCrashlyticsProvider.get());
  }

  public static Logger provideLogger(AppModule instance, Context context,
      FirebaseCrashlytics firebaseCrashlytics) {
     return instance.provideLogger(context, firebaseCrashlytics);
  }
}
