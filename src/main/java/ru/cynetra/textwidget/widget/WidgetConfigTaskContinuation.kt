/*
 * Forwards the outcome of a finished task into a TaskCompletionSource: success copies the result,
 * and failure copies the exception when it is non-null. The trySet calls leave an already
 * completed source unchanged.
 */
package ru.cynetra.textwidget.widget

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils

internal class WidgetConfigTaskContinuation(private val source: TaskCompletionSource<Any>) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        Utils.TASK_CONTINUATION_EXECUTOR_SERVICE
        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else {
            if (task.exception != null) {
                source.trySetException(task.exception!!)
            }
        }
        return null
    }
}
