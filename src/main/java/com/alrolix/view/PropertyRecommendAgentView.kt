/*
 * Shows the agents recommended for a property, either as a single name card or as a horizontal
 * list of agents. `loadData` requests the agents for a property id, and the response decides which
 * form is used. If `nameCard` is set, the first agent fills the card through `setCardData`, which
 * also stores it in `cardBean` for the card's buttons. Otherwise the agents go to the list
 * adapter, whose item buttons act on the tapped agent. An empty id, a failed request or an empty
 * agent list hides the whole view.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrolix.activity.agent.AgentDetails
import com.alrolix.activity.agent.AgentEmail
import com.alrolix.baseutils.api.PropertyApi
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.PropertyRecommendAgentBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.adapter.RecommendAgentAdapter

import okhttp3.Headers

class PropertyRecommendAgentView : BaseCustomConstraintView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Starts with an empty list and is filled only by `setNewData` when the response is in list
     * mode.
     */
    private val adapter by lazy { RecommendAgentAdapter(ArrayList()) }

    override fun getContentViewId(): Int = R.layout.view_property_recommend_agent

    override fun initView(contentView: View) {
        findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        }.adapter = adapter.apply {
            // Each item is cast to `AgentDetailsBean`, and its `id` opens the details or email
            // screen. A click on any other child view does nothing.
            setOnItemChildClickListener { adapter, view, position ->
                (adapter.data[position] as AgentDetailsBean).apply {
                    when (view.id) {
                        R.id.item_btn_details -> {
                            AgentDetails.start(context, id)
                        }
                        R.id.item_btn_email -> {
                            AgentEmail.start(context, id, id, type_id, null)
                        }
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.btn_card_close).debounceClick {
            // Hides this whole view, not just the card. A later successful `loadData` makes it
            // visible again.
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.btn_card_email).debounceClick {
            // `cardBean` stays null until a name-card response arrives, so a tap before that does
            // nothing.
            cardBean?.apply {
                AgentEmail.start(context, id, id, type_id, null)
            }
        }
        findViewById<TextView>(R.id.btn_card_details).debounceClick {
            cardBean?.apply {
                AgentDetails.start(context, id)
            }
        }
    }

    fun loadData(propertyId: String) {
        // With an empty id no request is made, and the view stays hidden.
        if (TextUtils.isEmpty(propertyId)) {
            visibility = View.GONE
            return
        }
        // This runs before each new request.
        cancelHttpRequest()
        PropertyApi.recommendAgent(propertyId, object : HttpNewListener<PropertyRecommendAgentBean> {
            override fun HttpFail(apiException: ApiException?) {
                visibility = View.GONE
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: PropertyRecommendAgentBean
            ) {
                if (isDestroy()) return
                // Hides the view for both a null and an empty list: null gives `null != false`,
                // which is true, and empty gives `true != false`, which is also true. After this
                // check `agents` holds at least one item.
                if (bean.agents?.isEmpty() != false) {
                    visibility = View.GONE
                    return
                }
                loadView()
                visibility = View.VISIBLE
                // `nameCard` makes exactly one of the card and the list visible. For example, true
                // shows the card and hides the list.
                findViewById<ConstraintLayout>(R.id.layout_card).visibility =
                        if (bean.nameCard) View.VISIBLE else View.GONE

                findViewById<MyRecyclerView>(R.id.recyclerView).visibility =
                        if (bean.nameCard) View.GONE else View.VISIBLE
                if (bean.nameCard) {
                    // Only the first agent is shown in card mode.
                    bean.agents?.firstOrNull()?.apply {
                        setCardData(this)
                    }

                } else {
                    // `!!` relies on the null check above.
                    adapter.setNewData(bean.agents!!)

                }
            }
        })
    }

    private var cardBean: AgentDetailsBean? = null

    private fun setCardData(bean: AgentDetailsBean) {
        cardBean = bean
        findViewById<TextView>(R.id.tv_card).text = bean.name_card_text
        // The cover URL is first passed through `ImageUrlFormat` with 720, and the result is
        // loaded into the agent picture.
        GlideLoadUtils.getInstance().load(
            context,
            ImageUrlUtils.ImageUrlFormat(bean.nameCardCover, 720),
            findViewById<ImageView>(R.id.pic_agent)
        )
    }
}
