/*
 * Draws a grid of square cells, row by row, each cellSize pixels wide, starting after the start
 * and top padding; entries are color resource ids resolved on every draw. A touch is mapped to a
 * clamped row and column and passed to listener only when that cell differs from the last one
 * reported, so a drag fires once per cell crossed. The measured size is cellSize times the widest
 * row by cellSize times the row count, plus padding, unless the parent sets an exact size.
 */
package ru.cynetra.textwidget.common.colors

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import ru.cynetra.textwidget.common.dpToPx
import kotlin.math.max

class ColorView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var listener: ((Int, Int) -> Unit)? = null
    var colors: List<List<Int>> = emptyList()
    var cellSize: Int = context.dpToPx(12)
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()

    /**
     * Starting at -1 makes the first touch always report a cell.
     */
    private var lastSelectedRow = -1
    private var lastSelectedColumn = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y

        // Maps the touch, less the padding the cells are drawn after, to a cell: with cellSize 36
        // and no padding, x=80 gives column 2.
        var column = ((touchX - paddingStart) / cellSize).toInt()
        var row = ((touchY - paddingTop) / cellSize).toInt()

        // Out-of-range touches snap to the nearest edge cell; row is clamped before it indexes
        // colors, and column is clamped against that row's own length, so on a short row a touch
        // past its end picks its last cell.
        if (column < 0) {
            column = 0
        }
        if (row < 0) {
            row = 0
        }
        if (row >= colors.size) {
            row = colors.size - 1
        }
        if (column >= colors[row].size) {
            column = colors[row].size - 1
        }

        // Every touch action, including moves, arrives here; staying inside one cell reports
        // nothing new.
        if (lastSelectedRow != row || lastSelectedColumn != column) {
            listener?.invoke(row, column)
            lastSelectedRow = row
            lastSelectedColumn = column
        }

        // Returning true keeps the move events of the gesture coming to this view.
        return true
    }

    private fun getContentSize(): Size {
        var maxColumnSize = 0
        colors.forEach {
            maxColumnSize = max(it.size, maxColumnSize)
        }

        // Example: rows of 5 and 3 colors with cellSize 12 give a content size of 60 by 24.
        return Size(cellSize * maxColumnSize, cellSize * colors.size)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentSize = getContentSize()
        var contentWidth = contentSize.width + paddingEnd + paddingStart
        var contentHeight = contentSize.height + paddingBottom + paddingTop

        // Only EXACTLY replaces the content size; AT_MOST and UNSPECIFIED both keep content plus
        // padding.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            contentWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            contentHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(contentWidth, contentHeight)
    }

    override fun onDraw(canvas: Canvas) {
        var top = paddingTop.toFloat()
        for (row in colors.indices) {
            var left = paddingStart.toFloat()
            for (column in colors[row].indices) {
                val color = context.getColor(colors[row][column])
                paint.color = color

                val right = left + cellSize
                val bottom = top + cellSize
                canvas.drawRect(left, top, right, bottom, paint)

                left = right
            }

            top += cellSize
        }
    }
}
