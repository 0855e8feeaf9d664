/*
 * Shows one question of a step-by-step agent search as a grid of options, reading the question
 * key, the full question list and the answers so far from the launching intent. loadData finds the
 * question whose field matches the key, then fills the shared option list and the header texts.
 * Tapping an option stores its value and label under the key in the request params. The option's
 * toField then picks the next screen, or ends the flow by opening the agent list.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ProgressBar
import com.alrolix.activity.agent.adapter.AgentSearchTypeRoomAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.baseutils.bean.FindAgentRequestParams
import com.alrolix.baseutils.enum_.FindAgentField
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.nzme.uikit.R
import java.io.Serializable

class AgentSearchTypeRoom : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    /**
     * The adapter holds this same list, so loadData refills it in place and notifies the adapter
     * instead of creating a new one.
     */
    private val list = arrayListOf<FindAgentBean.Options>()
    private val adapter = AgentSearchTypeRoomAdapter(list)
    /**
     * Key of the question shown here; it is the key used in requestParams.map and
     * requestParams.labels.
     */
    private var field = ""
    private lateinit var questions: MutableList<FindAgentBean>
    private lateinit var requestParams: FindAgentRequestParams

    companion object {
        /**
         * Puts the key, params and questions into extras that loadData reads back; the questions
         * extra is only added when the list is Serializable, otherwise loadData gets null and
         * calls error().
         */
        fun start(
            mContext: Context?, field: String,
            requestParams: FindAgentRequestParams, questions: List<FindAgentBean>
        ) {
            mContext?.apply {
                Intent(this, AgentSearchTypeRoom::class.java).apply {
                    putExtra("field", field)
                    putExtra("requestParams", requestParams)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    if (questions is Serializable) putExtra("questions", questions as Serializable)
                    mContext.startActivity(this)
                    if (mContext is BaseActivity) {
                        mContext.openActivityAnim()
                    }
                }
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        backgroundDrawableResource = R.color.colorWhite
    }

    override fun initParams() {
        recyclerView.setGridLayout(3)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            list[position]?.apply {
                // The answer is saved before navigating, so the next screen gets the updated
                // params.
                requestParams.map[field] = value
                requestParams.labels[field] = label
                var to = this.toField ?: ""
                // When toField equals BEDROOM_OPTION's label, this same activity opens again for
                // that key; a toField that matches no branch opens nothing, but the answer is
                // still saved and logged.
                when {
                    to == FindAgentField.BEDROOM_OPTION.label -> {
                        start(
                            context, to, requestParams, questions
                        )
                    }
                    to == FindAgentField.CONTACT.label -> {
                        AgentSearchContact.start(
                            context, to, requestParams, questions
                        )
                    }
                    to == FindAgentField.CATEGORY_OPTION.label -> {
                        AgentSearchTypeGrid.start(
                            context, to, requestParams, questions
                        )
                    }
                    to == FindAgentField.LAND_OPTION.label
                            || to == FindAgentField.SELL_REASON_OPTION.label
                            || to == FindAgentField.RENT_REASON_OPTION.label -> {
                        AgentSearchTypeVertical.start(context, to, requestParams, questions)
                    }
                    // Since to falls back to "" when toField is null, this branch covers a null,
                    // empty or LOGIN toField: it restarts AgentSearchType, finishes this screen,
                    // then opens the agent list.
                    to.isNullOrEmpty() || to == FindAgentField.LOGIN.label -> {
                        Intent(context, AgentSearchType::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(this)
                            baseFinish()
                        }
                        // Reads the nullable toField directly; TextUtils.equals accepts null, so
                        // this is true only for the LOGIN label.
                        var isFindSaleAgent = TextUtils.equals(this.toField, FindAgentField.LOGIN.label)
                        AgentListNew.start(context, isFindSaleAgent, requestParams)
                    }
                }
                // Runs after whichever branch was taken, so every tap is logged.
                GoogleAnalyticsUtils.logAgents("select $field", label)
            }
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_agent_search_type
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun loadData() {
        field = intent.getStringExtra("field") ?: ""
        (intent.getSerializableExtra("questions") as? MutableList<FindAgentBean>).let {
            if (it == null) {
                error()
            } else {
                questions = it
            }
        }
        (intent.getSerializableExtra("requestParams") as? FindAgentRequestParams).let {
            if (it == null) {
                error()
            } else {
                requestParams = it
            }
        }
        // Takes the first question whose field equals the key; if none matches, error() is called
        // and the list stays unchanged.
        var question = questions.filter { TextUtils.equals(it.field, field) }.firstOrNull()
        if (question == null) {
            error()
        } else {
            setText(R.id.tv_type, question.content)
            setText(R.id.tv_tip, question.headline)
            // Clearing first stops a reload from duplicating options; null options leave the grid
            // empty.
            list.clear()
            question.options?.let {
                list.addAll(
                    it
                )
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<ProgressBar>(R.id.mProgressBar).apply {
            // Each stored answer adds 15; for example, two keys in map give (2 + 1) * 15 = 45.
            progress = (requestParams.map.size + 1) * 15
        }
    }
}
