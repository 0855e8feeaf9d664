/*
 * Shows the "about" section of an agent profile: office banner, bio, a map preview, name with a
 * VIP mark, avatar and contact buttons. loadData reads the agentId argument and observes agentData
 * on the activity-scoped AgentViewModel; each value it emits goes to setData, which fills the
 * views and stores the bean. onClick reads that stored bean, so button taps do nothing until the
 * first emission arrives. The map preview is fetched asynchronously from HouseApi, and its
 * callback checks that the view and activity still exist before it touches them.
 */
package com.alrolix.activity.agent.details

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentEmail
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.chat.session.SessionHelper
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

import org.json.JSONObject

class AgentAbout : BaseFragment(), View.OnClickListener {
    private lateinit var viewModel: AgentViewModel
    /**
     * Filled from the arguments in loadData; it is null when newInstance got a null or empty id.
     */
    private var agentId: String? = null
    /**
     * The last bean the ViewModel delivered; it stays null until the first emission, and onClick
     * returns early while it is null.
     */
    private var bean: AgentDetailsBean? = null

    companion object {
        /**
         * "agentId" is put in the bundle only when it is non-empty, so both null and "" end up as
         * a missing key and read back as null.
         */
        fun newInstance(agentId: String?): AgentAbout {
            val agentAbout = AgentAbout()

            val bundle = Bundle()
            if (!TextUtils.isEmpty(agentId)) {
                bundle.putString("agentId", agentId)
            }
            agentAbout.arguments = bundle
            return agentAbout
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getContentViewId(): Int {
        return R.layout.fragment_agent_about
    }

    override fun initView() {

    }

    /**
     * Runs on every LiveData emission and overwrites all of these views each time; each call with
     * coordinates also sends a new map request.
     */
    private fun setData(bean: AgentDetailsBean) {
        this.bean = bean
        requireView().findViewById<ImageView>(R.id.pic_office)?.let {
            if (!bean.office_oss_avatar.isNullOrEmpty()) {
                GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.office_oss_avatar, 320), it)
                it.visibility = View.VISIBLE
                // Color.parseColor accepts forms such as "#RRGGBB" and throws on anything else,
                // including a missing bg_color, so the banner falls back to the colorBlue
                // resource.
                try {
                    it.setBackgroundColor(Color.parseColor(bean.bg_color))
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
                }
            } else {
                it.visibility = View.GONE
            }
        }

        // TextUtils.isEmpty treats null and "" the same, so the bio block is hidden in both cases;
        // otherwise the bio is rendered as HTML.
        if (TextUtils.isEmpty(bean.bio)) {
            requireView().findViewById<LinearLayout>(R.id.layout_userBrief).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_userBrief).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_userBrief).text = Html.fromHtml(bean.bio)
        }
        // Static map preview of the office location, shown only when coordinates are known
        if (bean.lat != null && bean.lng != null && bean.lat != 0.0 && bean.lng != 0.0) {
            // Longitude is passed before latitude here; the response body is expected to be JSON
            // with a string "link" to the rendered map image.
            HouseApi.getInstance().getMapImage(0, "14", bean.lng.toString(), bean.lat.toString(), "690", "280", object : HttpListener {
                override fun <B : Any?> HttpSucceed(flag: Int, result: String?, headers: Headers?, b: B) {
                    // The response can arrive after the view is destroyed, so nothing is touched
                    // unless both view and activity still exist; a failed request leaves the map
                    // views as they were.
                    if (view != null && activity != null) {
                        try {
                            setVisibility(R.id.car_dealer_about_pic_map, View.VISIBLE)
                            setVisibility(R.id.car_dealer_about_title_map, View.VISIBLE)
                            val mapJson = JSONObject(result)
                            val link = mapJson.getString("link")
                            // Glide is bound to the application rather than the fragment, so this
                            // load is not cancelled when the fragment's view goes away.
                            Glide.with(MyApplication.getInstance()).load(link).into(findViewById<ImageView>(R.id.car_dealer_about_pic_map))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                override fun HttpFail(flag: Int) {}
            })
        }

        requireView().findViewById<TextView>(R.id.tv_userName).text = bean.name
        // Only the end (right) drawable is set; passing 0 clears it for agents who are not VIP.
        requireView().findViewById<TextView>(R.id.tv_userName).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (bean.is_vip()) com.nzme.uikit.R.mipmap.icon_vip_agent else 0, 0)
        requireView().findViewById<TextView>(R.id.tv_officeName).text = bean.office_name


        if (TextUtils.isEmpty(bean.oss_avatar)) {
            requireView().findViewById<CircleImageView>(R.id.pic_agent).setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon)
        } else {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.oss_avatar, 320)).into(requireView().findViewById<CircleImageView>(R.id.pic_agent))
        }

        // INVISIBLE keeps each button's space so the row does not shift, while view2 uses GONE and
        // takes no space.
        setVisibility(R.id.house_agent_item_btn_wechat, if (TextUtils.isEmpty(bean.wechat_no)) View.INVISIBLE else View.VISIBLE)
        setVisibility(R.id.house_agent_item_btn_chat, if (TextUtils.isEmpty(bean.netease_id)) View.INVISIBLE else View.VISIBLE)
        // view2 shows only for VIP agents with at least one of wechat_no, user_id or netease_id: a
        // VIP with only user_id shows it, a non-VIP with all three does not.
        setVisibility(R.id.view2, if (bean.is_vip() && (!TextUtils.isEmpty(bean.wechat_no) || !TextUtils.isEmpty(bean.user_id) || !TextUtils.isEmpty(bean.netease_id))) View.VISIBLE else View.GONE)
    }

    override fun setListeners() {
        setOnClickListener(R.id.house_agent_item_btn_call, this)
        setOnClickListener(R.id.house_agent_item_btn_email, this)
        setOnClickListener(R.id.house_agent_item_btn_chat, this)
        setOnClickListener(R.id.house_agent_item_btn_wechat, this)
        setOnClickListener(R.id.house_agent_item_btn_sms, this)
    }

    /**
     * The ViewModel is scoped to the activity, so this fragment sees the same agentData as the
     * other fragments of that activity, including AgentHeader.
     */
    override fun loadData() {
        agentId = arguments?.getString("agentId")

        // viewLifecycleOwner is only available once the view exists, so this must not run before
        // the view is created.
        viewModel = ViewModelProviders.of(requireActivity()).get(AgentViewModel::class.java)
        // Observing with the view's lifecycle as owner ends the observer with this fragment's view;
        // the !! assumes the LiveData never emits null.
        viewModel.agentData.observe(viewLifecycleOwner, Observer { result ->
            setData(result!!)
        })
    }

    override fun onClick(view: View?) {
        // Ignores taps until setData has stored a bean and while the fragment is detached.
        if (bean == null || view == null || activity == null) {
            return
        }
        when (view.id) {
            R.id.house_agent_item_btn_call -> CallUtils.call(context, bean!!.phone_number)
            R.id.house_agent_item_btn_chat -> {
                if (TextUtils.isEmpty(bean!!.netease_id)) {
                    return
                }
                // The chat session opens only when UserConfig.isLogin returns true.
                if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                    return
                }
                SessionHelper.startP2PSession(activity, bean!!.netease_id)
            }
            R.id.house_agent_item_btn_sms -> CallUtils.smsGlobal(activity, bean!!.phone_number)
            // bean.id is passed as both of the first two id arguments, with null as the last.
            R.id.house_agent_item_btn_email -> AgentEmail.start(context, bean!!.id, bean!!.id, bean!!.type_id, null)
            R.id.house_agent_item_btn_wechat -> {
                // Copy the WeChat id to the clipboard and tell the user how to add the contact
                val clipboardManager = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Setting text puts the wechat_no value on the clipboard as plain text, replacing
                // whatever was there.
                clipboardManager.text = bean!!.wechat_no
                AlertDialog.Builder(requireActivity()).setTitle("微信号已复制")
                        .setMessage(String.format("微信号“%s”已复制，请打开微信，选择“添加朋友”添加到联系人", bean!!.wechat_no))
                        .setPositiveButton("知道了", null)
                        .show()
            }
        }
    }

}
