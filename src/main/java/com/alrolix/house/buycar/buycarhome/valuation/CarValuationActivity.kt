/*
 * Screen for starting a car valuation, either by looking up a plate number or by going straight to
 * manual entry. Both paths open CarValuationInputActivity: a successful lookup passes true with
 * the fetched PlateBean, and the manual path passes false with null. The click handlers are
 * attached in viewLoaded. checkInput validates the input, shows the loading indicator and calls
 * CarApi2.getPlate. Each callback dismisses the indicator before acting.
 */
package com.alrolix.house.buycar.buycarhome.valuation

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import okhttp3.Headers

class CarValuationActivity : BaseActivity() {

    /**
     * Blank input only shows a prompt and sends no request. The field is read again when the
     * request is built.
     */
    private fun checkInput(){
        if (UText.isEmpty(findViewById<EditText>(R.id.acvu_input).text.toString())){
            ToastUtil.show("请正确输入车牌号")
            return
        }
        showLoading()
        CarApi2.getPlate(findViewById<EditText>(R.id.acvu_input).text.toString(),object : HttpNewListener<PlateBean>{

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                ToastUtil.show("查询失败，请稍后再试")
            }

            override fun HttpSucceed(data: String,
                                     headers: Headers?,
                                     bean: PlateBean?) {
                dismissLoading()
                // A successful response without a parsed bean is reported the same way as a failed
                // request.
                if (bean == null) {
                    ToastUtil.show("查询失败，请稍后再试")
                } else {
                    CarValuationInputActivity.start(this@CarValuationActivity, true,bean)
                }
            }
        })
    }

    companion object {

        @JvmStatic
        fun start(context: Context?) {
            // A null context makes this a silent no-op.
            context ?: return

            val intent = Intent(context, CarValuationActivity::class.java)
            // If this activity is already in the task, the activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)

            // The transition animation is applied only when the caller is a BaseActivity.
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }

    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        navigateId = R.mipmap.icon_back_gray
        title = "汽车估价"
        titleColorResId = R.color.colorGrayMore
        toolBarBackgroundDrawable = R.drawable.line_bottom_white
        backgroundDrawableResource = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun getContentViewId(): Int = R.layout.activity_car_valuation

    override fun initView() {

    }

    override fun loadData() {

    }

    override fun viewLoaded() {
        findViewById<TextView>(R.id.acvu_search).setOnClickListener {
            checkInput()
        }
        findViewById<TextView>(R.id.acvu_to_manual).setOnClickListener {
            CarValuationInputActivity.start(this@CarValuationActivity, false, null)
        }
    }
}
