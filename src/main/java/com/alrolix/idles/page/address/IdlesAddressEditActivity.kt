/*
 * Creates or updates a delivery address through a form. `initView` reads the id and the optional
 * bean from the intent and fills in the fields when a bean is present. The save button calls
 * `checkDatas`, which checks that the four text fields are filled in. If any are empty it shows a
 * numbered list of them in a dialog. Otherwise `doSaved` sends the form as a string map to
 * `UsedApi.addressEdits`, using the presence of the bean as the edit flag, and finishes the
 * activity on success.
 */
package com.alrolix.idles.page.address

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseAactivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.IdleAddressBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import okhttp3.Headers
import kotlin.jvm.JvmStatic

class IdlesAddressEditActivity : BaseActivity() {

    /**
     * Both fields are set in `initView`; id 0 with a null bean means a new address.
     */
    var id: Int = 0
    var bean: IdleAddressBean? = null

    /**
     * 检查输入信息是否规范
     */
    private fun checkDatas() {
        // `checkError` both counts the missing fields and numbers the messages. For example, an
        // empty consignee and an empty post code give "1.…" and then "2.…" on a new line.
        var checkError = 0
        val builder = StringBuilder()
        if (UText.isEmpty(findViewById<EditText>(R.id.ads_consignee))) {
            builder.append("")
            checkError++
            builder.append(checkError)
            builder.append(".输入收货人姓名")
        }
        if (UText.isEmpty(findViewById<EditText>(R.id.ads_telephone))) {
            // A newline is added only before the second and later messages, so the text never
            // starts with a blank line.
            builder.append(if (checkError == 0) "" else "\n")
            checkError++
            builder.append(checkError)
            builder.append(".输入收货人手机号")
        }
        if (UText.isEmpty(findViewById<EditText>(R.id.ads_post_code))) {
            builder.append(if (checkError == 0) "" else "\n")
            checkError++
            builder.append(checkError)
            builder.append(".输入收货邮编")
        }
        if (UText.isEmpty(findViewById<EditText>(R.id.ads_location_2))) {
            builder.append(if (checkError == 0) "" else "\n")
            checkError++
            builder.append(checkError)
            builder.append(".输入详细地址")
        }
        if (checkError > 0) {
            UDialog.builder(context)
                    .title("保存地址需要以下几个条件")
                    .msg(builder.toString(), Gravity.START).buttonCancle("确定").build()
        } else {
            //检查通过
            doSaved()
        }
    }

    private fun doSaved() {
        val map = mutableMapOf<String, String>()
        map["address"] = findViewById<EditText>(R.id.ads_location_2).text.toString()
        map["mobileNumber"] = findViewById<EditText>(R.id.ads_telephone).text.toString()
        map["addressee"] = findViewById<EditText>(R.id.ads_consignee).text.toString()
        map["postCode"] = findViewById<EditText>(R.id.ads_post_code).text.toString()
        // The server receives the default flag as the string "1" or "0", not as a boolean.
        map["isDefault"] = if (findViewById<CheckBox>(R.id.pb_new_cb1).isChecked) "1" else "0"
        showLoading()
        // Update versus create is decided by `bean != null` alone; `id` is sent unchanged in both
        // cases.
        UsedApi.addressEdits(bean != null, id, map, object : HttpNewListener<IdleResultBean> {
            override fun HttpSucceed(data: String, headers: Headers?, t: IdleResultBean?) {
                dismissLoading()
                finish()
            }

            // On failure the loading indicator is hidden and the form stays open with its input;
            // no message is shown.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()

            }
        })

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_idles_address_edit
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.title = "编辑地址" //标题
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite //背景色
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite //statusBar色
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig

    }

    companion object {

        /**
         * These are the intent extra keys shared by `start` and `initView`.
         */
        const val OLD_ID = "old_id"
        const val OLD_BEAN = "old_bean"

        /**
         * 跳转
         */
        @JvmStatic
        fun start(context: Context?, id: Int, bean: IdleAddressBean?) {
            if (context != null) {
                val intent = Intent(context, IdlesAddressEditActivity::class.java)
                intent.putExtra(OLD_ID, id)
                // The bean goes into the intent as a Serializable (`initView` reads it back with
                // `getSerializableExtra`); a null bean simply leaves the extra absent.
                intent.putExtra(OLD_BEAN, bean)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                if (context is BaseActivity)
                    context.openActivityAnim()
                if (context is BaseAactivity)
                    context.openActivityAnim()
            }
        }
    }

    override fun initParams() {
        findViewById<TextView>(R.id.ads_save).setOnClickListener {
            checkDatas()
        }
    }

    override fun initView() {
        if (intent != null) {
            // The nullable cast means a missing extra gives a null bean, so the screen opens in
            // create mode.
            bean = intent.getSerializableExtra(OLD_BEAN) as IdleAddressBean?
            id = intent.getIntExtra(OLD_ID, 0)
        } else {
            id = 0
        }
        bean?.let {
            findViewById<EditText>(R.id.ads_consignee).setText(it.addressee)
            findViewById<EditText>(R.id.ads_telephone).setText(it.mobile_number)
            findViewById<EditText>(R.id.ads_post_code).setText(it.post_code)
            findViewById<EditText>(R.id.ads_location_2).setText(it.address)
            // A null `is_default` leaves the checkbox unchecked.
            findViewById<CheckBox>(R.id.pb_new_cb1).isChecked = it.is_default ?: false
        }
    }

    /**
     * Nothing is fetched here; the form is filled only from the intent extras.
     */
    override fun loadData() {
    }
}
