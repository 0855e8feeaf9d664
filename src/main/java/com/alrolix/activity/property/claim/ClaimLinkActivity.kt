/*
 * Lets the user move a property they are tracking into the claim flow. It shows the property's
 * address and a map image, and sets a four-label progress view. loadData reads trackTypeId and the
 * property bean from the extras that start writes, and closes the screen if either is missing. The
 * next button then branches on whether the property is already claimed. A claimed property goes
 * straight to ClaimAuditActivity. An unclaimed one first sends a house-track request and opens
 * ClaimInfoEditActivity only after that request succeeds.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.MyApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_claim_link.*
import okhttp3.Headers
import org.json.JSONObject

class ClaimLinkActivity: BaseActivity() {

    /**
     * Both fields are filled in loadData from the Intent extras, so they are only meaningful after
     * loadData has passed its validation.
     */
    private var bean: PropertyDetailsBean? = null
    private var trackTypeId: String=""
    override fun getContentViewId() = com.alrolix.house.R.layout.activity_claim_link

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundDrawable = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {

    }

    override fun initParams() {
        // A claimed property skips the track request. An unclaimed one stays on this screen until
        // houseTrack's callback moves it on.
        btn_next.debounceClick{
            if (bean == null || bean!!.isIs_claimed()) {
                ClaimAuditActivity.start(getContext(),trackTypeId,bean!!)
            } else {
                houseTrack()
            }
        }

    }

    override fun loadData() {
        // A missing extra becomes an empty string, so the emptiness check below catches it.
        trackTypeId=intent.getStringExtra("trackTypeId")?:""
        // The `is` check gives null for a missing or differently typed extra instead of throwing a
        // ClassCastException on the cast.
        bean=if(intent.getSerializableExtra("propertyBean") is PropertyDetailsBean) intent.getSerializableExtra("propertyBean") as PropertyDetailsBean else null
        // Returning right after finishing stops the address, map and step setup from running
        // without a property.
        if (bean == null || TextUtils.isEmpty(trackTypeId)) {
            ToastUtil.show(R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        tv_address.text=bean?.getAddress()
        map()
        // Only the third label differs, matching the claimed (audit) branch and the unclaimed
        // (edit) branch of the button.
        if(bean==null || bean!!.isIs_claimed()){
            stepView.state.steps(mutableListOf("订阅","添加","审核","成功")).commit()
        }else{
            stepView.state.steps(mutableListOf("订阅","添加","编辑","成功")).commit()
        }
        stepView.go(1,false)

    }

    /**
     * Sends the trackTypeId under the "trackType" key together with the property id. On failure
     * only the loading indicator is dismissed, so the user stays here and can press the button
     * again.
     */
    private fun houseTrack(){
        showLoading()
        val map = mutableMapOf<String, String>()
        map["trackType"]= trackTypeId
        HouseApi.getInstance().houseTrack(0,map,bean?.getId(),
                object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }

                    override fun <T : Any?> HttpSucceed(flag: Int, data: String, headers: Headers, b: T) {
                        dismissLoading()
                        ClaimInfoEditActivity.start(getContext(),trackTypeId,bean!!)
                    }

                })
    }


    private fun map() {
        // The coordinates are passed as strings. A failed request is ignored and a bad response
        // only prints a stack trace, and either way the map view stays empty.
        HouseApi.getInstance().getMapImage(0,"14",bean?.getLng().toString(),bean?.getLat().toString(),"690","280",object : HttpListener {
            override fun HttpFail(flag: Int) {

            }

            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                try {
                    val json = JSONObject(data)
                    // Glide is bound to the application context here, so the load is not tied to
                    // this activity's lifecycle.
                    Glide.with(MyApplication.getInstance())
                            .load(json.getString("link"))
                            .into(findViewById<ImageView>(R.id.iv_map))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    companion object {
        /**
         * The extra keys must match the ones loadData reads. The open animation runs only when the
         * caller is a BaseActivity.
         */
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean) {
            val intent = Intent(context, ClaimLinkActivity::class.java)
            intent.putExtra("trackTypeId", trackTypeId)
            intent.putExtra("propertyBean", bean)
            context.startActivity(intent)
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }
}
