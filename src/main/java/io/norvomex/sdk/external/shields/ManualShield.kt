package io.norvomex.sdk.external.shields

import io.norvomex.sdk.external.request.PrepareRequestResult
import okhttp3.Request
import okhttp3.Response

/**
 * Shield for apps that do not use the interceptor. The caller must pass every outgoing request
 * through prepareRequest and send the returned request, not the original, then pass each response
 * to checkResponse.
 */
interface ManualShield : ConfigurableShield {
    /**
     * Prepares a request to be sent to the API. This should be called on all outgoing API requests.
     * This API is thread-safe.
     *
     * @param request The request to be prepared.
     * @return [PrepareRequestResult] The result with the modified request if it's been prepared.
     *         Otherwise the same request is returned.
     */
    suspend fun prepareRequest(request: Request): PrepareRequestResult

    /**
     * Prepares a request to be sent to the API. This should be called on all outgoing API requests.
     * This API is thread-safe.
     *
     * @param request The request to be prepared.
     * @param onRequestPrepared The callback to be called with the result.
     */
    fun prepareRequest(request: Request, onRequestPrepared: (PrepareRequestResult) -> Unit)

    /**
     * Checks a response. This should be called on all API responses received by the application layer.
     *
     * @param response The response to be checked.
     */
    fun checkResponse(response: Response)
}
