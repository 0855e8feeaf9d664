/*
 * Sealed exception hierarchy for the SDK. The three subclasses are internal data classes, so
 * outside code can catch the base type but cannot create them.
 */
package io.norvomex.sdk.external.config

sealed class NorvoMexException(
    override val message: String
) : Exception(message) {

    internal data class InvalidConfigException(
        override val message: String
    ) : NorvoMexException(message)

    internal data class UnexpectedException(
        override val message: String
    ) : NorvoMexException(message)

    internal data class NoContextProvidedException(
        override val message: String
    ) : NorvoMexException(message)

}
