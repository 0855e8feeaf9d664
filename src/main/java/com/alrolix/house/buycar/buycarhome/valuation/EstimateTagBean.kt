/*
 * Holds a tag's label text with its background and font colour strings.
 */
package com.alrolix.house.buycar.buycarhome.valuation

data class EstimateTagBean(
        val bg_color:String?,
        val font_color:String?,
        val label:String?
)
