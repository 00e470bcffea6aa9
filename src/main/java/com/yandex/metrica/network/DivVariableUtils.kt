/*
 * Converts DivKit variable declarations into runtime Variable objects, keeping each name and
 * value. It also holds a measurement flag supplier whose query touches zzeg before reading its
 * value. The supplier's companion exposes singletons, integer tables and a compare-and-set retry
 * helper to Java callers as static members.
 */
package com.yandex.metrica.network

import com.google.android.gms.internal.ads.zzdqv
import com.google.android.gms.internal.measurement.zzra
import com.google.android.gms.internal.measurement.zzrb
import com.google.android.gms.measurement.internal.zzec
import com.google.android.gms.measurement.internal.zzeg
import com.yandex.div.data.Variable
import com.yandex.div2.DivVariable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

fun DivVariable.toVariable(): Variable {
    // This when is used as an expression with no else branch, so it must cover every DivVariable
    // subtype to compile.
    return when (this) {
        is DivVariable.Bool -> Variable.BooleanVariable(value.name, value.value)
        is DivVariable.Integer -> Variable.IntegerVariable(value.name, value.value)
        is DivVariable.Number -> Variable.DoubleVariable(value.name, value.value)
        is DivVariable.Str -> Variable.StringVariable(value.name, value.value)
        is DivVariable.Color -> Variable.ColorVariable(value.name, value.value)
        is DivVariable.Url -> Variable.UrlVariable(value.name, value.value)
    }
}

/**
 * Supplies a measurement flag value and holds shared lookup tables.
 */
class ConfigValueSupplier : zzec {

    override fun zza_2(): Any? {
        // Loads zzeg's flag list before reading the flag.
        zzeg.zzaH
        // The cast throws ClassCastException if the supplier returns anything other than a zzrb.
        return (zzra.zza.zzb.zza() as zzrb).zzc()
    }

    companion object {
        @JvmField
        val ADS_INSTANCE = zzdqv()

        @JvmField
        val CHANNEL_COUNTS = intArrayOf(1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8)

        @JvmField
        val SAMPLE_RATES = intArrayOf(
            -1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1
        )

        @JvmField
        val BITRATES = intArrayOf(
            64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536,
            1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680
        )

        @JvmField
        val INSTANCE = ConfigValueSupplier()

        /**
         * Retries the compare-and-set while the field still holds [expected].
         */
        @JvmStatic
        fun <T, V> compareAndSetValue(
            updater: AtomicReferenceFieldUpdater<T, V>,
            target: T,
            expected: V,
            newValue: V
        ): Boolean {
            // Example: if a compare-and-set fails while the field still holds expected, the loop
            // tries again; once a different reference is seen, it returns false. The check uses
            // identity (!==), matching the reference comparison of compareAndSet.
            while (true) {
                if (updater.compareAndSet(target, expected, newValue)) {
                    return true
                }
                if (updater.get(target) !== expected) {
                    return false
                }
            }
        }
    }
}
