/*
 * Supplies the migration array for the database by passing a Logger, resolved from its provider,
 * to AppModule.provideMigrations.
 */
package ru.cynetra.textwidget.di;

import androidx.room.migration.Migration;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;

public final class AppModule_ProvideMigrationsFactory implements Provider<Migration[]> {
  public final AppModule module;

  public final Provider<Logger> logProvider;

  public AppModule_ProvideMigrationsFactory(AppModule module, Provider<Logger> logProvider) {
    this.module = module;
    this.logProvider = logProvider;
  }

  @Override
  public Migration[] get() {
    // Each get builds a fresh array whose migration captures the logger resolved for that call and
    // logs to it after upgrading.
    return provideMigrations(module, logProvider.get());
  }

  public static Migration[] provideMigrations(AppModule instance, Logger log) {
     return instance.provideMigrations(log);
  }
}
