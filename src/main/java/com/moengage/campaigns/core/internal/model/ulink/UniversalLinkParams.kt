/*
 * Gives a universal link's campaign info string its own distinct type.
 */
package com.moengage.campaigns.core.internal.model.ulink

@JvmInline
internal value class UniversalLinkParams(val campaignInfo: String)
