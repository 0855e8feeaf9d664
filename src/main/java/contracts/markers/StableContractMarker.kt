/*
 * Empty marker interface; it carries only its SinceKotlin 1.3 requirement.
 */
package contracts.markers

@SinceKotlin("1.3")
interface StableContractMarker
