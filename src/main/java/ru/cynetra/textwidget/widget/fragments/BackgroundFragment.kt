/*
 * Builds the widget style screen: a live preview of the text widget over the system wallpaper,
 * plus sliders, alignment toggles, switches and color, gradient and font pickers. onCreateView
 * asks the activity-scoped view model to load the widget in a coroutine, copies the loaded
 * TextWidgetBase into the preview and controls, and only then registers this fragment as their
 * listener. Each callback then edits the preview and the shared textWidgetBase in the same step
 * and hands model.save() to saveWidget. reloadText picks which title and text the preview shows,
 * and layoutTime records how long the first layout took.
 */
package ru.cynetra.textwidget.widget.fragments

import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.slider.Slider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.common.colors.BackgroundSelectorData
import ru.cynetra.textwidget.common.colors.ColorSelectorListener
import ru.cynetra.textwidget.common.colors.GradientsRepository
import ru.cynetra.textwidget.common.colors.WidgetGradient
import ru.cynetra.textwidget.common.fontpicker.FontsRepository
import ru.cynetra.textwidget.common.toHexColor
import ru.cynetra.textwidget.widget.StoreSpecific
import ru.cynetra.textwidget.widget.TextWidgetConfigViewModel
import ru.cynetra.textwidget.widget.databinding.FrgBackgroundBinding
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextWidgetBase
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider
import ru.cynetra.textwidget.widget.di.ViewModelFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * A single instance is the listener for every slider, toggle group and switch, and for the color
 * selector, so each callback tells its sources apart by view id or request id.
 */
class BackgroundFragment : BaseWidgetConfigFragment(),
    Slider.OnChangeListener,
    ColorSelectorListener,
    MaterialButtonToggleGroup.OnButtonCheckedListener,
    CompoundButton.OnCheckedChangeListener,
    TextReloadListener {

    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    @Inject lateinit var settings: Settings
    @Inject lateinit var storeSpecific: StoreSpecific
    @Inject lateinit var gradientsRepository: GradientsRepository
    @Inject lateinit var fonts: FontsRepository
    @Inject lateinit var vmFactory: ViewModelFactory
    /**
     * Obtained from the activity's ViewModelProvider, so fragments hosted by the same activity
     * share this instance and its loaded config.
     */
    lateinit var model: TextWidgetConfigViewModel

    /**
     * Assigned only after model.loadWidget succeeds; the listeners that write to it are attached
     * after that point, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var textWidgetBase: TextWidgetBase
    lateinit var binding: FrgBackgroundBinding
    @Inject lateinit var backgroundSelectorData: BackgroundSelectorData
    @Inject lateinit var vibrator: Vibrator

    /**
     * Injection runs here, before onCreateView reads vmFactory, settings or remote config; the
     * application context must implement TextWidgetDependencyProvider or the cast throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as TextWidgetDependencyProvider).textWidgetComponent.inject(this)
    }

    /**
     * ColorSelector
     */
    override fun onColorSelected(requestId: Int, @ColorRes colorRes: Int) {
        // With the fragment detached there is no context to resolve the color, so the callback
        // returns without editing or saving.
        val context = activity ?: return
        // The resource is turned into an ARGB int; the same int goes to the preview, to
        // textWidgetBase and, as a hex string, to the label.
        val color = context.getColor(colorRes)
        val hexColor = color.toHexColor()

        when (requestId) {
            R.id.title -> {
                binding.title.setTextColor(context.getColor(colorRes))
                textWidgetBase.titleColor = color

                binding.titleColorName.text = hexColor
                log.d("Title color set to $hexColor", true, uiTag)
            }
            R.id.content -> {
                binding.content.setTextColor(context.getColor(colorRes))
                textWidgetBase.textColor = color

                binding.textColorName.text = hexColor
                log.d("Text color set to $hexColor", true, uiTag)
            }
            R.id.background -> {
                binding.background.setBackgroundColor(color)
                // Picking a color switches the type to COLOR; backgroundGradient is left as it was
                // but is ignored while the type is COLOR.
                textWidgetBase.backgroundType = BackgroundType.COLOR
                // The night color is the chosen one blended halfway to black, channel by channel:
                // 0xFFFFFFFF gives 0xFF7F7F7F.
                textWidgetBase.backgroundColor = color
                // Затемнённый цвет фона для ночной темы
                textWidgetBase.backgroundColorNight = ColorUtils.blendARGB(color, Color.BLACK, 0.5f)

                binding.backgroundName.text = resources.getString(R.string.colorName, hexColor)
                log.d("Background color set to $hexColor", true, uiTag)
            }
        }
        // This runs for any requestId, even one matched by no branch above.
        saveWidget { model.save() }
    }

    /**
     * ColorSelector
     */
    override fun onGradientSelected(requestId: Int, gradient: WidgetGradient) {
        // Only the background request is handled, since gradients apply only to the background;
        // any other id changes nothing but still reaches saveWidget below.
        when (requestId) {
            R.id.background -> {
                textWidgetBase.backgroundType = BackgroundType.GRADIENT
                textWidgetBase.backgroundGradient = gradient.id
                binding.background.setBackgroundResource(gradient.drawableRes)

                binding.backgroundName.text = resources.getString(R.string.gradient, gradient.id)
                log.d("Background gradient set to ${gradient.id}", true, uiTag)
            }
        }
        saveWidget { model.save() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity()
        // Scoping to the activity rather than this fragment keeps the loaded widget alive across
        // the activity's fragments.
        model = ViewModelProvider(activity, vmFactory)[TextWidgetConfigViewModel::class.java]

        val view = inflater.inflate(R.layout.frg_background, container, false)
        binding = FrgBackgroundBinding.bind(view)

        // Системные обои под превью виджета
        val wallpaperManager = WallpaperManager.getInstance(requireContext())
        // The device's built-in wallpaper drawable sits behind the preview so the translucent
        // background can be judged against it.
        binding.wallpaper.setImageDrawable(wallpaperManager.builtInDrawable)

        // Bottom padding follows the system bar inset; the insets are returned unconsumed so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { insetsView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetsView.updatePadding(bottom = systemBars.bottom)
            insets
        }

        // Show "rate" block
        val showToRateDelay = firebaseRemoteConfig.getValue("rate_app_delay").asLong()
        // The block shows only if rating is still needed and the remote delay in hours has passed
        // since first launch: with a delay of 24 it appears 86,400,000 ms after firstLaunchTime.
        binding.rateAppBlock.visibility = if (settings.rateNeeded &&
            System.currentTimeMillis() >= settings.firstLaunchTime + TimeUnit.HOURS.toMillis(showToRateDelay)) View.VISIBLE else View.GONE

        // Each click listener receives the fragment itself, so it can reach the fragment's state
        // and views.
        binding.rateApp.setOnClickListener(RateAppClickListener(this))

        // Show "tips" block
        binding.tipsBlock.visibility = if (settings.showSettingsTips) View.VISIBLE else View.GONE
        binding.closeTips.setOnClickListener(TipsCloseClickListener(this))

        // Options that depend on the OS version
        binding.useDarkModeBlock.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE
        // Justification controls are offered only on API 31+, matching the SDK checks around
        // setJustificationMode below.
        binding.useTextJustificationBlock.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) View.VISIBLE else View.GONE

        // "Language" button
        binding.changeLanguage.setOnClickListener(LangMenuClickListener(this))

        // Everything that reads textWidgetBase runs inside this coroutine after the load, because
        // the load suspends and onCreateView returns before it finishes.
        lifecycleScope.launch {
            try {
                model.loadWidget(widgetId)
            } catch (e: Exception) {
                // On failure the host activity is closed and the coroutine returns, so nothing
                // below touches the uninitialized textWidgetBase.
                log.e("Can't load widget", e, "BackgroundFragment")
                this@BackgroundFragment.activity?.finish()
                return@launch
            }
            val config = model.appTextWidgetConfig
            textWidgetBase = config.base

            // Alpha is stored as a percentage; 60 becomes a view alpha of 0.6.
            binding.background.alpha = textWidgetBase.alpha.toFloat() / 100

            binding.title.textSize = textWidgetBase.titleSize.toFloat()
            binding.content.textSize = textWidgetBase.textSize.toFloat()

            // Any stored gravity other than CENTER_HORIZONTAL or END, for example START or 0,
            // selects the left button.
            val titleCheckButtonId = when (textWidgetBase.titleGravity) {
                Gravity.CENTER_HORIZONTAL -> R.id.alignCenterTitle
                Gravity.END -> R.id.alignRightTitle
                else -> R.id.alignLeftTitle
            }
            // The buttons are checked before this fragment is added as the group listener, so
            // restoring state fires no onButtonChecked and no save.
            binding.titleAlignGroup.check(titleCheckButtonId)
            binding.title.gravity = textWidgetBase.titleGravity

            val textCheckButtonId = when (textWidgetBase.textGravity) {
                Gravity.CENTER_HORIZONTAL -> R.id.alignCenter
                Gravity.END -> R.id.alignRight
                else -> R.id.alignLeft
            }
            binding.textAlignGroup.check(textCheckButtonId)
            binding.content.gravity = textWidgetBase.textGravity

            // Listeners are attached only now, after the preview holds the loaded values.
            binding.titleAlignGroup.addOnButtonCheckedListener(this@BackgroundFragment)
            binding.textAlignGroup.addOnButtonCheckedListener(this@BackgroundFragment)
            binding.titleSize.addOnChangeListener(this@BackgroundFragment)
            binding.textSize.addOnChangeListener(this@BackgroundFragment)
            binding.textHorizontalSpacing.addOnChangeListener(this@BackgroundFragment)
            binding.titleHorizontalSpacing.addOnChangeListener(this@BackgroundFragment)
            // Below API 31 the vertical spacing slider gets no listener and its block is hidden,
            // so textVerticalSpacing can't change there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                binding.textVerticalSpacing.addOnChangeListener(this@BackgroundFragment)
            } else {
                // Если версия API меньше 31, то "вертикальный" отступ убираем и переносим
                // ползунок "горизонтальный" под ползунок "размер"
                binding.spacingBlock.removeView(binding.textHorizontalSpacingBlock)
                // The block is removed from spacingBlock first because a view can have only one
                // parent; addView on a view that still has a parent throws IllegalStateException.
                binding.textSizeBlock.addView(binding.textHorizontalSpacingBlock)
                binding.textVerticalBlock.visibility = View.GONE
            }
            binding.alpha.addOnChangeListener(this@BackgroundFragment)

            binding.textColorBtn.setOnClickListener(TextColorClickListener(this@BackgroundFragment))
            binding.titleColorBtn.setOnClickListener(TitleColorClickListener(this@BackgroundFragment))

            // Fills the title and body text once textWidgetBase is set; the same method runs again
            // through TextReloadListener.
            reloadText()

            binding.widgetPreview.setOnClickListener(OpenTextFragmentClickListener(this@BackgroundFragment))

            // Tapping the widget area hides or shows the wallpaper; INVISIBLE is used rather than
            // GONE, so the preview layout keeps its size.
            binding.widgetRoot.setOnClickListener {
                binding.wallpaper.visibility =
                    if (binding.wallpaper.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            // The version name is shown as text, falling back to "unknown" when the name is null.
            val pInfo: PackageInfo? = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val version = pInfo?.versionName ?: "unknown"

            binding.version.text = version
            binding.versionBlock.setOnClickListener(VersionClickListener(this@BackgroundFragment))

            binding.feedback.setOnClickListener(FeedbackClickListener(this@BackgroundFragment))

            // The text container is centered vertically or pinned to the start; the same rule runs
            // in onCheckedChanged when the switch changes.
            binding.textContainer.updateLayoutParams<FrameLayout.LayoutParams> {
                gravity = if (textWidgetBase.centerVertical) Gravity.CENTER_VERTICAL else Gravity.START
            }

            // The switch is set before its listener is attached, so restoring the value does not
            // save.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                binding.content.setJustificationMode(if (textWidgetBase.useTextJustification) Layout.JUSTIFICATION_MODE_INTER_WORD else Layout.JUSTIFICATION_MODE_NONE)
                binding.useTextJustification.isChecked = textWidgetBase.useTextJustification
                binding.useTextJustification.setOnCheckedChangeListener(this@BackgroundFragment)
            }

            // Same order as above: the value first, then the listener, so loading fires no
            // onCheckedChanged.
            binding.centerVertical.isChecked = textWidgetBase.centerVertical
            binding.centerVertical.setOnCheckedChangeListener(this@BackgroundFragment)

            binding.useDarkMode.isChecked = textWidgetBase.useDarkMode
            binding.useDarkMode.setOnCheckedChangeListener(this@BackgroundFragment)

            // Here the slider listener is already attached, so setting the value can reach
            // onValueChange with fromUser false; that updates the preview and fields but does not
            // save.
            binding.alpha.value = textWidgetBase.alpha.toFloat()

            // Fonts are resolved by stored id and applied through their family name with the
            // normal style.
            val titleFont = fonts.getFontById(textWidgetBase.titleFont)
            binding.title.typeface = Typeface.create(titleFont.familyName, Typeface.NORMAL)
            // As with alpha, this assignment can route through onValueChange; for the body size on
            // API 31+ it also measures textHeight and applies the line height.
            binding.titleSize.value = textWidgetBase.titleSize.toFloat()
            binding.title.gravity = textWidgetBase.titleGravity
            binding.title.setTextColor(textWidgetBase.titleColor)
            binding.titleColorName.text = textWidgetBase.titleColor.toHexColor()
            binding.titleHorizontalSpacing.value = textWidgetBase.titleHorizontalSpacing.toFloat()

            val textFont = fonts.getFontById(textWidgetBase.textFont)
            binding.content.typeface = Typeface.create(textFont.familyName, Typeface.NORMAL)
            binding.textSize.value = textWidgetBase.textSize.toFloat()
            binding.content.gravity = textWidgetBase.textGravity
            binding.content.setTextColor(textWidgetBase.textColor)
            binding.textColorName.text = textWidgetBase.textColor.toHexColor()
            binding.textHorizontalSpacing.value = textWidgetBase.textHorizontalSpacing.toFloat()
            // Below API 31 this slider has no listener, so the value only restores its position.
            binding.textVerticalSpacing.value = textWidgetBase.textVerticalSpacing.toFloat()

            binding.titleFontName.text = fonts.getFontById(textWidgetBase.titleFont).displayName
            binding.textFontName.text = fonts.getFontById(textWidgetBase.textFont).displayName

            binding.titleFontBtn.setOnClickListener(TitleFontClickListener(this@BackgroundFragment))
            binding.textFontBtn.setOnClickListener(TextFontClickListener(this@BackgroundFragment))
            binding.backgroundBtn.setOnClickListener(BackgroundSelectorClickListener(this@BackgroundFragment))
            // The label and preview follow the stored type; the gradient case looks up the
            // drawable by the stored gradient id.
            when (textWidgetBase.backgroundType) {
                BackgroundType.GRADIENT -> {
                    val gradient = gradientsRepository.getGradientById(textWidgetBase.backgroundGradient)
                    binding.backgroundName.text = resources.getString(R.string.gradient, gradient.id)
                    binding.background.setBackgroundResource(gradient.drawableRes)
                }
                BackgroundType.COLOR -> {
                    binding.backgroundName.text = textWidgetBase.backgroundColor.toHexColor()
                    binding.background.setBackgroundColor(textWidgetBase.backgroundColor)
                }
            }
        }

        // Taken after the coroutine is launched, so the measured time spans from here to the first
        // layout of the root.
        layoutTime = SystemClock.elapsedRealtime()

        // A root already laid out with no pending request is logged at once; otherwise a one-shot
        // layout listener does it.
        if (ViewCompat.isLaidOut(binding.root) && !binding.root.isLayoutRequested) {
            log.d("Layout time: ${SystemClock.elapsedRealtime() - layoutTime} mSec", true, uiTag)
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View,
                                            left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so the time is logged once and later
                    // layouts are not reported.
                    v.removeOnLayoutChangeListener(this)
                    log.d("Layout time: ${SystemClock.elapsedRealtime() - layoutTime} mSec", true, uiTag)
                }
            })
        }

        return binding.root
    }

    /**
     * Material ToggleButtonGroup
     */
    override fun onButtonChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        // Selecting a button in a toggle group also reports the previous button as unchecked;
        // those events are ignored, so only the newly selected button writes gravity.
        if (!isChecked) return
        // Both groups share this handler; the button id tells whether the title or the body text
        // is affected, and START, CENTER_HORIZONTAL and END map back to the same buttons as in
        // onCreateView.
        when (checkedId) {
            R.id.alignLeftTitle -> {
                binding.title.gravity = Gravity.START
                textWidgetBase.titleGravity = Gravity.START
                log.d("Alignment for title set to START", true, uiTag)
            }
            R.id.alignLeft -> {
                binding.content.gravity = Gravity.START
                textWidgetBase.textGravity = Gravity.START
                log.d("Alignment for text set to START", true, uiTag)
            }
            R.id.alignCenterTitle -> {
                binding.title.gravity = Gravity.CENTER_HORIZONTAL
                textWidgetBase.titleGravity = Gravity.CENTER_HORIZONTAL
                log.d("Alignment for title set to CENTER_HORIZONTAL", true, uiTag)
            }
            R.id.alignCenter -> {
                binding.content.gravity = Gravity.CENTER_HORIZONTAL
                textWidgetBase.textGravity = Gravity.CENTER_HORIZONTAL
                log.d("Alignment for text set to CENTER_HORIZONTAL", true, uiTag)
            }
            R.id.alignRightTitle -> {
                binding.title.gravity = Gravity.END
                textWidgetBase.titleGravity = Gravity.END
                log.d("Alignment for title set to END", true, uiTag)
            }
            R.id.alignRight -> {
                binding.content.gravity = Gravity.END
                textWidgetBase.textGravity = Gravity.END
                log.d("Alignment for text set to END", true, uiTag)
            }
        }
        // Runs for any checked button, including an id that matched no branch.
        saveWidget { model.save() }
    }

    /**
     * Switches
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // All three switches share this handler and are told apart by view id.
        when (buttonView.id) {
            R.id.useTextJustification -> {
                // The SDK check repeats the one that attaches this listener, so on older devices
                // the branch changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    textWidgetBase.useTextJustification = isChecked
                    binding.content.setJustificationMode(if (isChecked) Layout.JUSTIFICATION_MODE_INTER_WORD else Layout.JUSTIFICATION_MODE_NONE)
                    log.d("useTextJustification set to $isChecked", true, uiTag)
                }
            }
            // Only the flag is stored; the preview is not changed for dark mode.
            R.id.useDarkMode -> {
                textWidgetBase.useDarkMode = isChecked
                log.d("useDarkMode set to $isChecked", true, uiTag)
            }
            R.id.centerVertical -> {
                textWidgetBase.centerVertical = isChecked
                log.d("centerVertical set to $isChecked", true, uiTag)
                binding.textContainer.updateLayoutParams<FrameLayout.LayoutParams> {
                    gravity = if (textWidgetBase.centerVertical) Gravity.CENTER_VERTICAL else Gravity.START
                }
            }
        }
        // Every switch change is saved, since switches only fire from user toggles after the
        // initial values are set.
        saveWidget { model.save() }
    }

    /**
     * Material slider
     * Выбор новых кегеля и размера шрифта и отступов строк
     */
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // The stored value is the slider float truncated toward zero, so 12.7 is stored as 12,
        // while the preview uses the exact float.
        val newValue = value.toInt()
        when (slider.id) {
            R.id.titleSize -> {
                // TextView's textSize setter takes sp, so the preview matches the stored integer
                // size.
                binding.title.textSize = value
                textWidgetBase.titleSize = newValue
                if (fromUser) {
                    log.d("Title size set to $newValue", true, uiTag)
                }
            }
            R.id.textSize -> {
                binding.content.textSize = value
                textWidgetBase.textSize = newValue
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // After the size changes, textHeight is measured again from the paint's font
                    // metrics, and the line height becomes that height plus the vertical spacing.
                    textWidgetBase.textHeight = binding.content.paint.getFontMetricsInt(null)
                    val lineSpacing = textWidgetBase.textHeight + textWidgetBase.textVerticalSpacing
                    // Line height is applied only when positive; a 40 px font with spacing -40
                    // gives 0 and keeps the previous line height.
                    if (lineSpacing > 0) {
                        binding.content.setLineHeight(lineSpacing)
                    }
                }
                if (fromUser) {
                    log.d("Text size set to $newValue", true, uiTag)
                }
            }
            R.id.textVerticalSpacing -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    textWidgetBase.textVerticalSpacing = newValue
                    // A textHeight of -1 means the font has not been measured yet, so it is
                    // measured once before use.
                    if (textWidgetBase.textHeight == -1) {
                        textWidgetBase.textHeight = binding.content.paint.getFontMetricsInt(null)
                    }
                    val lineSpacing = textWidgetBase.textHeight + newValue
                    if (lineSpacing > 0) {
                        binding.content.setLineHeight(lineSpacing)
                    }
                }
                if (fromUser) {
                    // A short haptic tick marks reaching exactly zero on a user drag; programmatic
                    // changes never vibrate.
                    if (newValue == 0) vibrate()
                    log.d("Text vertical spacing set to $newValue", true, uiTag)
                }
            }
            R.id.textHorizontalSpacing -> {
                // The slider's value is in hundredths of an em: 5 becomes letterSpacing 0.05.
                binding.content.letterSpacing = value / 100
                textWidgetBase.textHorizontalSpacing = newValue
                if (fromUser) {
                    if (newValue == 0) vibrate()
                    log.d("Text horizontal spacing set to $newValue", true, uiTag)
                }
            }
            R.id.titleHorizontalSpacing -> {
                binding.title.letterSpacing = value / 100
                textWidgetBase.titleHorizontalSpacing = newValue
                if (fromUser) {
                    if (newValue == 0) vibrate()
                    log.d("Title horizontal spacing set to $newValue", true, uiTag)
                }
            }
            R.id.alpha -> {
                // Alpha works the same as at load: a slider value of 60 gives view alpha 0.6 and
                // stores 60.
                binding.background.alpha = value / 100
                textWidgetBase.alpha = newValue
                if (fromUser) {
                    log.d("Alpha size set to $newValue", true, uiTag)
                }
            }
        }

        // Only user drags are saved; programmatic value changes during setup update the preview
        // and fields but not storage.
        if (fromUser) {
            saveWidget { model.save() }
        }
    }
    /**
     * Plays a predefined heavy click only on API 29+ and only when the vibrator reports amplitude
     * control; otherwise it does nothing.
     */
    fun vibrate() {
        // Вибрация только при поддержке управления амплитудой (API 29+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (vibrator.hasAmplitudeControl()) {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK))
            }
        }
    }

    /**
     * Setting texts
     */
    override fun reloadText() {
        // Requires textWidgetBase to be loaded; the config provides the list of texts when the
        // widget is not in single-text mode.
        val config = model.appTextWidgetConfig

        val title: String?
        val text: String
        // In single-text mode the title and text come straight from the base record, with no index
        // lookup.
        if (textWidgetBase.singleText) {
            title = textWidgetBase.title
            text = textWidgetBase.text
        } else {
            with(config.textData) {
                if (size > 0) {
                    // An index past the end is logged and reset to 0 before use: with 3 texts and
                    // currentText 5, item 0 is shown and currentText becomes 0.
                    if (textWidgetBase.currentText >= size) {
                        log.e("Wrong \"currentText\" (${textWidgetBase.currentText}). textData.size = $size. Reset to 0")
                        textWidgetBase.currentText = 0
                    }
                    title = get(textWidgetBase.currentText).title
                    text = get(textWidgetBase.currentText).text
                } else {
                    // An empty list leaves title null and text empty, which hides both views
                    // below.
                    log.w("Unexpected situation. No any text for widget $widgetId", true, null)
                    title = null
                    text = ""
                }
            }
        }
        // A null title hides the title view; an empty but non-null title keeps it visible.
        binding.title.visibility = if (title != null) View.VISIBLE else View.GONE
        binding.title.text = title

        // The body is hidden when the text is blank, meaning empty or whitespace only.
        binding.content.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        binding.content.text = text
    }

    /**
     * Tag passed to every UI log call in this fragment.
     */
    override val uiTag = "ui"

    /**
     * Set near the end of onCreateView and read by the layout logging to compute elapsed
     * milliseconds.
     */
    var layoutTime: Long = 0
}
