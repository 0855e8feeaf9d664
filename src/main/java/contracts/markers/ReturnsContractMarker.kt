package contracts.markers

import kotlin.contracts.SimpleEffect

/**
 * Marker extending SimpleEffect, so it can stand wherever a simple contract effect is expected.
 */
@SinceKotlin("1.3")
interface ReturnsContractMarker : SimpleEffect
