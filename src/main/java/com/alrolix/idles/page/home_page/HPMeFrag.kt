/*
 * Shows a user's home page as a two-column staggered grid of feed videos, with pull-to-refresh and
 * paged load-more. When the page belongs to the logged-in user, it also adds a profile summary
 * header. newInstance stores the user id in the arguments, and loadData reads it back and starts a
 * refresh. The refresh and load-more listeners share the single page field with the network
 * callback, which uses it to choose between replacing and appending data.
 */
package com.alrolix.idles.page.home_page

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.me.PersonalData
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

class HPMeFrag : BaseFragment() {
    companion object {
        /**
         * The id may be null; it is stored under the same key that loadData reads, so both strings
         * must stay equal.
         */
        fun newInstance(userid: String?): HPMeFrag {
            return HPMeFrag().apply {
                arguments = Bundle().apply {
                    putString("Key_User_Id_For_Home_Page", userid)
                }
            }
        }
    }

    /**
     * Zero-based page index; 0 means a refresh, so results replace the list instead of being
     * appended.
     */
    private var page: Int = 0
    private var userId: String? = ""
    private val adapter = FeedVideoListAdapter(arrayListOf())

    /**
     * The callback reads page when the response arrives, not when the request was sent.
     */
    private fun loadFeedData() {
        FeedApi.userFeedList(userId, page, object : HttpNewListener<List<FeedVideoBean>?> {
            override fun HttpFail(apiException: ApiException?) {
                if (page == 0) {
                    view?.findViewById<MySwipeRefreshLayout>(R.id.hpm_srl)
                        ?.isRefreshing = false
                    // Turns on the empty view that initView switched off, so it only appears after
                    // a first-page response.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(arrayListOf())
                } else {
                    // Steps back so the next load-more requests the same page again: if page 3
                    // fails, page becomes 2, and the next scroll raises it to 3.
                    page -= 1
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FeedVideoBean>?
            ) {
                if (page == 0) {
                    view?.findViewById<MySwipeRefreshLayout>(R.id.hpm_srl)
                        ?.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    // A null result on a later page adds nothing, but it is still passed on to
                    // finish the load-more state.
                    if (beans != null) {
                        adapter.addData(beans)
                    }
                }
                // Hands the headers, the new items, the full list and the page index to
                // LoadMoreUtils to close the current load-more.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }

        })
    }

    /**
     * Inflating with a null parent is intended, since the view is attached as an adapter header
     * and not to a container.
     */
    @SuppressLint("InflateParams")
    private fun setUserData() {
        val userData = UserDataHelper.getUserData()
        val head = LayoutInflater.from(context)
            .inflate(R.layout.lay_home_page_user_info, null, false)
        // If the login check fails, the click returns early; otherwise it opens the personal data
        // screen.
        head.findViewById<View>(R.id.lay_hpg_usf_edit).setOnClickListener {
            if (!UserConfig.isLogin(
                    activity,
                    LoginActivity::class.java
                )
            ) return@setOnClickListener
            PersonalData.start(activity)
        }
        head.findViewById<TextView>(R.id.lay_hpg_usf_name).text =
            UText.isNull(userData?.nickname, "未设置")
        head.findViewById<TextView>(R.id.lay_hpg_usf_infos).apply {
            val builder = StringBuilder()
            // Only the exact strings "Male" and "Female" add a label followed by a tab; any other
            // value adds nothing.
            when (userData?.gender) {
                "Male" -> {
                    builder.append("男").append("\t")
                }
                "Female" -> {
                    builder.append("女").append("\t")
                }
            }
            val junk = userData?.flatmate_info
            if (junk != null) {
                when {
                    // Only the first live_at entry's name is appended, and only when the list is
                    // non-empty.
                    !junk.live_at.isNullOrEmpty() -> {
                        builder.append(UText.isNull(junk.live_at?.get(0)?.name))
                    }
                }
            }
            text = UText.isNull(builder, "未设置")
        }
        // The address is shown only when UText.isEmpty holds for the verified flag; otherwise the
        // text "保密" replaces it.
        head.findViewById<TextView>(R.id.lay_hpg_usf_mail).text =
            if (UText.isEmpty(userData?.is_email_verified())) UText.isNull(
                userData?.email,
                "未绑定"
            ) else "保密"
        head.findViewById<TextView>(R.id.lay_hpg_usf_phone).text =
            if (UText.isEmpty(userData?.is_mobile_verified())) UText.isNull(
                userData?.mobile_number,
                "未绑定"
            ) else "保密"
        // When none of the three accounts is set, only the placeholder text changes, and icons 2–4
        // keep their layout visibility.
        if (UText.isEmpty(userData?.google) && UText.isEmpty(userData?.wechat) && UText.isEmpty(
                userData?.qq
            )
        ) {
            head.findViewById<TextView>(R.id.lay_hpg_usf_social_1).text = "未绑定"
        } else {
            head.findViewById<TextView>(R.id.lay_hpg_usf_social_1).text = ""
            head.findViewById<View>(R.id.lay_hpg_usf_social_2).visibility =
                if (UText.isEmpty(userData?.qq)) View.GONE else View.VISIBLE
            head.findViewById<View>(R.id.lay_hpg_usf_social_3).visibility =
                if (UText.isEmpty(userData?.google)) View.GONE else View.VISIBLE
            head.findViewById<View>(R.id.lay_hpg_usf_social_4).visibility =
                if (UText.isEmpty(userData?.wechat)) View.GONE else View.VISIBLE
        }
        // The header goes in before the first refresh, so it sits above the feed from the start.
        adapter.addHeaderView(head)
        requireView().findViewById<MySwipeRefreshLayout>(R.id.hpm_srl)?.autoRefresh()
    }

    /**
     * Used when the fragment has no arguments: it stops the spinner and shows the empty view with
     * no request.
     */
    private fun showEmpty() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.hpm_srl)?.isRefreshing = false
        adapter.isUseEmpty(true)
        adapter.setNewData(arrayListOf())
    }

    override fun viewLoaded() {
        val list = requireView().findViewById<MyRecyclerView>(R.id.hpm_list)
        adapter.setOnItemClickListener { _, _, _ ->
            adapter.setItemClickListener()
        }
        list.adapter = adapter
        // Resetting to 0 makes the callback replace the list instead of appending to it.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.hpm_srl).setOnRefreshListener {
            page = 0
            loadFeedData()
        }
        // The page is incremented before the request, and a failure rolls it back in HttpFail.
        adapter.setOnLoadMoreListener({
            page++
            loadFeedData()
        }, requireView().findViewById<MyRecyclerView>(R.id.hpm_list))
    }

    override fun getContentViewId() = R.layout.home_page_me


    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorGray_bg)
        // Two vertical columns; items keep their own heights instead of being aligned in rows.
        requireView().findViewById<MyRecyclerView>(R.id.hpm_list)?.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        (requireView().findViewById<MyRecyclerView>(R.id.hpm_list))?.addItemDecoration(
            GridDecoration(ScreenUtil.getPxByDp(5))
        )
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(
                com.nzme.uikit.R.layout.include_no_data,
                null, false
            )
        )
        // Keeps the header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true)
        // The empty view stays off until a first-page response turns it on.
        adapter.isUseEmpty(false)
    }

    /**
     * Without arguments there is no user id, so the empty state is shown and no request is made.
     */
    override fun loadData() {
        val args = arguments
        if (args == null) {
            showEmpty()
            return
        }
        userId = args.getString("Key_User_Id_For_Home_Page")
        // Own page: show the user info header; otherwise leave room at the bottom
        if (UserConfig.isLogin() && TextUtils.equals(userId, UserDataHelper.getUserData().id)) {
            // On the user's own page, the bottom padding is removed.
            requireView().findViewById<FrameLayout>(R.id.hpm_head_root).setPadding(0, 0, 0, 0)
            setUserData()
        } else {
            // For other users, no header is added; the root gets 60dp of bottom padding, and the
            // feed refreshes at once.
            requireView().findViewById<FrameLayout>(R.id.hpm_head_root)
                .setPadding(0, 0, 0, ScreenUtil.getPxByDp(60))
            requireView().findViewById<MySwipeRefreshLayout>(R.id.hpm_srl)?.run {
                autoRefresh()
            }
        }
    }

    /**
     * Only delegates to the superclass; no extra cleanup is done here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
