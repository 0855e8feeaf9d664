package app.notifier

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp

/**
 * Function over [uid], selected by [kind]:
 *   0 puts it as "uid" into a [Data] map
 *   1 tells whether a map entry's value equals it
 *   2 tells whether an [ActivePushToInApp] has a different campaign id
 *   any other kind tells whether an entry's [SdkInstance] has it as instance key
 */
class UserStateFunction(
  val uid: String,
  val kind: Int,
) : Function1<Any?, Any?> {

  override fun invoke(p1: Any?) = force(p1)

  /** Body selected by [kind], applied to [p1]. */
  private fun force(p1: Any?): Any = when (kind) {
    // Kind 0 writes and returns Unit; every other kind returns a Boolean suitable as a filter
    // predicate.
    0 -> {
      val data = p1 as Data
      data.put("uid", uid)
      Unit
    }
    // Equality uses equals, so a null or non-String value never matches.
    1 -> {
      (p1 as Map.Entry<*, *>).value == uid
    }
    2 -> {
      p1 as ActivePushToInApp
      // Returns true for campaigns other than uid, so as a filter it drops the matching campaign.
      p1.campaignId != uid
    }
    else -> {
      // The entry value must be an SdkInstance, or the cast throws.
      p1 as Map.Entry<*, *>
      (p1.value as SdkInstance).instanceKey == uid
    }
  }
}
