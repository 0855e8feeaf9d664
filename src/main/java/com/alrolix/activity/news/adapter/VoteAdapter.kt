/*
 * Renders each question of a vote as a row holding a nested MyRecyclerView of its options, using
 * VoteMultipleAdapter or VoteSingleAdapter depending on type. The adapter-wide isValid, set
 * through setVoteData, and the question's isVote() decide between selectable options and results.
 * Selections are written to the option beans' isSelect, so they survive rebinding even though
 * convert builds a new nested adapter each time.
 */
package com.alrolix.activity.news.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.VoteBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class VoteAdapter(list: MutableList<VoteBean.Question>) : BaseQuickAdapter<VoteBean.Question, AlrolixViewHolder>(R.layout.item_vote, list) {

    private var isValid = true

    override fun convert(helper: AlrolixViewHolder, bean: VoteBean.Question) {
        bean.run {
            helper.setText(R.id.item_tv_title, String.format
            ("%s(%s)", topic, if (TextUtils.equals(type, "multiple")) "多选" else "单选"))
            val vote = isVote()
            // Results show when the vote is not valid or the question was already voted; options
            // are selectable only for a valid, unvoted question.
            val showResult = !(isValid && !vote)
            (helper.getView(R.id.item_recyclerView) as MyRecyclerView?)?.run {
                setVertical()
                // Sum of voteCount over all options, passed on as the base for each option's
                // progress; null fields gives 0 and an empty option list.
                var totalUserCount = 0
                fields?.forEach {
                    totalUserCount += it.voteCount
                }
                val data = fields?.toMutableList() ?: java.util.ArrayList()
                if (TextUtils.equals(type, "multiple")) {
                    var adapter = VoteMultipleAdapter(vote, showResult, totalUserCount, data)
                    adapter.setOnItemClickListener { _, _, position ->
                        if (!showResult) {
                            // Deselecting is never limited; selecting is refused with a toast once
                            // voteMulMaxCount options are selected, so with a maximum of 2 and two
                            // selected, a third tap only shows the toast.
                            if (!adapter.data[position].isSelect) {
                                //没有选中
                                var selectCount = 0
                                adapter.data.forEach {
                                    if (it.isSelect) {
                                        selectCount++
                                    }
                                }
                                if (selectCount >= bean.voteMulMaxCount) {
                                    ToastUtil.show(String.format("最多投%s票", bean.voteMulMaxCount))
                                    return@setOnItemClickListener
                                }
                            }
                            adapter.data[position].isSelect = !adapter.data[position].isSelect
                            adapter.notifyItemChanged(position)
                        }
                    }
                    setAdapter(adapter)
                } else {
                    var adapter = VoteSingleAdapter(vote, showResult, totalUserCount, data)
                    adapter.setOnItemClickListener { _, _, position ->
                        if (!showResult) {
                            // Tapping the selected option does nothing; tapping another clears
                            // every option, selects it and redraws the whole list, since the old
                            // selection may be in any row.
                            if (!adapter.data[position].isSelect) {
                                for (field in adapter.data) {
                                    field.isSelect = false
                                }
                                adapter.data[position].isSelect = true
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                    setAdapter(adapter)
                }
            }
        }
    }

    /**
     * isValid is set before setNewData so the rows redrawn by it read the new flag.
     */
    fun setVoteData(isValid: Boolean, list: MutableList<VoteBean.Question>?) {
        this.isValid = isValid
        setNewData(list)
    }
}
