package com.moengage.pushbase.model

/**
 * Class which holds the data for additional attributes associated with a campaign.
 *
 * @constructor
 *
 * @param sentTime Time at which the campaign was sent from the server.
 * @param attributes Additional data associated with the campaign.
 */
data class CampaignAttributes(
    val sentTime: Long,
    val attributes: Map<String, Any>
) {
    /**
     * The rendered text lists sentTime and the attributes map; attributes is printed through the
     * map's own toString.
     */
    override fun toString() = "CampaignAttributes(sentTime=$sentTime, attributes=$attributes)"
}
