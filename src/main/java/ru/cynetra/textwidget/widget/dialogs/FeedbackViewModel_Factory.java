/*
 * Builds FeedbackViewModel instances for dependency injection, holding one provider per
 * constructor argument and resolving them only when a view model is requested.
 */
package ru.cynetra.textwidget.widget.dialogs;

import android.content.Context;

import javax.inject.Provider;

import ru.cynetra.logger.Logger;
import ru.cynetra.textwidget.common.Settings;
import ru.cynetra.textwidget.widget.di.DaggerTextWidget;

public final class FeedbackViewModel_Factory implements Provider<FeedbackViewModel> {
  public final Provider<Logger> logProvider;

  public final Provider<Context> contextProvider;

  public final Provider<Settings> settingsProvider;

  /**
   * Takes the component's concrete provider classes and stores them as plain Provider fields.
   */
  public FeedbackViewModel_Factory(DaggerTextWidget.TextWidgetImpl.GetLogProvider logProvider,
      DaggerTextWidget.TextWidgetImpl.GetContextProvider contextProvider,
      DaggerTextWidget.TextWidgetImpl.GetSettingsProvider settingsProvider) {
    this.logProvider = logProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final FeedbackViewModel get() {
    // Each call creates a new view model and queries all three providers again, so each provider
    // decides whether its instance is shared.
    return new FeedbackViewModel(logProvider.get(), contextProvider.get(), settingsProvider.get());
  }
}
