/*
 * Shows one delivery task's route: a summary of parcels and addresses, a map or list view of the
 * stops, and a button that marks every pending parcel done. loadData reads the task id from the
 * intent, observes TaskViewModel.detailsData and requests the details. Each bean that arrives is
 * kept in bean and drawn by setData. allDone sends the pending parcel names to the server, and on
 * success refreshParcelStatus updates the kept bean and posts it back through the same LiveData,
 * so setData runs again. The map and list fragments are cached by tag, and initView refills the
 * cache from the FragmentManager before the first showFragment.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.media.viewmodel.TaskViewModel
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import java.util.WeakHashMap

class MerchantFreshRouteDetails : BaseActivity() {

    companion object {
        /**
         * A null context does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the
         * back stack and clears the activities above it, and the transition animation runs only
         * when the caller is a BaseActivity.
         */
        fun start(mContext: Context?, taskId: String) {
            mContext?.let {
                val intent = Intent(it, MerchantFreshRouteDetails::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("taskId", taskId)
                }
                it.startActivity(intent)
                (it as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "线路详情"
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_merchant_fresh_route_details

    private var bean: MerchantFreshTaskBean? = null

    private var taskId: String = ""

    /**
     * Collects the names of parcels with status "0" and a non-empty name from every address group,
     * e.g. [[a:0, b:1], [c:0]] gives "a,c"; the request is sent even when that string is empty,
     * and a failure leaves the local state unchanged.
     */
    private fun allDone() {
        val names = arrayListOf<String>()
        bean?.orders?.forEach { orders ->
            orders?.filter { order ->
                TextUtils.equals(order.status, "0") && !TextUtils.isEmpty(order.name)
            }?.forEach { names.add(it.name!!) }
        }
        showLoading()
        MerchantFreshApi.taskOrderDone(taskId, TextUtils.join(",", names), object : HttpNewListener<Any> {
            override fun HttpFail(error: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                refreshParcelStatus(names)
            }

        })
    }

    override fun initParams() {
        // The checked state means the map is showing; the state is flipped first and the fragment
        // is chosen from the new state, so the label always names the other view.
        findViewById<CheckedTextView>(R.id.btn_change).debounceClick {
            findViewById<CheckedTextView>(R.id.btn_change).apply {
                isChecked = !isChecked
                text = if (isChecked) "切换到列表" else "切换到地图"
            }
            showFragment(if (findViewById<CheckedTextView>(R.id.btn_change).isChecked) MERCHANT_FRESH_ROUTE_MAP else MERCHANT_FRESH_ROUTE_LIST)
        }
        findViewById<TextView>(R.id.btn_done).debounceClick {
            allDone()
        }
    }

    private val fragments = WeakHashMap<String, Fragment>()

    private val MERCHANT_FRESH_ROUTE_MAP = "MerchantFreshRouteMap"
    private val MERCHANT_FRESH_ROUTE_LIST = "MerchantFreshRouteList"

    /**
     * After recreation the FragmentManager already holds fragments under these tags; putting them
     * back in the cache lets showFragment show them instead of adding a second copy.
     */
    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) return
        if (null != supportFragmentManager.findFragmentByTag(tag)) {
            fragments[tag] = supportFragmentManager.findFragmentByTag(tag)!!
        }
    }

    /**
     * Hides every cached fragment, then in the same transaction either shows the cached one for
     * the tag or creates and adds it; an unknown tag returns before committing, so the hides are
     * dropped.
     */
    private fun showFragment(tag: String?) {
        var transaction = supportFragmentManager.beginTransaction()
        for (entry in fragments.entries) {
            entry.value?.let {
                transaction?.hide(it)
            }
        }
        var fragment = fragments[tag]
        if (null == fragment) {
            fragment = if (tag == MERCHANT_FRESH_ROUTE_MAP)
                MerchantFreshRouteMap.newInstance() else if (tag == MERCHANT_FRESH_ROUTE_LIST) MerchantFreshRouteList.newInstance(taskId)
            else null
            if (fragment == null) return
            fragments[tag!!] = fragment
            transaction?.add(R.id.content, fragment, tag)?.commitAllowingStateLoss()
        } else {
            transaction?.show(fragment)?.commitAllowingStateLoss()
        }
    }

    override fun initView() {
        restoredFragment(MERCHANT_FRESH_ROUTE_MAP)
        restoredFragment(MERCHANT_FRESH_ROUTE_LIST)
    }

    /**
     * With no task id the error view is shown and nothing is requested.
     */
    override fun loadData() {
        this.taskId = intent.getStringExtra("taskId") ?: ""
        if (TextUtils.isEmpty(taskId)) {
            error()
            return
        }
        showLoading()
        val viewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        val liveData = viewModel.detailsData
        // The success observer stores the bean, which allDone and refreshParcelStatus read, and
        // then renders it; the error observer shows the error view.
        liveData.observe(this, Observer<MerchantFreshTaskBean> {
            bean = it
            dismissLoading()
            setData(it)
        }, Observer<Throwable> {
            error()
        })
        viewModel.getDetails(taskId)
        // Setting checked to true and then clicking flips it to false, so the list fragment is
        // shown first and the label offers the map.
        findViewById<CheckedTextView>(R.id.btn_change).isChecked = true
        findViewById<CheckedTextView>(R.id.btn_change).performClick()
    }

    /**
     * Counts parcels and addresses per group, e.g. [[1,0],[0]] gives 3 parcels with 1 done and 2
     * addresses with 1 done; a null group still counts as an address with no parcels.
     */
    private fun setData(bean: MerchantFreshTaskBean) {
        var parcelCount = 0
        var parcelDoneCount = 0
        var addressCount = 0
        var addressDoneCount = 0
        bean.orders?.forEach {
            // an address counts as done once any of its parcels is done
            var hasDone = false
            it?.forEach {
                ++parcelCount
                if (TextUtils.equals(it.status, "1")) {
                    ++parcelDoneCount
                    hasDone = true
                }
            }
            ++addressCount
            if (hasDone) {
                ++addressDoneCount
            }
        }
        // A missing or non-numeric time is treated as 0.
        val temTime = DateUtils.gap(bean.time?.toLongOrNull() ?: 0L, false)
        findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml(
            String.format(
                "共<font color='#18202C'>%s</font>个包裹，<font color='#18202C'>%s</font>个地址，时长%s，距离%skm，已完成<font color='#18202C'>%s</font>个包裹，<font color='#18202C'>%s</font>个地址",
                parcelCount,
                addressCount,
                temTime,
                ArithUtil.keepXDecimal(bean.distance, 2),
                parcelDoneCount,
                addressDoneCount
            )
        )
        // The done button is hidden once every parcel is done, including when there are no parcels
        // at all.
        findViewById<TextView>(R.id.btn_done).visibility = if (parcelCount == parcelDoneCount) View.GONE else View.VISIBLE
    }

    /**
     * Matches by name, so every parcel sharing a listed name becomes "1"; posting the same bean
     * makes the observer run setData again on the main thread.
     */
    fun refreshParcelStatus(ids: List<String>) {
        bean?.let { bean ->
            bean.orders?.forEach {
                it?.filter {
                    ids.contains(it.name)
                }?.forEach {
                    it.status = "1"
                }
            }
            ViewModelProviders.of(this).get(TaskViewModel::class.java).detailsData.postValue(bean)
        }
    }
}
