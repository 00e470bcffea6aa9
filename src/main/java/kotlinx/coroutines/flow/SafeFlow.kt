/*
 * A Flow whose collect behaviour is picked by `$r8$classId`. Id 0 runs a suspending block against
 * a SafeCollector, and id 1 collects an upstream flow through a wrapping collector. Id 2 combines
 * an array of flows inside a FlowCoroutine, and any other id emits the stored value once. Block
 * holds a different kind of object for each id, so the id and value given to the constructor must
 * match or the cast in collect fails.
 */
package kotlinx.coroutines.flow

import com.google.firebase.sessions.`SessionDatastoreImpl$firebaseSessionDataFlow$1`

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.flow.internal.`CombineKt$combineInternal$2`
import kotlinx.coroutines.flow.internal.FlowCoroutine
import kotlinx.coroutines.flow.internal.SafeCollector

import okio.Okio

import ru.cynetra.textwidget.`MainActivity$onCreate$3$2`
import ru.rustore.sdk.review.n

class SafeFlow : Flow<Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val block: Any?

    constructor(block: Any?, classId: Int) {
        this.`$r8$classId` = classId
        this.block = block
    }

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        this.`$r8$classId` = 0
        this.block = block
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val block = block
        when (`$r8$classId`) {
            0 -> {
                // The SafeCollector gets the collecting coroutine's context, and
                // releaseIntercepted runs in finally even when the block throws or is cancelled.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (block as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            1 -> (block as Flow<Any?>).collect(`MainActivity$onCreate$3$2`(collector, 1))
            2 -> {
                val flows = block as Array<Flow<*>>
                val factory = n(flows, 5)
                val transform = `SessionDatastoreImpl$firebaseSessionDataFlow$1`(1, null)
                val combine = `CombineKt$combineInternal$2`(null, factory, transform, collector, flows)
                // The combine body starts undispatched on the caller's continuation. If it
                // suspends, COROUTINE_SUSPENDED makes collect suspend; otherwise Unit completes it
                // at once.
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val coroutine = FlowCoroutine(uCont, uCont.context)
                    val result = Okio.startUndispatchedOrReturn(coroutine, coroutine, combine)
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
            else -> collector.emit(block)
        }
    }
}
