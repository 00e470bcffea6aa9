/*
 * Bundles small callback implementations for several libraries into one class whose only state is
 * classId, fixed at construction and never changed. A caller holds an instance typed as the
 * interface it needs and invokes that one method. The methods extract, both isValid overloads,
 * then and a(Any?) branch on classId, while the remaining methods behave the same for every id.
 * The value validator checks a Long or Double against a range chosen by id, and the list validator
 * only demands a non-empty list. An id without its own case falls into that method's else branch,
 * so any instance can answer calls on every interface.
 */
package com.yandex.div2

import android.content.Context
import android.os.Build

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.monetization.ads.exo.drm.f
import com.monetization.ads.exo.drm.g
import com.monetization.ads.exo.drm.m
import com.monetization.ads.exo.drm.n
import com.my.tracker.obfuscated.t
import com.yandex.div.core.DivPreloader
import com.yandex.div.core.DivViewConfig
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory
import com.yandex.mobile.ads.impl.mp

import java.nio.charset.Charset
import java.util.UUID

// One class shared by many small callbacks; classId selects which behaviour applies.
class DivBlurExternalSyntheticLambda0(@JvmField val classId: Int) : LibraryVersionComponent.VersionExtractor<Context>,
    ComponentRegistrarProcessor, Deferred.DeferredHandler<Any>, Transformer<CrashlyticsReport, ByteArray>,
    SuccessContinuation<Any, Void>, mp, g.b, m.c, PurchasesUpdatedListener, DivPreloader.Callback, DivViewConfig,
    HeightCalculatorFactory, ValueValidator<Any>, ListValidator<Any> {

    /**
     * Hands the UUID straight to a static helper on n and returns the m it produces; classId plays
     * no part.
     */
    override fun a(uuid: UUID): m {
        return n.`$r8$lambda$AzwuzPUlzFrabx1JE_Xj5RAVI54`(uuid)
    }

    /**
     * Serializes the report with the shared JSON encoder, then converts the resulting string to
     * bytes using UTF-8 explicitly rather than the platform default charset.
     */
    override fun apply(report: CrashlyticsReport): ByteArray {
        return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(report)
            .toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Starts from an empty string so that any path that finds nothing returns it instead of null.
     */
    override fun extract(context: Context): String {
        var s = ""
        when (classId) {
            // Reports the device form factor. Features are tested in this order and the first
            // match wins, so a device declaring both the television and watch features yields
            // "tv".
            1 -> {
                // Read once up front; only the embedded check depends on it.
                val sdkInt = Build.VERSION.SDK_INT
                if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    s = "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    s = "watch"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    s = "auto"
                } else if (sdkInt >= 26
                    && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                    // Reached only when the SDK level is at least 26 and none of the earlier
                    // features matched; below 26 the embedded feature is never queried.
                    s = "embedded"
                }
                // Returns the empty string when no listed feature is present.
                return s
            }
            else -> {
                // Any classId other than 1 reports the package that installed this app, as
                // recorded by the package manager.
                val installerPackageName = context.packageManager
                    .getInstallerPackageName(context.packageName)
                // A null installer name yields the empty string rather than passing null back to
                // the caller.
                return if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(installerPackageName) else s
            }
        }
    }

    override fun finish(hasErrors: Boolean) {}

    override fun handle(provider: Provider<Any>) {}

    /**
     * Casts the value to Long or Double according to classId, so passing the other boxed type
     * throws ClassCastException instead of returning false.
     */
    override fun isValid(value: Any): Boolean {
        return when (classId) {
            // Ids 0, 1, 2, 9 through 19, 27 and any unlisted id accept any Long that is zero or
            // larger: -1 fails, while 0 and 5 pass.
            0 -> {
                val longValue: Long = value as Long
                val valid: Boolean
                // There is no upper bound, so Long.MAX_VALUE passes and Long.MIN_VALUE fails.
                if (longValue >= 0) {
                    valid = true
                } else {
                    valid = false
                }
                valid
            }
            1 -> {
                val longValue2: Long = value as Long
                val valid2: Boolean
                if (longValue2 >= 0) {
                    valid2 = true
                } else {
                    valid2 = false
                }
                valid2
            }
            2 -> {
                val longValue3: Long = value as Long
                val valid3: Boolean
                if (longValue3 >= 0) {
                    valid3 = true
                } else {
                    valid3 = false
                }
                valid3
            }
            // Ids 6, 7 and 8 require a strictly positive Double, so 0.0 is rejected while 0.5
            // passes; NaN also fails because the comparison is false.
            6 -> {
                val doubleValue2: Double = value as Double
                val valid7: Boolean
                // -0.0 compares equal to 0 here and is rejected as well.
                if (doubleValue2.toDouble() > 0) {
                    valid7 = true
                } else {
                    valid7 = false
                }
                valid7
            }
            7 -> {
                val doubleValue3: Double = value as Double
                val valid8: Boolean
                if (doubleValue3.toDouble() > 0) {
                    valid8 = true
                } else {
                    valid8 = false
                }
                valid8
            }
            8 -> {
                val doubleValue4: Double = value as Double
                val valid9: Boolean
                if (doubleValue4.toDouble() > 0) {
                    valid9 = true
                } else {
                    valid9 = false
                }
                valid9
            }
            9 -> {
                val longValue4: Long = value as Long
                val valid10: Boolean
                if (longValue4 >= 0) {
                    valid10 = true
                } else {
                    valid10 = false
                }
                valid10
            }
            10 -> {
                val longValue5: Long = value as Long
                val valid11: Boolean
                if (longValue5 >= 0) {
                    valid11 = true
                } else {
                    valid11 = false
                }
                valid11
            }
            11 -> {
                val longValue6: Long = value as Long
                val valid12: Boolean
                if (longValue6 >= 0) {
                    valid12 = true
                } else {
                    valid12 = false
                }
                valid12
            }
            12 -> {
                val longValue7: Long = value as Long
                val valid13: Boolean
                if (longValue7 >= 0) {
                    valid13 = true
                } else {
                    valid13 = false
                }
                valid13
            }
            13 -> {
                val longValue8: Long = value as Long
                val valid14: Boolean
                if (longValue8 >= 0) {
                    valid14 = true
                } else {
                    valid14 = false
                }
                valid14
            }
            14 -> {
                val longValue9: Long = value as Long
                val valid15: Boolean
                if (longValue9 >= 0) {
                    valid15 = true
                } else {
                    valid15 = false
                }
                valid15
            }
            15 -> {
                val longValue10: Long = value as Long
                val valid16: Boolean
                if (longValue10 >= 0) {
                    valid16 = true
                } else {
                    valid16 = false
                }
                valid16
            }
            16 -> {
                val longValue11: Long = value as Long
                val valid17: Boolean
                if (longValue11 >= 0) {
                    valid17 = true
                } else {
                    valid17 = false
                }
                valid17
            }
            17 -> {
                val longValue12: Long = value as Long
                val valid18: Boolean
                if (longValue12 >= 0) {
                    valid18 = true
                } else {
                    valid18 = false
                }
                valid18
            }
            18 -> {
                val longValue13: Long = value as Long
                val valid19: Boolean
                if (longValue13 >= 0) {
                    valid19 = true
                } else {
                    valid19 = false
                }
                valid19
            }
            19 -> {
                val longValue14: Long = value as Long
                val valid20: Boolean
                if (longValue14 >= 0) {
                    valid20 = true
                } else {
                    valid20 = false
                }
                valid20
            }
            // Id 26 accepts the closed range 0 to 1: 0.0 and 1.0 pass, -0.1 and 1.01 fail, and NaN
            // fails the first comparison.
            26 -> {
                val doubleValue5: Double = value as Double
                val valid27: Boolean
                if (doubleValue5.toDouble() >= 0) {
                    if (doubleValue5.toDouble() <= 1) {
                        valid27 = true
                    } else {
                        valid27 = false
                    }
                } else {
                    valid27 = false
                }
                valid27
            }
            27 -> {
                val longValue15: Long = value as Long
                val valid28: Boolean
                if (longValue15 >= 0) {
                    valid28 = true
                } else {
                    valid28 = false
                }
                valid28
            }
            else -> {
                // Fallback for ids with no case of their own, including ids that only the list
                // overload names, such as 3 to 5 and 20 to 25; they get the same non-negative Long
                // rule.
                val longValue16: Long = value as Long
                val valid29: Boolean
                if (longValue16 >= 0) {
                    valid29 = true
                } else {
                    valid29 = false
                }
                valid29
            }
        }
    }

    /**
     * Forwards the billing result and the purchase list, which may be null, unchanged to a static
     * method on t.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        t.`$r8$lambda$pxoiDWt5eEJ9E4WVAlaBsn9X1XM`(result, list)
    }

    /**
     * Returns the registrar's components as they are, with no filtering or wrapping, for every
     * classId.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    /**
     * Delegates to a static method on g.b; nothing is released here directly.
     */
    override fun release() {
        g.b.`_lambda$static$0`()
    }

    /**
     * Either branch returns an already-completed task holding null, so the continuation does not
     * read its input and the chain proceeds immediately.
     */
    override fun then(result: Any?): Task<Void> {
        return when (classId) {
            // result is a ConfigContainer
            17 -> Tasks.forResult(null)
            // result is a ConfigFetchHandler.FetchResponse
            else -> Tasks.forResult(null)
        }
    }

    /**
     * Treats the argument as an f.a listener and triggers exactly one of its methods per call.
     */
    override fun a(o: Any?) {
        // The cast throws on a null argument or one of another type, before any listener method
        // runs.
        val listener = o as f.a
        // Id 20 invokes c, id 21 invokes b, and every other id, including 0, invokes a.
        when (classId) {
            20 -> listener.c()
            21 -> listener.b()
            else -> listener.a()
        }
    }

    /**
     * Requires at least one element for every classId: an empty list returns false and a one-item
     * list returns true. Element contents and types are never inspected.
     */
    override fun isValid(list: List<Any>): Boolean {
        return when (classId) {
            3 -> {
                val valid4: Boolean
                // list.size is never negative, so this test is the same as checking that the list
                // is not empty.
                if (list.size >= 1) {
                    valid4 = true
                } else {
                    valid4 = false
                }
                valid4
            }
            4 -> {
                val valid5: Boolean
                if (list.size >= 1) {
                    valid5 = true
                } else {
                    valid5 = false
                }
                valid5
            }
            5 -> {
                val valid6: Boolean
                if (list.size >= 1) {
                    valid6 = true
                } else {
                    valid6 = false
                }
                valid6
            }
            20 -> {
                val valid21: Boolean
                if (list.size >= 1) {
                    valid21 = true
                } else {
                    valid21 = false
                }
                valid21
            }
            21 -> {
                val valid22: Boolean
                if (list.size >= 1) {
                    valid22 = true
                } else {
                    valid22 = false
                }
                valid22
            }
            22 -> {
                val valid23: Boolean
                if (list.size >= 1) {
                    valid23 = true
                } else {
                    valid23 = false
                }
                valid23
            }
            23 -> {
                val valid24: Boolean
                if (list.size >= 1) {
                    valid24 = true
                } else {
                    valid24 = false
                }
                valid24
            }
            24 -> {
                val valid25: Boolean
                if (list.size >= 1) {
                    valid25 = true
                } else {
                    valid25 = false
                }
                valid25
            }
            25 -> {
                val valid26: Boolean
                if (list.size >= 1) {
                    valid26 = true
                } else {
                    valid26 = false
                }
                valid26
            }
            else -> {
                // Unlisted ids, including 0 and the value-validator ids, get the same non-empty
                // check, so one instance can serve as either kind of validator.
                val valid30: Boolean
                if (list.size >= 1) {
                    valid30 = true
                } else {
                    valid30 = false
                }
                valid30
            }
        }
    }
}
