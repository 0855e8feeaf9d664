package com.alrolix.activity

/**
 * The type must equal one of the Feature names to be clickable; bgRes is a drawable resource id.
 */
data class MainHomeIndexBean(
    val bgRes: Int,
    val type: String,
    val title: String,
    val context: String,
    val contextColor: String
)
