/*
 * Shows one question of the find-agent questionnaire as a vertical list of options and moves on to
 * the next question when one is picked. start packs the question key, the shared request
 * parameters and the full question list into the intent. loadData reads them back, finds the
 * matching question and fills the title, subtitle, option rows and progress bar. A click stores
 * the chosen value and label under the current key and opens the screen named by the option's
 * toField, passing the same parameters and questions forward so answers build up across screens.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ProgressBar

import com.alrolix.activity.agent.adapter.AgentSearchTypeVerticalAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.baseutils.bean.FindAgentRequestParams
import com.alrolix.baseutils.enum_.FindAgentField
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R

import java.io.Serializable

class AgentSearchTypeVertical : BaseActivity() {

    companion object {
        fun start(mContext: Context?, field: String,
                  requestParams: FindAgentRequestParams, questions:List<FindAgentBean>) {
            mContext?.let {
                val intent = Intent(mContext, AgentSearchTypeVertical::class.java)
                intent.putExtra("field", field)
                intent.putExtra("requestParams", requestParams)
                // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task the
                // screens above it are removed first, which matters because a click here can start
                // this same class again; the question list is attached only when its runtime
                // object is Serializable, otherwise loadData finds no questions extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                (questions as? Serializable)?.let {q->
                    intent.putExtra("questions", q)
                }
                mContext.startActivity(intent)
                // The transition animation plays only when the caller is a BaseActivity.
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }

    private lateinit var questions:List<FindAgentBean>
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var requestParams: FindAgentRequestParams
    private var field: String = ""
    /**
     * Shared with the adapter: loadData replaces its contents and then notifies the adapter, so a
     * click position indexes the same options that are displayed.
     */
    private val list = ArrayList<FindAgentBean.Options>()
    private val adapter = AgentSearchTypeVerticalAdapter(list)
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_agent_search_type_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val children = list[position]
            children?.let {
                // Answers are keyed by the current field, so answering the same question again
                // overwrites rather than adds; the number of keys drives the next screen's
                // progress bar.
                requestParams.map[field] = children.value
                requestParams.labels[field] = children.label
                // Open the screen for the next question, or finish the flow and show the agent list
                when (children.toField?:"") {
                    // A null toField becomes an empty string and so ends the flow like LOGIN; a
                    // toField matching no branch opens nothing but is still logged below.
                    FindAgentField.BEDROOM_OPTION.label -> {
                        AgentSearchTypeRoom.start(context, children.toField ?: "",
                                requestParams, questions)
                    }
                    FindAgentField.CONTACT.label -> {
                        AgentSearchContact.start(context, children.toField ?: "",
                                requestParams, questions)
                    }
                    FindAgentField.CATEGORY_OPTION.label -> {
                        AgentSearchTypeGrid.start(context, children.toField ?: "",
                                requestParams, questions)
                    }
                    FindAgentField.LAND_OPTION.label,
                    FindAgentField.SELL_REASON_OPTION.label,
                    FindAgentField.RENT_REASON_OPTION.label -> {
                        // These follow-up questions use this same layout, so this class starts
                        // again with the option's toField as its new field.
                        start(context, children.toField?:"", requestParams, questions)
                    }
                    "",
                    FindAgentField.LOGIN.label -> {
                        // AgentSearchType is brought back with the screens above it cleared, this
                        // screen finishes, then the agent list opens; AgentListNew gets true only
                        // when toField is the LOGIN label, false when it was empty or null.
                        val login = Intent(context, AgentSearchType::class.java)
                        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(login)
                        baseFinish()
                        AgentListNew.start(context,TextUtils.equals(children.toField, FindAgentField.LOGIN.label)
                                ,requestParams)
                    }
                }
                GoogleAnalyticsUtils.logAgents("select $field",children.label)
            }
        }
    }

    override fun loadData() {
        // A missing extra becomes an empty string, which matches only a question whose field is
        // also an empty string.
        field = intent.getStringExtra("field").orEmpty()
        (intent.getSerializableExtra("questions") as? MutableList<FindAgentBean>)?.let {
            questions = it
        } ?: run {
            error()
        }
        (intent.getSerializableExtra("requestParams") as? FindAgentRequestParams)?.let {
            requestParams = it
        } ?: run {
            error()
        }
        // Only the first question with the current field is shown; a null options list leaves the
        // screen with no rows.
        questions.filter { TextUtils.equals(it.field,field) }.firstOrNull()?.let { question ->
            setText(R.id.tvTitle, question.content)
            setText(R.id.tvContent, question.headline)
            list.clear()
            question.options?.let{
                list.addAll(it)
            }
            adapter.notifyDataSetChanged()
        } ?: run {
            error()
        }
        // Progress grows 15 per stored answer plus one step for the current question, e.g. two
        // stored answers give (2 + 1) * 15 = 45.
        findViewById<ProgressBar>(R.id.progressBar)
                .progress = (requestParams.map.size + 1) * 15
    }
}
