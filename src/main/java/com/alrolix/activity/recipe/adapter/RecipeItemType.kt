/*
 * Recipe list row kinds; RecipeListAdapter uses each ordinal as a view type.
 */
package com.alrolix.activity.recipe.adapter

enum class RecipeItemType {
    GOODS,
    RECOMMEND,
    LIST,

    CHOICENESS
}
