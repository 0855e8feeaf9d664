package app.notifier

import com.moengage.core.internal.collection.Data

/**
 * Puts the [forced] flag as "isForced" into a [Data] map; every [kind] does the same.
 */
class ForcedFlagDataMapper(
  val forced: Boolean,
  val kind: Int,
) : Function1<Any?, Any?> {

  /**
   * Both branches write the same key and value, so the result does not depend on kind.
   */
  override fun invoke(p1: Any?) = run {
    when (kind) {
      0 -> {
        // The argument must be a Data map, or the cast throws.
        val data = p1 as Data
        data.put("isForced", forced)
        Unit
      }
      else -> {
        val data = p1 as Data
        data.put("isForced", forced)
        Unit
      }
    }
  }
}
