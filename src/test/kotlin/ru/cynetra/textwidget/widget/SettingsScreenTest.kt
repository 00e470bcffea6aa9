/*
 * Drives WidgetConfigActivity for stored widgets and checks the preview against what ends up in
 * the database. start sets the first launch time, stores the widget, builds the activity and waits
 * until it either finishes or shows its version. Changes reach the database only after a delay on
 * the main looper clock, so idleFor advances that clock before stored() is read. redraws counts
 * the update broadcasts sent to AppTextWidget for widget 5.
 */
package ru.cynetra.textwidget.widget

import android.app.Activity
import android.appwidget.AppWidgetManager.*
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.text.Layout
import android.view.*
import android.view.View.MeasureSpec
import android.widget.*
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.*
import com.google.android.material.slider.Slider
import com.google.android.play.core.review.testing.FakeReviewManager
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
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

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val dao get() = app.applicationComponent.textWidgetDao

    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /**
     * With a null id the extra is left out entirely, as happens when the screen is opened without
     * a widget.
     */
    private fun intent(id: Int?) = Intent(app, WidgetConfigActivity::class.java).apply { id?.let { putExtra(EXTRA_APPWIDGET_ID, it) } }
    private fun save(id: Int) = runBlocking { dao.save(widget(id, "Title $id", "Text $id")) }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)?.text?.toString()

    /** Opens the screen as a widget tap does; the first launch was [hours] ago. */
    private fun start(id: Int? = 5, hours: Long = 0, store: Boolean = true) = run {
        // The first launch is placed hours back, which is what the tip, rate and ad rules read.
        app.settings.firstLaunchTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)
        if (store && id != null) save(id)
        Robolectric.buildActivity(WidgetConfigActivity::class.java, intent(id)).setup().also { c ->
            waitFor { c.get().isFinishing || text(c.get(), R.id.version)?.isNotEmpty() == true }
        }
    }
    private fun open(id: Int? = 5, hours: Long = 0, store: Boolean = true) = start(id, hours, store).get()
    /**
     * Gives null when no BackgroundFragment is attached.
     */
    private fun frg(a: WidgetConfigActivity) = a.supportFragmentManager.findFragmentByTag("BackgroundFragment") as BackgroundFragment?
    private fun b(a: WidgetConfigActivity) = frg(a)!!.binding

    private fun waitFor(cond: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000
        // Waits at most 5 s, by nanoTime, and then asserts the condition a last time so that a
        // timeout fails the test.
        while (!cond() && System.nanoTime() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertTrue(cond())
    }
    /**
     * Advances the looper clock and runs every message due within the given milliseconds, delayed
     * ones included.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun stored() = runBlocking { dao.get(5)!!.base }
    private fun redraws() = shadowOf(app).broadcastIntents.count {
        // Counts only update broadcasts for widget 5 that are sent to AppTextWidget.
        it.action == ACTION_APPWIDGET_UPDATE && it.component?.className == AppTextWidget::class.java.name &&
            it.getIntArrayExtra(EXTRA_APPWIDGET_IDS)!!.contentEquals(intArrayOf(5))
    }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id)!!.performClick()
    /**
     * One right key press moves the slider by one step.
     */
    private fun right(s: Slider) = s.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
    private fun <T : View> popup(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<T>(id)!!
    private fun RecyclerView.item(pos: Int): View {
        // A fixed 600 × 3000 layout binds the holders, so findViewHolderForAdapterPosition finds
        // the item.
        measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY))
        layout(0, 0, 600, 3000)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun opensStoredWidgetWithPreviewAndResult() {
        val a = open()
        assertEquals(Activity.RESULT_OK to 5, shadowOf(a).resultCode to shadowOf(a).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, 0))
        with(b(a)) {
            assertEquals(listOf("Title 5", "Text 5", "Roboto-Medium", "#FFECB3", "1.0.3"),
                listOf(title, content, titleFontName, backgroundName, version).map { it.text.toString() })
            assertEquals(listOf(0xFF212121.toInt(), Gravity.CENTER_HORIZONTAL, 23f, 0.9f),
                listOf(content.currentTextColor, title.gravity and Gravity.HORIZONTAL_GRAVITY_MASK, title.textSize, background.alpha))
        }
    }

    @Test
    fun togglesSlidersAndSwitchesChangePreviewThenStoredWidget() {
        val a = open()
        val b = b(a)
        click(a, R.id.alignRightTitle)
        click(a, R.id.alignLeft)
        // One step each: title size goes from 23 to 24, text size from 14 to 15, the spacings from
        // 0 to 1 and alpha from 90 to 91. In the preview a spacing of 1 becomes a letter spacing
        // of 0.01 and alpha becomes 0.91.
        listOf(b.titleSize, b.textSize, b.titleHorizontalSpacing, b.textHorizontalSpacing, b.textVerticalSpacing, b.alpha).forEach { right(it) }
        // Each click flips its switch. The stored values checked below must have centerVertical
        // off and the other two on.
        listOf(b.centerVertical, b.useDarkMode, b.useTextJustification).forEach { it.performClick() }
        assertEquals(listOf(Gravity.END, 24f, 0.01f, 0.91f, Gravity.START, Layout.JUSTIFICATION_MODE_INTER_WORD),
            listOf(b.title.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK, b.title.textSize, b.title.letterSpacing,
                b.background.alpha, (b.textContainer.layoutParams as FrameLayout.LayoutParams).gravity, b.content.justificationMode))
        // The preview changes at once, but the stored widget changes only after this delay. The
        // save then sends exactly one redraw.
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
        // Opens a colour popup and touches the first row of its ColorView at column col, at x =
        // cellSize × col + 1. It returns the colour resource at colorsData[0][col] resolved to an
        // int.
        val cell = { btn: View, col: Int ->
            btn.performClick()
            val v = popup<ColorView>(R.id.colorView)
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.cellSize * col + 1f, 1f, 0))
            a.getColor(frg(a)!!.backgroundSelectorData.colorsData[0][col])
        }
        val title = cell(b.titleColorBtn, 2)
        val text = cell(b.textColorBtn, 3)
        assertEquals(listOf(title, text, title.toHexColor()), listOf(b.title.currentTextColor, b.content.currentTextColor, b.titleColorName.text.toString()))
        val bg = cell(b.backgroundBtn, 4)
        assertEquals(a.getString(R.string.colorName, bg.toHexColor()), b.backgroundName.text.toString())
        popup<View>(R.id.gradientType).performClick()
        // Item 1 of the gradient list sets the background to gradient 1. The stored
        // backgroundColor keeps the colour picked before it.
        popup<RecyclerView>(R.id.gradientList).item(1).performClick()
        assertEquals(a.getString(R.string.gradient, 1), b.backgroundName.text.toString())
        idleFor(600)
        waitFor { stored().backgroundType == BackgroundType.GRADIENT }
        with(stored()) { assertEquals(listOf(title, text, bg, 1), listOf(titleColor, textColor, backgroundColor, backgroundGradient)) }
        b.backgroundBtn.performClick()
        // Once the type is a gradient, reopening the background popup shows the gradient list.
        assertEquals(View.VISIBLE, popup<View>(R.id.gradientList).visibility)
    }

    @Test
    fun fontPopupsChangePreviewThenStoredWidget() {
        val b = b(open())
        b.titleFontBtn.performClick()
        val list = popup<RecyclerView>(R.id.fontList)
        // The title picker opens with position 5 marked, the current title font.
        assertEquals(View.VISIBLE, list.item(5).findViewById<View>(R.id.selected)!!.visibility)
        list.item(8).performClick()
        b.textFontBtn.performClick()
        popup<RecyclerView>(R.id.fontList).item(12).performClick()
        // For these fonts the list position equals the stored id: 8 for the title and 12 for the
        // text.
        assertEquals("NotoSerif-Regular" to "DroidSansMono", b.titleFontName.text.toString() to b.textFontName.text.toString())
        idleFor(600)
        waitFor { stored().textFont == 12 }
        assertEquals(8, stored().titleFont)
    }

    @Test
    fun tipsRateLanguageFeedbackAndTextScreen() {
        // 49 hours after the first launch, both the tips block and the rate block are shown.
        // Closing the tips and tapping rate hides both.
        val a = open(hours = 49)
        val b = b(a)
        assertEquals(View.VISIBLE to View.VISIBLE, b.tipsBlock.visibility to b.rateAppBlock.visibility)
        b.closeTips.performClick()
        b.rateApp.performClick()
        assertEquals(View.GONE to View.GONE, b.tipsBlock.visibility to b.rateAppBlock.visibility)
        b.changeLanguage.performClick()
        val langs = shadowOf(app).latestPopupWindow.contentView as ListView
        langs.performItemClick(null, (0 until langs.count).first { (langs.adapter.getItem(it) as MenuItem).itemId == R.id.lang_de }, 0)
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The default locale list is restored, so later tests do not run in German.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        b.versionBlock.performClick()
        b.feedback.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(a.supportFragmentManager.fragments.any { it is FeedbackDialog })
        b.widgetPreview.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(a.supportFragmentManager.findFragmentByTag("TextFragment") is TextFragment)
        // Play's review request fails here (no Play Store): rateNeeded stays, so the rate block comes back.
        with(b(open(hours = 49))) { assertEquals(View.GONE to View.VISIBLE, tipsBlock.visibility to rateAppBlock.visibility) }
    }

    @Test
    fun rateBlockNeedsRateNeededAndDelayAndFinishedReviewClearsIt() {
        // The rate block stays hidden at 47 hours and shows at 49.
        assertEquals(View.GONE, b(open(hours = 47)).rateAppBlock.visibility)
        val a = open(hours = 49)
        val review = FakeReviewManager(a)
        // The fake review manager completes the review flow, and the listener then clears
        // rateNeeded, so the block stays hidden on the next open.
        StoreSpecificReviewListener(review, a, frg(a)!!.storeSpecific).onComplete(review.requestReviewFlow())
        waitFor { !app.settings.rateNeeded }
        assertEquals(View.GONE, b(open(hours = 49)).rateAppBlock.visibility)
    }

    @Test
    fun newIntentReplacesScreenMissingIdOrWidgetFinishes() {
        save(6)
        val c = start(5)
        val a = c.get()
        val first = frg(a)
        // A new intent for the same id keeps the same fragment; a different id replaces it and
        // loads that widget.
        c.newIntent(intent(5))
        ShadowLooper.idleMainLooper()
        assertSame(first, frg(a))
        c.newIntent(intent(6))
        waitFor { text(a, R.id.title) == "Title 6" }
        assertEquals(6, frg(a)!!.widgetId)
        val noId = open(null)
        // Without an id the screen finishes with RESULT_CANCELED; with an id that has no stored
        // row it also finishes.
        assertEquals(true to Activity.RESULT_CANCELED, noId.isFinishing to shadowOf(noId).resultCode)
        assertTrue(open(99, store = false).isFinishing)
    }

    @Test
    fun saveWaitsForTheLastChangeThenRedrawsOnce() {
        val a = open()
        click(a, R.id.alignRightTitle)
        // Each change restarts the delay. After 300 ms more the first change is still unsaved, so
        // the saved gravity is still centred.
        idleFor(300)
        click(a, R.id.alignLeftTitle)
        idleFor(300)
        Thread.sleep(100); ShadowLooper.idleMainLooper()
        assertEquals(Gravity.CENTER_HORIZONTAL, stored().titleGravity)
        idleFor(300)
        waitFor { redraws() == 1 }
        // Saved 600 ms after the last change, so the delay lies between 300 and 600 ms. Only the
        // final START is stored, with one redraw.
        assertEquals(Gravity.START, stored().titleGravity)
    }

    @Test
    fun adFollowsShowAdDelayShowsOnSaveAndRetriesFailedLoad() {
        val ad = { a: WidgetConfigActivity -> ShadowLooper.idleMainLooper(); a.interstitialAd }
        // With the default show_ad_delay of 24, no ad is loaded at 23 hours. With -1, no ad is
        // loaded even after 1000 hours.
        assertNull(ad(open(hours = 23)))
        app.firebaseRemoteConfig.setDefaultsAsync(mapOf("show_ad_delay" to -1, "ad_unit_id" to "x"))
        assertNull(ad(open(hours = 1000)))
        app.firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val a = open(hours = 25)
        waitFor { a.interstitialAd?.isLoaded == true }
        // A failed load clears the ad. The retry is not due within 9 s but arrives before 10.1 s.
        ReflectionHelpers.getField<InterstitialAdEventListener>(a, "adEventListener").onAdFailedToLoad(AdRequestError(3, "no fill"))
        assertNull(a.interstitialAd)
        idleFor(9000)
        assertNull(a.interstitialAd)
        idleFor(1100)
        waitFor { a.interstitialAd?.isLoaded == true }
        // A settings change shows the loaded ad and clears the field.
        click(a, R.id.alignRightTitle)
        assertNull(a.interstitialAd)
        val c = start(hours = 25)
        waitFor { c.get().interstitialAd?.isLoaded == true }
        val loaded = c.get().interstitialAd!!
        c.pause().stop().destroy()
        // Destroying the screen leaves its loaded ad no longer loaded.
        assertFalse(loaded.isLoaded)
    }

    @Test
    fun controlsFollowTheApiLevel() {
        val sdk = Build.VERSION.SDK_INT
        try {
            // At API 30 the dark-mode block is shown, and at 28 it is hidden. At both levels the
            // justification and vertical-spacing blocks stay gone, and the horizontal-spacing
            // block sits inside the text-size block.
            for ((level, dark) in listOf(30 to View.VISIBLE, 28 to View.GONE)) {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
                val b = b(open())
                assertEquals(listOf(dark, View.GONE, View.GONE),
                    listOf(b.useDarkModeBlock, b.useTextJustificationBlock, b.textVerticalBlock).map { it.visibility })
                assertSame(b.textSizeBlock, b.textHorizontalSpacingBlock.parent)
            }
        } finally {
            // SDK_INT is restored even when an assertion fails, so later tests see the real level.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
