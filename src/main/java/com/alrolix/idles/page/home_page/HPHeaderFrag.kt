/*
 * Draws a user's home page header: avatar, nickname, follow counts and a follow/unfollow button.
 * newInstance puts the user id and an optional UserInfoLiteBean into the arguments. loadData reads
 * them back and either fills the views from the bean or, if it is absent, fetches it by id. The
 * relation string from the bean drives both the button label (checkFeedBtn) and what a tap does.
 * After a follow or unfollow request succeeds, it is changed locally and the button is redrawn
 * without a re-fetch.
 */
package com.alrolix.idles.page.home_page

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.api.UsedHomePageApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.UserInfoLiteBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

class HPHeaderFrag : BaseFragment() {
    /**
     * Set only from the arguments in loadData; the follow and unfollow calls use userId!!, so it
     * must be non-null by the time the button is tapped.
     */
    private var userId: String? = ""
    /**
     * Relation between the viewer and this user, taken from the user info and then changed locally
     * by postUserFeed and deleteUserFeed.
     */
    private var userRelation: String? = ""
    override fun getContentViewId(): Int = R.layout.home_page_header

    override fun initView() {
        requireView().findViewById<TextView>(R.id.hph_btn)?.setOnClickListener {
            // When isLogin reports the viewer as not logged in, the tap does nothing further.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            // "both" and "f" mean the current user already follows, so a tap unfollows; null,
            // "fed" and any other value follow. The button is hidden for "self".
            when (userRelation) {
                "both", "f" -> deleteUserFeed()

                else -> postUserFeed()
            }
        }
    }

    override fun loadData() {
        // Without arguments nothing is loaded and the header stays blank.
        arguments?.also {
            userId = it.getString("Key_User_Id_For_Home_Page")
            // A missing or null bean entry gives null here, which leads to a network fetch by
            // userId instead.
            checkBaseInfo(it.getSerializable("hp_header_frag_user_infos") as UserInfoLiteBean?)
        }
    }

    override fun setListeners() {
    }


    private fun checkBaseInfo(userBean: UserInfoLiteBean?) {
        if (userBean == null) {
            loadUserInfo()
        } else {
            inclouldUserData(userBean)
        }
    }

    private fun checkFeedBtn() {
        // "both" and "f" show the unfollow label, "self" hides the button, and every other value,
        // null included, shows the follow label.
        when (userRelation) {
            "both", "f" -> {
                view?.findViewById<TextView>(R.id.hph_btn)?.apply {
                    visibility = View.VISIBLE
                    text = "取消关注"
                }
            }
            "self" -> {
                view?.findViewById<TextView>(R.id.hph_btn)?.apply {
                    visibility = View.GONE
                }
            }
            else -> {
                view?.findViewById<TextView>(R.id.hph_btn)?.apply {
                    visibility = View.VISIBLE
                    text = "关注"
                }
            }
        }
    }

    private fun deleteUserFeed() {
        showLoading()
        UsedHomePageApi.deleteUserFeedOld(userId!!, object : HttpListener {
            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                dismissLoading2()
                // Clearing the relation makes checkFeedBtn fall to its else branch, so the button
                // switches back to the follow label and the next tap follows.
                userRelation = null
                checkFeedBtn()
            }

            override fun HttpFail(flag: Int) {
                dismissLoading2()
                ToastUtil.show("取关失败")
            }

        })
    }

    private fun inclouldUserData(bean: UserInfoLiteBean?) {
        bean?.run {
            // The avatar URL is passed through ImageUrlFormat with 200 before Glide loads it into
            // the round image view.
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.avatar, 200), view?.findViewById<CircleImageView>(R.id.hph_logo))
            view?.findViewById<TextView>(R.id.hph_name)?.text = bean.nickname
            // Each count goes through UText.isNull before it fills the user_info_counts format
            // string.
            view?.findViewById<TextView>(R.id.hph_info)?.text =
                    getString(com.nzme.uikit.R.string.user_info_counts, UText.isNull(bean.f_count), UText.isNull(bean.fed_count), UText.isNull(bean.collection_count))

            // The relation is stored before the button is redrawn, because checkFeedBtn reads the
            // field, not the bean.
            userRelation = bean.relation
            checkFeedBtn()
        }
    }

    private fun loadUserInfo() {
        // An empty or null userId skips the request entirely.
        if (UText.isNotEmpty(userId))
            UsedHomePageApi.getUserInfo(userId!!, object : HttpNewListener<UserInfoLiteBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: UserInfoLiteBean?) {
                    inclouldUserData(bean)
                }

                // A failed fetch is ignored silently, so the header stays empty.
                override fun HttpFail(apiException: ApiException?) {}

            })
    }

    private fun postUserFeed() {
        showLoading()
        UsedHomePageApi.postUserFeedOld(userId!!, object : HttpListener {
            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                dismissLoading2()
                // Set to "f" rather than re-fetched, which both checkFeedBtn and the click handler
                // treat as already following.
                userRelation = "f"
                checkFeedBtn()
            }

            override fun HttpFail(flag: Int) {
                ToastUtil.show("关注失败")
                dismissLoading2()
            }

        })
    }

    companion object {
        /**
         * The bundle keys here must match the ones loadData reads, or the fragment loads nothing.
         */
        fun newInstance(userid: String?, userBean: UserInfoLiteBean?): HPHeaderFrag =
                HPHeaderFrag().also {
                    it.arguments = Bundle().also { bb ->
                        bb.putString("Key_User_Id_For_Home_Page", userid)
                        bb.putSerializable("hp_header_frag_user_infos", userBean)
                    }

                }
    }

}
