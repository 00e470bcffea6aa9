/*
 * Receives the result of a review-info request. On success it launches the in-app review flow on
 * the given activity and hands completion to StoreSpecificFlowDoneListener. On failure it only
 * logs the exception.
 */
package ru.cynetra.textwidget.widget

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class StoreSpecificReviewListener(
    private val manager: ReviewManager,
    private val activity: FragmentActivity,
    private val specific: StoreSpecific,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        when (task.isSuccessful) {
            true -> {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener(StoreSpecificFlowDoneListener(specific))
            }
            // rateNeeded is not cleared on this path, unlike after a launched flow.
            false -> {
                // There was some problem, continue regardless of the result.
                val ex = task.exception
                specific.log.e("requestReviewFlow() failed!", ex)
            }
        }
    }
}
