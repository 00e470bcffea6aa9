package ru.cynetra.textwidget.di

import dagger.Component
import ru.cynetra.textwidget.widget.di.TextWidgetDependencies

/**
 * Everything declared in TextWidgetDependencies must be satisfiable from AppModule alone.
 */
@Component(modules = [AppModule::class])
interface ApplicationComponent : TextWidgetDependencies
