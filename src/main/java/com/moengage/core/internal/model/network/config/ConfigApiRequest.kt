/*
 * Wraps an existing base request together with the config payload it sends.
 */
package com.moengage.core.internal.model.network.config

import com.moengage.core.internal.model.network.BaseRequest

internal class ConfigApiRequest(baseRequest: BaseRequest, val payload: ConfigPayload) :
    BaseRequest(baseRequest)
