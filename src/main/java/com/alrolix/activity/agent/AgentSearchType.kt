/*
 * Shows the first step of the agent-finding flow for a suburb: it fetches the question list,
 * displays the property-type question and offers its options in a three-column grid. Tapping an
 * option starts a fresh `FindAgentRequestParams` with that option's value and label and routes on
 * the option's `toField` to the next question screen, passing the full question list along. An
 * empty or login target skips straight to `AgentListNew`. Later screens relaunch this activity
 * with `FLAG_ACTIVITY_CLEAR_TOP`, and `onNewIntent` then finishes it, which clears the flow's
 * screens.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.ProgressBar
import com.alrolix.activity.agent.adapter.AgentSearchTypeGridAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.baseutils.bean.FindAgentRequestParams
import com.alrolix.baseutils.enum_.FindAgentField
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.nzme.uikit.R
import okhttp3.Headers

class AgentSearchType : BaseActivity() {

    companion object{
        /**
         * `suburbId` must be non-empty, otherwise `loadData` closes the screen at once.
         */
        fun start(mContext:Context?, suburbId: String, suburbName: String)
        {
            if (mContext != null) {
                val intent = Intent(mContext, AgentSearchType::class.java)
                intent.putExtra("suburbId", suburbId)
                intent.putExtra("suburbName", suburbName)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }

    private var suburbId = ""
    private var suburbName = ""
    /**
     * The adapter holds this same list, so refilling it and calling `notifyDataSetChanged` updates
     * the grid.
     */
    private val list = mutableListOf<FindAgentBean.Options>()
    private var adapter: AgentSearchTypeGridAdapter =
        AgentSearchTypeGridAdapter(list)

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_agent_search_type
    }

    override fun initParams() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).setGridLayout(3)
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val data = list[position]
            data?.let {
                // Built anew on every tap, so nothing from an earlier tap carries over.
                val params = FindAgentRequestParams(suburbId, suburbName)
                params.map[FindAgentField.TYPE_ID.label] = data.value
                params.labels[FindAgentField.TYPE_ID.label] = data.label

                val field = data.toField ?: ""
                // Branches are tried in order; a `toField` matching none of them opens nothing,
                // but the tap is still logged.
                when{
                    TextUtils.equals(field, FindAgentField.BEDROOM_OPTION.label) -> {
                        AgentSearchTypeRoom.start(context, field, params, questions)
                    }
                    TextUtils.equals(field, FindAgentField.CONTACT.label) -> {
                        AgentSearchContact.start(context, field, params, questions)
                    }
                    TextUtils.equals(field, FindAgentField.CATEGORY_OPTION.label) -> {
                        AgentSearchTypeGrid.start(context, field, params, questions)
                    }
                    TextUtils.equals(field, FindAgentField.LAND_OPTION.label) ||
                    TextUtils.equals(field, FindAgentField.SELL_REASON_OPTION.label) ||
                    TextUtils.equals(field, FindAgentField.RENT_REASON_OPTION.label) -> {
                        AgentSearchTypeVertical.start(context, field, params, questions)
                    }
                    // A null `toField` becomes "" above, so options without a target end the
                    // questions here; `isLogin` is true only for the login label.
                    field.isEmpty()||TextUtils.equals(field, FindAgentField.LOGIN.label)->{
                        val intent = Intent(context, AgentSearchType::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        baseFinish()
                        AgentListNew.start(context, TextUtils.equals(field, FindAgentField.LOGIN.label), params)
                    }
                }
                GoogleAnalyticsUtils.logAgents("select ${FindAgentField.TYPE_ID.label}", data.label)
            }
        }
    }

    override fun initView() {
        // 20 marks this as the first step; the contact step sets 80.
        findViewById<ProgressBar>(com.alrolix.house.R.id.progressBar).progress = 20
    }

    override fun loadData() {
        suburbId = intent.getStringExtra("suburbId") ?: ""
        suburbName = intent.getStringExtra("suburbName") ?: ""
        // Without a suburb there is nothing to fetch, so the screen closes before any request.
        if (TextUtils.isEmpty(suburbId)){
            baseFinish()
            playCloseAnimation()
            return
        }
        showLoading()
        AgentApi.getInstance().findAgentQuestion(suburbId, object: HttpNewListener<Array<FindAgentBean>>{

            override fun HttpFail(exception: ApiException?) {
                dismissLoading()
                baseFinish()
                playCloseAnimation()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FindAgentBean>) {
                dismissLoading()
                // Replaced on each success; this list is what every next screen receives.
                questions.clear()
                questions.addAll(beans)
                val data = beans.filter {
                    TextUtils.equals(FindAgentField.TYPE_ID.label, it.field)
                }.firstOrNull()
                data?.let {
                    // Example: content "Found {agent_count} agents" with `params[0].value` "12"
                    // becomes "Found <font color='#20A4F8'>12</font> agents", rendered by
                    // `Html.fromHtml` with 12 in colour; missing content or params gives "".
                    val content = if (it.content != null && !it.params.isNullOrEmpty()) {
                        it.content?.replace("{agent_count}",
                            String.format("<font  color='#20A4F8'>%s</font>", it.params!![0].value))?.let {
                            Html.fromHtml(it)
                        } ?: ""
                    }else ""
                    setText(com.alrolix.house.R.id.tv_content, content)
                    setText(com.alrolix.house.R.id.tv_content_top, it.headline)
                    list.clear()
                    // Options may be null; the grid is then left empty.
                    it.options?.let {
                        list.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }?:run{
                    ToastUtil.show(R.string.tips_Error)
                    baseFinish()
                    playCloseAnimation()
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        // Finishing before `super` means a relaunch with `FLAG_ACTIVITY_CLEAR_TOP` closes this
        // instance instead of showing it again.
        baseFinish()
        super.onNewIntent(intent)
    }

    /**
     * Initialised at construction with the other properties, so it is ready before `loadData`
     * fills it.
     */
    private val questions = mutableListOf<FindAgentBean>()
}
