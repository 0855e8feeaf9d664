/*
 * Binds editable material rows: each row shows the name and quantity, a one-based index, and edit
 * and remove buttons whose clicks go to the adapter's child click listener.
 */
package com.alrolix.activity.recipe.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class RecipeMaterialEditAdapter(list: MutableList<RecipeMaterialBean>) : BaseQuickAdapter<RecipeMaterialBean, AlrolixViewHolder>(R.layout.item_recipe_material_edit, list) {

    override fun convert(helper: AlrolixViewHolder, bean: RecipeMaterialBean) {
        helper.setText(R.id.item_tv_material, "${bean.name}${bean.quantity}")
        // The index is adapterPosition plus one, with no header offset.
        helper.setText(R.id.item_tv_index, (helper.adapterPosition + 1).toString())
        helper.addOnClickListener(R.id.item_btn_edit)
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
