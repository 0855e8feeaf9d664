/*
 * First screen of a car-finding flow, where the user confirms one car make and one model. loadData
 * asks CarApi2.getFindMotor for saved details, stores the returned phone and email in
 * ConfigManager, and pre-fills the first returned make and model. Tapping either pick field opens
 * BuyCarSelectMakeSeriesActivity, and its result replaces the selection in onActivityResult.
 * carMakeIds and carModelIds are the shared state, and checkBtnUsed rechecks them after every
 * change. The next button stores both ids in ConfigManager and opens BuyCarFoundActivityStp2.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.view.StatusBar
import okhttp3.Headers

class BuyCarFoundActivityStp1 : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, BuyCarFoundActivityStp1::class.java)
            // CLEAR_TOP reuses an instance already in the task and removes the activities above
            // it, so only one copy of this step is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * These are set either from the server response or from the picker result. checkBtnUsed,
     * gotoSelectModel and checkDate read them.
     */
    private var carMakeIds: String? = null
    private var carModelIds: String? = null

    /**
     * The next button is shown only when both ids are non-empty. A make without a model keeps it
     * hidden.
     */
    private fun checkBtnUsed() {
        if (UText.isNotEmpty(carMakeIds) && UText.isNotEmpty(carModelIds)) {
            findViewById<TextView>(R.id.bcf_stp1_to_next).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.bcf_stp1_to_next).visibility = View.GONE
        }
    }

    /**
     * The ids are written under fixed ConfigManager keys before moving on, so later steps can read
     * them back without extras.
     */
    private fun checkDate() {
        if (UText.isEmpty(findViewById<TextView>(R.id.bcf_stp1_pick_1))
                || UText.isEmpty(findViewById<TextView>(R.id.bcf_stp1_pick_2))) {
            ToastUtil.show("尚未选择品牌数据")
        } else {
            ConfigManager.getInstance().putString("KeyMotorMakeIds", carMakeIds)
            ConfigManager.getInstance().putString("KeyMotorModelIds", carModelIds)
            BuyCarFoundActivityStp2.start(this)
        }
    }

    private fun gotoSelectModel() {
        // The current make/model selection is handed over and comes back in onActivityResult
        startActivityForResult(
                Intent(this, BuyCarSelectMakeSeriesActivity::class.java)
                        .putExtra("isSingle", true)
                        .putExtra("arg", hashMapOf<String, String>().also {
                            // A null id is sent as an empty string, so the picker always gets both
                            // keys.
                            it[BuyCarCarListApi.MotorsParam.MAKE.value] = carMakeIds ?: ""
                            it[BuyCarCarListApi.MotorsParam.MODEL.value] = carModelIds ?: ""
                        }), 1)
    }

    override fun getContentViewId(): Int = R.layout.activity_buy_car_found_1

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().also {
        it.statusBarBackgroundColorRes = R.color.colorWhite
        it.isChangeStatusBarTextColor = true
        it.isHiddenStatusBar = true
    }

    override fun initParams() {
        findViewById<ImageView>(R.id.bcf_stp1_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.bcf_stp1_pick_1)?.setOnClickListener { gotoSelectModel() }
        findViewById<TextView>(R.id.bcf_stp1_pick_2)?.setOnClickListener { gotoSelectModel() }
        findViewById<TextView>(R.id.bcf_stp1_to_next)?.setOnClickListener { checkDate() }
    }

    override fun initView() {
        findViewById<StatusBar>(R.id.bcf_stp1_header_tatus_bar)?.notifyHeight()
    }

    override fun loadData() {
        // On the first load both ids are still null, so the button starts hidden until the
        // response or a pick fills them.
        checkBtnUsed()
        showLoading()
        CarApi2.getFindMotor(object : HttpNewListener<CarFoundBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: CarFoundBean?) {
                dismissLoading()
                // A null bean stores nothing and leaves the selection unchanged.
                bean?.apply {
                    ConfigManager.getInstance().putString("KeyMotorPhone", UText.isNull(contactNumber))
                    ConfigManager.getInstance().putString("KeyMotorEmail", UText.isNull(contactEmail))
                    // Only the first make in the list is used. Any others are ignored.
                    if (UText.isNotEmpty(makes)) {
                        makes?.get(0)?.let { make ->
                            carMakeIds = make.id
                            findViewById<TextView>(R.id.bcf_stp1_pick_1)?.text = make.name
                        }
                    }
                    if (UText.isNotEmpty(models)) {
                        models?.get(0)?.let { model ->
                            carModelIds = model.id
                            findViewById<TextView>(R.id.bcf_stp1_pick_2)?.text = model.name
                        }
                    }
                    checkBtnUsed()
                }
            }
        })
    }

    /**
     * Neither requestCode nor resultCode is checked. Any returned Intent with an "arg" map updates
     * the selection. A null Intent only reruns checkBtnUsed, and a missing key leaves that half of
     * the selection as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each entry holds a pair of (id, display name)
        (data?.getSerializableExtra("arg") as? HashMap<String, Any?>)?.apply {
            (this[BuyCarCarListApi.MotorsParam.MAKE.value] as Pair<String, String>?)?.apply {
                carMakeIds = first
                findViewById<TextView>(R.id.bcf_stp1_pick_1)?.text = second
            }
            (this[BuyCarCarListApi.MotorsParam.MODEL.value] as Pair<String, String>?)?.apply {
                carModelIds = first
                findViewById<TextView>(R.id.bcf_stp1_pick_2)?.text = second
            }
        }
        checkBtnUsed()
    }
}
