/*
 * Lists draggable note tags and tracks which ones are ticked by id. setEditModel shows or hides
 * the sort handle and check box on every row. toggle flips one tag's id in checkIds and repaints
 * that row. convert reads checkIds back, so ticks survive rebinding and reordering.
 */
package com.alrolix.activity.house.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.alrolix.baseutils.bean.HouseNoteTagBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

internal class HouseNoteTagAdapter(list: List<HouseNoteTagBean>)
    : BaseItemDraggableAdapter<HouseNoteTagBean, AlrolixViewHolder>(R.layout.item_house_note_tag, list) {
    private var isEdit = false
    /**
     * Holds ids rather than positions, so a tag keeps its tick after it is dragged to a new place.
     */
    val checkIds: MutableList<String> = arrayListOf<String>()

    override fun convert(helper: AlrolixViewHolder, item: HouseNoteTagBean) {
        helper.setText(R.id.item_btn_text, item.name)
        helper.setGone(R.id.item_btn_sort, isEdit)
        helper.setGone(R.id.item_btn_check, isEdit)
        helper.addOnClickListener(R.id.item_btn_check)
        helper.getView<CheckImageView>(R.id.item_btn_check)
                .isChecked = checkIds.contains(item.id ?: "")
    }

    /**
     * Only empties the list; rows show the cleared state after their next bind.
     */
    fun clearCheckIds() {
        checkIds.apply {
            clear()
        }
    }

    fun setEditModel(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * A null id is stored as an empty string, and lookups use the same empty string, so a
     * second toggle removes it.
     */
    fun toggle(position: Int) {
        val id = data[position].id ?: ""
        if (checkIds.contains(id)) {
            checkIds.remove(id)
        } else {
            checkIds.add(id)
        }
        notifyItemChanged(position)
    }
}
