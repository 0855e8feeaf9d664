/*
 * Holds six nullable sections of one publish payload, each pairing a list of entries with a num
 * string.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class IdleHomePublishBean(
    val used: IdleHomePublishUsedBean?,
    val motor: IdleHomePublishCarBean?,
    val house_rental: IdleHomePublishHouseBean?,
    val flatmate: IdleHomePublishRoomieBean?,
    val sold: IdleHomePublishSoldBean?,
    val university: IdleHomePublishSchoolBean?,
) : Serializable
