/*
 * Lists what the widget code needs from its host: app context, settings, the widget DAO, gradient
 * and font repositories, a logger, and Firebase remote config and analytics.
 */
package ru.cynetra.textwidget.widget.di

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.common.colors.GradientsRepository
import ru.cynetra.textwidget.common.fontpicker.FontsRepository
import ru.cynetra.textwidget.widget.db.TextWidgetDao

/**
 * Every member is a read-only property, so the implementer decides each instance and consumers
 * cannot replace it.
 */
interface TextWidgetDependencies {
    val context: Context
    val settings: Settings
    val textWidgetDao: TextWidgetDao
    val gradientsRepository: GradientsRepository
    val log: Logger
    val remoteConfig: FirebaseRemoteConfig
    val firebaseAnalytics: FirebaseAnalytics
    val fontsRepository: FontsRepository
}
