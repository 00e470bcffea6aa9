/*
 * Shows gradient previews and marks the one at index `selected` as checked. Tapping an unselected
 * item reports its gradient through onClick, rebinds the old and the new checked rows, then stores
 * the new index. The item view is inflated by hand and wrapped in ItemGradientListBinding, and a
 * missing preview view fails with its resource name.
 */
package ru.cynetra.textwidget.common.colors

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings.findChildViewById
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.databinding.ItemGradientListBinding
import ru.cynetra.textwidget.common.views.CheckableView

class BackgroundAdapter(
    val data: List<WidgetGradient>,
    val onClick: (WidgetGradient) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the checked item; -1 matches no position, so nothing is checked until a tap or a
     * caller sets it.
     */
    var selected = -1

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GradientVH
        vh.binding.gradientPreview.run {
            setImageResource(data[position].drawableRes)
            setChecked(selected == position)
        }
        // The listener captures the position it was bound with, and each rebind replaces it with a
        // fresh one.
        vh.itemView.setOnClickListener {
            if (selected != position) {
                onClick(data[position])
                // Both rows are rebound so only the new one shows checked; the rebind runs on a
                // later layout pass, after `selected` below already holds the new index.
                notifyItemChanged(selected)
                notifyItemChanged(position)
                selected = position
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_gradient_list,
            parent,
            false
        )
        val gradientPreview = findChildViewById<CheckableView>(view, R.id.gradientPreview)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.gradientPreview)
            )
        val binding = ItemGradientListBinding(view as LinearLayout, gradientPreview)
        return GradientVH(binding)
    }

    inner class GradientVH(val binding: ItemGradientListBinding) : RecyclerView.ViewHolder(binding.root)
}
