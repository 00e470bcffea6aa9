/*
 * Builds a WidgetUpdater from a Logger and a WorkManager, fetching both from their providers each
 * time get is called, so each call yields a new updater.
 */
package ru.cynetra.textwidget.widget;

import androidx.work.WorkManager;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;

public final class WidgetUpdater_Factory implements Provider {
    public final Provider<Logger> logProvider;
    public final Provider<WorkManager> workManagerProvider;

    public WidgetUpdater_Factory(Provider<Logger> logProvider, Provider<WorkManager> workManagerProvider) {
        this.logProvider = logProvider;
        this.workManagerProvider = workManagerProvider;
    }

    /**
     * Whatever the providers return, null included, is handed straight to the constructor without
     * checks.
     */
    @Override // javax.inject.Provider
    public final Object get() {
        return new WidgetUpdater(this.logProvider.get(), this.workManagerProvider.get());
    }
}
