/*
 * Stores a blur radius expression, serializes it to JSON with a fixed "blur" type tag, and caches
 * a hash of the class plus the radius. RADIUS_VALIDATOR is built with classId 0, so it accepts
 * only non-negative Long values.
 */
package com.yandex.div2

import com.yandex.div.internal.parser.write
import com.yandex.div.internal.parser.writeExpression
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.expressions.Expression

import org.json.JSONException
import org.json.JSONObject

class DivBlur(
    @JvmField val radius: Expression<Long>
): JSONSerializable {
    /**
     * Cache for hash(); it stays null until the first call computes it.
     */
    @JvmField
    var _hash: Int? = null

    fun hash(): Int {
        _hash?.let {
            return it
        }
        val result = DivBlur::class.hashCode() + radius.hashCode()
        _hash = result
        return result
    }

    @Throws(JSONException::class)
    override fun writeToJSON(): JSONObject {
        return JSONObject().apply {
            writeExpression("radius", radius)
            write("type", "blur")
        }
    }

    companion object {
        @JvmField
        val RADIUS_VALIDATOR = DivBlurExternalSyntheticLambda0(0)
    }
}
