/*
 * Keeps a checked flag and shows it as android's state_checked in the view's drawable state, so
 * state-aware drawables and tints can follow it. setChecked and toggle both change the flag and
 * then call refreshDrawableState, which makes the framework build the state again through
 * onCreateDrawableState.
 */
package ru.cynetra.textwidget.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import com.google.android.material.imageview.ShapeableImageView

/**
 * Image view that exposes a checked state through its drawable state.
 */
class CheckableView(context: Context, attrs: AttributeSet?): ShapeableImageView(context, attrs), Checkable {
    private var checked = false
    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so mergeDrawableStates has room to add state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        checked = !checked
        refreshDrawableState()
    }

}
