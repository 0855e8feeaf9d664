/*
 * Binds each recipe material to one item_recipe_material row, showing a leading dot followed by
 * the name and quantity run together with no separator.
 */
package com.alrolix.activity.recipe.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class RecipeMaterialAdapter(list: MutableList<RecipeMaterialBean>) : BaseQuickAdapter<RecipeMaterialBean, AlrolixViewHolder>(R.layout.item_recipe_material, list) {

    override fun convert(helper: AlrolixViewHolder, bean: RecipeMaterialBean) {
        helper.setText(R.id.item_tv_material, "·${bean.name}${bean.quantity}")
    }
}
