/*
 * Converts between level codes "1" to "3" and their Chinese difficulty labels, both ways; any
 * other or null input returns an empty string.
 */
package com.alrolix.activity.recipe.utils

object RecipeDifficultyUtils {

    fun fromLevel(level: String?): String {
        return when (level) {
            "1" -> "初级"
            "2" -> "中级"
            "3" -> "高级"
            else -> ""
        }
    }

    fun toLevel(label: String?): String {
        return when (label) {
            "初级" -> "1"
            "中级" -> "2"
            "高级" -> "3"
            else -> ""
        }
    }
}
