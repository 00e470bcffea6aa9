/*
 * Persists the fragment's model by suspending until its save call returns.
 */
package ru.cynetra.textwidget.widget.fragments

suspend fun BackgroundFragment.saveValueChange() {
    model.save()
}
