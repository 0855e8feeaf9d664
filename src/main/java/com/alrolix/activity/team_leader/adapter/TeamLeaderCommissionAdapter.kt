/*
 * Declares a BaseQuickAdapter over BillBean items that inflates item_team_leader_commissions for
 * each row and uses the caller's list as its data.
 */
package com.alrolix.activity.team_leader.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.wallet.bean.BillBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class TeamLeaderCommissionAdapter(list: MutableList<BillBean>) : BaseQuickAdapter<BillBean, AlrolixViewHolder>
(R.layout.item_team_leader_commissions, list) {
    override fun convert(helper: AlrolixViewHolder, bean: BillBean) {

    }
}
