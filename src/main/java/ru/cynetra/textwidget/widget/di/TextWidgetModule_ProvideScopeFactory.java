/*
 * Supplies a new coroutine scope on the main dispatcher each time get is called, through the
 * javax.inject Provider interface.
 */
package ru.cynetra.textwidget.widget.di;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class TextWidgetModule_ProvideScopeFactory implements Provider {
    public final TextWidgetModule module;

    public TextWidgetModule_ProvideScopeFactory(TextWidgetModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // Throws NullPointerException if module is null; nothing else of module is used.
        this.module.getClass();
        return CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);
    }
}
