/*
 * Shows the header of an agent profile: the name, the follower count, a tappable avatar, a
 * background image and a follow button. Like AgentAbout, loadData observes the activity-scoped
 * AgentViewModel, and setData renders each bean, then calls notifyLink to draw the follow state.
 * The follow button calls agentLink or agentLinkCancel on AgentApi depending on bean.isIs_fav. On
 * success it flips that flag on the stored bean and redraws the button; on failure it only
 * dismisses the loading indicator.
 */
package com.alrolix.activity.agent.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

class AgentHeader : BaseFragment() {
    /**
     * Read from the arguments in loadData; the follow handler returns when it is empty, so a
     * header created without an id can never follow or unfollow.
     */
    private var agentId: String? = null
    private lateinit var viewModel: AgentViewModel
    /**
     * The same object the LiveData delivered; follow toggles change isIs_fav on it in place rather
     * than reloading it.
     */
    private var bean: AgentDetailsBean? = null

    companion object {
        fun newInstance(agentId: String?): AgentHeader {
            val rentContent = AgentHeader()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(agentId)) {
                bundle.putString("agentId", agentId)
            }
            rentContent.arguments = bundle
            return rentContent
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getContentViewId(): Int {
        return R.layout.fragment_agent_header
    }

    override fun initView() {

    }

    private fun setData(bean: AgentDetailsBean) {
        this.bean = bean
        setText(R.id.content_house_1, bean.name)
        // %s formats whatever fav_count holds, so 12 becomes "12人关注".
        val fav_count = String.format("%s人关注", bean.fav_count)
        setText(R.id.content_house_2, fav_count)
        findViewById<ImageView>(R.id.content_img).let {
            // The listener captures this call's bean parameter; the next setData replaces it with
            // one for the newer bean.
            it.setOnClickListener { _ ->
                if (activity == null) {
                    return@setOnClickListener
                }
                LookBigImage.start(activity, bean.oss_avatar)
            }
            // The avatar is loaded even when oss_avatar is empty; only the background below falls
            // back to a bundled drawable.
            it.loadUrl(ImageUrlUtils.ImageUrlFormat(bean.oss_avatar, 200))
        }
        if (bean?.oss_avatar.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.pic_bg).setImageResource(com.nzme.uikit.R.mipmap.icon_agentdetails_top_bg)
        } else {
            findViewById<ImageView>(R.id.pic_bg).loadUrl(ImageUrlUtils.ImageUrlFormat(bean.oss_avatar, 720))
        }
        // Must come after this.bean is assigned, because notifyLink dereferences bean with !!.
        notifyLink()
    }

    /**
     * Draws the follow button's text and background from bean.isIs_fav and requires bean to be
     * non-null.
     */
    private fun notifyLink() {
        if (bean!!.isIs_fav) {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes))
            findViewById<View>(R.id.feed_item_btn_link).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_feed_link_yes)
        } else {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link))
            findViewById<View>(R.id.feed_item_btn_link).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_feed_link)
        }
    }

    override fun setListeners() {
        // Toggles following this agent
        setOnClickListener(R.id.feed_item_btn_link) {
            // Ignores taps before the first bean arrives, while detached, or when no agentId was
            // supplied.
            if (activity == null || view == null || bean == null || TextUtils.isEmpty(agentId)) {
                return@setOnClickListener
            }
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                // Each request below is paired with dismissLoading2 in both its success and
                // failure callbacks.
                showLoading()
                // The local flag is not changed until the server confirms, so a failed request
                // leaves the button as it was.
                if (bean!!.isIs_fav) {
                    AgentApi.getInstance().agentLinkCancel(agentId, object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissLoading2()
                        }

                        override fun <B : Any?> HttpSucceed(flag: Int, result: String?, headers: Headers?, b: B) {
                            dismissLoading2()
                            // The response is asynchronous, so the fragment may have lost its view
                            // or activity in the meantime.
                            if (activity == null || view == null || bean == null) {
                                return
                            }
                            bean!!.isIs_fav = false
                            notifyLink()
                        }
                    })
                } else {
                    AgentApi.getInstance().agentLink(agentId, object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissLoading2()
                        }

                        override fun <B : Any?> HttpSucceed(flag: Int, result: String?, headers: Headers?, b: B) {
                            dismissLoading2()
                            if (activity == null || view == null || bean == null) {
                                return
                            }
                            bean!!.isIs_fav = true
                            notifyLink()
                        }
                    })
                }
            }
        }
    }

    override fun loadData() {
        agentId = arguments?.getString("agentId")
        // Shares the activity-scoped ViewModel with AgentAbout; viewLifecycleOwner requires the
        // view to exist already.
        viewModel = ViewModelProviders.of(requireActivity()).get(AgentViewModel::class.java)
        // Uses the view's lifecycle as owner, so the observer ends with this fragment's view.
        viewModel.agentData.observe(viewLifecycleOwner, Observer { result ->
            setData(result!!)
        })
    }
}
