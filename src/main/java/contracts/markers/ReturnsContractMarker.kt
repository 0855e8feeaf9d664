/*
 * Declares no members; implementers become SimpleEffect values through this supertype.
 */
package contracts.markers

import kotlin.contracts.SimpleEffect

@OptIn(kotlin.contracts.ExperimentalContracts::class)
@SinceKotlin("1.3")
interface ReturnsContractMarker : SimpleEffect
