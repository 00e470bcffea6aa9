// Stand-in for the Toasty library (es.dmoral:toasty), which is not served here. It holds only what
// FeedbackDialog calls, and each call makes a plain android.widget.Toast with the message: the icon
// and colours of the styled toasts are not drawn.
package es.dmoral.toasty

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun custom(
        context: Context,
        message: CharSequence,
        icon: Drawable?,
        tintColor: Int,
        textColor: Int
    ): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun error(context: Context, message: CharSequence): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
