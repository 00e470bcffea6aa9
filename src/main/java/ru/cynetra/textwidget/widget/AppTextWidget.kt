/*
 * Renders one home-screen text widget per id from its stored configuration, and clears that
 * configuration when widgets are removed. drawWidget loads or creates the config, may advance the
 * shown text in multi-text mode, then picks the title and text. It builds a RemoteViews tree with
 * a day and a night copy of the background and text blocks, and pushes it to AppWidgetManager. A
 * tap either broadcasts an update marked with switchText, which makes the next draw step to the
 * following text, or opens WidgetConfigActivity. All database work and drawing run inside
 * scope.launch, and the injected fields must be filled by inject before either entry point uses
 * them.
 */
package ru.cynetra.textwidget.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.text.Layout
import android.util.TypedValue
import android.view.Gravity
import android.widget.RemoteViews

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.launch

import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.AppWidgetBase
import ru.cynetra.textwidget.common.WidgetSizes
import ru.cynetra.textwidget.common.colors.GradientsRepository
import ru.cynetra.textwidget.common.fontpicker.FontsRepository
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextWidgetBase
import ru.cynetra.textwidget.widget.db.TextWidgetConfig
import ru.cynetra.textwidget.widget.db.TextWidgetDao
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider

/**
 * The four injected fields are lateinit, so reading any of them before inject has run throws
 * UninitializedPropertyAccessException.
 */
class AppTextWidget : AppWidgetBase() {

    @Inject
    lateinit var dao: TextWidgetDao

    @Inject
    lateinit var widgetUpdater: WidgetUpdater

    @Inject
    lateinit var fontsRepository: FontsRepository

    @Inject
    lateinit var gradientsRepository: GradientsRepository

    private val tag = "AppTextWidget"

    /**
     * The same value is put into the click intent's "src" extra and compared with src in
     * drawWidget, so both uses must stay identical for manual switching to work.
     */
    private val switchText = "switch_text"


    /**
     * For each removed id, deletes the stored config and cancels its scheduled updates. Both run
     * in one coroutine, in array order, after the base class has handled the deletion.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        scope.launch {
            appWidgetIds.forEach { widgetId ->
                dao.delete(widgetId)
                widgetUpdater.cancelWidgetUpdates(widgetId)
            }
        }
    }


    /**
     * An update whose src is "worker" is logged as an automatic update; every other source is
     * logged as a plain update.
     */
    override fun drawWidget(
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        sizes: WidgetSizes
    ) {
        if (src == "worker") {
            firebaseAnalytics.logEvent("widget_auto_update", null)
        } else {
            firebaseAnalytics.logEvent("widget_update", null)
        }

        scope.launch {
            // A null result means no config is stored yet for this id, which is treated as a newly
            // placed widget.
            var widgetConfig = dao.get(widgetId)

            if (widgetConfig == null) {
                // Default config built positionally, with the localized initial title and text and
                // an empty textData list. It is saved immediately, so later draws find it and skip
                // this branch.
                widgetConfig = TextWidgetConfig(
                    base = TextWidgetBase(
                        widgetId,
                        1,
                        System.currentTimeMillis(),
                        true,
                        false,
                        200,
                        System.currentTimeMillis(),
                        0,
                        90,
                        true,
                        BackgroundType.GRADIENT,
                        Color.parseColor("#FFECB3"),
                        Color.BLACK,
                        14,
                        false,
                        false,
                        -1,
                        context.getString(R.string.initialTitle),
                        Gravity.CENTER_HORIZONTAL,
                        Color.parseColor("#212121"),
                        Color.WHITE,
                        23,
                        5,
                        0,
                        context.getString(R.string.initialText),
                        Gravity.CENTER_HORIZONTAL,
                        Color.parseColor("#212121"),
                        Color.WHITE,
                        14,
                        0,
                        0,
                        0
                    ),
                    textData = arrayListOf()
                )

                firebaseAnalytics.logEvent("widget_added", null)

                dao.save(widgetConfig)

            }

            val singleText = widgetConfig.base.singleText

            // Если включен режим многих текстов
            if (!singleText && widgetConfig.base.switchByTimeout) {
                // The pattern and Locale.US only affect the log line below; the switching decision
                // compares raw millisecond values.
                val timeFormat = SimpleDateFormat("HH:mm:ss d MMM yyyy ", Locale.US)

                val timeNow = System.currentTimeMillis()
                // A switch happens when the clock reads earlier than the last update or the
                // timeout has passed. Example: timeout 30, lastUpdateTime T, now T+31 min
                // switches, T+29 min does not, and T−1 min also switches. Index wrap: with
                // currentText 2 and 3 texts, 2 >= 2 gives 0. With an empty textData, size−1 is −1,
                // so the next index is always 0.
                val updateTime = widgetConfig.base.lastUpdateTime

                log.i("Current time: ${timeFormat.format(Date(timeNow))} Update time: ${timeFormat.format(Date(updateTime))} Timeout: ${widgetConfig.base.timeout} Time changes detected: ${timeNow < updateTime}", sendToMetrika = true, component = tag)

                // Определение следующего текста
                val nextText = if (widgetConfig.base.currentText >= widgetConfig.textData.size - 1) {
                    0
                } else {
                    widgetConfig.base.currentText + 1
                }

                // Если текущее время раньше предыдущего или таймаут обновления истек
                if (timeNow < updateTime || timeNow >= updateTime + TimeUnit.MINUTES.toMillis(widgetConfig.base.timeout.toLong())) {
                    log.i("Text has been switched from ${widgetConfig.base.currentText} to $nextText", sendToMetrika = true, component = tag)

                    // Записываем новый текст и время обновления в базу
                    dao.switchText(widgetId, timeNow, nextText)

                    // Обновляем текст в конфиге, чтобы далее эту переменную не запрашивать из базы данных
                    widgetConfig.base.currentText = nextText
                }
            }

            // Если включен режим многих текстов
            if (!widgetConfig.base.singleText) {
                // И включен ручной переброс
                if (!widgetConfig.base.switchByTimeout) {
                    // И текст изменен вручную
                    if (src == switchText) {
                        // This branch runs only when the widget is in multi-text mode,
                        // switchByTimeout is off, and the draw came from the widget's own tap
                        // intent. It uses the same wrap rule as the timeout branch. The two
                        // branches never both run in one draw, since they need opposite
                        // switchByTimeout values.
                        val nextText =
                            if (widgetConfig.base.currentText >= widgetConfig.textData.size - 1) {
                                0
                            } else {
                                widgetConfig.base.currentText + 1
                            }

                        log.i("Text has been switched by user from ${widgetConfig.base.currentText} to $nextText", sendToMetrika = true, component = tag)

                        val timeNow = System.currentTimeMillis()
                        // Записываем новый текст и время обновления в базу
                        dao.switchText(widgetId, timeNow, nextText)

                        // Обновляем текст в конфиге, чтобы далее эту переменную не запрашивать из базы данных
                        widgetConfig.base.currentText = nextText
                    }
                }
            }

            // Declared without a value so each branch below must assign both exactly once. title
            // may end up null, and text may end up empty.
            val title: String?
            val text: String?

            // Определение текста
            if (widgetConfig.base.singleText) {
                // Если выбран одиночный текст
                title = widgetConfig.base.title
                text = widgetConfig.base.text

            } else if (widgetConfig.textData.isNotEmpty()) {
                // Если текст не одиночный, но какой-то текст есть
                if (widgetConfig.base.currentText >= widgetConfig.textData.size) {
                    // This guards against an index left beyond the list, for example currentText 5
                    // with 3 texts. The reset to 0 changes only the in-memory config, and nothing
                    // here writes it back to the database.
                    log.e(
                        "Wrong \"currentText\" (${widgetConfig.base.currentText}). textData.size = ${widgetConfig.textData.size}. Reset to 0",
                        sendToMetrika = true,
                        component = tag
                    )
                    widgetConfig.base.currentText = 0
                }

                title = widgetConfig.textData[widgetConfig.base.currentText].title
                text = widgetConfig.textData[widgetConfig.base.currentText].text

            } else {
                // Multi-text mode with no texts gives a null title and an empty text. Both render
                // checks below then skip, and only the background is drawn.
                log.w("Unexpected situation. No any text for widget $widgetId",
                    sendToMetrika = true,
                    component = tag)

                title = null
                text = ""
            }

            // Night colours are used only on API 29 or newer when the config enables them.
            // Otherwise every night view gets the day values, so both copies look the same.
            val useDarkMode = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && widgetConfig.base.useDarkMode

            // Загрузка основной разметки
            val widgetView = RemoteViews(
                context.packageName, if (widgetConfig.base.centerVertical)
                    R.layout.widget_center_vertical
                else R.layout.widget
            )

            // Очистка контейнера перед перерисовкой
            widgetView.removeAllViews(R.id.textContainer)

            // Очистка контейнера перед перерисовкой
            widgetView.removeAllViews(R.id.textContainerNight)

            // Both the day and the night background image views are always set. In colour mode the
            // night one receives the night-tinted icon only when useDarkMode is true.
            val background: Icon
            val backgroundNight: Icon
            when (widgetConfig.base.backgroundType) {
                BackgroundType.COLOR -> {
                    // Установка цвета заднего фона
                    background = Icon.createWithResource(
                        context,
                        R.drawable.widget_background
                    ).setTint(widgetConfig.base.backgroundColor)
                    widgetView.setImageViewIcon(R.id.background, background)

                    backgroundNight =
                        Icon.createWithResource(context,
                            R.drawable.widget_background)
                            .setTint(widgetConfig.base.backgroundColorNight)
                    widgetView.setImageViewIcon(R.id.backgroundNight, if (useDarkMode) backgroundNight else background)
                }
                // The gradient is looked up by its stored id. drawableResNight replaces the normal
                // drawable only when useDarkMode is true.
                BackgroundType.GRADIENT -> {
                    // Установка градиента заднего фона
                    val gradient = gradientsRepository.getGradientById(widgetConfig.base.backgroundGradient)
                    widgetView.setImageViewResource(R.id.background, gradient.drawableRes)
                    widgetView.setImageViewResource(R.id.backgroundNight, if (useDarkMode) gradient.drawableResNight else gradient.drawableRes)
                }
            }

            // The stored alpha is a percentage mapped to 0–255 with integer division. Example: 50
            // gives 50*255/100 = 127, and 100 gives 255.
            val alpha = widgetConfig.base.alpha * 255 / 100
            widgetView.setInt(R.id.background, "setImageAlpha", alpha)
            widgetView.setInt(R.id.backgroundNight, "setImageAlpha", alpha)

            // Если заголовок существует, добавляем его
            if (!title.isNullOrEmpty()) {
                // Установка выравнивания текстового поля
                val font = fontsRepository.getFontById(widgetConfig.base.titleFont)
                // CENTER_HORIZONTAL and END pick the font's matching layout. Any other gravity
                // value falls back to font.layoutId.
                val titleLayoutId = when (widgetConfig.base.titleGravity) {
                    Gravity.CENTER_HORIZONTAL -> font.layoutIdCenter
                    Gravity.END -> font.layoutIdEnd
                    else -> font.layoutId
                }

                // Формирование текстового блока
                val textLayout = RemoteViews(context.packageName, titleLayoutId)
                // Добавление текста в текстовый блок
                textLayout.setTextViewText(R.id.textView, title)
                // Установка параметров текста
                textLayout.setTextViewTextSize(R.id.textView, TypedValue.COMPLEX_UNIT_SP,
                    widgetConfig.base.titleSize.toFloat())
                // The title is forced to a single line, while the body text below has no line
                // limit set.
                textLayout.setInt(R.id.textView, "setLines", 1)
                textLayout.setTextColor(R.id.textView, widgetConfig.base.titleColor)
                // Spacing is stored in hundredths, so 5 becomes a letter spacing of 0.05.
                textLayout.setFloat(R.id.textView, "setLetterSpacing", widgetConfig.base.titleHorizontalSpacing.toFloat() / 100)
                // Добавление текстового блока в основную разметку
                widgetView.addView(R.id.textContainer, textLayout)

                // The night title copy repeats every setting of the day copy except the colour, so
                // any new title setting must be added to both.
                val textLayoutNight = RemoteViews(context.packageName, titleLayoutId)
                textLayoutNight.setTextViewText(R.id.textView, title)
                textLayoutNight.setTextViewTextSize(R.id.textView, TypedValue.COMPLEX_UNIT_SP,
                    widgetConfig.base.titleSize.toFloat())
                textLayoutNight.setInt(R.id.textView, "setLines", 1)
                textLayoutNight.setTextColor(R.id.textView, if (useDarkMode) widgetConfig.base.titleColorNight else widgetConfig.base.titleColor)
                textLayoutNight.setFloat(R.id.textView, "setLetterSpacing", widgetConfig.base.titleHorizontalSpacing.toFloat() / 100)
                widgetView.addView(R.id.textContainerNight, textLayoutNight)
            }

            // Если основной текст существует, добавляем его
            if (text.isNullOrBlank().not()) {
                // Установка выравнивания текстового поля
                val font = fontsRepository.getFontById(widgetConfig.base.textFont)
                val textLayoutId = when (widgetConfig.base.textGravity) {
                    Gravity.CENTER_HORIZONTAL -> font.layoutIdCenter
                    Gravity.END -> font.layoutIdEnd
                    else -> font.layoutId
                }

                // Формирование текстового блока
                val textLayout = RemoteViews(context.packageName, textLayoutId)
                // Добавление текста в текстовый блок
                textLayout.setTextViewText(R.id.textView, text)
                // Установка параметров текста
                textLayout.setTextViewTextSize(R.id.textView, TypedValue.COMPLEX_UNIT_SP,
                    widgetConfig.base.textSize.toFloat())
                textLayout.setTextColor(R.id.textView, widgetConfig.base.textColor)
                textLayout.setFloat(R.id.textView, "setLetterSpacing", widgetConfig.base.textHorizontalSpacing.toFloat() / 100)
                // Line height is applied only under the conditions checked in setTextHeight, and
                // it is applied to the day and night copies alike.
                setTextHeight(textLayout, widgetConfig.base)

                // Justification is set only on API 31 or newer, so older devices keep the layout's
                // default alignment mode.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    textLayout.setInt(R.id.textView, "setJustificationMode",
                        if (widgetConfig.base.useTextJustification) Layout.JUSTIFICATION_MODE_INTER_WORD
                        else Layout.JUSTIFICATION_MODE_NONE)
                }

                // Добавление текстового блока в основную разметку
                widgetView.addView(R.id.textContainer, textLayout)


                // The night text copy must mirror every day text setting except the colour,
                // including line height and justification.
                val nightTextLayout = RemoteViews(context.packageName, textLayoutId)
                nightTextLayout.setTextViewText(R.id.textView, text)
                nightTextLayout.setTextViewTextSize(R.id.textView, TypedValue.COMPLEX_UNIT_SP,
                    widgetConfig.base.textSize.toFloat())
                nightTextLayout.setTextColor(R.id.textView, if (useDarkMode) widgetConfig.base.textColorNight else widgetConfig.base.textColor)
                nightTextLayout.setFloat(R.id.textView, "setLetterSpacing", widgetConfig.base.textHorizontalSpacing.toFloat() / 100)
                setTextHeight(nightTextLayout, widgetConfig.base)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    nightTextLayout.setInt(R.id.textView, "setJustificationMode",
                        if (widgetConfig.base.useTextJustification) Layout.JUSTIFICATION_MODE_INTER_WORD
                        else Layout.JUSTIFICATION_MODE_NONE)
                }

                widgetView.addView(R.id.textContainerNight, nightTextLayout)
            }

            // Задаем действие по нажатию на виджет
            val pendingIntent: PendingIntent
            // Only multi-text mode without a timeout makes a tap advance the text. Single-text and
            // timeout modes open the settings screen instead.
            if (!widgetConfig.base.singleText && !widgetConfig.base.switchByTimeout) {
                // Если включен режим многих текстов и он не по таймауту
                val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, AppTextWidget::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
                intent.putExtra("src", switchText)
                // The broadcast targets only this widget id and carries "src" = switchText.
                // widgetId as the request code keeps each widget's PendingIntent separate, because
                // extras alone do not make PendingIntents distinct.
                pendingIntent =
                    PendingIntent.getBroadcast(context,
                        widgetId,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE)
            } else {
                // Если включен режим одного текста или таймаутом - открываем настройки
                val configIntent = Intent(context, WidgetConfigActivity::class.java)
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                pendingIntent =
                    PendingIntent.getActivity(context,
                        widgetId,
                        configIntent,
                        PendingIntent.FLAG_IMMUTABLE)
            }

            // The click handler is attached to the view with id android.R.id.background, not to
            // the R.id.background image view used above.
            widgetView.setOnClickPendingIntent(android.R.id.background, pendingIntent)

            // Обновление виджета
            appWidgetManager.updateAppWidget(widgetId, widgetView)
        }
    }


    // Высота строки задается как высота текста плюс межстрочный интервал
    private fun setTextHeight(views: RemoteViews, base: TextWidgetBase) {
        // Runs only on API 31 or newer, and only when a text height is set (not −1) and the
        // vertical spacing is non-zero. In every other case the layout's own line height stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            base.textHeight != -1 &&
            base.textVerticalSpacing != 0) {
            // Example: textHeight 20 and spacing 4 give 24. Negative spacing can push the sum to
            // zero or below, which is logged as a warning and not applied.
            val lineHeight = base.textHeight + base.textVerticalSpacing
            if (lineHeight > 0) {
                views.setInt(R.id.textView, "setLineHeight", lineHeight)
            } else {
                log.w("Wrong \"lineHeight\" value: $lineHeight", sendToMetrika = true, component = null)
            }
        }
    }


    override fun inject(context: Context) {
        (context as TextWidgetDependencyProvider).textWidgetComponent.inject(this)
    }
}
