/*
 * Shows lottery users' nicknames in a list that reports Int.MAX_VALUE items, so positions map back
 * onto the data by modulo.
 */
package com.alrolix.activity.event.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.LiveDetailsBean.LiveStream.LiveDraw.User
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class LotteryAnimAdapter(list: List<User>)
    : BaseQuickAdapter<User, AlrolixViewHolder>(R.layout.item_lottery_anim, list) {

    override fun convert(helper: AlrolixViewHolder, bean: User) {
        helper.run {
            setText(R.id.item_tv, bean.nickname)
        }
    }

    // Endless list: positions wrap around the data
    override fun getItemViewType(position: Int): Int {
        val total = headerLayoutCount + data.size
        // With no headers and 5 users, position 7 takes the type of position 2; a total of 0
        // becomes 1 so the modulo never divides by zero.
        return super.getItemViewType(position % (if (total <= 0) 1 else total))
    }

    override fun getItem(position: Int): User? {
        // With 5 users, position 12 returns the user at index 2.
        return data[position % data.size]
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
