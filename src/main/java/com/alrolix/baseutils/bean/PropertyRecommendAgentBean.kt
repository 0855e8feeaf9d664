/*
 * Carries a nullable list of agents read from JSON, together with the name_card flag.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class PropertyRecommendAgentBean(
    @SerializedName("agents") var agents: MutableList<AgentDetailsBean>?,
    @SerializedName("name_card") var nameCard: Boolean
)
