/*
 * Holds agent statistics that Gson fills from JSON, with each SerializedName key mapping a
 * snake_case field to a property; the bean groups three optional lists of nested row types.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Each list is nullable, so a missing key leaves it null rather than empty.
 */
data class AgentStatBean(
    @SerializedName("sold_avm_by_bedroom")
    var soldAvmByBedroom: List<SoldAvmByBedroom>?,
    @SerializedName("sold_count_by_category")
    var soldCountByCategory: List<SoldCountByCategory>?,
    @SerializedName("top_suburbs")
    var topSuburbs: List<TopSuburb>?
) {
    data class SoldCountByCategory(
        @SerializedName("label")
        var label: String?,
        @SerializedName("logo")
        var logo: String?,
        @SerializedName("sold_count")
        var soldCount: String?
    )

    /**
     * Keeps the raw sold_avm value beside a separate sold_avm_label string.
     */
    data class SoldAvmByBedroom(
        @SerializedName("label")
        var label: String?,
        @SerializedName("logo")
        var logo: String?,
        @SerializedName("sold_avm")
        var soldAvm: String?,
        @SerializedName("sold_avm_label")
        var soldAvmLabel: String?
    )

    /**
     * Uses the same six JSON keys as AgentSuburbBean, so one suburb object parses into either
     * type.
     */
    data class TopSuburb(
        @SerializedName("recent_count")
        var recentCount: String?,
        @SerializedName("sold_avm")
        var soldAvm: String?,
        @SerializedName("sold_avm_label")
        var soldAvmLabel: String?,
        @SerializedName("sold_count")
        var soldCount: String?,
        @SerializedName("suburb_id")
        var suburbId: String?,
        @SerializedName("suburb_name")
        var suburbName: String?
    )
}
