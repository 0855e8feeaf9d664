/*
 * A fragment that shows a dealer's about page: description, title, address, website, logo, a
 * static map and a sales list, plus call and email buttons. loadData observes detailsData on a
 * BuyCarDealerViewModel scoped to the host activity, and this fragment starts no load itself. Each
 * non-null emission runs setData, which stores the bean for the buttons and rebinds every view.
 * The map image comes from a separate HouseApi request and is shown only when that request yields
 * a link.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.CarAgentEmail
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

import org.jetbrains.anko.backgroundColor
import org.json.JSONObject

class BuyCarDealerAbout : BaseFragment() {
    private lateinit var viewModel: BuyCarDealerViewModel
    private lateinit var recyclerView: MyRecyclerView
    private val list = ArrayList<BuyCarDealerSalesBean>()
    /**
     * The adapter wraps list itself, so setData must change list in place and never replace it.
     */
    private val adapter = BuyCarDealerSalesAdapter(list)
    /**
     * Holds the latest dealer from setData. It is null until the first emission, and both button
     * handlers return early while it is null.
     */
    private var bean: BuyCarDealerBean? = null

    companion object {
        fun newInstance(dealerId: String): BuyCarDealerAbout {
            val fragment = BuyCarDealerAbout()
            val bundle = Bundle()
            // An empty dealerId leaves the key absent, so reading it back with getString gives
            // null rather than an empty string.
            if (!TextUtils.isEmpty(dealerId))
                bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_buy_car_dealer_about
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun setListeners() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(10))
        recyclerView.setAdapter(adapter)

        findViewById<View>(R.id.car_dealer_about_btn_call).debounceClick {
            if (bean == null || activity == null || view == null) return@debounceClick
            CallUtils.call(activity, bean?.phone);
        }

        findViewById<View>(R.id.car_dealer_about_btn_email).debounceClick {
            if (bean == null || activity == null || view == null) return@debounceClick
            // When isLogin returns false, the click ends here without opening the email screen.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@debounceClick
            startActivity(
                    Intent(activity, CarAgentEmail::class.java)
                            .putExtra("type", "dealer")
                            .putExtra("id", bean?.id)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        activity?.run {
            // Scoping the ViewModel to the activity shares one instance with the activity and its
            // other fragments.
            viewModel = ViewModelProviders.of(this)
                .get(BuyCarDealerViewModel::class.java)
            // Inside activity?.run the lifecycle owner is the activity, not this fragment, so the
            // observer can fire after onDestroyView. setData's view check covers that case.
            viewModel.detailsData.observe(
                    this,
                    Observer<BuyCarDealerBean> { beanResult ->
                        if (beanResult != null) setData(beanResult)
                    }
            )
        }
    }

    private fun setData(bean: BuyCarDealerBean) {
        if (activity == null || view == null) return
        this.bean = bean
        // A null or empty description shows empty text. Anything else is parsed as HTML into
        // styled text.
        setText(R.id.car_dealer_about_tv_about, bean.description.run {
            if (this.isNullOrEmpty()) ""
            else Html.fromHtml(bean.description)
        })
        bean.run {
            val lat = lat
            val lng = lng
            // A latitude or longitude of exactly 0.0 is treated as no location: no map request is
            // made and the map views are left untouched.
            if (lat == 0.0 || lng == 0.0) return@run
            // Longitude is passed before latitude in this call.
            HouseApi.getInstance().getMapImage(
                    0, "14", lng.toString(), lat.toString(), "690", "280", object : HttpListener {
                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, s: T) {
                    // The response can arrive after the view is gone, and in that case it is
                    // dropped.
                    if (view == null || activity == null) return
                    try {
                        // A null body or a missing "link" key throws here and is caught; the map
                        // views stay hidden in that case.
                        val jsonObject = JSONObject(data!!)
                        val link = jsonObject.getString("link")
                        setVisibility(R.id.car_dealer_about_pic_map, View.VISIBLE)
                        setVisibility(R.id.car_dealer_about_title_map, View.VISIBLE)
                        // Glide gets the application instance, so the load is not bound to this
                        // fragment's lifecycle, and the view check above is the only guard.
                        Glide.with(MyApplication.getInstance())
                                .load(link)
                                .into(findViewById<ImageView>(R.id.car_dealer_about_pic_map))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed request is ignored, so the map views keep their current state.
                override fun HttpFail(flag: Int) {}
            })
        }

        setText(R.id.car_dealer_about_tv_title, bean.label)
        setText(R.id.car_dealer_about_tv_address, bean.address)
        setText(R.id.car_dealer_about_tv_website, bean.website)
        val ivLogo: ImageView = findViewById(R.id.car_dealer_about_pic_logo)
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(
                bean.logo,
                200
        ), ivLogo)
        try {
            // bgColor is expected without the leading '#', so "FF0000" becomes "#FF0000". A null
            // bgColor yields "#null", and that or any malformed value makes parseColor throw,
            // leaving the logo background unchanged.
            ivLogo.backgroundColor = Color.parseColor("#${bean.bgColor}");
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty or null sales list leaves the adapter empty, so entries from an earlier bind
        // are removed.
        list.clear()
        // The isNullOrEmpty check on the same line guarantees the !! cannot throw.
        if (!bean.sales.isNullOrEmpty()) list.addAll(bean.sales!!)
        // The full refresh is needed because list was cleared and refilled, not edited item by
        // item.
        adapter.notifyDataSetChanged()
    }
}
