/*
 * Supplies the TextWidgetDao by taking a Database from its provider and asking the module for that
 * database's DAO.
 */
package ru.cynetra.textwidget.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.cynetra.textwidget.db.Database;
import ru.cynetra.textwidget.widget.db.TextWidgetDao;

public final class AppModule_ProvidesTextWidgetDaoFactory implements Provider<TextWidgetDao> {
  public final AppModule module;

  public final Provider<Database> dbProvider;

  public AppModule_ProvidesTextWidgetDaoFactory(AppModule module, Provider<Database> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TextWidgetDao get() {
    // The database is resolved again on every get, so whether DAOs share one database depends on
    // how dbProvider caches.
    return providesTextWidgetDao(module, dbProvider.get());
  }

  public static TextWidgetDao providesTextWidgetDao(AppModule instance, Database db) {
     // A null DAO from the module is rejected with a NullPointerException before it can reach
     // callers.
     return Preconditions.checkNotNullFromProvides(instance.providesTextWidgetDao(db));
  }
}
