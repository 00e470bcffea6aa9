/*
 * Hosts the configuration screen for one app widget: it reads the widget id from the launching
 * intent, shows a BackgroundFragment for it and reports RESULT_OK with that id. It also decides
 * whether to load an interstitial ad. Loading is skipped when the view model flag says it is no
 * longer needed, when remote config disables it, or while the remote-config delay since first
 * launch is still running. Ad loading runs through loadAd, which initializes the ads SDK once,
 * into loadAdInternal. The listener then clears adRequestSent and schedules a retry on failure.
 * onNewIntent reuses the same activity for another widget id and restarts ad loading if ads were
 * allowed earlier.
 */
package ru.cynetra.textwidget.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.DynamicColors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.commons.lang3.time.DurationFormatUtils
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.common.WidgetConfigActivityBase
import ru.cynetra.textwidget.common.getBooleanFromAttr
import ru.cynetra.textwidget.widget.databinding.ActivityConfigBinding
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider
import ru.cynetra.textwidget.widget.di.ViewModelFactory
import ru.cynetra.textwidget.widget.dialogs.AddTextDlg
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment

class WidgetConfigActivity : WidgetConfigActivityBase() {
    @Inject
    lateinit var vmFactory: ViewModelFactory

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var settings: Settings

    lateinit var model: WidgetConfigActivityViewModel

    /**
     * Injection runs first because vmFactory, firebaseRemoteConfig and settings are all used later
     * in this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as TextWidgetDependencyProvider).textWidgetComponent.inject(this)

        // Content is laid out edge to edge behind the system bars, through the platform call on
        // API 30+ and through WindowCompat below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // Dynamic colors are applied before the layout is inflated below, so the views pick up the
        // adjusted theme.
        DynamicColors.applyToActivityIfAvailable(this)

        super.onCreate(savedInstanceState)

        model = ViewModelProvider(this, vmFactory)[WidgetConfigActivityViewModel::class.java]

        binding = ActivityConfigBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val windowInsetsController = WindowInsetsControllerCompat(window, binding.rootView)

        val enableLightStatusBarAndNavigation = getBooleanFromAttr(this)

        windowInsetsController.isAppearanceLightStatusBars = enableLightStatusBarAndNavigation
        // Light navigation bar icons and the white or black navigation bar color are only set on
        // API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            windowInsetsController.isAppearanceLightNavigationBars = enableLightStatusBarAndNavigation
            window.navigationBarColor =
                (if (enableLightStatusBarAndNavigation) Color.WHITE else Color.BLACK)
        }

        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Without a widget id there is nothing to configure, so the activity finishes before any
        // fragment or result is set and the host receives the activity's default result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val args = Bundle()
        args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        // The first screen is only added when the fragment manager is empty, so a recreated
        // activity keeps its restored fragments instead of stacking a new one.
        if (supportFragmentManager.fragments.firstOrNull() == null) {
            val b = BackgroundFragment()
            b.arguments = args

            switchScreen(b)
        }

        // The delay is in hours and -1 disables ads; with a delay of 24, waitToTime is
        // firstLaunchTime plus 86,400,000 ms, and any launch before that skips loading.
        val needDelay = firebaseRemoteConfig.getValue("show_ad_delay").asLong()
        val waitToTime = settings.firstLaunchTime + TimeUnit.HOURS.toMillis(needDelay)
        val currentTime = System.currentTimeMillis()


        // The view model flag is checked first, so an activity recreated after an ad was loaded
        // does not request another one.
        if (!model.adLoadingNeeded) {
            log.w("Skip AD loading. (already shown)", true, AD_TAG)
        } else if (needDelay == -1L) {
            log.w("Skip AD loading. (disabled)", true, AD_TAG)
        } else if (currentTime < waitToTime) {
            // A remaining 3,661,001 ms is shown as 01:01:01.001.
            val waitFor = DurationFormatUtils.formatDuration(waitToTime - currentTime, "HH:mm:ss.SSS")
            log.w("Skip AD loading. (waiting for $waitFor)", true, AD_TAG)
        } else {
            // adAllowed is remembered so onNewIntent can load again for another widget without
            // repeating these checks.
            adAllowed = true
            loadAd()
        }

        // Setting RESULT_OK here means that leaving the screen in any way still confirms this
        // widget id to the host.
        val i = Intent()
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, i)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent == null) return

        val widgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            -1
        )

        // Reopening the widget that is already shown changes nothing.
        if (widgetId == appWidgetId) return

        // The activity's own intent is updated, so later reads of it see the new widget id.
        this.intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        log.i("Open settings for other widget (id: $widgetId). Old id: $appWidgetId")

        // The flag on this shared view model is cleared, so it does not count the previous
        // widget's data as loaded.
        val model = ViewModelProvider(this, vmFactory)[TextWidgetConfigViewModel::class.java]
        model.loaded = false

        // adLoadingNeeded is set back to true because onAdLoaded clears it after each successful
        // load.
        if (adAllowed) {
            this.model.adLoadingNeeded = true
            loadAd()
        }

        (supportFragmentManager.findFragmentByTag(AddTextDlg::class.java.simpleName) as AddTextDlg?)?.dismiss()
        // Any open add-text dialog and the top back stack entry are removed before the new
        // widget's BackgroundFragment replaces them.
        supportFragmentManager.popBackStack()

        val b = BackgroundFragment()
        b.arguments = bundleOf(
            AppWidgetManager.EXTRA_APPWIDGET_ID to widgetId
        )

        switchScreen(b)

        appWidgetId = widgetId
    }

    private val adEventListener = object : InterstitialAdEventListener
    {
        override fun onAdLoaded() {
            log.d("InterstitialAd was loaded.", true, AD_TAG)
            firebaseAnalytics.logEvent("ad_yandex_loaded", null)

            // Clearing adRequestSent lets loadAd run again, and the isLoaded guard in loadAd then
            // stops a second request while this ad is still loaded.
            model.adLoadingNeeded = false
            adRequestSent = false
        }

        override fun onImpression(data: ImpressionData?) {
            log.d("onImpression. Data: ${data?.getRawData() ?: "null"}", true, AD_TAG)
        }

        override fun onAdFailedToLoad(adError: AdRequestError) {
            log.d("Can't load ad. Message: ${adError.description} Code: ${adError.code}", true, AD_TAG)

            // The retry below calls loadAdInternal directly, so clearing the flag only unblocks
            // later loadAd calls.
            adRequestSent = false

            val failedAdsParams = Bundle()
            failedAdsParams.putString("error", adError.toString())

            firebaseAnalytics.logEvent("ad_yandex_failed", failedAdsParams)

            // Retry sooner for error code 3
            val nextLoadDelay: Long = when (adError.code) {
                3 -> 10000
                else -> 20000
            }

            interstitialAd?.let {
                it.setInterstitialAdEventListener(null)
                it.destroy()
            }
            interstitialAd = null

            // Cancelling the previous job keeps at most one retry pending, and lifecycleScope
            // cancels it when the activity is destroyed; an error with code 3 retries after 10 s,
            // any other code after 20 s.
            advLoader?.cancel()
            advLoader = lifecycleScope.launch {
                delay(nextLoadDelay)
                loadAdInternal()
            }
        }

        override fun onAdShown() {
            log.d("onAdShown.", true, AD_TAG)
            firebaseAnalytics.logEvent("ad_yandex_shown", null)
        }

        override fun onAdDismissed() {
            log.d("onAdDismissed.", true, AD_TAG)
        }

        override fun onAdClicked() {
            firebaseAnalytics.logEvent("ad_yandex_click", null)
        }

        override fun onLeftApplication() { }

        override fun onReturnedToApplication() { }
    }

    /**
     * This holds the current ad, which loadAdInternal replaces and which failure and onDestroy
     * release.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * This flag is true from the start of loadAd until the listener reports a load or a failure,
     * and it blocks overlapping requests.
     */
    private var adRequestSent = false
    private var adAllowed = false

    private var appWidgetId = 0

    /**
     * This holds the pending retry job that onAdFailedToLoad schedules.
     */
    private var advLoader: Job? = null

    private val AD_TAG = "[ AD ]"

    fun loadAd() {
        if (adRequestSent) {
            log.w("adRequest is already sent", true, AD_TAG)
            return
        }

        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            log.d("Ad is already loaded", true, AD_TAG)
            return
        }

        // The flag is set before the asynchronous SDK init, so a second call made during init
        // returns at the first guard.
        adRequestSent = true

        // The init state lives in the view model, so the SDK is initialized only once across
        // recreations, and its callback starts the load.
        if (!model.yandexAdsInited) {
            MobileAds.initialize(this@WidgetConfigActivity.applicationContext) {
                model.yandexAdsInited = true
                log.w("YandexADS initialized", true, AD_TAG)
                loadAdInternal()
            }
        } else {
            loadAdInternal()
        }
    }

    /**
     * Each call discards any previous ad, builds a fresh one bound to this activity, and reads the
     * ad unit id from remote config again.
     */
    fun loadAdInternal() {
        log.d("Loading ad ... ", true, AD_TAG)

        interstitialAd?.also {
            it.setInterstitialAdEventListener(null)
            it.destroy()
        }
        interstitialAd = InterstitialAd(this)

        val adRequest = AdRequest.Builder().build()

        interstitialAd!!.setInterstitialAdEventListener(adEventListener)

        val adUnitId = firebaseRemoteConfig.getValue("ad_unit_id").asString()

        interstitialAd!!.setAdUnitId(adUnitId)
        interstitialAd!!.loadAd(adRequest)
    }

    private lateinit var binding: ActivityConfigBinding

    override fun onDestroy() {
        // The ad is bound to this activity: its listener is detached and the ad destroyed with it.
        interstitialAd?.let {
            it.setInterstitialAdEventListener(null)
            it.destroy()
        }
        interstitialAd = null
        super.onDestroy()
    }
}
