/*
 * Wraps component registration, settings loading and several flag reads behind one class, with
 * `classId` choosing what `zza` returns. `processRegistrar` copies each named component with its
 * factory swapped for a kind-0 `TracedComponentFactory`, so creating that component is traced
 * under its name. Unnamed components are kept unchanged. `buildFromJson` ignores its JSON and
 * returns `defaultSettings`. `then` only logs a failed task. The companion holds stateless helpers
 * for a default translation, default settings and an empty state path.
 */
package com.google.firebase.tracing

import android.util.Log
import android.view.View
import androidx.work.InputMergerFactory
import com.google.android.gms.internal.ads.zzfg
import com.google.android.gms.internal.ads.zzpb
import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.internal.measurement.zznb
import com.google.android.gms.internal.measurement.zzne
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zzoj
import com.google.android.gms.internal.measurement.zzol
import com.google.android.gms.internal.measurement.zzpg
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzpm
import com.google.android.gms.internal.measurement.zzpo
import com.google.android.gms.measurement.internal.zzbf
import com.google.android.gms.measurement.internal.zzfh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.yandex.div.core.state.DivStatePath
import org.json.JSONObject
import kotlin.time.Duration.Companion.hours

/**
 * Only `classId` values 1 through 6 have their own branch in `zza`. Every other value, including 8
 * from the no-argument constructor and 12 to 29 from the two-argument one, takes the `else`
 * branch.
 */
class ComponentMonitor(@JvmField var classId: Int) : zzfh, Continuation<Any, Any?>,
        SettingsJsonTransform, ComponentRegistrarProcessor {

    // Kinds 13..29 are kept as given, anything else becomes kind 12; the second argument is ignored.
    constructor(classId: Int, unused: Int) : this(if (classId in 13..29) classId else 12)

    constructor() : this(8)

    /**
     * The JSON is never read, so every call builds fresh defaults whose expiry is one hour after
     * the call.
     */
    override fun buildFromJson(monitor: ComponentMonitor, json: JSONObject): Settings {
        return defaultSettings(monitor)
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        val components = ArrayList<Component<*>>()
        // Components keep the order the registrar lists them in.
        for (item in registrar.components as List<*>) {
            @Suppress("UNCHECKED_CAST")
            val component = item as Component<Any>
            val name = component.name
            if (name != null) {
                // Wrap the factory so that creating the component is traced under its name
                val factory = TracedComponentFactory(0, name, component)
                // Every field except the factory is copied, so dependencies, instantiation, type
                // and published events stay as declared.
                components.add(
                    Component(
                        name,
                        component.providedInterfaces,
                        component.dependencies,
                        component.instantiation,
                        component.type,
                        factory,
                        component.publishedEvents
                    )
                )
            } else {
                // A component without a name gets no trace section, so it is added as is.
                components.add(component)
            }
        }
        return components
    }

    /**
     * The result is null whether or not the task succeeded; a failure is logged with its exception
     * and not rethrown.
     */
    override fun then(task: Task<Any>): Any? {
        if (!task.isSuccessful) {
            Log.e(TAG, "Error fetching settings.", task.exception)
        }

        return null
    }

    /**
     * The result type depends on the branch: `classId` 4 yields an `Int`, and every other branch
     * yields a `Boolean`.
     */
    override fun zza(): Any = when (classId) {
        1 -> {
            // Touches zzbf so that its static flag list is initialised
            zzbf.zzcz
            zzpg.zza.get() as zzpi
            zzpi.zzf.zza() as Boolean
        }
        2 -> {
            zzbf.zzcz
            zzpg.zza.get() as zzpi
            zzpi.zzc.zza() as Boolean
        }
        3 -> {
            zzpm.zza.get() as zzpo
            zzpo.zzb.zza() as Boolean
        }
        4 -> {
            zzbf.zzcz
            zzmz.zza.get() as zznb
            (zznb.zzan.zza() as Long).toInt()
        }
        5 -> {
            zzbf.zzcz
            zzoj.zza.get() as zzol
            zzol.zza.zza() as Boolean
        }
        6 -> {
            zzbf.zzcz
            zzoj.zza.get() as zzol
            zzol.zzb.zza() as Boolean
        }
        else -> {
            zzbf.zzcz
            zzne.zza.get() as zzng
            zzng.zza.zza() as Boolean
        }
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        @JvmStatic
        fun getDefaultTranslation(view: View): Float {
            // The dp-to-pixel conversion uses the view's own display metrics, so the result scales
            // with screen density.
            return InputMergerFactory.dpToPxF(10, view.resources.displayMetrics)
        }

        @JvmStatic
        fun defaultSettings(monitor: ComponentMonitor): Settings {
            // The expiry is the current time plus 3,600,000 ms, for example 1,000 plus 3,600,000
            // gives 3,601,000. All other arguments are fixed constants.
            return Settings(
                System.currentTimeMillis() + 1.hours.inWholeMilliseconds,
                zzfg(8, 4),
                zzpb(true, false, false),
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun fromState(topLevelStateId: Long): DivStatePath {
            // The path holds only the top-level state id, with an empty list of nested segments.
            return DivStatePath(topLevelStateId, ArrayList())
        }
    }
}
