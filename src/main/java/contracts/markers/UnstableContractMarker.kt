/*
 * Empty marker interface, usable only where the Kotlin API version is at least 2.2.
 */
package contracts.markers

@SinceKotlin("2.2")
interface UnstableContractMarker
