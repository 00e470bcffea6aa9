/*
 * A Runnable whose job is picked by `$r8$classId`, fixed at construction. Ids 0 and 4 resume a
 * cancellable continuation without dispatch on a CoroutineDispatcher or a HandlerContext. Id 1
 * moves accessibility focus to a view, or to the first child of a FrameLayout. Id 2 clears a
 * DivStateTransitionHolder's transitions, and id 3 drains a DropShadowEffect's queued task list
 * under a temporary thread name. Any other id runs LimitedDispatcher tasks in a loop. The two
 * constructors differ only in argument order.
 */
package kotlinx.coroutines

import _COROUTINE._BOUNDARY
import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`

import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.parser.DropShadowEffect
import com.yandex.div.core.view2.state.DivStateTransitionHolder

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.sequences.firstOrNull
import kotlin.time.DurationKt

import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.internal.LimitedDispatcher

class ResumeUndispatchedRunnable : Runnable {
    @JvmField val `$r8$classId`: Int
    /**
     * Mutable because the LimitedDispatcher branch stores each next task here before running or
     * re-dispatching it.
     */
    @JvmField var dispatcher: Any?
    @JvmField val continuation: Any?

    constructor(dispatcher: Any?, classId: Int, continuation: Any?) {
        this.`$r8$classId` = classId
        this.dispatcher = dispatcher
        this.continuation = continuation
    }

    constructor(continuation: Any?, dispatcher: Any?, classId: Int) {
        this.`$r8$classId` = classId
        this.continuation = continuation
        this.dispatcher = dispatcher
    }

    /**
     * Uses effect.direction as the lock, effect.radius as the pending list and effect.distance as
     * the runnable that owns the drain. It returns at once if another runnable owns the drain or
     * nothing is pending.
     */
    fun execute() {
        val effect = continuation as DropShadowEffect
        // Take the pending task list only if this runnable is still the active one
        var list: List<*> = synchronized(effect.direction) {
            if ((effect.distance as ResumeUndispatchedRunnable?) != this) return
            val pending = effect.radius as List<*>? ?: return
            effect.radius = null
            pending
        }
        // Tasks queued while a batch runs land in effect.radius again, so the loop takes them
        // under the lock. Ownership is cleared only once no list is left, which lets a later
        // runnable start a fresh drain.
        var running = true
        while (running) {
            try {
                for (task in list) {
                    val runnable = task as Runnable
                    try {
                        runnable.run()
                    } catch (e: RuntimeException) {
                        // a failing task doesn't stop the remaining ones
                    }
                }
            } catch (e: Throwable) {
                // Ownership is released before rethrowing; otherwise the owner check would make
                // every later runnable return without running anything.
                synchronized(effect.direction) {
                    effect.distance = null
                }
                throw e
            }
            synchronized(effect.direction) {
                val pending = effect.radius as List<*>?
                if (pending != null) {
                    list = pending
                    effect.radius = null
                } else {
                    effect.distance = null
                    running = false
                }
            }
        }
    }

    override fun run() {
        val continuation = continuation
        when (`$r8$classId`) {
            0 -> {
                val target = dispatcher as CoroutineDispatcher
                with(continuation as CancellableContinuation<Unit>) { target.resumeUndispatched(Unit) }
            }
            1 -> {
                // A FrameLayout with no children, or any other view, receives the focus events
                // itself.
                var view = dispatcher as View
                val layout = view as? FrameLayout
                if (layout != null) {
                    val child = _BOUNDARY.getChildren(layout).firstOrNull() as View?
                    if (child != null) {
                        view = child
                    }
                }
                // TYPE_VIEW_FOCUSED
                view.sendAccessibilityEvent(8)
                // ACTION_ACCESSIBILITY_FOCUS
                view.performAccessibilityAction(64, null)
                // TYPE_VIEW_ACCESSIBILITY_FOCUSED
                view.sendAccessibilityEvent(32768)
            }
            2 -> (continuation as DivStateTransitionHolder).transitions.clear()
            3 -> `run$com$yandex$div$internal$util$NamedRunnable`()
            4 -> {
                val target = dispatcher as HandlerContext
                with(continuation as CancellableContinuation<Unit>) { target.resumeUndispatched(Unit) }
            }
            else -> {
                // Exceptions from a task go to handleCoroutineException with an empty context, so
                // one failing task does not end the worker loop.
                var invocations = 0
                while (true) {
                    try {
                        (dispatcher as Runnable).run()
                    } catch (e: Throwable) {
                        DurationKt.handleCoroutineException(EmptyCoroutineContext, e)
                    }
                    val limited = continuation as LimitedDispatcher
                    // A null result ends this worker; otherwise the next task is kept in
                    // dispatcher, so a re-dispatch of this runnable carries it along.
                    val next = limited.obtainTaskOrDeallocateWorker() ?: return
                    dispatcher = next
                    // After a batch of tasks give other work a chance when a dispatch is needed
                    if (++invocations >= 16) {
                        // The counter is never reset, so once it reaches 16 this check repeats
                        // after every later task until a dispatch is needed.
                        val target = limited.dispatcher
                        if (target.isDispatchNeeded()) {
                            target.dispatch(limited, this)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Renames the current thread to a name built from its old name, "-" and the dispatcher string
     * while execute runs. The finally block restores the old name even when execute throws.
     */
    fun `run$com$yandex$div$internal$util$NamedRunnable`() {
        val name = Thread.currentThread().name
        Thread.currentThread().name =
            `_BOUNDARY$$ExternalSyntheticOutline0`.m_5(name, "-").append(dispatcher as String?).toString()
        try {
            execute()
        } finally {
            Thread.currentThread().name = name
        }
    }
}
