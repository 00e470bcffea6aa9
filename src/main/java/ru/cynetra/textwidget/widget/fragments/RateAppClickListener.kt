/*
 * Handles the rate-app tap by hiding the rating block, logging an analytics event and requesting
 * an in-app review flow. The request result goes to StoreSpecificReviewListener together with the
 * manager and activity.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import com.google.android.play.core.review.ReviewManagerFactory
import ru.cynetra.textwidget.widget.StoreSpecificReviewListener

class RateAppClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.log.d("\"RateApp\" button clicked")
        fragment.binding.rateAppBlock.visibility = View.GONE
        fragment.firebaseAnalytics.logEvent("rate_app", null)
        val storeSpecific = fragment.storeSpecific
        // requireActivity throws when the fragment is detached, so in that case the block is
        // already hidden and the event already logged.
        val activity = fragment.requireActivity()
        storeSpecific.log.d("Attempt to show in-app review dialog (Google play)", true)
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // The review dialog launches only if the request succeeds; the rate block stays hidden
        // either way.
        request.addOnCompleteListener(StoreSpecificReviewListener(manager, activity, storeSpecific))
    }
}
