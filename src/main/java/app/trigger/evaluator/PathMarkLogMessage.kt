package app.trigger.evaluator

import com.moengage.trigger.evaluator.internal.CampaignPathManager

import kotlin.jvm.internal.Ref

/** Builds the log message reporting whether a primary (mode 0) or secondary node was marked. */
class PathMarkLogMessage(manager: CampaignPathManager, val ref: Ref.BooleanRef, val mode: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when (mode) {
      // Reads ref.element when the message is built, so it reports the flag's value at that moment
      // rather than at construction.
      0 -> "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : isNodeMarked = ${ref.element}"
      else -> "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : isNodeMarked = ${ref.element}"
    }
  }
}
