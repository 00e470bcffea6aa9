/*
 * Supplies the widget_settings SharedPreferences by resolving a Context and calling
 * AppModule.provideSettings.
 */
package ru.cynetra.textwidget.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingsFactory implements Provider<SharedPreferences> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideSettingsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSettings(module, contextProvider.get());
  }

  public static SharedPreferences provideSettings(AppModule instance, Context context) {
     // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
     // this point, so consumers never receive a null preferences object.
     return Preconditions.checkNotNullFromProvides(instance.provideSettings(context));
  }
}
