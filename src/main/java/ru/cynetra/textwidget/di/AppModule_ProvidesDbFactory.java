/*
 * Supplies the Room Database: each get resolves a Context and a fresh migration array, then calls
 * AppModule.providesDb, which opens widgets_db.sqlite with those migrations.
 */
package ru.cynetra.textwidget.di;

import android.content.Context;

import androidx.room.migration.Migration;

import javax.inject.Provider;

import ru.cynetra.textwidget.db.Database;

public final class AppModule_ProvidesDbFactory implements Provider<Database> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Migration[]> migrationsProvider;

  /**
   * The migrations parameter is typed as the concrete migrations factory, so this factory is tied
   * to AppModule_ProvideMigrationsFactory and, through it, to the logger.
   */
  public AppModule_ProvidesDbFactory(AppModule module, Provider<Context> contextProvider,
      AppModule_ProvideMigrationsFactory migrationsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.migrationsProvider = migrationsProvider;
  }

  @Override
  public Database get() {
    // Nothing is cached here; each call builds a new database object through Room.
    return providesDb(module, contextProvider.get(), migrationsProvider.get());
  }

  public static Database providesDb(AppModule instance, Context context, Migration[] migrations) {
     return instance.providesDb(context, migrations);
  }
}
