/*
 * Callbacks from AddTextDlg: edits carry the entry index, while additions carry none.
 */
package ru.cynetra.textwidget.widget.dialogs

interface AddTextDlgListener {
    fun onTextAdded(title: String, text: String)
    fun onTextEdited(index: Int, title: String, text: String)
}
