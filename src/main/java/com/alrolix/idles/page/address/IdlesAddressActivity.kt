/*
 * Shows the user's delivery addresses in a pull-to-refresh list, and lets them add, edit, delete
 * or (in pick mode) choose an address. The activity and `IdleAddressAdapter` share one `list`:
 * network callbacks change it in place and then notify the adapter. `onResume` calls `autoRefresh`
 * on the refresh layout; its listener, set in `initParams`, runs `loadAddress`, so the list
 * reloads each time the screen returns. Before each request the empty view is switched off with
 * `isUseEmpty(false)`, and it is switched back on when the request succeeds or fails. When started
 * through `startBack`, tapping a row returns that address to the caller and finishes the activity.
 */
package com.alrolix.idles.page.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleAddressAdapter
import com.alrolix.idles.bean.IdleAddressBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers
import kotlin.jvm.JvmStatic

@Deprecated("改为生鲜达的地址")
class IdlesAddressActivity : BaseActivity() {


    /**
     * The adapter is built around this same instance, so the list must be changed in place (clear,
     * add, remove) and never reassigned, or the adapter would keep showing the old data.
     */
    private val list = ArrayList<IdleAddressBean>()
    private var adapter = IdleAddressAdapter(list)

    //用于商城订单选择地址
    private var requestState = false

    override fun getContentViewId(): Int {
        return R.layout.activity_idles_address
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.title = "收货地址" //标题
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite //背景色
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite //statusBar色
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig


    }

    private fun loadAddress() {
        // Hides the empty layout while the request is in flight, so an empty list does not flash
        // the "no address" view before the response arrives.
        adapter.isUseEmpty(false)
        UsedApi.usedAddressList(object : HttpNewListener<MutableList<IdleAddressBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<IdleAddressBean>?) {
                adapter.isUseEmpty(true)
                findViewById<MySwipeRefreshLayout>(R.id.idle_mall_address_srl)?.isRefreshing = false
                // Clearing first means a null or empty `beans` leaves the list empty, and the
                // empty view then shows.
                list.clear()
                if (!UText.isEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
                // With no addresses the bottom add button is hidden, because the empty view
                // supplies its own add button that calls the same `onEmptyBtnClick`.
                findViewById<TextView>(R.id.idle_mall_address_add)?.visibility = if (list.size == 0) View.GONE else View.VISIBLE
            }

            // On failure the list is not touched, so whatever was loaded before stays on screen.
            override fun HttpFail(apiException: ApiException?) {
                adapter.isUseEmpty(true)
                findViewById<MySwipeRefreshLayout>(R.id.idle_mall_address_srl)?.isRefreshing = false
            }
        })
    }



    companion object {

        //key，方便获取：地址列表的bean
        const val Address_Str = "Address_Str"
        //选择地址后返回的结果码
        const val RESULT_CODE = 159

        /**
         * 跳转
         */
        @JvmStatic
        fun start(context: Context?) {
            // A null context is ignored without starting anything.
            if (context != null) {
                val intent = Intent(context, IdlesAddressActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                if (context is BaseActivity)
                    context.openActivityAnim()
            }
        }

        @JvmStatic
        fun startBack(context: Activity?, reqCode: Int) {
            if (context != null) {
                val intent = Intent(context, IdlesAddressActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Only this entry point sets the pick flag; `initParams` reads it into
                // `requestState`, and `start` leaves it at its default of false.
                intent.putExtra("is_the_order_pick", true)
                context.startActivityForResult(intent, reqCode)
                if (context is BaseActivity)
                    context.openActivityAnim()
            }
        }
    }

    override fun initParams() {
        requestState = intent.getBooleanExtra("is_the_order_pick", false)//false
        //列表点击、删除点击；
        adapter.setOnItemChildClickListener { _, view, position ->
            if (position >= 0 && position < list.size)
                // The bounds check above guards every `list[position]` access below.
                when (view.id) {
                    R.id.item_idle_add_edit -> {
                        // A null id is sent as 0, but the bean is passed too, and the edit screen
                        // picks update mode because the bean is non-null.
                        IdlesAddressEditActivity.start(this@IdlesAddressActivity, list[position].id ?: 0, list[position])
                    }
                    // Outside pick mode, tapping the row body does nothing.
                    R.id.item_idle_add_1 -> {
                        //一个是选中地址
                        if (requestState) {//商城进来的地址列表，点击就是获取订单页新地址
                            val beanSel = list[position]
                            val intent = Intent()
                            intent.putExtra(Address_Str, beanSel)
                            // The result code is the custom 159, not `RESULT_OK`, so the caller
                            // must compare `resultCode` with `RESULT_CODE` and read the bean under
                            // `Address_Str`.
                            setResult(RESULT_CODE, intent)
                            finish()
                        }
                    }
                    R.id.item_idle_add_2 -> {
                        val bean = list[position]
                        UDialog.builder(context, "确定要删除该地址吗?")
                                .button("是", "否")
                                .build { _, dialog ->
                                    showLoading()
                                    adapter.isUseEmpty(false)
                                    // A missing id is sent to the delete API as 0.
                                    UsedApi.addressDelete(bean.id ?: 0, object : HttpNewListener<IdleResultBean> {
                                        override fun HttpSucceed(data: String, headers: Headers?, t: IdleResultBean?) {
                                            dismissLoading()
                                            // The address is taken when the delete is tapped, so a
                                            // refresh that happens first cannot make it point at a
                                            // different address.
                                            if (bean.is_default == true) {
                                                //如果是默认地址，需要删除的时候清除默认的原始地址
                                                ConfigManager.getInstance().remove("SP_Address_Default")
                                            }
                                            ToastUtil.show("删除成功")
                                            // The deleted entry is removed locally instead of
                                            // reloading the whole list from the server.
                                            list.remove(bean)
                                            adapter.notifyDataSetChanged()

                                            adapter.isUseEmpty(true)
                                            findViewById<TextView>(R.id.idle_mall_address_add)?.visibility = if (list.size == 0) View.GONE else View.VISIBLE
                                        }

                                        override fun HttpFail(apiException: ApiException?) {
                                            dismissLoading()
                                            ToastUtil.show("删除失败")
                                            adapter.isUseEmpty(true)
                                        }
                                    })
                                    // The dialog closes as soon as the request is sent; the
                                    // loading indicator shown above covers the wait for the
                                    // response.
                                    dialog.dismiss()
                                }
                    }
                    else -> {

                    }
                }
        }
        // The bottom button and the empty-view button both open a blank edit form.
        findViewById<TextView>(R.id.idle_mall_address_add).setOnClickListener { onEmptyBtnClick() }
        findViewById<MySwipeRefreshLayout>(R.id.idle_mall_address_srl).setOnRefreshListener {
            loadAddress()
        }
    }

    private fun onEmptyBtnClick() {
        // Id 0 with a null bean puts the edit screen into create mode.
        IdlesAddressEditActivity.start(context = this@IdlesAddressActivity, id = 0, bean = null)
    }

    override fun initView() {

        findViewById<MyRecyclerView>(R.id.idle_mall_address_list).setVertical()
        findViewById<MyRecyclerView>(R.id.idle_mall_address_list).addVerticalItemDecoration()
        findViewById<MyRecyclerView>(R.id.idle_mall_address_list).setAdapter(adapter)
        // The empty view is inflated with no parent, and its button is wired to the same handler
        // as the bottom add button.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.lay_idle_empty, null, false).apply {
            findViewById<TextView>(R.id.idle_ept_text).text = "您还没有设置过地址"
            findViewById<TextView>(R.id.idle_ept_btn).text = "添加地址"
            findViewById<TextView>(R.id.idle_ept_btn).setOnClickListener { onEmptyBtnClick() }
        })
        adapter.isUseEmpty(false)//防止在数据没有返回之前就显示空布局
    }

    /**
     * Because the edit screen finishes after a successful save, this screen resumes at that point
     * and picks up the change here.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MySwipeRefreshLayout>(R.id.idle_mall_address_srl).autoRefresh()
    }

    /**
     * Nothing is loaded here; all loading goes through the refresh triggered in `onResume`.
     */
    override fun loadData() {
    }
}
