/*
 * Builds the widget feature's component from an ApplicationComponent, which is kept as
 * TextWidgetDependencies and read through small adapter providers. The component's constructor
 * wires those adapters and the module factories into providers for view models, the coroutine
 * scope, WorkManager, the updater and the rest. Each inject method then copies objects into one
 * activity, fragment, widget, worker or dialog. Application-side objects are asked for again at
 * each injection, while module objects are memoized per component, so two TextWidgetImpl instances
 * keep separate scopes and updaters.
 */
package ru.cynetra.textwidget.widget.di;

import android.os.Vibrator;

import androidx.lifecycle.ViewModel;
import androidx.work.WorkManager;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.cynetra.textwidget.common.colors.BackgroundSelectorData;
import ru.cynetra.textwidget.common.colors.ColorsRepository;
import ru.cynetra.textwidget.di.ApplicationComponent;
import ru.cynetra.textwidget.widget.AppTextWidget;
import ru.cynetra.textwidget.widget.StoreSpecific;
import ru.cynetra.textwidget.widget.StoreSpecific_Factory;
import ru.cynetra.textwidget.widget.TextWidgetConfigViewModel;
import ru.cynetra.textwidget.widget.TextWidgetConfigViewModel_Factory;
import ru.cynetra.textwidget.widget.UpdateWorker;
import ru.cynetra.textwidget.widget.WidgetConfigActivity;
import ru.cynetra.textwidget.widget.WidgetConfigActivityViewModel;
import ru.cynetra.textwidget.widget.WidgetConfigActivityViewModel_Factory;
import ru.cynetra.textwidget.widget.WidgetUpdater;
import ru.cynetra.textwidget.widget.WidgetUpdater_Factory;
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog;
import ru.cynetra.textwidget.widget.dialogs.FeedbackViewModel;
import ru.cynetra.textwidget.widget.dialogs.FeedbackViewModel_Factory;
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment;
import ru.cynetra.textwidget.widget.fragments.TextFragment;

/**
 * Holds only the builder entry point; the component itself is TextWidgetImpl.
 */
public final class DaggerTextWidget {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Optional, because build() falls back to a new TextWidgetModule.
         */
        public TextWidgetModule textWidgetModule;
        public TextWidgetDependencies textWidgetDependencies;

        public Builder textWidgetModule(TextWidgetModule textWidgetModule) {
            this.textWidgetModule = Preconditions.checkNotNull(textWidgetModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // The ApplicationComponent is stored as TextWidgetDependencies, which compiles only
            // because it is that type; every object this component reads must be declared there.
            this.textWidgetDependencies = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public TextWidget build() {
            if (textWidgetModule == null) {
                textWidgetModule = new TextWidgetModule();
            }
            // Throws IllegalStateException if applicationComponent() was never called; the module
            // was defaulted just above, so it cannot be missing.
            Preconditions.checkBuilderRequirement(textWidgetDependencies, TextWidgetDependencies.class);
            // Every build() returns a new component with its own memoized objects.
            return new TextWidgetImpl(textWidgetModule, textWidgetDependencies);
        }
    }

    /**
     * Dagger component for the widget screens, worker and dialog. Objects from TextWidgetDependencies
     * are fetched again on each request, while everything wrapped in DoubleCheck is built once per
     * instance of this class and then shared by every inject call.
     */
    public static final class TextWidgetImpl implements TextWidget {

        /**
         * Supplies every object this component does not create; it is read through the adapter
         * providers and also directly in the inject methods.
         */
        public final TextWidgetDependencies textWidgetDependencies;

        /**
         * Unscoped: each get() asks the dependencies again. checkNotNullFromComponent throws
         * NullPointerException if the dependency returns null, so a missing binding fails at injection
         * time rather than later.
         */
        public static final class GetTextWidgetDaoProvider implements Provider {

            public final TextWidgetDependencies textWidgetDependencies;

            public GetTextWidgetDaoProvider(TextWidgetDependencies textWidgetDependencies) {
                this.textWidgetDependencies = textWidgetDependencies;
            }

            @Override
            public final Object get() {
                // Asks the dependencies on each get(), so the DAO's lifetime is decided on the
                // application side.
                return Preconditions.checkNotNullFromComponent(
                        textWidgetDependencies.getTextWidgetDao());
            }
        }

        /**
         * Same pattern as the DAO adapter, for the logger; the view model factories, WidgetUpdater
         * and StoreSpecific share it.
         */
        public static final class GetLogProvider implements Provider {

            public final TextWidgetDependencies textWidgetDependencies;

            public GetLogProvider(TextWidgetDependencies textWidgetDependencies) {
                this.textWidgetDependencies = textWidgetDependencies;
            }

            @Override
            public final Object get() {
                return Preconditions.checkNotNullFromComponent(
                        textWidgetDependencies.getLog());
            }
        }

        /**
         * Unscoped, so each get() makes a new view model from the current dao and logger.
         */
        public TextWidgetConfigViewModel_Factory textWidgetConfigViewModelProvider;
        public GetLogProvider getLogProvider;

        /**
         * Context adapter that feeds the feedback view model, WorkManager and Vibrator factories.
         */
        public static final class GetContextProvider implements Provider {

            public final TextWidgetDependencies textWidgetDependencies;

            public GetContextProvider(TextWidgetDependencies textWidgetDependencies) {
                this.textWidgetDependencies = textWidgetDependencies;
            }

            @Override
            public final Object get() {
                return Preconditions.checkNotNullFromComponent(
                        textWidgetDependencies.getContext());
            }
        }

        /**
         * Settings adapter, used by the feedback view model and StoreSpecific factories.
         */
        public static final class GetSettingsProvider implements Provider {

            public final TextWidgetDependencies textWidgetDependencies;

            public GetSettingsProvider(TextWidgetDependencies textWidgetDependencies) {
                this.textWidgetDependencies = textWidgetDependencies;
            }

            @Override
            public final Object get() {
                return Preconditions.checkNotNullFromComponent(
                        textWidgetDependencies.getSettings());
            }
        }

        public GetContextProvider getContextProvider;
        public GetSettingsProvider getSettingsProvider;
        /**
         * Unscoped like the config view model factory; it takes the logger, context and settings
         * adapters.
         */
        public FeedbackViewModel_Factory feedbackViewModelProvider;
        /**
         * Memoized, so every injection from this component gets the same CoroutineScope.
         */
        public Provider<CoroutineScope> provideScopeProvider;
        public Provider<WorkManager> provideWorkManagerProvider;
        public Provider<WidgetUpdater> widgetUpdaterProvider;

        /**
         * Gradients adapter that only the background selector data factory uses;
         * BackgroundFragment and AppTextWidget read the repository directly instead.
         */
        public static final class GetGradientsRepositoryProvider
                implements Provider {

            public final TextWidgetDependencies textWidgetDependencies;

            public GetGradientsRepositoryProvider(TextWidgetDependencies textWidgetDependencies) {
                this.textWidgetDependencies = textWidgetDependencies;
            }

            @Override
            public final Object get() {
                return Preconditions.checkNotNullFromComponent(
                        textWidgetDependencies.getGradientsRepository());
            }
        }

        public GetGradientsRepositoryProvider getGradientsRepositoryProvider;
        /**
         * Memoized and built from the module alone; here it is read only by the background
         * selector data factory.
         */
        public Provider<ColorsRepository> provideColorsRepoProvider;
        public Provider<BackgroundSelectorData> provideConfigProvider;
        /**
         * Memoized; its logger and settings are taken from the dependencies once, when it is first
         * built.
         */
        public Provider<StoreSpecific> storeSpecificProvider;
        /**
         * Memoized; the Vibrator comes from the module factory, given the context adapter.
         */
        public Provider<Vibrator> provideVibratorProvider;

        public TextWidgetImpl(TextWidgetModule textWidgetModule, TextWidgetDependencies textWidgetDependencies) {
            this.textWidgetDependencies = textWidgetDependencies;

            // Order matters: each provider is created before any factory that takes it. Moving a field
            // assignment below its first use would hand a null provider to that factory.
            GetTextWidgetDaoProvider getTextWidgetDaoProvider = new GetTextWidgetDaoProvider(textWidgetDependencies);
            // Kept as a field because several later factories take it, while the DAO adapter above
            // stays local because only the config view model factory needs it.
            this.getLogProvider = new GetLogProvider(textWidgetDependencies);
            this.textWidgetConfigViewModelProvider = new TextWidgetConfigViewModel_Factory(getTextWidgetDaoProvider, getLogProvider);
            this.getContextProvider = new GetContextProvider(textWidgetDependencies);
            this.getSettingsProvider = new GetSettingsProvider(textWidgetDependencies);
            this.feedbackViewModelProvider = new FeedbackViewModel_Factory(getLogProvider, getContextProvider, getSettingsProvider);
            // The scope factory takes only the module, so it depends on no earlier provider.
            this.provideScopeProvider = DoubleCheck.provider(new TextWidgetModule_ProvideScopeFactory(textWidgetModule));
            // The same memoized WorkManager provider is passed to WidgetUpdater, so the updater and
            // any other user of this provider share one WorkManager.
            this.provideWorkManagerProvider = DoubleCheck.provider(new TextWidgetModule_ProvideWorkManagerFactory(textWidgetModule, this.getContextProvider));
            // Memoized, so TextFragment, AppTextWidget and UpdateWorker all receive the same
            // WidgetUpdater instance.
            this.widgetUpdaterProvider = DoubleCheck.provider(new WidgetUpdater_Factory(this.getLogProvider, this.provideWorkManagerProvider));
            this.getGradientsRepositoryProvider = new GetGradientsRepositoryProvider(textWidgetDependencies);
            this.provideColorsRepoProvider = DoubleCheck.provider(new TextWidgetModule_ProvideColorsRepoFactory(textWidgetModule));
            // Needs the gradients provider and the memoized colors provider, so both must be assigned
            // above this line.
            this.provideConfigProvider = DoubleCheck.provider(new TextWidgetModule_ProvideConfigFactory(textWidgetModule, this.getGradientsRepositoryProvider, this.provideColorsRepoProvider));
            // Needs the logger and settings adapters, both assigned above.
            this.storeSpecificProvider = DoubleCheck.provider(new StoreSpecific_Factory(this.getLogProvider, this.getSettingsProvider));
            // Needs the context adapter assigned above.
            this.provideVibratorProvider = DoubleCheck.provider(new TextWidgetModule_ProvideVibratorFactory(textWidgetModule, this.getContextProvider));
        }

        /**
         * Builds a new map and ViewModelFactory on every call. The providers inside are the shared
         * fields, so only the wrapper is new. Keys are ViewModel classes; a second put for the same
         * class would replace the first.
         */
        public final ViewModelFactory viewModelFactory() {
            // The built map is read-only, so ViewModelFactory cannot add entries to it. This entry
            // uses the shared INSTANCE factory instead of a field because it takes no dependencies
            // from this component.
            return new ViewModelFactory(MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
                    .put(TextWidgetConfigViewModel.class, this.textWidgetConfigViewModelProvider)
                    .put(FeedbackViewModel.class, this.feedbackViewModelProvider)
                    .put(WidgetConfigActivityViewModel.class, WidgetConfigActivityViewModel_Factory.InstanceHolder.INSTANCE)
                    .build());
        }

        @Override
        public final void inject(WidgetConfigActivity widgetConfigActivity) {
            // Reads the logger directly from the dependencies instead of through getLogProvider. Both
            // paths go through the same getter and null check.
            widgetConfigActivity.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            // A new ViewModelFactory each time, wrapping the same shared providers.
            widgetConfigActivity.vmFactory = viewModelFactory();
            // Each check throws NullPointerException on a null dependency, and fields assigned
            // before the failing one stay set.
            widgetConfigActivity.firebaseAnalytics = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getFirebaseAnalytics());
            widgetConfigActivity.firebaseRemoteConfig = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getRemoteConfig());
            widgetConfigActivity.settings = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getSettings());
        }

        @Override
        public final void inject(TextFragment textFragment) {
            textFragment.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            // Memoized scope, shared with BackgroundFragment and AppTextWidget. Coroutines launched in
            // it are not tied to this fragment's lifecycle.
            textFragment.globalScope = this.provideScopeProvider.get();
            textFragment.vmFactory = viewModelFactory();
            textFragment.settings = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getSettings());
            // Taken from the memoized provider, so the first injection builds it from the logger
            // and WorkManager.
            textFragment.widgetUpdater = this.widgetUpdaterProvider.get();
        }

        @Override
        public final void inject(BackgroundFragment backgroundFragment) {
            backgroundFragment.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            backgroundFragment.globalScope = this.provideScopeProvider.get();
            backgroundFragment.settings = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getSettings());
            // Read directly here, while backgroundSelectorData gets its gradients through the
            // adapter; both paths call getGradientsRepository.
            backgroundFragment.gradientsRepository = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getGradientsRepository());
            backgroundFragment.fonts = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getFontsRepository());
            // Built once on first use from the gradients and colors repositories, then reused by later
            // BackgroundFragment injections.
            backgroundFragment.backgroundSelectorData = this.provideConfigProvider.get();
            backgroundFragment.vmFactory = viewModelFactory();
            backgroundFragment.firebaseRemoteConfig = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getRemoteConfig());
            // Memoized: the first fragment injection builds StoreSpecific, and later ones reuse
            // it.
            backgroundFragment.storeSpecific = this.storeSpecificProvider.get();
            backgroundFragment.firebaseAnalytics = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getFirebaseAnalytics());
            // Memoized Vibrator, built from the context on first use.
            backgroundFragment.vibrator = this.provideVibratorProvider.get();
        }

        @Override
        public final void inject(AppTextWidget appTextWidget) {
            appTextWidget.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            // The same memoized scope the fragments get, stored here under the name scope.
            appTextWidget.scope = this.provideScopeProvider.get();
            appTextWidget.firebaseAnalytics = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getFirebaseAnalytics());
            // The widget takes the DAO straight from the dependencies; this component never
            // memoizes it.
            appTextWidget.dao = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getTextWidgetDao());
            appTextWidget.fontsRepository = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getFontsRepository());
            appTextWidget.gradientsRepository = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getGradientsRepository());
            appTextWidget.widgetUpdater = this.widgetUpdaterProvider.get();
        }

        @Override
        public final void inject(UpdateWorker updateWorker) {
            // The worker needs only the logger and the shared updater.
            updateWorker.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            updateWorker.widgetUpdater = this.widgetUpdaterProvider.get();
        }

        @Override
        public final void inject(FeedbackDialog feedbackDialog) {
            feedbackDialog.log = Preconditions.checkNotNullFromComponent(textWidgetDependencies.getLog());
            // The dialog's view models come from the same three-entry map, which includes
            // FeedbackViewModel.
            feedbackDialog.vmFactory = viewModelFactory();
        }
    }
}
