/*
 * Shows a house's location and neighborhood details in a HouseDetailsLocation fragment. start
 * passes a tag, the house bean as Gson JSON and a tags list, then starts this screen. loadData
 * reads those extras back and attaches the fragment. It then stores the bean in the activity's
 * HouseDetailsViewModel and requests bus info, which is stored in the same view model when it
 * arrives. Map readiness is forwarded to the fragment.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.ViewModelProviders

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.BusInfoBean
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel
import com.alrolix.fragment.HouseDetailsLocation
import com.alrolix.http.exception.ApiException
import com.mapbox.mapboxsdk.maps.MapFragment
import com.mapbox.mapboxsdk.maps.MapView
import com.nzme.uikit.R

import java.io.Serializable

import okhttp3.Headers

class HouseNeighborhoodInfo : BaseActivity(), MapFragment.OnMapViewReadyCallback {

    /**
     * Set in loadData, either to a fragment already attached under the tag "fragment" or to a new
     * one. If onMapViewReady runs while this is still null, the map view is not forwarded.
     */
    private var fragment: HouseDetailsLocation? = null

    companion object {
        fun start(mContext: Context?, tag: String, bean: HouseDetailsBean, tags: List<String>) {
            // With a null context nothing is started.
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, HouseNeighborhoodInfo::class.java)
            intent.putExtra("tag", tag)
            // The bean travels as a JSON string and is parsed back with
            // AlroLixNewHttpUtils.getBean in loadData.
            intent.putExtra("bean", BaseApplication.getGson().toJson(bean))
            intent.putExtra("tags", tags as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_house_neighborhood_info
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initParams() {

    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleResId = R.string.house_info_location
            navigateId = R.mipmap.icon_close_gray
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun loadData() {
        val tag = intent.getStringExtra("tag") ?: ""
        val tags = intent.getSerializableExtra("tags") as? List<String?>
        val bean = AlroLixNewHttpUtils.getBean<HouseDetailsBean>(intent.getStringExtra("bean"), HouseDetailsBean::class.java)
        // If the tags list is missing or the bean fails to parse, error() is called and no
        // fragment, view model data or bus request is set up.
        if (tags == null || bean == null) {
            error()
            return
        }
        // A fragment restored by the FragmentManager, for example after recreation, is reused
        // instead of building a second one.
        val location = supportFragmentManager.findFragmentByTag("fragment") as? HouseDetailsLocation
        location?.run {
            this@HouseNeighborhoodInfo.fragment = this
        }
        if (fragment == null) {
            fragment = HouseDetailsLocation.newInstance(bean.id, bean.typeId, bean.property_id, tag, tags)
        }
        fragment?.run {
            // Replacing under the same "fragment" tag keeps the lookup above working on later
            // loads. commitAllowingStateLoss lets the transaction commit even after state has been
            // saved.
            supportFragmentManager.beginTransaction().replace(com.alrolix.house.R.id.layout_fragment, this, "fragment").commitAllowingStateLoss()
        }

        // The view model is scoped to this activity, so the bus callback gets this same instance
        // back and adds to it.
        val viewModel = ViewModelProviders.of(this).get(HouseDetailsViewModel::class.java)
        viewModel.setHouseDetailsBean(bean)
        getBusInfo(bean.id, bean.typeId)
    }

    private fun getBusInfo(houseId: String?, typeId: String?) {
        // No request is made when the house id is null or empty, or when typeId is "-99".
        if (TextUtils.isEmpty(houseId) || TextUtils.equals("-99", typeId)) {
            return
        }
        HouseApi.getInstance().busInfo(houseId, object : HttpNewListener<List<BusInfoBean?>?> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: List<BusInfoBean?>?) {
                // A null or empty list leaves the view model's bus info unset. A failed request is
                // likewise ignored.
                if (bean.isNullOrEmpty()) {
                    return
                }
                val viewModel = ViewModelProviders.of(this@HouseNeighborhoodInfo).get(HouseDetailsViewModel::class.java)
                viewModel.setBusInfoBean(bean)
            }

            override fun HttpFail(ex: ApiException?) {
            }
        })
    }

    override fun initView() {

    }

    override fun onMapViewReady(mapView: MapView?) {
        fragment?.onMapViewReady(mapView)
    }
}
