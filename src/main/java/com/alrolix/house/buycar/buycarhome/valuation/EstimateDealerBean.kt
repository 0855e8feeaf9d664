/*
 * Holds one dealer's profile. Every field is nullable and named in snake_case, so absent values
 * stay null.
 */
package com.alrolix.house.buycar.buycarhome.valuation

data class EstimateDealerBean(
        val ad_slogan: Any?,
        val button_color: String?,
        val id: String?,
        val label: String?,
        val last_login_at: Any?,
        val logo: String?,
        val sales: Any?,
        val slug: String?,
        val under_color: String?,
        val under_font_color: String?,
        val user_id: String?
)
