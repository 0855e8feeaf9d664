/*
 * Trace for one interrogation; its config records the strategy as a string, and it gets a new
 * random UUID.
 */
package org.app.settings

import io.norvomex.sdk.external.config.InterrogationStrategy
import java.util.UUID

class InterrogationTrace(
    strategy: InterrogationStrategy,

    ) : Trace2(
    InterrogationType.INTERROGATION,
    InterrogationConfig(

        strategy = when (strategy) {
            /**
             * This when is used as an expression, so it must cover every strategy, and adding an
             * enum value without a branch will not compile.
             */
            InterrogationStrategy.INTERROGATE_EAGERLY -> "interrogateEagerly"
            InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST -> "interrogateOnPreparedRequest"
        }
    ),
    UUID.randomUUID().toString()
)
