/*
 * Shows each TextWidgetConfig as a preview row that copies the widget's text, colors, fonts,
 * spacing and background onto an inflated ItemWidgetBinding. Lists arrive through ListAdapter
 * submissions and DiffCallback matches rows by base id. The init block fills the injected
 * repositories and logger before any bind, and onBindViewHolder reads fonts and gradients from
 * them each time. A tap on a row passes that row's base id to onClick.
 */
package ru.cynetra.textwidget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.common.colors.GradientsRepository
import ru.cynetra.textwidget.common.fontpicker.FontsRepository
import ru.cynetra.textwidget.databinding.ItemWidgetBinding
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextWidgetConfig

class WidgetsAdapter(context: MainActivity, val onClick: (Int) -> Unit) :
    ListAdapter<TextWidgetConfig, RecyclerView.ViewHolder>(DiffCallback) {

    val tag = WidgetsAdapter::class.java.simpleName
    /**
     * The MainActivity passed in is kept as a plain Context and supplies resources, theme and the
     * app component used for injection.
     */
    val context: Context = context

    @Inject
    lateinit var gradientsRepository: GradientsRepository

    @Inject
    lateinit var fontsRepository: FontsRepository

    @Inject
    lateinit var log: Logger

    init {
        // Injection runs in init so the lateinit repositories and logger are set before the first
        // onBindViewHolder; reading them earlier would throw.
        getAppComponent(context)
            .inject(this)
    }

    /**
     * Holds the inflated binding so binding code reaches the title, content and root views
     * directly.
     */
    inner class WidgetVH(val binding: ItemWidgetBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * The cast holds because onCreateViewHolder returns a WidgetVH for every view type.
         */
        with(holder as WidgetVH) {
            val item = getItem(position).base
            val textData = getItem(position).textData

            //Check current theme
            val uiModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Night colors apply only when the system is in night mode and the widget has
            // useDarkMode set; either one alone keeps the day colors.
            val isNightMode = (uiModeFlags == Configuration.UI_MODE_NIGHT_YES)

            //Current text depend on settings
            var title: String? = null
            var content: String? = null
            // With singleText the item's own title and text are shown; otherwise the textData
            // entry at currentText is picked, and an empty textData leaves both null so both views
            // are hidden.
            if (item.singleText) {
                //Get single text
                title = item.title
                content = item.text
            } else {
                //Get text from textData
                if (textData.size > 0) {
                    // An index past the end is logged and reset to 0 on the item before use, so
                    // currentText 5 with three entries shows entry 0.
                    if (item.currentText >= textData.size) {
                        log.e("Wrong \"currentText\" (${item.currentText}). textData.size = ${textData.size}", true, tag)
                        item.currentText = 0
                    }
                    title = textData[item.currentText].title
                    content = textData[item.currentText].text
                } else {
                    log.w("Unexpected situation. No any text for widget ${item.id}", true, tag)
                }
            }

            //Set up colors
            if (item.useDarkMode && isNightMode) {
                binding.title.setTextColor(item.titleColorNight)
                binding.content.setTextColor(item.textColorNight)
            } else {
                binding.title.setTextColor(item.titleColor)
                binding.content.setTextColor(item.textColor)
            }

            //Set up title
            binding.title.apply {
                visibility = if (title != null) View.VISIBLE else View.GONE
                text = title
                textSize = item.titleSize.toFloat()
                gravity = item.titleGravity
                // The font id is looked up in FontsRepository and the face is created from its
                // family name in normal style.
                typeface = Typeface.create(fontsRepository.getFontById(item.titleFont).familyName, Typeface.NORMAL)
                // Spacing is stored in hundredths of an em, so a value of 5 gives 0.05 em.
                setLetterSpacing(item.titleHorizontalSpacing / 100f)

            }

            //Set up content
            binding.content.apply {
                visibility = if (content != null) View.VISIBLE else View.GONE
                text = content
                textSize = item.textSize.toFloat()
                gravity = item.textGravity
                typeface = Typeface.create(fontsRepository.getFontById(item.textFont).familyName, Typeface.NORMAL)
                setLetterSpacing(item.textHorizontalSpacing / 100f)
                // Justification and line height are set only on API 31 and newer; older versions
                // skip both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    justificationMode = if (item.useTextJustification) Layout.JUSTIFICATION_MODE_INTER_WORD
                    else Layout.JUSTIFICATION_MODE_NONE
                    // A custom line height is used only when textHeight is not -1 and
                    // textVerticalSpacing is nonzero, e.g. 40 plus 10 gives 50, and a sum of 0 or
                    // less sets nothing; otherwise setLineSpacing(0f, 1f) restores default
                    // spacing, clearing any height left on a recycled view.
                    if (item.textHeight != -1 && item.textVerticalSpacing != 0) {
                        val desiredLineHeight = item.textHeight + item.textVerticalSpacing
                        if (desiredLineHeight > 0) lineHeight = desiredLineHeight
                    } else {
                        setLineSpacing(0f, 1f)
                    }
                }
            }


            //Set up vertical alignment
            binding.root.gravity = if (item.centerVertical) Gravity.CENTER_VERTICAL else Gravity.START

            //Set up background
            if (item.backgroundType == BackgroundType.GRADIENT) {
                //Set gradient
                val background = ResourcesCompat.getDrawable(
                    context.resources,
                    gradientsRepository.getGradientById(item.backgroundGradient).drawableRes,
                    context.theme
                )
                //Set alpha
                background?.alpha = item.alpha * 255 / 100
                //Set up background
                binding.root.backgroundTintList = null
                // The tint is cleared so that backgroundColor does not recolor the gradient. Alpha
                // runs from 0 to 100 and is scaled by 255 / 100, so 100 gives 255 and 50 gives 127.
                binding.root.background = background
            } else  {
                //Set background
                val background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.widget_background,
                    context.theme
                )
                //Set color
                binding.root.backgroundTintList = ColorStateList.valueOf(item.backgroundColor)
                //Set alpha
                background?.alpha = item.alpha * 255 / 100
                //Set up background
                binding.root.background = background
            }
            // The click reports the base id of the item at the row's current position.
            itemView.setOnClickListener { onClick.invoke(getItem(bindingAdapterPosition).base.id) }
        }
    }


    /**
     * Every row is inflated with attachToParent false because RecyclerView adds the view itself;
     * viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        WidgetVH(
            ItemWidgetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )


    companion object {
        // Calculate the diff between two lists
        val DiffCallback = object : DiffUtil.ItemCallback<TextWidgetConfig>() {
            // Rows count as the same item when base ids match, so an edited widget keeps its row
            // and is rebound rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: TextWidgetConfig, newItem: TextWidgetConfig) =
                oldItem.base.id == newItem.base.id
            // Contents compare with TextWidgetConfig's equals; when it reports a difference the
            // row is bound again.
            override fun areContentsTheSame(oldItem: TextWidgetConfig, newItem: TextWidgetConfig) =
                oldItem == newItem
        }
    }

}
