/*
 * A ChannelFlow base for operators over an upstream flow. Subclasses supply flowCollect. Collect
 * tries to run it directly in the caller's coroutine, while collectTo feeds it into a producer
 * scope when the channel path is taken.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.random.RandomKt

import kotlinx.coroutines.`CoroutineContextKt$foldCopies$1`
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.`DistinctFlowImpl$collect$2`
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.AtomicKt

import okio.Utf8

public abstract class ChannelFlowOperator<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField public val flow: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    final override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path when only dispatch context is changed (-3 is the optional channel capacity)
        if (capacity == -3) {
            val collectContext = coroutineContext
            // When the fold over this.context yields false the two contexts are simply added;
            // otherwise foldCopies merges them.
            val newContext = if (!this.context.fold(false, `CoroutineContextKt$foldCopies$1`.`INSTANCE$1`)) {
                collectContext + this.context
            } else {
                RandomKt.foldCopies(collectContext, this.context, false)
            }
            // Example: flowOn with the caller's own context leaves the context unchanged, so
            // upstream is collected directly with no channel.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // Example: adding only a CoroutineName changes the context but keeps the interceptor,
            // so the undispatched switch is used instead of a channel.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // slow path: Fallback just delegates to channelFlow
        return super.collect(collector)
    }

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * On the channel path, each upstream value is sent into the producer scope through
     * SendingCollector.
     */
    final override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    /**
     * Runs flowCollect in newContext without dispatch. The thread context elements of newContext
     * are passed so they are set for that context while upstream runs.
     */
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        // Collectors other than the internal ones are wrapped together with the original collect context
        val safeCollector: FlowCollector<T> = if (collector !is SendingCollector<*> && collector !is NopCollector) {
            `DistinctFlowImpl$collect$2`(collector, coroutineContext)
        } else {
            collector
        }
        Utf8.withContextUndispatched(newContext, safeCollector, AtomicKt.threadContextElements(newContext),
            { value: FlowCollector<T> -> flowCollect(value) })
    }

    /**
     * Example: upstream "A" gives "A -> " followed by ChannelFlow's own description.
     */
    final override fun toString(): String = "$flow -> ${super.toString()}"
}
