/*
 * Turns a SKU index of underscore-joined spec id and value id pairs into "name: value" text joined
 * by ", ", using the struct list for the names. A null SKU or an odd part count gives an empty
 * result.
 */
package com.alrolix.merchant.util

import com.alrolix.merchant.bean.Sku

object SkuParser {

    fun parse(sku: Sku?): String {
        sku ?: return ""
        val index = sku.index.split("_")
        if (index.size % 2 != 0) return ""
        val sb = StringBuilder()
        (index.indices step 2).forEach {
            // A non-numeric part makes toInt throw NumberFormatException.
            val specId = index[it].toInt()
            val specValueId = index[it + 1].toInt()
            // the first struct holding a matching value wins
            for (struct in sku.struct) {
                if (struct.specId != specId) continue
                val value = struct.specValues.firstOrNull { value -> value.specValueId == specValueId } ?: continue
                sb.append(struct.specName)
                    .append(": ")
                    .append(value.name)
                // Example: "1_10_2_20" visits positions 0 and 2, and only position 0 is followed
                // by a separator, giving "A: x, B: y".
                if (it < index.size - 2) sb.append(", ")
                break
            }
        }
        return sb.toString()
    }
}
