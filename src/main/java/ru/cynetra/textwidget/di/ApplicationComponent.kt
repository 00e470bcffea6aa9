/*
 * Defines the app's injection graph over AppModule and extends TextWidgetDependencies, so the same
 * component also serves the text-widget code. It also exposes the logger, settings, remote config
 * and Crashlytics, and fills injectable members of a WidgetsAdapter.
 */
package ru.cynetra.textwidget.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Component
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.WidgetsAdapter
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.widget.di.TextWidgetDependencies

@Component(modules = [AppModule::class])
interface ApplicationComponent : TextWidgetDependencies {
    fun provideLogger(): Logger
    fun provideSettings(): Settings
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics
    /**
     * The adapter's injected members are set only when this is called, so it must run before the
     * adapter uses them.
     */
    fun inject(target: WidgetsAdapter)
}
