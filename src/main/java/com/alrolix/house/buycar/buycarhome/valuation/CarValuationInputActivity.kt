/*
 * Collects a car's make, series, model, year and mileage and passes them to the valuation detail
 * screen. The launching intent picks one of two layouts: with a PlateBean, the show layout is
 * filled from it; otherwise the blank input layout is shown. Make, series and model come back from
 * the make/series picker through onActivityResult, and the year comes from a wheel dialog. Mileage
 * is read from its field only when start is pressed. The id fields and carYears are shared state
 * filled by those paths and checked by checkData before launching.
 */
package com.alrolix.house.buycar.buycarhome.valuation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity
import com.alrolix.idles.tools.UText
import java.util.Calendar

class CarValuationInputActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, hasData: Boolean, dataBean: PlateBean?) {
            // A null context makes start do nothing. The transition animation runs only when the
            // context is a BaseActivity.
            context?.let {
                context.startActivity(Intent(context, CarValuationInputActivity::class.java).apply {
                    // With CLEAR_TOP, if this screen is already in the task, the activities above
                    // it are closed instead of a second copy being stacked.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("has_data", hasData)
                    putExtra("data_bean", dataBean)
                })
                (context as? BaseActivity)?.openActivityAnim()
            }

        }
    }

    private val currYear = Calendar.getInstance().get(Calendar.YEAR)
    // Years from the current one back 30 years, newest first; the oldest entry is labelled as "or earlier"
    private val yearArray: Array<String> by lazy {
        // For current year Y this gives 31 entries, from Y down to Y-29, followed by "Y-30 以前".
        IntRange(currYear - 30, currYear).map { if (it == currYear - 30) (currYear - 30).toString() + " 以前" else it.toString() }.reversed().toTypedArray()
    }
    /**
     * These ids stay null until a picker result or a PlateBean fills them. They are also sent back
     * to the picker as its starting selection.
     */
    private var carMakeIds: String? = null
    private var carSeriesIds: String? = null
    private var carModelIds: String? = null
    private var carModelName: String? = null
    private var carYears: String? = null

    override fun getContentViewId(): Int = R.layout.activity_car_valuation_input

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        navigateId = R.mipmap.icon_back_gray
        title = "汽车估价"
        titleColorResId = R.color.colorGrayMore
        toolBarBackgroundDrawable = R.drawable.line_bottom_white
        backgroundDrawableResource = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    private var dataBean: PlateBean? = null

    override fun initView() {
    }

    override fun viewLoaded() {
        findViewById<TextView>(R.id.acvu_show_search).setOnClickListener { CarValuationActivity.start(this) }
        findViewById<TextView>(R.id.acvu_to_start).setOnClickListener { checkData() }
        // The cars row and the types row open the same picker.
        findViewById<TextView>(R.id.acvu_sl_cars).setOnClickListener { toSelectCarType() }
        findViewById<TextView>(R.id.acvu_sl_types).setOnClickListener { toSelectCarType() }
        findViewById<TextView>(R.id.acvu_sl_years).setOnClickListener {
            DialogWheel(this, carYears, yearArray) { str ->
                carYears = str
                // Picking the oldest entry stores only the bare year Y-30, while the TextView
                // still shows the label with its suffix.
                if (carYears == (currYear - 30).toString() + " 以前") carYears = (currYear - 30).toString()
                findViewById<TextView>(R.id.acvu_sl_years).text = str
            }.show()
        }
    }

    /**
     * Checks model, then year, then mileage, and shows a toast at the first gap. Only the model id
     * is required, so make and series may still be null when passed on.
     */
    private fun checkData() {
        if (UText.isEmpty(carModelIds)) {
            ToastUtil.show("请补全爱车车型")
            return
        }
        if (UText.isEmpty(carYears)) {
            ToastUtil.show("请补全爱车年份")
            return
        }
        val carMileage = findViewById<EditText>(R.id.acvu_sl_mileage)
        if (UText.isEmpty(carMileage)) {
            ToastUtil.show("请补全爱车里程")
            return
        }
        CarValuationDetailActivity.start(this, carMakeIds, carSeriesIds, carModelIds, carYears!!, carMileage.text.toString(), carModelName);
    }

    /**
     * The show layout needs has_data to be true and the bean to deserialize as non-null. If the
     * intent is null, neither layout is set.
     */
    override fun loadData() {
        intent?.let {
            val hasData = it.getBooleanExtra("has_data", false)
            dataBean = it.getSerializableExtra("data_bean") as PlateBean?
            if (hasData && dataBean != null) addDataHasData()
            else addDataNull()
        }

    }

    private fun addDataNull() {
        findViewById<LinearLayout>(R.id.acvu_input_lay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.acvu_show_lay).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun addDataHasData() {
        findViewById<LinearLayout>(R.id.acvu_input_lay).visibility = View.GONE
        findViewById<LinearLayout>(R.id.acvu_show_lay).visibility = View.VISIBLE
        dataBean?.apply {
            findViewById<TextView>(R.id.acvu_sl_cars).text = ""
            make?.apply {
                carMakeIds = id
                name?.let { findViewById<TextView>(R.id.acvu_sl_cars).append("$it,") }
            }
            series?.apply {
                carSeriesIds = id
                name?.let { findViewById<TextView>(R.id.acvu_sl_cars).append(it) }
            }
            model?.apply {
                carModelIds = id
                carModelName = name
                findViewById<TextView>(R.id.acvu_sl_types).text = carModelName
                findViewById<TextView>(R.id.acvu_show_cars).text = "型号：$carModelName"
            }
            // The year is taken as it is, without the suffix stripping that the wheel dialog
            // applies.
            carYears = year
            findViewById<TextView>(R.id.acvu_sl_years).text = carYears
            findViewById<TextView>(R.id.acvu_show_id).text = "车牌：$plate"
        }
    }

    private fun toSelectCarType() {
        // Opens the picker in single-select mode with the current ids, sending unset ones as empty
        // strings. Request code 1 is not checked when the result comes back.
        startActivityForResult(Intent(this@CarValuationInputActivity, BuyCarSelectMakeSeriesActivity::class.java)
                .putExtra("isSingle", true)
                .putExtra("arg", HashMap<String, String>().apply {
                    put(BuyCarCarListApi.MotorsParam.MAKE.value, carMakeIds ?: "")
                    put(BuyCarCarListApi.MotorsParam.SERIES.value, carSeriesIds ?: "")
                    put(BuyCarCarListApi.MotorsParam.MODEL.value, carModelIds ?: "")
                }), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries an "arg" map is applied, whatever the request or result code.
        // Each value pairs an id with a display name. A missing key keeps the previous id, even
        // though the cars label is still cleared.
        val dataMap = data?.getSerializableExtra("arg") as? HashMap<String, Pair<String, String>>
        dataMap?.let {
            findViewById<TextView>(R.id.acvu_sl_cars).text = ""
            dataMap[BuyCarCarListApi.MotorsParam.MAKE.value]?.let {
                carMakeIds = it.first
                findViewById<TextView>(R.id.acvu_sl_cars).append("${it.second},")
            }
            dataMap[BuyCarCarListApi.MotorsParam.SERIES.value]?.let {
                carSeriesIds = it.first
                findViewById<TextView>(R.id.acvu_sl_cars).append(it.second)
            }
            dataMap[BuyCarCarListApi.MotorsParam.MODEL.value]?.let {
                carModelIds = it.first
                carModelName = it.second
                findViewById<TextView>(R.id.acvu_sl_types).text = it.second
                findViewById<TextView>(R.id.acvu_show_cars).text = "型号：${it.second}"
            }
        }
    }

}
