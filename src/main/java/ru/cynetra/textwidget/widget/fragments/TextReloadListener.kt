/*
 * Lets a component be asked to reload its text through one callback.
 */
package ru.cynetra.textwidget.widget.fragments

interface TextReloadListener {
    fun reloadText()
}
