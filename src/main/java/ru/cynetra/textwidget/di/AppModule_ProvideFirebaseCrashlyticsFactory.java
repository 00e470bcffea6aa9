/*
 * Adapts AppModule.provideFirebaseCrashlytics to javax.inject.Provider, and every get() calls the
 * module again. DaggerApplicationComponent wraps it in DoubleCheck, so the module is called only
 * once there.
 */
package ru.cynetra.textwidget.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseCrashlyticsFactory implements Provider<FirebaseCrashlytics> {
  public final AppModule module;

  public AppModule_ProvideFirebaseCrashlyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseCrashlytics get() {
    return provideFirebaseCrashlytics(module);
  }

  public static FirebaseCrashlytics provideFirebaseCrashlytics(AppModule instance) {
     return instance.provideFirebaseCrashlytics();
  }
}
