/*
 * Shows the fonts from FontsRepository as a list inside a PopupWindow, drawing each row in its own
 * layout and typeface and marking the row at selectedIndex. The init block builds the popup and
 * the adapter, so popupWindow is ready as soon as the object exists. The adapter shares
 * selectedIndex with the outer class. A tap on a different row passes that WidgetFont to onClick
 * and moves the marker, while a tap on the marked row closes the popup. When it observes a
 * lifecycle, onDestroy unregisters the picker and closes the popup.
 */
package ru.cynetra.textwidget.common.fontpicker

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.dpToPx
import ru.cynetra.textwidget.common.databinding.ItemFontListBinding
import ru.cynetra.textwidget.common.databinding.WindowFontPickerBinding

class FontPicker(
    private var selectedIndex: Int,
    val view: View,
    repository: FontsRepository,
    private val onClick: (WidgetFont) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Inner class, so rows read and update the picker's selectedIndex and can close its
     * popupWindow; the list is fixed for the adapter's life.
     */
    inner class FontPickerAdapter(private val data: List<WidgetFont>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FontViewHolder(
                ItemFontListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as FontViewHolder
            val font = data[position]

            // Recycled holders still hold the TextView of the font they showed before, so the
            // container is emptied first; without that, labels would pile up in one row.
            holder.itemView.findViewById<FrameLayout>(R.id.fontContainer)!!.apply {
                removeAllViews()
                addView(
                    (LayoutInflater.from(context).inflate(font.layoutId, this, false) as TextView)
                        .apply {
                            maxLines = 1
                            text = font.displayName
                            typeface = Typeface.create(font.familyName, Typeface.NORMAL)
                        },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
            // Only the row whose position equals selectedIndex shows the marker: with
            // selectedIndex 3, row 3 is VISIBLE and every other row is GONE.
            holder.itemView.findViewById<View>(R.id.selected)!!.visibility =
                if (position == selectedIndex) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // Both the old and the new row are notified, for example 2 and 5 when moving from
                // font 2 to font 5. RecyclerView rebinds them on a later layout pass, after
                // selectedIndex has become 5, so the marker moves. The popup stays open after a
                // new pick.
                if(selectedIndex != position) {// apply the newly picked font
                    onClick(font)
                    notifyItemChanged(selectedIndex)
                    notifyItemChanged(position)
                    selectedIndex = position
                } else {
                    popupWindow.dismiss()
                }
            }
        }

        inner class FontViewHolder(binding: ItemFontListBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Set once in init and public, so the caller decides when to show it.
     */
    val popupWindow: PopupWindow


    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * Removing the observer and closing the popup keeps the window from staying on screen after
     * its owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        popupWindow.dismiss()
    }

    init {
        val binding = WindowFontPickerBinding.inflate(LayoutInflater.from(view.context))
        val context = view.context
        popupWindow = PopupWindow(context).apply {
            contentView = binding.root
            setBackgroundDrawable(
                AppCompatResources.getDrawable(context, R.drawable.popup_window_background)
            )
            elevation = context.dpToPx(10).toFloat()
            isFocusable = true
            isOutsideTouchable = false
        }

        binding.fontList.apply {
            adapter = FontPickerAdapter(repository.fonts)
            // Scrolls so the current font is in view when the list opens.
            scrollToPosition(selectedIndex)
        }

        // The popup has a fixed size of 200 dp high and 180 dp wide, passed through dpToPx.
        popupWindow.height = context.dpToPx(200)
        popupWindow.width = context.dpToPx(180)
    }
}
