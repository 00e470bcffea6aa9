package ru.cynetra.textwidget.widget

import android.app.Activity
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.text.Layout
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.MenuItem
import android.view.View.MeasureSpec
import android.widget.ListView
import android.widget.TextView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.slider.Slider
import com.google.android.play.core.review.testing.FakeReviewManager
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import ru.cynetra.textwidget.Application
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.colors.ColorView
import ru.cynetra.textwidget.common.toHexColor
import ru.cynetra.textwidget.widget
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment
import ru.cynetra.textwidget.widget.fragments.TextFragment

/** Robolectric 4.18.1's own WallpaperManager shadow names a class of SDK 36 and fails on SDK 35. */
@Implements(WallpaperManager::class)
class WallpaperShadow {
    @Implementation
    fun getBuiltInDrawable(): Drawable? = null
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperShadow::class])
class SettingsScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val settings get() = app.settings

    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    private fun intent(id: Int?) = Intent(app, WidgetConfigActivity::class.java).apply { id?.let { putExtra(EXTRA_APPWIDGET_ID, it) } }

    private fun save(id: Int) = runBlocking { app.applicationComponent.textWidgetDao.save(widget(id, "Title $id", "Text $id")) }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)?.text?.toString()

    /** Opens the screen as a widget tap does; the first launch was [hours] ago. */
    private fun start(id: Int? = 5, hours: Long = 0, store: Boolean = true): ActivityController<WidgetConfigActivity> {
        settings.firstLaunchTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)
        if (store && id != null) save(id)
        val c = Robolectric.buildActivity(WidgetConfigActivity::class.java, intent(id)).setup()
        waitFor { c.get().isFinishing || text(c.get(), R.id.version)?.isNotEmpty() == true }
        return c
    }
    private fun open(id: Int? = 5, hours: Long = 0, store: Boolean = true) = start(id, hours, store).get()

    private fun frg(a: WidgetConfigActivity) = a.supportFragmentManager.findFragmentByTag("BackgroundFragment") as BackgroundFragment?
    private fun b(a: WidgetConfigActivity) = frg(a)!!.binding

    private fun waitFor(cond: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000
        while (!cond() && System.nanoTime() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertTrue(cond())
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun stored(id: Int = 5) = runBlocking { app.applicationComponent.textWidgetDao.get(id)!!.base }
    private fun redraws(id: Int = 5) = shadowOf(app).broadcastIntents.count {
        it.action == ACTION_APPWIDGET_UPDATE && it.getIntArrayExtra(EXTRA_APPWIDGET_IDS)!!.contentEquals(intArrayOf(id))
    }
    private fun click(a: WidgetConfigActivity, id: Int) = a.findViewById<View>(id)!!.performClick()
    private fun right(s: Slider) = s.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
    private fun popup() = shadowOf(app).latestPopupWindow.contentView
    private fun RecyclerView.item(pos: Int): View {
        measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY))
        layout(0, 0, 600, 3000)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun touch(v: View, x: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1f, 0))

    @Test
    fun opensStoredWidgetWithPreviewAndResult() {
        val a = open()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(5, shadowOf(a).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, 0))
        val b = b(a)
        assertEquals("Title 5" to "Text 5", b.title.text.toString() to b.content.text.toString())
        assertEquals(0xFF212121.toInt(), b.content.currentTextColor)
        assertEquals(Gravity.CENTER_HORIZONTAL, b.title.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals(23f, b.title.textSize)
        assertEquals(0.9f, b.background.alpha)
        assertEquals("Roboto-Medium" to "#FFECB3", b.titleFontName.text.toString() to b.backgroundName.text.toString())
        assertEquals("1.0.3", b.version.text.toString())
    }

    @Test
    fun togglesSlidersAndSwitchesChangePreviewThenStoredWidget() {
        val a = open()
        val b = b(a)
        click(a, R.id.alignRightTitle)
        click(a, R.id.alignLeft)
        listOf(b.titleSize, b.textSize, b.titleHorizontalSpacing, b.textHorizontalSpacing, b.textVerticalSpacing, b.alpha).forEach { right(it) }
        b.centerVertical.performClick()
        b.useDarkMode.performClick()
        b.useTextJustification.performClick()
        assertEquals(Gravity.END, b.title.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(24f to 0.01f, b.title.textSize to b.title.letterSpacing)
        assertEquals(0.91f, b.background.alpha)
        assertEquals(Gravity.START, (b.textContainer.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, b.content.justificationMode)
        idleFor(600)
        waitFor { redraws() == 1 }
        with(stored()) {
            assertEquals(listOf(Gravity.END, Gravity.START, 24, 15, 1, 1, 1, 91),
                listOf(titleGravity, textGravity, titleSize, textSize, titleHorizontalSpacing, textHorizontalSpacing, textVerticalSpacing, alpha))
            assertTrue(!centerVertical && useDarkMode && useTextJustification)
        }
    }

    @Test
    fun colourAndBackgroundPopupsChangePreviewThenStoredWidget() {
        val a = open()
        val b = b(a)
        val colors = frg(a)!!.backgroundSelectorData.colorsData
        val cell = { btn: View, col: Int ->
            btn.performClick()
            val v = popup().findViewById<ColorView>(R.id.colorView)!!
            touch(v, v.cellSize * col + 1f)
            a.getColor(colors[0][col])
        }
        val title = cell(b.titleColorBtn, 2)
        val text = cell(b.textColorBtn, 3)
        assertEquals(title to text, b.title.currentTextColor to b.content.currentTextColor)
        assertEquals(title.toHexColor(), b.titleColorName.text.toString())
        val bg = cell(b.backgroundBtn, 4)
        assertEquals(a.getString(R.string.colorName, bg.toHexColor()), b.backgroundName.text.toString())
        popup().findViewById<View>(R.id.gradientType)!!.performClick()
        popup().findViewById<RecyclerView>(R.id.gradientList)!!.item(1).performClick()
        assertEquals(a.getString(R.string.gradient, 1), b.backgroundName.text.toString())
        idleFor(600)
        waitFor { stored().backgroundType == BackgroundType.GRADIENT }
        with(stored()) { assertEquals(listOf(title, text, bg, 1), listOf(titleColor, textColor, backgroundColor, backgroundGradient)) }
        b.backgroundBtn.performClick()
        assertEquals(View.VISIBLE, popup().findViewById<View>(R.id.gradientList)!!.visibility)
    }

    @Test
    fun fontPopupsChangePreviewThenStoredWidget() {
        val a = open()
        val b = b(a)
        b.titleFontBtn.performClick()
        val list = popup().findViewById<RecyclerView>(R.id.fontList)!!
        assertEquals(View.VISIBLE, list.item(5).findViewById<View>(R.id.selected)!!.visibility)
        list.item(8).performClick()
        b.textFontBtn.performClick()
        popup().findViewById<RecyclerView>(R.id.fontList)!!.item(12).performClick()
        assertEquals("NotoSerif-Regular" to "DroidSansMono", b.titleFontName.text.toString() to b.textFontName.text.toString())
        idleFor(600)
        waitFor { stored().textFont == 12 }
        assertEquals(8, stored().titleFont)
    }

    @Test
    fun tipsRateLanguageFeedbackAndTextScreen() {
        val a = open(hours = 49)
        val b = b(a)
        assertEquals(View.VISIBLE to View.VISIBLE, b.tipsBlock.visibility to b.rateAppBlock.visibility)
        b.closeTips.performClick()
        assertEquals(View.GONE, b.tipsBlock.visibility)
        b.rateApp.performClick()
        assertEquals(View.GONE, b.rateAppBlock.visibility)
        b.changeLanguage.performClick()
        val langs = popup() as ListView
        val de = (0 until langs.adapter.count).first { (langs.adapter.getItem(it) as MenuItem).itemId == R.id.lang_de }
        langs.performItemClick(null, de, 0)
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        b.versionBlock.performClick()
        b.feedback.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(a.supportFragmentManager.fragments.any { it is FeedbackDialog })
        b.widgetPreview.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(a.supportFragmentManager.findFragmentByTag("TextFragment") is TextFragment)
        assertEquals(View.GONE, b(open(hours = 49)).tipsBlock.visibility)
    }

    @Test
    fun rateBlockNeedsRateNeededAndDelayAndFinishedReviewClearsIt() {
        assertEquals(View.GONE, b(open(hours = 47)).rateAppBlock.visibility)
        val a = open(hours = 49)
        assertEquals(View.VISIBLE, b(a).rateAppBlock.visibility)
        val review = FakeReviewManager(a)
        StoreSpecificReviewListener(review, a, frg(a)!!.storeSpecific).onComplete(review.requestReviewFlow())
        waitFor { !settings.rateNeeded }
        assertEquals(View.GONE, b(open(hours = 49)).rateAppBlock.visibility)
    }

    @Test
    fun newIntentReplacesScreenMissingIdOrWidgetFinishes() {
        save(6)
        val c = start(5)
        val a = c.get()
        val first = frg(a)
        c.newIntent(intent(5))
        ShadowLooper.idleMainLooper()
        assertSame(first, frg(a))
        c.newIntent(intent(6))
        waitFor { text(a, R.id.title) == "Title 6" }
        assertEquals(6, frg(a)!!.widgetId)
        val noId = open(null)
        assertTrue(noId.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).resultCode)
        assertTrue(open(99, store = false).isFinishing)
    }

    @Test
    fun saveWaitsForTheLastChangeThenRedrawsOnce() {
        val a = open()
        click(a, R.id.alignRightTitle)
        idleFor(300)
        click(a, R.id.alignLeftTitle)
        idleFor(300)
        Thread.sleep(100); ShadowLooper.idleMainLooper()
        assertEquals(Gravity.CENTER_HORIZONTAL, stored().titleGravity)
        idleFor(300)
        waitFor { redraws() == 1 }
        assertEquals(Gravity.START, stored().titleGravity)
    }

    @Test
    fun adFollowsShowAdDelayShowsOnSaveAndRetriesFailedLoad() {
        assertNull(open(hours = 23).interstitialAd)
        app.firebaseRemoteConfig.setDefaultsAsync(mapOf("show_ad_delay" to -1, "ad_unit_id" to "x"))
        assertNull(open(hours = 1000).interstitialAd)
        app.firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val a = open(hours = 25)
        waitFor { a.interstitialAd?.isLoaded == true }
        val listener = ReflectionHelpers.getField<InterstitialAdEventListener>(a, "adEventListener")
        listener.onAdFailedToLoad(AdRequestError(3, "no fill"))
        assertNull(a.interstitialAd)
        idleFor(9000)
        assertNull(a.interstitialAd)
        idleFor(1100)
        waitFor { a.interstitialAd?.isLoaded == true }
        click(a, R.id.alignRightTitle)
        assertNull(a.interstitialAd)
    }

    @Test
    fun controlsFollowTheApiLevel() {
        val sdk = Build.VERSION.SDK_INT
        try {
            for ((level, dark) in listOf(30 to View.VISIBLE, 28 to View.GONE)) {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
                val b = b(open())
                assertEquals(dark to View.GONE, b.useDarkModeBlock.visibility to b.useTextJustificationBlock.visibility)
                assertEquals(View.GONE, b.textVerticalBlock.visibility)
                assertSame(b.textSizeBlock, b.textHorizontalSpacingBlock.parent)
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
