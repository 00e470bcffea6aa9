/*
 * Sets up the app process: it turns on analytics, finds the current process name and stops unless
 * this is the main package process. In the main process it builds the dependency graph and takes
 * the logger, settings and Firebase services from it. It then gives the user a lasting id, adds a
 * crash handler that logs first, and records version and first-launch data. Last, it loads remote
 * configuration and logs every key. The widget component and the top-level accessor both read the
 * application component, so they depend on onCreate having done this setup in the same process.
 */
package ru.cynetra.textwidget

import android.app.ActivityManager
import android.content.Context
import android.os.Build

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import org.apache.commons.lang3.RandomStringUtils

import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.di.AppModule
import ru.cynetra.textwidget.di.ApplicationComponent
import ru.cynetra.textwidget.di.DaggerApplicationComponent
import ru.cynetra.textwidget.widget.di.DaggerTextWidget
import ru.cynetra.textwidget.widget.di.TextWidget
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider
import ru.cynetra.textwidget.widget.di.TextWidgetModule

class Application : android.app.Application(), TextWidgetDependencyProvider {

    /**
     * Assigned only in the main process during onCreate; reading any of these lateinit fields
     * anywhere else throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: ApplicationComponent
    lateinit var log: Logger
    lateinit var settings: Settings
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var firebaseCrashlytics: FirebaseCrashlytics


    /**
     * Built on first access from applicationComponent, so that access must come after onCreate has
     * assigned it.
     */
    override val textWidgetComponent: TextWidget by lazy {
        DaggerTextWidget.builder().textWidgetModule(TextWidgetModule()).applicationComponent(applicationComponent).build()
    }

    override fun onCreate() {

        super.onCreate()

        YandexMetrica.activate(
            applicationContext,
            YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").withNativeCrashReporting(false).withCrashReporting(false).build()
        )
        YandexMetrica.enableActivityAutoTracking(this)


        // From API 28 the platform gives the name directly; older versions look for this pid among
        // the running app processes.
        val processName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getProcessName()
        } else {
            val pid = android.os.Process.myPid()
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager?
            // The last process entry with our pid wins; null if none matches
            var name: String? = null
            for (info in manager!!.runningAppProcesses) {
                if (info.pid == pid) name = info.processName
            }
            name
        }
        // Only the main process initializes the application
        if (packageName != processName) {
            return
        }

        FirebaseApp.initializeApp(this)
        // Built before the logger, settings and Firebase fields below, which all come from it.
        applicationComponent = DaggerApplicationComponent.builder().appModule(AppModule()).application(this).build()
        log = applicationComponent.provideLogger()
        settings = applicationComponent.provideSettings()

        firebaseRemoteConfig = applicationComponent.provideFirebaseRemoteConfig()
        firebaseCrashlytics = applicationComponent.provideFirebaseCrashlytics()

        log.writeToLogcat = false
        log.d("Application started. Version: 1.0.3 (Google Play) (4)")




        //userId init
        if (settings.userId == null) {
            val chars = "abcdef0123456789".toCharArray()
            // The length equals the alphabet size, so the id is 16 random lowercase hex
            // characters; settings keep it, so it is made only once.
            val userId: String = RandomStringUtils.random(chars.size, *chars)



            settings.userId = userId
        }

        //***********************
        //set userId to Crashlytics
        //***********************

        val userId = settings.userId!!
        firebaseCrashlytics.setUserId(userId)
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true)

        //***********************
        //***********************


        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is kept before being replaced, so each crash is logged and then
        // passed on; the process exits with status 2 only when there was no previous handler.
        Thread.setDefaultUncaughtExceptionHandler { thread, exception ->
            log.e("Crash",exception)
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, exception)
            } else {
                exitProcess(2)
            }
        }




        //updates, upgrades
        if (settings.firstVersion==0) {
            log.i("First launch", true)
            settings.firstVersion = 4
        }
        // A stored 3 logs "from 3 to 4" and saves 4; a stored value of 4 or more is left as it is.
        if (4 > settings.currentVersion) {
            log.i("The application upgraded from ${settings.currentVersion} to 4")
            settings.currentVersion = 4
        }

        // Zero means not yet recorded; a stored time later than now, as after the clock moved
        // back, is replaced with the current time.
        if (settings.firstLaunchTime==0L) {
            settings.firstLaunchTime = System.currentTimeMillis()
        } else {
            if (System.currentTimeMillis()<settings.firstLaunchTime) {
                log.w("Time change detected. Old firstLaunchTime: ${Date(settings.firstLaunchTime)}",true, null)
                settings.firstLaunchTime = System.currentTimeMillis()
            }

        }


        //***********************
        // Firebase remote config
        //***********************
        val configSettings = remoteConfigSettings {
            // A new fetch is allowed 60 seconds after the last one.
            minimumFetchIntervalInSeconds = TimeUnit.MINUTES.toSeconds(1L)
        }
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // These XML defaults apply until fetched values are activated.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        //get config
        firebaseRemoteConfig.fetchAndActivate()

        // Busy-wait until the config contains the expected key
        while (!(firebaseRemoteConfig.all.containsKey("show_ad_delay")))
        {
            log.e("Waiting for remoteConfig ... ")
        }

        var configLines = ""
        for (k in firebaseRemoteConfig.all) {
            // Each entry goes on its own line, with the key left-aligned in a 35-character column
            // and then its value as a string.
            configLines+=String.format("\n%-35s: %s",k.key,k.value.asString())
        }
        log.d(" "+configLines, true, "* Remote configuration *")
        //***********************
    }
}

/**
 * Casts the application context, so it only works with this Application class and after onCreate
 * has run in the main process.
 */
fun getAppComponent(context: Context) = (context.applicationContext as Application).applicationComponent
