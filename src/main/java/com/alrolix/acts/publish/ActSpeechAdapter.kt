/*
 * Renders the speech list with two layouts chosen by SpeechBean.type: item_act_speech for regular
 * rows and item_act_speech_add for the add row. Only regular rows get edit and delete click
 * listeners, so every child click comes from a regular row.
 */
package com.alrolix.acts.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.acts.CodeActs
import com.alrolix.acts.SpeechBean
import com.alrolix.house.R

class ActSpeechAdapter(data: MutableList<SpeechBean>) :
    BaseQuickAdapter<SpeechBean, BaseViewHolder>(data) {

    init {
        multiTypeDelegate = object : MultiTypeDelegate<SpeechBean>() {
            override fun getItemType(t: SpeechBean?): Int {
                // A null item counts as a regular row.
                return t?.type ?: 0
            }
        }
        multiTypeDelegate.registerItemType(
            CodeActs.SpeechTypeNormal,
            R.layout.item_act_speech
        ).registerItemType(CodeActs.SpeechTypeAdded, R.layout.item_act_speech_add)

    }

    override fun convert(helper: BaseViewHolder, item: SpeechBean?) {
        if (item?.type == CodeActs.SpeechTypeNormal) {
            helper.addOnClickListener(R.id.ias_edit, R.id.ias_del)
        }
    }
}
