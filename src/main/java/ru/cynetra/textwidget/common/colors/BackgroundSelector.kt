/*
 * Builds a popup for picking either a solid color from a ColorView grid or a gradient from a
 * three-column list, and reports each pick to the listener with the requestId it was given. The
 * constructor inflates and binds the layout, sets up the popup, wires the grid, the toggle group
 * and the adapter, then applies the params: ColorType checks the color tab and fills both
 * previews, while GradientType checks the gradient tab and preselects the matching gradient. The
 * toggle callback swaps which of the color frame and the gradient list is visible. show() ties the
 * popup to the anchor's lifecycle, so onStop dismisses it.
 */
package ru.cynetra.textwidget.common.colors

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.os.Vibrator
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import androidx.viewbinding.ViewBindings.findChildViewById
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.dpToPx
import ru.cynetra.textwidget.common.databinding.WindowColorSelectorBinding
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment

class BackgroundSelector(
    requestId: Int,
    val view: View,
    params: ColorSelectorParams,
    listener: BackgroundFragment,
) : MaterialButtonToggleGroup.OnButtonCheckedListener, DefaultLifecycleObserver {
    /**
     * The constructor takes a BackgroundFragment, which must implement ColorSelectorListener for
     * this assignment to compile.
     */
    val listener: ColorSelectorListener = listener
    val binding: WindowColorSelectorBinding
    val vibrator: Vibrator
    val popupWindow: PopupWindow

    init {
        val root = LayoutInflater.from(view.context).inflate(
            R.layout.window_color_selector,
            null,
            false
        )

        // Every view of the layout is required; a missing one fails with its resource name
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
        val colorFrame = findChildViewById<LinearLayout>(root, R.id.colorFrame)
            ?: throw missingView(R.id.colorFrame)
        val colorPreviewNew = findChildViewById<View>(root, R.id.colorPreviewNew)
            ?: throw missingView(R.id.colorPreviewNew)
        val colorPreviewOld = findChildViewById<View>(root, R.id.colorPreviewOld)
            ?: throw missingView(R.id.colorPreviewOld)
        // colorType and gradientType are only checked for presence; the binding does not keep
        // them.
        findChildViewById<MaterialButton>(root, R.id.colorType)
            ?: throw missingView(R.id.colorType)
        val colorView = findChildViewById<ColorView>(root, R.id.colorView)
            ?: throw missingView(R.id.colorView)
        val gradientList = findChildViewById<RecyclerView>(root, R.id.gradientList)
            ?: throw missingView(R.id.gradientList)
        findChildViewById<MaterialButton>(root, R.id.gradientType)
            ?: throw missingView(R.id.gradientType)
        val type = findChildViewById<MaterialButtonToggleGroup>(root, R.id.type)
            ?: throw missingView(R.id.type)
        binding = WindowColorSelectorBinding(
            root as LinearLayout,
            colorFrame,
            colorPreviewNew,
            colorPreviewOld,
            colorView,
            gradientList,
            type
        )

        vibrator = ContextCompat.getSystemService(
            view.context,
            Vibrator::class.java
        )!!

        val data = params.data
        val colorsData = data.colorsData

        val viewContext = view.context

        popupWindow = PopupWindow(viewContext).apply {
            contentView = root
            setBackgroundDrawable(
                AppCompatResources.getDrawable(
                    viewContext,
                    R.drawable.popup_window_background
                )
            )
            elevation = viewContext.dpToPx(10).toFloat()
            isFocusable = true
            isOutsideTouchable = false

            height = viewContext.dpToPx(180)
        }

        with(binding.colorView) {
            this.colors = colorsData
            // row and column index into colorsData, whose entries are color resource ids: they are
            // resolved with getColor for the preview, but the listener receives the resource id
            // itself.
            this.listener = { row, column ->
                val effect =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !vibrator.hasAmplitudeControl()) {
                        null
                    } else {
                        VibrationEffects.createClickEffect()
                    }
                effect?.also { vibrator.vibrate(it) }

                binding.colorPreviewNew.setBackgroundColor(viewContext.getColor(colorsData[row][column]))

                this@BackgroundSelector.listener.onColorSelected(requestId, colorsData[row][column])
            }
        }

        with(binding.type) {
            // Registered before the check() calls below, so the initial check already runs
            // onButtonChecked and sets which panel is visible.
            addOnButtonCheckedListener(this@BackgroundSelector)
        }

        val onGradientSelected: (WidgetGradient) -> Unit = {
            this@BackgroundSelector.listener.onGradientSelected(requestId, it)
        }
        val adapter = BackgroundAdapter(data.gradientsData, onGradientSelected)
        with(binding.gradientList) {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }

        when (params) {
            is ColorType -> with(binding) {
                type.check(R.id.colorType)
                // initialColor is used as a color value directly, unlike the grid entries, which
                // are resource ids.
                binding.colorPreviewNew.setBackgroundColor(params.initialColor)
                binding.colorPreviewOld.setBackgroundColor(params.initialColor)

                if (params.onlyColors) {
                    type.visibility = View.GONE
                    popupWindow.height = viewContext.dpToPx(137)
                }
            }
            is GradientType -> with(binding) {
                type.check(R.id.gradientType)
                // Index of the first gradient whose id equals selectedId; with no match, pos is
                // null and the adapter keeps -1, so no item is checked.
                val pos = data.gradientsData.indices.firstOrNull {
                    data.gradientsData[it].id == params.selectedId
                }
                // Set before the popup is shown and the list is laid out, so the first bind
                // already draws the check.
                pos?.also { adapter.selected = it }
            }
        }
    }

    override fun onButtonChecked(group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean) {
        // Unchecking events are ignored, and only the newly checked button changes visibility;
        // INVISIBLE, not GONE, keeps the hidden view's space in the layout.
        if (isChecked) {
            with(binding) {
                when (checkedId) {
                    R.id.colorType -> {
                        colorFrame.visibility = View.VISIBLE
                        gradientList.visibility = View.INVISIBLE
                    }
                    R.id.gradientType -> {
                        colorFrame.visibility = View.INVISIBLE
                        gradientList.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        // After this the popup appears again only through another show(), which registers the
        // observer anew.
        popupWindow.dismiss()
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    fun show() {
        // With no lifecycle owner on the anchor, the popup is not tied to a lifecycle and stays
        // until it is dismissed some other way.
        val lifecycleOwner: LifecycleOwner? = view.findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycle?.addObserver(this)

        // Opens the popup anchored below the view it was built for.
        popupWindow.showAsDropDown(view)
    }
}
