/*
 * Shows saved and history search entries, each with a title, a new-listing count, a description
 * span, a collect icon and a delete button. Click listeners capture the adapter position at bind
 * time and check it against the current list before use. Collecting a history entry posts it to
 * the server, then stores the returned id locally and marks the bean saved. Tapping the icon of
 * any other entry deletes it on the server, in the local database and from the list. When
 * registered as a lifecycle observer, it cancels pending requests tagged with its class name on
 * ON_DESTROY.
 */
package com.alrolix.activity.search.view

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.db.SearchHistoryDbUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.http.EasyHttp
import com.alrolix.utils.HashMapUtils
import okhttp3.Headers
import org.json.JSONObject

class MainSearchAdapter(list: List<MainSearchBean>) : BaseQuickAdapter<MainSearchBean, AlrolixViewHolder>(R.layout.item_main_search, list), LifecycleObserver {

    override fun convert(helper: AlrolixViewHolder, item: MainSearchBean) {
        helper.setText(R.id.home_search_item_tv_title, item.title)
        helper.setText(R.id.home_search_item_tv_count, "${item.listTimeNewNumInt}个新上市")
        helper.setImageResource(R.id.home_search_item_pic_collect, if (TextUtils.equals(item.type, "saved")) com.nzme.uikit.R.mipmap.icon_search_history_collect_yes else com.nzme.uikit.R.mipmap.icon_search_history_collect_no)
        helper.setText(R.id.home_search_item_tv_content, HouseSpannable.getMainSearchTitle(item))

        // An entry counts as history only when historyType is "0" and typeId is not "-99995"; both
        // visibility rules below depend on this.
        val isHistory = TextUtils.equals(item.historyType, "0") && !TextUtils.equals(item.typeId, "-99995")

        // The second argument is the visible flag: the icon shows only for history entries whose
        // typeId is none of -99, -100, -99994 or -99996, so historyType "0" with typeId "-99"
        // hides it.
        helper.setGone(R.id.home_search_item_pic_collect,
                !(!isHistory || TextUtils.equals(item.typeId, "-99") || TextUtils.equals(item.typeId, "-100")
                        || TextUtils.equals(item.typeId, "-99994") || TextUtils.equals(item.typeId, "-99996")))
        // The count shows only for history entries with at least one new listing; a count of 0
        // hides "0个新上市".
        helper.setGone(R.id.home_search_item_tv_count, isHistory && item.listTimeNewNumInt > 0)

        // Listeners are rebuilt on every bind and keep the position from that moment; both
        // re-check it against mData.size because removals can shrink the list before a click.
        helper.setOnClickListener(R.id.home_search_item_btn_delete, DeleteClick(helper.adapterPosition))
        helper.setOnClickListener(R.id.home_search_item_pic_collect, CollectClick(helper.adapterPosition))
    }

    /**
     * Acts only after UserConfig.isLogin passes. Entries of type "history" are saved with notify
     * "1". Any other type is unsaved: the server is called only when a serverId exists, then the
     * entry is deleted locally and removed from the list.
     */
    private inner class CollectClick(private val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (position >= mData.size) return
            if (UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                if (TextUtils.equals(mData[position].type, "history")) {
                    collectSearch(position, "1")
                } else {
                    if (!TextUtils.isEmpty(mData[position].serverId)) {
                        // historyType "6" entries go through CarApi and all others through
                        // HouseApi; both get a null listener, so nothing waits for the server
                        // result.
                        if (TextUtils.equals(mData[position].historyType, "6")) {
                            CarApi.subscribeDelete(0, mData[position].serverId, null)
                        } else {
                            HouseApi.getInstance().delSearchHistory(0, mData[position].serverId, null)
                        }
                    }
                    // Local deletion and removal happen whatever the server call does.
                    SearchHistoryDbUtils.delSearchHistory(mData[position].dbId)
                    removeAt(position)
                }
            }
        }
    }

    /**
     * Entries with a serverId go through removeSearchHistory and others through delSearchHistory,
     * both keyed by dbId; no server call is made here.
     */
    private inner class DeleteClick(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (position >= mData.size) return
            if (!TextUtils.isEmpty(mData[position].serverId)) {
                SearchHistoryDbUtils.removeSearchHistory(mData[position].dbId)
            } else {
                SearchHistoryDbUtils.delSearchHistory(mData[position].dbId)
            }
            removeAt(position)
        }
    }

    /**
     * Builds the request map from the bean, adds notify and name, and shows loading. On success it
     * stores the returned "id" locally with the push status and updates the bean in place, so the
     * row rebinds as saved.
     */
    private fun collectSearch(dp: Int, pushStatus: String) {
        // The bean is captured now, so the callback updates this object; dp is used only for the
        // redraw.
        val bean = mData[dp]
        val map = HashMapUtils.MainSearchBeanToMap(bean)
        map["notify"] = pushStatus
        map["name"] = bean.title
        showLoading()
        HouseApi.getInstance().addSearchHistory(0, map, object : HttpListener {
            override fun <T : Any?> HttpSucceed(flag: Int, result: String?, header: Headers?, `object`: T) {
                dismissLoading()
                try {
                    val jsonObject = JSONObject(result)
                    SearchHistoryDbUtils.collectSearchHistory(bean.dbId, jsonObject.getString("id"), pushStatus)
                    bean.type = "saved"
                    bean.pushStatus = pushStatus
                    bean.serverId = jsonObject.getString("id")
                    // Adapter positions count header rows, so the data index is shifted by
                    // headerLayoutCount.
                    notifyItemChanged(dp + headerLayoutCount)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Failure only hides loading; the bean and database stay unchanged.
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }
        })
    }

    /**
     * notifyDataSetChanged rebinds every row, so each listener captures its new position after the
     * shift.
     */
    private fun removeAt(position: Int) {
        try {
            mData.removeAt(position)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading UI appears only when the context is a BaseActivity; other contexts show none.
     */
    private fun showLoading() {
        if (mContext is BaseActivity) {
            (mContext as BaseActivity).showLoading()
        }
    }

    private fun dismissLoading() {
        if (mContext is BaseActivity) {
            (mContext as BaseActivity).dismissLoading()
        }
    }

    /**
     * Both HTTP clients cancel by the same tag, derived from this class name, so only requests
     * made under that tag are affected.
     */
    fun cancelHttpRequest() {
        val tag = AlroLixNewHttpUtils.getClassName(MainSearchAdapter::class.java.name)
        EasyHttp.getInstance().cancelTag(tag)
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        this.cancelHttpRequest()
    }
}
