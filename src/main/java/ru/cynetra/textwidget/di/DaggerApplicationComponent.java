/*
 * Wires the application-wide objects. The constructor chains providers from AppModule factories,
 * each taking earlier ones as inputs, and the interface getters and inject just call get() on
 * them. The Context is the Application passed to the builder, and the logger, database, DAO,
 * Firebase objects and settings all grow from it. The constructor itself creates none of these
 * objects; each is built on its first get() and reused afterwards.
 */
package ru.cynetra.textwidget.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;
import ru.cynetra.textwidget.Application;
import ru.cynetra.textwidget.WidgetsAdapter;
import ru.cynetra.textwidget.common.Settings;
import ru.cynetra.textwidget.common.colors.GradientsRepository;
import ru.cynetra.textwidget.common.fontpicker.FontsRepository;
import ru.cynetra.textwidget.db.Database;
import ru.cynetra.textwidget.widget.db.TextWidgetDao;

/**
 * Application-wide component. Everything marked @Singleton in AppModule is wrapped in DoubleCheck,
 * so it is built once per component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    public final AppModule appModule;
    public final Provider<Context> contextProvider;
    public final Provider<FirebaseCrashlytics> provideFirebaseCrashlyticsProvider;
    public final Provider<Logger> provideLoggerProvider;
    public final Provider<Database> providesDbProvider;
    public final Provider<TextWidgetDao> providesTextWidgetDaoProvider;
    public final Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;
    public final Provider<FirebaseRemoteConfig> provideFirebaseRemoteConfigProvider;
    public final Provider<Settings> settingsProvider;
    public final Provider<GradientsRepository> gradientsRepositoryProvider;
    public final Provider<FontsRepository> fontsRepositoryProvider;

    public DaggerApplicationComponent(AppModule appModule, Context context) {
        this.appModule = appModule;
        // InstanceFactory returns the given context every time, so every consumer shares the one
        // Application instance.
        this.contextProvider = InstanceFactory.create(context);
        this.provideFirebaseCrashlyticsProvider = DoubleCheck.provider(new AppModule_ProvideFirebaseCrashlyticsFactory(appModule));
        // Whatever Crashlytics object the logger factory obtains comes from the same memoized
        // provider that provideFirebaseCrashlytics reads.
        this.provideLoggerProvider = DoubleCheck.provider(new AppModule_ProvideLoggerFactory(appModule, contextProvider, provideFirebaseCrashlyticsProvider));
        // The migrations factory is not wrapped in DoubleCheck and has no field of its own; only
        // the database factory holds it.
        this.providesDbProvider = DoubleCheck.provider(new AppModule_ProvidesDbFactory(appModule, contextProvider, new AppModule_ProvideMigrationsFactory(appModule, provideLoggerProvider)));
        // The DAO provider takes the memoized database provider, so the DAO is built on top of
        // that single database.
        this.providesTextWidgetDaoProvider = DoubleCheck.provider(new AppModule_ProvidesTextWidgetDaoFactory(appModule, providesDbProvider));
        this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(new AppModule_ProvideFirebaseAnalyticsFactory(appModule, contextProvider));
        this.provideFirebaseRemoteConfigProvider = DoubleCheck.provider(new AppModule_ProvideFirebaseRemoteConfigFactory(appModule));
        // Left unmemoized and local; only the settings provider below calls it, and that provider
        // is memoized.
        AppModule_ProvideSettingsFactory provideSettingsProvider = new AppModule_ProvideSettingsFactory(appModule, contextProvider);
        // Wraps whatever the settings factory returns in a new Settings, and DoubleCheck makes
        // that happen only on the first get().
        this.settingsProvider = DoubleCheck.provider((Provider<Settings>) () -> new Settings(provideSettingsProvider.get()));
        // Built with no-argument constructors, so these repositories take nothing from the module
        // or the context.
        this.gradientsRepositoryProvider = DoubleCheck.provider((Provider<GradientsRepository>) GradientsRepository::new);
        this.fontsRepositoryProvider = DoubleCheck.provider((Provider<FontsRepository>) FontsRepository::new);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AppModule appModule;
        public Application application;

        public Builder appModule(AppModule appModule) {
            // checkNotNull throws NullPointerException at once for a null module, rather than
            // letting build() fall back to a new AppModule.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public ApplicationComponent build() {
            if (appModule == null) {
                // A module that was never set defaults to a fresh AppModule.
                appModule = new AppModule();
            }
            // Throws IllegalStateException when application() was never called.
            Preconditions.checkBuilderRequirement(application, Application.class);
            // The Application becomes the Context that the component hands out.
            return new DaggerApplicationComponent(appModule, application);
        }
    }

    @Override public Context getContext() { return contextProvider.get(); }
    @Override public Settings getSettings() { return settingsProvider.get(); }
    @Override public TextWidgetDao getTextWidgetDao() { return providesTextWidgetDaoProvider.get(); }
    @Override public GradientsRepository getGradientsRepository() { return gradientsRepositoryProvider.get(); }
    /**
     * getLog and provideLogger read the same memoized provider, so they return the same Logger.
     */
    @Override public Logger getLog() { return provideLoggerProvider.get(); }
    @Override public FirebaseRemoteConfig getRemoteConfig() { return provideFirebaseRemoteConfigProvider.get(); }
    @Override public FirebaseAnalytics getFirebaseAnalytics() { return provideFirebaseAnalyticsProvider.get(); }
    @Override public FontsRepository getFontsRepository() { return fontsRepositoryProvider.get(); }
    @Override public Logger provideLogger() { return provideLoggerProvider.get(); }
    @Override public Settings provideSettings() { return settingsProvider.get(); }
    @Override public FirebaseRemoteConfig provideFirebaseRemoteConfig() { return provideFirebaseRemoteConfigProvider.get(); }
    @Override public FirebaseCrashlytics provideFirebaseCrashlytics() { return provideFirebaseCrashlyticsProvider.get(); }

    @Override
    public void inject(WidgetsAdapter widgetsAdapter) {
        // Assigns the adapter's fields directly, so those fields must stay reachable from this
        // package; they get the same instances the getters return.
        widgetsAdapter.gradientsRepository = gradientsRepositoryProvider.get();
        widgetsAdapter.fontsRepository = fontsRepositoryProvider.get();
        widgetsAdapter.log = provideLoggerProvider.get();
    }
}
