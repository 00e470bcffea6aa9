/*
 * Supplies FirebaseRemoteConfig by delegating to AppModule.provideFirebaseRemoteConfig; it needs
 * no other dependency, so the module is its only state.
 */
package ru.cynetra.textwidget.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseRemoteConfigFactory implements Provider<FirebaseRemoteConfig> {
  public final AppModule module;

  public AppModule_ProvideFirebaseRemoteConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    // Each get goes through the module again, because the factory keeps no instance of its own.
    return provideFirebaseRemoteConfig(module);
  }

  public static FirebaseRemoteConfig provideFirebaseRemoteConfig(AppModule instance) {
     return instance.provideFirebaseRemoteConfig();
  }
}
