package io.norvomex.sdk.external.request

import okhttp3.Request

/**
 * Result of preparing a request for sending in [ManualShield.prepareRequest].
 *
 * @property request The modified request if the request has been prepared. Otherwise, the same request as the input
 * request.
 */
sealed class PrepareRequestResult(
    val request: Request,
) {
    /**
     * The request was successfully prepared.
     */
    class RequestPrepared(request: Request) : PrepareRequestResult(request)

    /**
     * The request was not prepared. See [reason] for details.
     *
     * @param reason Reason why the request was not prepared. See [NotPreparedReason].
     */
    class RequestNotPrepared(request: Request, val reason: NotPreparedReason) : PrepareRequestResult(request)
}
