/*
 * Serializable history record pairing an id with the brief listing it refers to, both nullable and
 * mapped by Gson.
 */
package com.alrolix.house.buycar.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BuyCarHistoryBean(
    @SerializedName("id")
    val id: String?,
    @SerializedName("listing")
    val listing: BuyCarMotorsBriefBean?
) : Serializable
