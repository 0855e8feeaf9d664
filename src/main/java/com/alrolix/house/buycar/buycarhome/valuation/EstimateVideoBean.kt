/*
 * Pairs a nullable video id with its url, both kept as strings.
 */
package com.alrolix.house.buycar.buycarhome.valuation

data class EstimateVideoBean(val id:String?,val url:String?)
