/*
 * Shows the broadcaster of a live stream, with a follow button, the author's other streams, and a
 * linked agent or car-dealer panel. The fragment takes no data of its own: it observes detailsData
 * on the activity-scoped LiveViewModel, and each emission goes through setData, which stores the
 * bean and starts every request from there. Click handlers read the stored bean. The follow
 * callbacks change the broadcaster's relation inside that bean in place, then re-render the button
 * through notifyUserLink. Every network callback first checks that the view still exists, because
 * responses can arrive after the view is destroyed.
 */
package com.alrolix.activity.media

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentDetails
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.media.adapter.AuthorOtherAdapter
import com.alrolix.activity.media.viewmodel.LiveViewModel
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.AuthorOtherBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarCarListAdapter
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.dealer.BuyCarDealer
import com.alrolix.house.buycar.dealer.BuyCarDealerBean
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

import org.json.JSONObject

class LiveDetailsAuthor : BaseFragment() {
    /**
     * Loads the author's other streams. A failed request and an empty or null list both hide the
     * heading, the divider and the list. Otherwise all three are shown and a fresh
     * AuthorOtherAdapter replaces any earlier one.
     */
    private fun getOther(authorId: String) {
        EventApi.authorOther(authorId,
                object : HttpNewListener<List<AuthorOtherBean>> {

                    override fun HttpFail(exception: ApiException?) {
                        // The response can come back after the fragment has lost its view or its
                        // activity, so it is dropped rather than touching views.
                        if (view == null || activity == null) return
                        setVisibility(R.id.tv_other, View.GONE)
                        setVisibility(R.id.line_other, View.GONE)
                        setVisibility(R.id.recyclerView_other, View.GONE)
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, beans: List<AuthorOtherBean>?) {
                        if (view == null || activity == null) return
                        if (beans == null || beans.isEmpty()) {
                            setVisibility(R.id.tv_other, View.GONE)
                            setVisibility(R.id.line_other, View.GONE)
                            setVisibility(R.id.recyclerView_other, View.GONE)
                        } else {
                            setVisibility(R.id.tv_other, View.VISIBLE)
                            setVisibility(R.id.line_other, View.VISIBLE)
                            setVisibility(R.id.recyclerView_other, View.VISIBLE)

                            val adapter = AuthorOtherAdapter(beans.toMutableList())
                            // A click opens LiveDetails for that item's stream. If the item has no
                            // liveStream, a null eventId is passed through.
                            adapter.setOnItemClickListener { _, _, position ->
                                val item = adapter.data[position]
                                item?.let { LiveDetails.start(activity, it.liveStream?.eventId) }
                            }
                            val recyclerView: RecyclerView =
                                requireView().findViewById(R.id.recyclerView_other)
                            recyclerView.adapter = adapter
                        }
                    }
                })
    }

    /**
     * The latest details from setData. It stays null until the first emission, so clicks on the
     * follow button or the avatar before then do nothing.
     */
    private var bean: LiveDetailsBean? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_live_details_author
    }

    override fun initView() {
        // The other-streams list is a two-column grid with 5dp spacing. The agent or dealer list
        // underneath is a vertical list.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_other).setGridLayout(2)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_other)
            .addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).setVertical()
    }

    override fun loadData() {

    }

    override fun viewLoaded() {
        // The ViewModel is taken from the activity, so this fragment sees the same detailsData as
        // its host. The observer is tied to the activity's lifecycle.
        activity?.let { activity ->
            val mainViewModel: LiveViewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)
            mainViewModel.detailsData.observe(activity, Observer<LiveDetailsBean> {
                setData(it)
            })
        }

        (findViewById(R.id.author_tv_userLink) as View?)?.debounceClick {
            // Stops here unless UserConfig.isLogin reports a logged-in user. LoginActivity is
            // handed to that check.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            val streamId = bean?.liveStream?.id
            val userBean = bean?.liveStream?.broadCaster
            userBean?.run {
                showLoading()
                // A relation of "both" or "f" counts as already followed, so the click unfollows;
                // anything else, null included, follows. For example, null calls userLink and
                // becomes "f" on success. Then "f" calls userLinkCancel and becomes null.
                if (!TextUtils.equals(relation, "both") &&
                    !TextUtils.equals(relation, "f")
                ) {
                    FeedApi.userLink(streamId, businessUserId, object : HttpListener {
                        override fun <T> HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            o: T
                        ) {
                            dismissLoading2()
                            // Writing "f" into the shared bean makes the next click take the
                            // unfollow branch, and makes notifyUserLink show feed_link_yes.
                            relation = "f"
                            notifyUserLink()
                        }

                        override fun HttpFail(flag: Int) {
                            // On failure only the loading indicator is closed. The relation is
                            // left as it was, so the label does not change.
                            dismissLoading2()
                        }

                    })
                } else {
                    FeedApi.userLinkCancel(0, businessUserId, object : HttpListener {
                        override fun <T> HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            o: T
                        ) {
                            dismissLoading2()
                            // Resetting to null makes the next click follow again. An earlier
                            // "both" is not restored.
                            relation = null
                            notifyUserLink()
                        }

                        override fun HttpFail(flag: Int) {
                            dismissLoading2()
                        }

                    })
                }

            }

        }
        // The avatar opens the broadcaster's profile by businessUserId, and does nothing while no
        // broadcaster is loaded.
        requireView().findViewById<CircleImageView>(R.id.author_pic_user).debounceClick {
            val userBean = bean?.liveStream?.broadCaster
            userBean?.run {
                FeedUserDetails.start(activity, businessUserId)
            }
        }

    }

    /**
     * Renders the follow button from the stored relation. "self" hides it, "both" or "f" shows
     * feed_link_yes, and any other value shows feed_link. It does nothing when no broadcaster is
     * loaded.
     */
    private fun notifyUserLink() {
        val userBean = bean?.liveStream?.broadCaster
        userBean ?: return
        if (TextUtils.equals(userBean.relation, "self")) {
            setVisibility(R.id.author_tv_userLink, View.GONE)
        } else {
            setVisibility(R.id.author_tv_userLink, View.VISIBLE)
            setText(
                R.id.author_tv_userLink,
                BaseApplication.getResString(
                    if (TextUtils.equals(userBean.relation, "both") ||
                        TextUtils.equals(userBean.relation, "f")
                    ) {
                        com.nzme.uikit.R.string.feed_link_yes
                    } else {
                        com.nzme.uikit.R.string.feed_link
                    }
                )
            )
        }

    }

    /**
     * Called on every detailsData emission. Each call rebinds the header, the follow button and
     * the other-streams list, and starts new requests for the linked agent or dealer.
     */
    private fun setData(beanIn: LiveDetailsBean) {
        bean = beanIn
        val userBean = bean?.liveStream?.broadCaster
        if (userBean != null) {
            setVisibility(R.id.linLayout_user, View.VISIBLE)
            setText(R.id.author_tv_userName, userBean.name)
            setText(R.id.author_tv_userTitle, userBean.brief)
            // An empty description becomes an empty string; any other description is parsed as
            // HTML.
            setText(
                R.id.author_tv_userDescription,
                if (TextUtils.isEmpty(userBean.description)) ""
                else Html.fromHtml(userBean.description)
            )

            val authorId = findViewById(R.id.author_pic_user) as ImageView
            // With no avatar the default icon is shown. Otherwise the URL is formatted for a 320
            // size before Glide loads it.
            if (TextUtils.isEmpty(userBean.avatar)) {
                authorId.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(
                    context, ImageUrlUtils.ImageUrlFormat(
                        userBean.avatar, 320
                    ), authorId
                )
            }
            notifyUserLink()

            // A missing author id is sent as an empty string, not skipped.
            getOther(userBean.id ?: "")

            val bindInfo = userBean.bindInfo
            // agentId takes precedence. When both ids are set only the agent panel loads, and when
            // neither is set the panel is left as it was.
            if (bindInfo != null) {
                if (!TextUtils.isEmpty(bindInfo.agentId)) {
                    loadAgentData(bindInfo.agentId!!)
                } else if (!TextUtils.isEmpty(bindInfo.motorDealerId)) {
                    loadCarDealerData(bindInfo.motorDealerId!!)
                }
            }
        } else {
            // Without a broadcaster the user block and the other-streams section are hidden. The
            // agent panel is left as it was.
            setVisibility(R.id.linLayout_user, View.GONE)
            setVisibility(R.id.tv_other, View.GONE)
            setVisibility(R.id.line_other, View.GONE)
            setVisibility(R.id.recyclerView_other, View.GONE)
        }
    }

    /**
     * Sends two independent requests, one for the office header and one for listings. Either can
     * finish first, and a failure in one does not affect the other.
     */
    private fun loadAgentData(agentId: String) {
        AgentApi.getInstance().agentDetails(agentId, object : HttpNewListener<AgentDetailsBean> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: AgentDetailsBean
            ) {
                // As in getOther, the callback returns early if the response arrives after the
                // view is gone.
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.layout_agent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_office).text = bean.office_name
                // Color.parseColor throws on a malformed value and the exception is caught here.
                // If the font color fails, the background color in the same block is not applied
                // either, but the icon and button below still run.
                try {
                    if (!TextUtils.isEmpty(bean.font_color)) {
                        requireView().findViewById<TextView>(R.id.tv_office).setTextColor(Color.parseColor(bean.font_color))
                    }
                    if (!TextUtils.isEmpty(bean.bg_color)) {
                        requireView().findViewById<LinearLayout>(R.id.layout_office).setBackgroundColor(Color.parseColor(bean.bg_color))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                GlideLoadUtils.getInstance().load(this@LiveDetailsAuthor,
                    ImageUrlUtils.ImageUrlFormat(bean.office_icon, 320), requireView().findViewById<ImageView>(R.id.pic_office))
                // The button captures this response's agent id. A later response sets a new
                // listener.
                requireView().findViewById<TextView>(R.id.btn_agent).debounceClick {
                    activity?.run {
                        AgentDetails.start(this, bean.id)
                    }
                }
            }

            override fun HttpFail(exception: ApiException?) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.layout_agent).visibility = View.GONE
            }
        })

        AgentApi.getInstance().agentHouseListFromMarket(agentId, object : HttpNewListener<Any?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                if (view == null) return
                try {
                    // The body is parsed again to read the "houses" field. A missing field or bad
                    // JSON lands in the catch and clears the list.
                    val json = JSONObject(data)
                    val houses: List<HouseListBean>? =
                        AlroLixNewHttpUtils.getBean(
                            json.getString("houses"),
                            object : TypeToken<List<HouseListBean>>() {}.type
                        )
                    // A null parse result returns early and leaves whatever adapter was already
                    // set.
                    if (houses == null) return
                    // The recommended and project flags are turned off on every house before it is
                    // shown.
                    houses.forEach {
                        it.setIs_recommended(false)
                        it.setIs_project(false)
                    }
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).run {
                        // Shows at most the first three houses; a shorter list is shown whole.
                        adapter = HouseListAdapter(houses.take(3))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).run {
                        adapter = null
                    }
                }
            }


            override fun HttpFail(exception: ApiException?) {
                if (view == null) return
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).run {
                    adapter = null
                }
            }
        })
    }

    /**
     * Mirrors loadAgentData for a car dealer. The office text is the label and the address on two
     * lines.
     */
    private fun loadCarDealerData(motorDealerId: String) {
        CarApi.dealerDetails(motorDealerId, object : HttpNewListener<BuyCarDealerBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: BuyCarDealerBean) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.layout_agent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_office).text =
                    String.format(("%s\n%s"), bean.label, bean.address)
                try {
                    if (!TextUtils.isEmpty(bean.fontColor)) {
                        // Dealer colors are given without a leading '#', so one is added; "FF0000"
                        // becomes "#FF0000". Bad values are caught as in loadAgentData.
                        requireView().findViewById<TextView>(R.id.tv_office).setTextColor(Color.parseColor("#" + bean.fontColor))
                    }
                    if (!TextUtils.isEmpty(bean.bgColor)) {
                        requireView().findViewById<LinearLayout>(R.id.layout_office).setBackgroundColor(Color.parseColor("#" + bean.bgColor))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                GlideLoadUtils.getInstance().load(this@LiveDetailsAuthor,
                    ImageUrlUtils.ImageUrlFormat(bean.logo, 320), requireView().findViewById<ImageView>(R.id.pic_office))
                requireView().findViewById<TextView>(R.id.btn_agent).debounceClick {
                    activity?.run {
                        BuyCarDealer.start(this, bean.id, null)
                    }
                }
            }

            override fun HttpFail(exception: ApiException?) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.layout_agent).visibility = View.GONE
            }
        })

        // Shows at most three of the dealer's cars. A tap opens BuyCarCarDetailActivity with the
        // car id under the extra "arg".
        CarApi.dealerMarketMotors(motorDealerId, object : HttpNewListener<List<BuyCarMotorsBriefBean>> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<BuyCarMotorsBriefBean>
            ) {
                if (view == null) return
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).run {
                    adapter = BuyCarCarListAdapter(
                        R.layout.buycar_car_list_item,
                        beans.take(3).toMutableList()
                    ).apply {
                        setOnItemClickListener { _, _, position ->
                            val bean = this@apply.data[position]
                            activity?.run {
                                startActivity(
                                    Intent(this, BuyCarCarDetailActivity::class.java).putExtra("arg", bean.id)
                                )
                            }
                        }
                    }
                }
            }

            override fun HttpFail(exception: ApiException?) {
                if (view == null) return
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView_agent).run {
                    adapter = null
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The eventId is stored only when it is non-empty, but a bundle is always attached, so
         * arguments is never null.
         */
        fun newInstance(eventId: String?): LiveDetailsAuthor {
            return LiveDetailsAuthor().apply {
                val bundle = Bundle()
                if (!TextUtils.isEmpty(eventId)) {
                    bundle.putString("eventId", eventId)
                }
                arguments = bundle
            }
        }
    }
}
