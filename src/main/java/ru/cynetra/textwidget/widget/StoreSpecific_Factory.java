/*
 * Supplies a new StoreSpecific on each get call, reading a Logger and a Settings from the two
 * providers at that moment rather than when the factory is built.
 */
package ru.cynetra.textwidget.widget;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;
import ru.cynetra.textwidget.common.Settings;

public final class StoreSpecific_Factory implements Provider {
    public final Provider<Logger> logProvider;
    public final Provider<Settings> settingsProvider;

    public StoreSpecific_Factory(Provider<Logger> logProvider, Provider<Settings> settingsProvider) {
        this.logProvider = logProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * No instance is cached, so two calls give two separate objects built from whatever the
     * providers return then.
     */
    @Override // javax.inject.Provider
    public final Object get() {
        return new StoreSpecific(this.logProvider.get(), this.settingsProvider.get());
    }
}
