/*
 * Holds one flatmate profile as an immutable data class. Every property is nullable, so callers
 * must handle any field being absent, and the Any? properties leave their value shape open.
 */
package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Because this class implements Serializable, the nested House, Industry, Interest, Job,
 * RentalPeriod, Type and UserTag values also need to be serializable at runtime. Otherwise Java
 * serialization of a populated instance throws NotSerializableException.
 */
data class FlatmateInfo(
        val allow_show: Boolean?,
        val flatmate_ages: Any?,
        val flatmate_gender: Any?,
        val flatmates_id: Int?,
        val house: House?,
        val industry: List<Industry>?,
        val interests: List<Interest>?,
        val is_recommended: Boolean?,
        val is_setup_mate_info: Boolean?,
        val is_setup_profile: Boolean?,
        val job: Job?,
        val live_at: List<Any?>?,
        val live_at_label: Any?,
        val major: Any?,
        val move_in_date: String?,
        val netease_id: String?,
        val netease_token: String?,
        val pet: Boolean?,
        val price: String?,
        val relation: Any?,
        val rental_period: RentalPeriod?,
        val rental_tags: List<Any?>?,
        val schools: List<Any?>?,
        val smoke: Boolean?,
        val title: Any?,
        val type: Type?,
        val user_tags: List<UserTag>?
) : Serializable
