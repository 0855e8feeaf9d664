// Stand-in for the NorvoMex SDK's reasons a request was not prepared (io.norvomex.sdk.external.request;
// not in the tree).
package io.norvomex.sdk.external.request

enum class NotPreparedReason {
    SDK_DISABLED,
    SDK_NOT_CONFIGURED,
    REQUEST_NOT_MATCHED_CONFIGURED_ENDPOINT,
    TIMED_OUT,
    UNEXPECTED_ERROR
}
