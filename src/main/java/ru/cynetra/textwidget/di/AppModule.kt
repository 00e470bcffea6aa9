/*
 * Describes how the app's shared objects are built: a Room database opened with schema migrations,
 * its widget DAO, a private preferences file, the Firebase clients, a file-backed logger that
 * reports to Crashlytics, and a view-model factory. The providers are chained through their
 * parameters: the migrations need the logger, the database needs the migrations, and the DAO and
 * view-model factory build on those.
 */
package ru.cynetra.textwidget.di

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.room.migration.Migration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton
import ru.cynetra.logger.Logger
import ru.cynetra.logger.LoggerSettings
import ru.cynetra.textwidget.MainActivityModel
import ru.cynetra.textwidget.db.Database
import ru.cynetra.textwidget.widget.db.TextWidgetDao

@Module
class AppModule {

    @Provides
    @Singleton
    fun providesDb(context: Context, migrations: Array<Migration>): Database = Room.databaseBuilder(
        context,
        Database::class.java,
        "widgets_db.sqlite"
    )
        .addMigrations(*migrations)
        .allowMainThreadQueries()
        .build()

    @Provides
    @Singleton
    fun providesTextWidgetDao(db: Database): TextWidgetDao = db.getTextWidgetDao()

    @Provides
    fun provideSettings(context: Context): SharedPreferences = context.getSharedPreferences(
        "widget_settings",
        Context.MODE_PRIVATE
    )

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    @Provides
    @Singleton
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    @Provides
    @Singleton
    fun provideLogger(context: Context, firebaseCrashlytics: FirebaseCrashlytics): Logger =
        Logger(LoggerSettings(File(context.filesDir, "logs"))).apply {
            crashlyticsLogger = { firebaseCrashlytics.log(it) }
            crashlyticsExceptionLogger = { firebaseCrashlytics.recordException(it) }
        }

    @Provides
    fun provideMigrations(log: Logger): Array<Migration> = arrayOf(
        Migration(1, 2) { db ->
            db.execSQL("ALTER TABLE TextWidgetBase ADD COLUMN titleHorizontalSpacing INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE TextWidgetBase ADD COLUMN textHorizontalSpacing INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE TextWidgetBase ADD COLUMN textVerticalSpacing INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE TextWidgetBase ADD COLUMN textHeight INTEGER NOT NULL DEFAULT -1")
            db.execSQL("ALTER TABLE TextWidgetBase ADD COLUMN useTextJustification INTEGER NOT NULL DEFAULT 0")
            // Reached only if every ALTER succeeded, since a failing execSQL throws out of the
            // block before this line.
            log.i("DB has been upgraded from 1 to 2", true, "Database")
        }
    )

    @Provides
    fun provideTextConfigVM(log: Logger, dao: TextWidgetDao): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MainActivityModel(
                log,
                dao
            ) as T
        }
}
