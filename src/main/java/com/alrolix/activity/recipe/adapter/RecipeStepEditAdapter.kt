/*
 * Reuses the step binding in the item_recipe_step_edit layout and adds edit and remove buttons
 * whose clicks reach the adapter's child click listener.
 */
package com.alrolix.activity.recipe.adapter

import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class RecipeStepEditAdapter(list: MutableList<RecipeBean.Step>) : RecipeStepAdapter(R.layout.item_recipe_step_edit, list) {

    override fun convert(helper: AlrolixViewHolder, bean: RecipeBean.Step) {
        super.convert(helper, bean)

        helper.addOnClickListener(R.id.item_btn_edit)
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
