/*
 * Pairs each house listing type with a type id string and an HTTP tag name.
 */
package com.alrolix.baseutils.model

/**
 * Type ids are plain strings, and several are negative, such as SOLD with "-99".
 */
enum class HouseTypeTag(val typeId: String, val httpTag: String) {
    BUY("1", "http_tag_buy"),
    RENT("5", "http_tag_rent"),
    FARM("3", "http_tag_farm"),
    SOLD("-99", "http_tag_sold"),
    PROPERTY("-100", "http_tag_property"),
    BUSINESS_BUY("2", "http_tag_business_buy"),
    BUSINESS_RENT("6", "http_tag_business_rent"),
    SCHOOL("-99993", "http_tag_school"),
    STATE_HOUSE("-99992", "http_tag_state_house"),
}
