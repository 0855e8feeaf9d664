/*
 * Turns the sealed NetworkResponse from the REST layer into the result model each API caller
 * expects, with one method per API. Every method branches with an exhaustive when on
 * ResponseSuccess versus ResponseFailure and keeps no state, so calls can come in any order. Only
 * parseConfigApiResponse catches throwables, logging them and returning ResultFailure; the other
 * methods let exceptions propagate.
 */
package com.moengage.core.internal.repository.remote

import result.ApiResult
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.ResultFailure
import com.moengage.core.internal.model.ResultSuccess
import com.moengage.core.internal.model.network.DeleteUserResponse
import com.moengage.core.internal.model.network.ReportAddResponse
import com.moengage.core.internal.model.network.config.ConfigApiResponseData
import com.moengage.core.internal.model.network.registeration.UserRegistrationResponse
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.utils.getAuthErrorFromResponse
import com.moengage.core.model.user.registration.RegistrationType
import org.json.JSONObject

/**
 * The suppression covers the catch in parseConfigApiResponse, which logs the throwable and returns
 * a failure instead of rethrowing it.
 */
@Suppress("SwallowedException")
internal class ResponseParser {
    /**
     * Parses the response returned from APIs and return the required model
     */
    fun parseConfigApiResponse(response: NetworkResponse): ApiResult {
        return try {
            when (response) {
                is ResponseSuccess -> {
                    // Building ConfigApiResponseData from the raw data runs inside the try, so if
                    // it throws, the catch below reports it as ResultFailure.
                    ResultSuccess(ConfigApiResponseData(response.data))
                }
                is ResponseFailure -> {
                    // The failure's errorCode and errorMessage are not carried into the
                    // ResultFailure.
                    ResultFailure()
                }
            }
        } catch (e: Throwable) {
            // After logging, control falls through to the same ResultFailure that an HTTP failure
            // produces.
            Logger.print(1, e) { "ResponseParser parseConfigApiResponse() : " }
            ResultFailure()
        }
    }

    /**
     * Parses the response returned from APIs and return the required model
     */
    fun parseReportAddResponse(response: NetworkResponse): ReportAddResponse {
        return when (response) {
            is ResponseSuccess -> ReportAddResponse(true)
            is ResponseFailure -> {
                // A failure with errorCode -1 is reported exactly like ResponseSuccess:
                // ReportAddResponse(true), with no auth error looked up.
                if (response.errorCode == -1) {
                    return ReportAddResponse(true)
                }
                // The fourth argument is positional and takes the auth error that
                // getAuthErrorFromResponse derives from the failed response.
                ReportAddResponse(
                    isSuccess = false,
                    responseCode = response.errorCode,
                    error = response.errorMessage,
                    getAuthErrorFromResponse(response)
                )
            }
        }
    }

    /**
     * Only success versus failure survives here; the failure's code and message are discarded.
     */
    fun parseDeviceAddResponse(response: NetworkResponse): Boolean {
        return when (response) {
            is ResponseSuccess -> true
            is ResponseFailure -> {
                false
            }
        }
    }

    fun parseDeleteUserResponse(response: NetworkResponse): DeleteUserResponse {
        return when (response) {
            is ResponseSuccess -> {
                // JSONObject throws if the data is not valid JSON, and nothing here catches it;
                // optString returns a default instead of throwing when "message" is absent.
                val message = JSONObject(response.data).optString("message")
                // The status 200 is fixed here, not read from the response.
                DeleteUserResponse(true, message, 200)
            }
            is ResponseFailure -> {
                DeleteUserResponse(false, response.errorMessage, response.errorCode)
            }
        }
    }

    fun parseUserRegistrationResponse(
        response: NetworkResponse,
        registrationType: RegistrationType
    ): UserRegistrationResponse {
        return when (response) {
            is ResponseSuccess -> {
                // As with deletion, a success reports a fixed 200 code.
                UserRegistrationResponse(true, 200, registrationType)
            }
            is ResponseFailure -> {
                // Only errorCode is kept; the failure's errorMessage is not carried into the
                // result.
                UserRegistrationResponse(
                    isSuccess = false,
                    responseCode = response.errorCode,
                    registrationType = registrationType
                )
            }
        }
    }
}
