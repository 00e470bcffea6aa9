/*
 * Ends the review flow: once the launched flow completes, it logs this and clears rateNeeded,
 * whatever the outcome.
 */
package ru.cynetra.textwidget.widget

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class StoreSpecificFlowDoneListener(
    private val specific: StoreSpecific,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        specific.log.d("ReviewFlow is done!", true)
        specific.settings.rateNeeded = false
    }
}
