package app.credential

import androidx.credentials.playservices.controllers.CredentialProviderController
import kotlin.jvm.internal.Ref

/**
 * Deferred call into the [CredentialProviderController] companion with [function] and [ref].
 * [kind] 0 calls `b`, any other kind calls `a`; the result is returned unchanged.
 */
class CredentialRequestAction(
  val function: Function1<Any?, Any?>,
  val ref: Ref.ObjectRef<*>,
  val kind: Int,
) : Function0<Any?> {
  /**
   * Nothing runs until invoke, so the call happens wherever this action is later executed; any
   * kind other than 0 selects the second call.
   */
  override fun invoke() = if (kind == 0) {
    CredentialProviderController.`b`(function, ref)
  } else {
    CredentialProviderController.`a`(function, ref)
  }
}
