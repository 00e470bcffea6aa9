/*
 * Supplies FirebaseAnalytics on demand by resolving a Context from its provider and passing it to
 * AppModule.provideFirebaseAnalytics.
 */
package ru.cynetra.textwidget.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAnalyticsFactory implements Provider<FirebaseAnalytics> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideFirebaseAnalyticsFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The context is resolved on every get and nothing is cached here, so each call reaches the
    // module method again.
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  /**
   * Static entry point usable without a factory instance; it only delegates to the module.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(AppModule instance, Context context) {
     return instance.provideFirebaseAnalytics(context);
  }
}
