package com.google.firebase.tracing

import android.content.Context
import android.os.Trace
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.platforminfo.AutoValue_LibraryVersion
import com.google.firebase.platforminfo.`LibraryVersionComponent$VersionExtractor`
import ru.rustore.sdk.review.d0

/**
 * Kind 0 creates the wrapped component inside a trace section named [name];
 * any other kind builds a library version from [name] and the extracted version.
 */
class TracedComponentFactory(
    @JvmField val kind: Int,
    @JvmField val name: String,
    @JvmField val target: Any
) : ComponentFactory<Any?> {
    /**
     * target must be a Component for kind 0 and a VersionExtractor otherwise; a mismatch throws
     * ClassCastException.
     */
    override fun create(container: d0): Any? {
        when (kind) {
            0 -> {
                val component = target as Component<*>
                try {
                    Trace.beginSection(name)

                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val version = (target as `LibraryVersionComponent$VersionExtractor`)
                    .extract(container.get(Context::class.java))
                return AutoValue_LibraryVersion(name, version)
            }
        }
    }
}
