/*
 * Loads the parameter table of a car model for the id given to start and shows it in a
 * pull-to-refresh list. The refresh listener calls doRefresh, and the request's success and
 * failure both end in show. show stops the refresh indicator and refills the list the adapter was
 * built on. The empty view is held back until the first answer, so an empty screen is not shown
 * while loading.
 */
package com.alrolix.house.buycar.carnew

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.carnew.data.NewCarTableAdapter
import com.alrolix.house.buycar.carnew.data.NewCarTableBean
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

/**
 * Parameters of a new car model's variants. The server sends rows of strings, each starting with the row's name: the
 * first row names the variants, every other row is one parameter with its value per variant.
 */
class NewCarParameterActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, carId: String?) {
            // When UText.isEmpty reports the id as empty, a toast is shown and nothing starts.
            if (UText.isEmpty(carId)) {
                ToastUtil.show(R.string.tips_Error)
                return
            }
            context ?: return
            context.startActivity(Intent(context, NewCarParameterActivity::class.java).putExtra("new_car_id", carId))
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    private var carId: String? = null
    private val list = ArrayList<NewCarTableBean>()
    /**
     * The adapter is built on this list. show refills it in place and then notifies the adapter.
     */
    private val adapter = NewCarTableAdapter(list)

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
        title = "参数配置"
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
    }

    override fun getContentViewId(): Int = R.layout.new_car_parameter_activity

    override fun initView() {
        carId = intent.getStringExtra("new_car_id")
        findViewById<MyRecyclerView>(R.id.ncp_rv).setVertical()
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null))
        // Hides the empty view until a reply has come back.
        adapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.ncp_rv).adapter = adapter
        findViewById<MySwipeRefreshLayout>(R.id.ncp_srl).setOnRefreshListener { doRefresh() }
    }

    override fun loadData() {
        // The first load starts through the refresh layout, whose listener set in initView calls
        // doRefresh.
        findViewById<MySwipeRefreshLayout>(R.id.ncp_srl).autoRefresh()
    }

    private fun doRefresh() {
        // The reply is parsed as a list of rows, each a list of strings.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/brand-new", carId, "parameters"), object : HttpNewListener<List<List<String>>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failure is shown like an empty answer: the list is cleared and the empty view
                // appears.
                show(null)
            }

            override fun HttpSucceed(data: String, headers: Headers?, rows: List<List<String>>?) {
                show(rows)
            }
        })
    }

    private fun show(rows: List<List<String>>?) {
        if (isFinishing) return
        findViewById<MySwipeRefreshLayout>(R.id.ncp_srl).isRefreshing = false
        list.clear()
        // Each row becomes a bean named by its first cell that keeps the whole row, first cell
        // included. An empty row gets a null name. For example, ["Engine","1.5T","2.0T"] gives the
        // name "Engine" with all three cells.
        rows?.forEach { list.add(NewCarTableBean(it.firstOrNull(), it)) }
        // From here on, an empty list shows the empty view.
        adapter.isUseEmpty(true)
        adapter.notifyDataSetChanged()
    }
}
