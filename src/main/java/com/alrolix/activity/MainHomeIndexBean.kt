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
) {
    /**
     * The header's tile: the icon is the background, the feature name its title and type, and the
     * subtitle and content make its line; bgColor is the picture's own tint, so the line keeps
     * textColor.
     */
    constructor(icon: Int, title: String, subtitle: String, content: String, bgColor: String, textColor: String = "#6F7485") :
            this(bgRes = icon, type = title, title = title, context = "$subtitle · $content", contextColor = textColor)
}
