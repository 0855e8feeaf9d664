/*
 * Trace for the initialisation phase, created in background state with a new random UUID as its
 * id.
 */
package org.app.settings

import java.util.UUID

class InitialisationTrace :  Trace2(InterrogationType.INITIALISATION,
    BackgroundState(),
    UUID.randomUUID().toString()
)
