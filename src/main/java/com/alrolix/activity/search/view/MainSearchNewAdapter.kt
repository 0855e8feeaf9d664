/*
 * Binds saved and history search entries to list rows and handles each row's delete and collect
 * buttons. convert fills a row and gives both buttons listeners that hold that row's position.
 * Delete removes the entry from the local search-history store and from the list. Collect either
 * saves a history entry to the server through collectSearch, or unsubscribes a saved entry and
 * deletes it locally. As a LifecycleObserver the adapter cancels its tagged HTTP requests on
 * ON_DESTROY.
 */
package com.alrolix.activity.search.view

import android.content.Context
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
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.http.EasyHttp
import com.alrolix.utils.HashMapUtils
import okhttp3.Headers
import org.json.JSONObject

class MainSearchNewAdapter(list: List<MainSearchBean>)
    : BaseQuickAdapter<MainSearchBean, AlrolixViewHolder>(R.layout.item_main_search_new, list), LifecycleObserver {
    override fun convert(helper: AlrolixViewHolder, bean: MainSearchBean) {
        helper.setText(R.id.home_search_item_tv_title, bean.title)
        helper.setText(R.id.home_search_item_tv_count, "${bean.listTimeNewNumInt}个新上市房源")
        helper.setImageResource(R.id.home_search_item_pic_collect, if (TextUtils.equals(bean.type, "saved")) com.nzme.uikit.R.mipmap.icon_house_details_collect_yes else com.nzme.uikit.R.mipmap.icon_house_details_collect_no)
        helper.setText(R.id.home_search_item_tv_content, HouseSpannable.getMainSearchTitle(bean))
        // The divider shows on every row except the last data row; with 3 items, positions 0 and 1
        // show it and position 2 hides it.
        helper.setVisible(R.id.item_line, helper.adapterPosition < data.size - 1)
        // The collect icon and new-listing count show only for historyType "0" entries whose
        // typeId is not "-99".
        val showBtn = TextUtils.equals(bean.historyType, "0") && !TextUtils.equals(bean.typeId, "-99")
        helper.setVisible(R.id.home_search_item_pic_collect, showBtn)
        helper.setVisible(R.id.home_search_item_tv_count, showBtn)
        // Listeners keep the position from bind time; each removal calls notifyDataSetChanged, so
        // rows rebind and get fresh positions.
        helper.setOnClickListener(R.id.home_search_item_btn_delete, deleteClick(helper.adapterPosition))
        helper.setOnClickListener(R.id.home_search_item_pic_collect, collectClick(helper.adapterPosition))
    }

    /**
     * Entries without a serverId go through delSearchHistory and those with one through
     * removeSearchHistory, both keyed by dbId; then the item is dropped and the whole list
     * refreshed.
     */
    private inner class deleteClick(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (TextUtils.isEmpty(data[position].serverId)) {
                SearchHistoryDbUtils.delSearchHistory(data[position].dbId)
            } else {
                SearchHistoryDbUtils.removeSearchHistory(data[position].dbId)
            }
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }

    private inner class collectClick(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Returns early when isLogin reports no logged-in user.
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) return
            // Rows of type "history" are saved to the server with notify "1"; any other type is
            // treated as saved and is unsaved instead.
            if(TextUtils.equals(data[position].type, "history")){
                collectSearch(position, "1")
            }else{
                // The server is told only when a serverId exists: historyType "6" uses the car API
                // and the rest use the house API. Both calls pass a null listener, so local
                // removal goes ahead whatever the server answers.
                if(!TextUtils.isEmpty(data[position].serverId)){
                    if(TextUtils.equals(data[position].historyType, "6")){
                        CarApi.subscribeDelete(0,data[position].serverId,null)
                    }else{
                        HouseApi.getInstance().delSearchHistory(0, data[position].serverId, null)
                    }
                }
                SearchHistoryDbUtils.delSearchHistory(data[position].dbId)
                data.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sends the bean as a map, with the notify flag and the title as "name", to addSearchHistory.
     * On success it reads "id" from the response JSON, stores it with notify in the local store,
     * and marks the bean saved with that serverId and pushStatus. A parse error is only printed.
     * The loading indicator is dismissed on both success and failure.
     */
    private fun collectSearch(position: Int, notify: String) {
        val bean = data[position]
        val map = HashMapUtils.MainSearchBeanToMap(bean)
        map.put("notify", notify)
        map.put("name", bean.title)
        showLoading()
        HouseApi.getInstance().addSearchHistory(0, map, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, obj: T?) {
                dismissLoading()
                try {
                    val json = JSONObject(data)
                    SearchHistoryDbUtils.collectSearchHistory(bean.dbId, json.getString("id"), notify)
                    bean.type = "saved"
                    bean.pushStatus = notify
                    bean.serverId = json.getString("id")
                    // position indexes data, while notifyItemChanged takes an adapter position, so
                    // the header count is added.
                    notifyItemChanged(position + headerLayoutCount)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        )
    }

    /**
     * Runs only once the adapter has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        cancelHttpRequest()
    }

    /**
     * The tag comes from this class's name, and it is cancelled in both EasyHttp and OkHttpUtils.
     */
    fun cancelHttpRequest() {
        val tag = AlroLixHttpUtils.getClassName(MainSearchNewAdapter::class.java.name)
        EasyHttp.getInstance().cancelTag(tag)
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    /**
     * Loading UI is shown only when the context is a BaseActivity; otherwise nothing happens.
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

}
