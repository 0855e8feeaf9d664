/*
 * Shows one step of a multi-step agent-finding questionnaire as a three-column grid of options.
 * loadData reads the current field, the question list and the answers so far from the launching
 * Intent, finds the question for that field and fills the grid with its options. Tapping an option
 * stores its value and label under the field and opens the screen for the option's next field,
 * reusing this class for category options. An empty or login next field ends the flow instead, and
 * the progress bar grows with the number of stored answers.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ProgressBar
import com.alrolix.activity.agent.adapter.AgentSearchTypeGridAdapter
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

/**
 * describe : 找中介问题列表
 */
class AgentSearchTypeGrid : BaseActivity() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var requestParams: FindAgentRequestParams
    /**
     * Empty until loadData reads it; it keys both answer maps and selects which question is shown.
     */
    private var field = ""
    private val list = arrayListOf<FindAgentBean.Options>()
    /**
     * The adapter holds this same list instance, so loadData refills it in place and notifies
     * instead of replacing it.
     */
    private val adapter = AgentSearchTypeGridAdapter(list)
    private lateinit var questions: MutableList<FindAgentBean>

    companion object {
        fun start(
            mContext: Context?,
            field: String,
            requestParams: FindAgentRequestParams,
            questions: List<FindAgentBean>
        ) {
            mContext?.apply {
                startActivity(Intent(this, AgentSearchTypeGrid::class.java).apply {
                    putExtra("field", field)
                    putExtra("requestParams", requestParams)
                    // If this screen is already in the task, the screens above it are closed, so
                    // going back to an earlier step does not stack duplicates.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    (questions as? Serializable)?.let {
                        putExtra("questions", it)
                    }
                })
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_agent_search_type

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initParams() {
        recyclerView.setGridLayout(3)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            list[position]?.apply {
                // Both writes are keyed by field, so answering the same question again overwrites
                // the old answer and the map size counts distinct answered fields.
                requestParams.map[field] = value
                requestParams.labels[field] = label
                val nextField = toField.orEmpty()
                when (nextField) {
                    FindAgentField.BEDROOM_OPTION.label -> AgentSearchTypeRoom.start(
                        context,
                        nextField,
                        requestParams,
                        questions,
                    )
                    FindAgentField.CONTACT.label -> AgentSearchContact.start(
                        context,
                        nextField,
                        requestParams,
                        questions,
                    )
                    // A category option leads to another grid step, handled by this same class
                    // with the new field.
                    FindAgentField.CATEGORY_OPTION.label -> start(
                        context,
                        nextField,
                        requestParams,
                        questions,
                    )
                    FindAgentField.LAND_OPTION.label, FindAgentField.SELL_REASON_OPTION.label, FindAgentField.RENT_REASON_OPTION.label -> AgentSearchTypeVertical.start(
                        context, nextField, requestParams, questions
                    )
                    "", FindAgentField.LOGIN.label -> {
                        // An empty or login next field ends the questionnaire: AgentSearchType is
                        // brought back with the screens above it closed, this screen finishes, and
                        // the agent list opens with its flag true only for login.
                        startActivity(Intent(context, AgentSearchType::class.java)
                            .apply {
                                addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                            })
                        baseFinish()
                        AgentListNew.start(
                            context,
                            TextUtils.equals(toField, FindAgentField.LOGIN.label),
                            requestParams
                        )
                    }
                }
                //流程埋点
                GoogleAnalyticsUtils.logAgents(
                    "select $field",
                    label
                )
            }
        }
    }

    override fun loadData() {
        field = intent.getStringExtra("field").orEmpty()
        (intent.getSerializableExtra("questions") as? MutableList<FindAgentBean>)
            ?.apply {
                questions = this
            } ?: error()
        (intent.getSerializableExtra("requestParams") as? FindAgentRequestParams)
            ?.apply {
                requestParams = this
            } ?: error()
        // questions stays uninitialized when the extra is missing or not a list, so the lookup is
        // skipped in that case.
        if (::questions.isInitialized) {
            questions.firstOrNull {
                TextUtils.equals(it.field, field)
            }?.apply {
                setText(R.id.tvContent, this.content)
                setText(R.id.tvHint, this.headline)
                list.clear()
                this.options?.apply {
                    list.addAll(this)
                }
                adapter.notifyDataSetChanged()
            } ?: error()
        }
        (requestParams.map.size + 1).let { step ->
            findViewById<ProgressBar>(R.id.agentProgressBar).apply {
                progress = step * 15
            }
        }
    }
}
