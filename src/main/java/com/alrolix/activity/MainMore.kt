/*
 * Shows the "more" screen: a user header with avatar, name, profile-completion bar and four
 * counters, above a four-column grid of tool shortcuts. loadData fills the grid with every
 * UtilsIndex value except the two event entries. setUserData inserts those two after the first
 * cell only when business_user is present, and removeEventUtils takes them out again. On each
 * resume the header is drawn from cached user data, then refreshed by UserApi.getUserInfo, whose
 * success hands the response to ServiceDataUtils and redraws. Logged-out users get the default
 * avatar and the login button instead.
 */
package com.alrolix.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.EventLiveManage
import com.alrolix.activity.event.EventPublishType
import com.alrolix.activity.history.HistoryActivity
import com.alrolix.activity.house.HouseCalculator
import com.alrolix.activity.house.JourneyActivity
import com.alrolix.activity.me.MyCollectNew
import com.alrolix.activity.me.MyRelease
import com.alrolix.activity.me.PersonalData
import com.alrolix.activity.setting.SettingActivity
import com.alrolix.activity.subscribe.SubscribeActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.UserInfoBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.AssetParent
import okhttp3.Headers

/**
 * 更多
 */
class MainMore : BaseFragment() {

    /**
     * Created with the fragment, not its view; its list is the one changed by loadData,
     * setUserData and removeEventUtils, and the click handler reads it by position.
     */
    private val adapter: MainMoreUtilsAdapter = MainMoreUtilsAdapter(ArrayList())

    companion object {
        fun newInstance(): MainMore {
            return MainMore()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_more
    }

    override fun initView() {}

    /**
     * EVENT_MANAGE serves as the marker that both event entries are present, since setUserData
     * inserts them together; if it is absent nothing is removed or redrawn.
     */
    private fun removeEventUtils() {
        if (adapter.data.contains(UtilsIndex.EVENT_MANAGE)) {
            adapter.data.remove(UtilsIndex.EVENT_MANAGE)
            adapter.data.remove(UtilsIndex.EVENT_PUBLISH)
            adapter.notifyDataSetChanged()
        }
    }

    private fun setUserData() {
        val userBean = UserDataHelper.getUserData()
        // Runs only when the cached id or the nickname is non-empty; otherwise the header is left
        // as it was.
        if (!TextUtils.isEmpty(userBean.id) || !TextUtils.isEmpty(userBean.nickname)) {
            requireView().findViewById<Group>(R.id.layout_user_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_name).text = userBean.nickname
            GlideLoadUtils.getInstance().load(this,
                ImageUrlUtils.ImageUrlFormat(userBean.avatar, 320),
                requireView().findViewById<CircleImageView>(R.id.pic_user))
            // Sex is read from the login bean, not userBean: "1" selects the male icon, "2" the
            // female, and anything else passes 0 to clear the drawable.
            if (TextUtils.equals(BaseApplication.getLoginBean().userSex, "1")) {
                setTextDrawableRight(R.id.tv_user_name,
                    com.nzme.uikit.R.mipmap.icon_main_more_user_sex_man)
            } else if (TextUtils.equals(BaseApplication.getLoginBean().userSex, "2")) {
                setTextDrawableRight(R.id.tv_user_name,
                    com.nzme.uikit.R.mipmap.icon_main_more_user_sex_women)
            } else {
                setTextDrawableRight(R.id.tv_user_name, 0)
            }
            // Completion falls back to 50 when empty or not a number: "80" gives 80, "" or "abc"
            // gives 50. ProgressBar clamps values to its range, and the label below reads the
            // bar's progress back, so both show the same number.
            requireView().findViewById<ProgressBar>(R.id.pro_user).progress = if (!TextUtils.isEmpty(userBean.completion))
               userBean .completion?.toIntOrNull()
                    ?: 50 else 50
            requireView().findViewById<TextView>(R.id.tv_user_pro).text =
                "个人信息已完善${requireView().findViewById<ProgressBar>(R.id.pro_user).progress}%"
            // Each counter shows "0" when its cached value is null or empty.
            setText(R.id.tv_collect,
                if (TextUtils.isEmpty(userBean.all_fav_no)) "0" else userBean.all_fav_no)
            setText(R.id.tv_history,
                if (TextUtils.isEmpty(userBean.all_his_no)) "0" else userBean.all_his_no)
            setText(R.id.tv_subscribe,
                if (TextUtils.isEmpty(userBean.all_sub_no)) "0" else userBean.all_sub_no)
            setText(R.id.tv_journey,
                if (TextUtils.isEmpty(userBean.all_app_no)) "0" else userBean.all_app_no)
            // The event entries are removed before being re-added, so calling this twice (cached
            // data, then the network refresh) does not duplicate them. Both inserts use index 1,
            // so the order ends as first tool, EVENT_MANAGE, EVENT_PUBLISH.
            if (userBean.business_user != null) {
                removeEventUtils()
                adapter.addData(1, UtilsIndex.EVENT_PUBLISH)
                adapter.addData(1, UtilsIndex.EVENT_MANAGE)
            }else{
                removeEventUtils()
            }
        }
    }

    override fun viewLoaded() {
        lifecycle.addObserver(requireView().findViewById<AssetParent>(R.id.assetParent))

        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_utils).setGridLayout(4)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_utils).adapter = adapter
        // Dispatches on the UtilsIndex value at the clicked position, so the inserted event
        // entries shifting later cells does not change which screen opens.
        adapter.setOnItemClickListener { _, _, i ->
            when (adapter.data[i]) {
                UtilsIndex.CALCULATOR -> {
                    //计算器
                    HouseCalculator.start(activity)
                }
                UtilsIndex.CAR -> {
                    //汽车市场
                    activity?.run {
                        startActivity(Intent(this, BuyCarHomeActivity::class.java))
                    }
                }

                UtilsIndex.USED -> {
                    IdleMallActivity.start(activity)
                }
                UtilsIndex.RENT -> {
                    // Rent, event and counter actions open their screen only when isLogin, given
                    // LoginActivity, returns true; calculator, car and used-goods cells open
                    // without that check.
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                        MyRelease.start(activity)
                    }
                }

                UtilsIndex.EVENT_MANAGE -> {
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                        EventLiveManage.start(activity)
                    }
                }
                UtilsIndex.EVENT_PUBLISH -> {
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                        EventPublishType.start(activity)
                    }
                }
                else -> {
                }
            }
        }
        requireView().findViewById<CircleImageView>(R.id.pic_user).debounceClick {
            PersonalData.start(activity)
        }
        // Tapping the name is forwarded to the avatar, so both open PersonalData.
        requireView().findViewById<TextView>(R.id.tv_user_name).debounceClick {
            requireView().findViewById<CircleImageView>(R.id.pic_user).performClick()
        }
        // The result of isLogin is ignored here; the button relies only on what that call does
        // with LoginActivity.
        requireView().findViewById<TextView>(R.id.btn_login).debounceClick {
            UserConfig.isLogin(activity, LoginActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.btn_setting).debounceClick {
            SettingActivity.start(activity)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_collect).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                MyCollectNew.start(activity)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_history).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                HistoryActivity.start(activity)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_subscribe).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                SubscribeActivity.start(activity)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_journey).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                JourneyActivity.start(activity)
            }
        }
    }

    /**
     * Adds the UtilsIndex values in declaration order, leaving out the two event entries, which
     * only setUserData inserts.
     */
    override fun loadData() {
        UtilsIndex.values().toMutableList().filter {
            it != UtilsIndex.EVENT_MANAGE && it != UtilsIndex.EVENT_PUBLISH
        }.forEach { adapter.addData(it) }
    }

    override fun onResume() {
        super.onResume()
        // requireView throws when the fragment has no view, and every step below calls it, so the
        // method stops early in that case.
        if (activity == null || view == null) {
            return
        }
        if (UserConfig.isLogin()) {
            requireView().findViewById<TextView>(R.id.btn_login).visibility = View.GONE
            setUserData()
            // The loading indicator appears only when the name view is not visible after
            // setUserData, that is, when cached data did not reveal the header.
            if (requireView().findViewById<TextView>(R.id.tv_user_name).visibility != View.VISIBLE) {
                showLoading()
            }
            // Both callbacks dismiss the loading indicator whether or not it was shown. On success
            // the raw response string goes to ServiceDataUtils before setUserData rereads
            // UserDataHelper.
            UserApi.getInstance()
                .getUserInfo(object : HttpNewListener<UserInfoBean> {
                    override fun HttpFail(apiException: ApiException) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(data: String, headers: Headers, bean: UserInfoBean) {
                        dismissLoading2()
                        ServiceDataUtils.updateUserData(data)
                        // The response can arrive after the view is destroyed; the null check
                        // keeps setUserData's requireView calls from throwing.
                        if (view != null) setUserData()
                    }
                })
        } else {
            // Logged out: the event entries leave the grid, and the header shows the default
            // avatar, the login button and no user group.
            removeEventUtils()
            Glide.with(this).load(com.nzme.uikit.R.mipmap.icon_more_default_user_avatar)
                .into(requireView().findViewById<CircleImageView>(R.id.pic_user))
            requireView().findViewById<TextView>(R.id.btn_login).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.layout_user_login).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
