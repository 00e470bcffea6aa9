/*
 * Shows a list of TextData entries in a RecyclerView, inflating one item binding per holder and
 * filling its header and body text from each entry. Taps on a row or its delete control go to a
 * Listener with the row's current adapter position.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.cynetra.textwidget.widget.databinding.ItemTextWidgetBinding
import ru.cynetra.textwidget.widget.db.TextData

class TextAdapter(val data: List<TextData>, listener: TextFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This compiles only because TextFragment implements Listener, and the adapter reaches the
     * fragment only through that interface.
     */
    val listener: Listener = listener

    inner class TextViewHolder(val binding: ItemTextWidgetBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener{
        fun onItemClick(position: Int)
        fun onItemDelete(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TextViewHolder(ItemTextWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TextViewHolder instances.
        holder as TextViewHolder

        // Reads the entry at the holder's binding-adapter position from the shared data list.
        val item = data[holder.bindingAdapterPosition]
        holder.binding.apply {
            widgetHeader.apply {
                // A null title hides the header, so the row shows only the body text.
                isVisible = item.title != null
                text = item.title
            }
            widgetText.text = item.text

            // Position is read at click time rather than captured at bind, so after inserts or
            // removals the callback gets the current index. NO_POSITION means the holder is
            // being removed or awaits layout, so the click is dropped.
            root.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.bindingAdapterPosition)
                }
            }
            delete.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemDelete(holder.bindingAdapterPosition)
                }
            }
        }
    }
}
