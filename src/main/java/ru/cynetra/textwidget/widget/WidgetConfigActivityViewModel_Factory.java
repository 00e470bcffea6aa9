/*
 * Creates a WidgetConfigActivityViewModel that needs no dependencies; the nested holder keeps one
 * shared factory, created when the holder class is first used.
 */
package ru.cynetra.textwidget.widget;

import javax.inject.Provider;

public final class WidgetConfigActivityViewModel_Factory implements Provider {

    public static final class InstanceHolder {
        public static final WidgetConfigActivityViewModel_Factory INSTANCE = new WidgetConfigActivityViewModel_Factory();
    }

    /**
     * Returns a new view model on every call.
     */
    @Override // javax.inject.Provider
    public final Object get() {
        return new WidgetConfigActivityViewModel();
    }
}
