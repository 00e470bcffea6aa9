/*
 * A raw Provider, so get() returns Object and the factory fits the Provider<ViewModel> map in
 * DaggerTextWidget. The dao and logger are fetched anew at each get() and passed as log first,
 * then dao.
 */
package ru.cynetra.textwidget.widget;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;
import ru.cynetra.textwidget.widget.db.TextWidgetDao;

/**
 * Builds a new TextWidgetConfigViewModel on every get().
 */
public final class TextWidgetConfigViewModel_Factory implements Provider {
    public final Provider<TextWidgetDao> daoProvider;
    public final Provider<Logger> logProvider;

    public TextWidgetConfigViewModel_Factory(Provider<TextWidgetDao> daoProvider, Provider<Logger> logProvider) {
        this.daoProvider = daoProvider;
        this.logProvider = logProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return new TextWidgetConfigViewModel(this.logProvider.get(), this.daoProvider.get());
    }
}
