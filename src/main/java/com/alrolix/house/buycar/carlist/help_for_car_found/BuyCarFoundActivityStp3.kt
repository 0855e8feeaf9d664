/*
 * Collects a contact phone and email and submits them together with a string map handed over by
 * the caller. start puts that map into the intent under "data_infos". loadData prefills the two
 * fields and merges the map from the intent into the map field. checkDatas validates the input,
 * adds the stored make and model ids and the contact values to the map, and posts it with
 * CarApi2.postUpdateApplication. On success the screen returns to BuyCarCarListActivity and
 * closes; on failure it only hides the loading indicator.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.JsonObject
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.view.StatusBar

import java.io.Serializable

import kotlin.jvm.JvmStatic

import okhttp3.Headers

class BuyCarFoundActivityStp3 : BaseActivity() {

    /**
     * Request fields to submit. The map starts empty, takes the caller's entries in loadData, and
     * gets four more keys in checkDatas.
     */
    private var map: MutableMap<String, String> = mutableMapOf()

    companion object {
        @JvmStatic
        fun start(context: Context?, map: MutableMap<String, String>) {
            // If the context is null, the call does nothing.
            context?.let {
                val intent = Intent(it, BuyCarFoundActivityStp3::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The key must match the one loadData reads back.
                intent.putExtra("data_infos", map as Serializable)
                it.startActivity(intent)
                (context as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.isHiddenStatusBar = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_buy_car_found_3
    }

    override fun initParams() {
        findViewById<ImageView>(R.id.bcf_stp3_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bcf_stp3_to_next).setOnClickListener { checkDatas() }
    }

    private fun checkDatas() {
        // Both contact fields must be non-empty. Otherwise a toast is shown and nothing is sent.
        if (UText.isEmpty(findViewById<EditText>(R.id.bcf_stp3_phone)) || UText.isEmpty(findViewById<EditText>(R.id.bcf_stp3_mail))) {
            ToastUtil.show("请先完善数据")
            return
        }
        // An empty map means no caller entries were merged from the intent, so the submission is
        // refused.
        if (map.isEmpty()) {
            ToastUtil.show("数据异常")
            return
        }
        // These four keys overwrite any caller entries with the same names. The make and model ids
        // come from ConfigManager, not from this screen.
        map["makeIds"] = ConfigManager.getInstance().loadString("KeyMotorMakeIds")
        map["modelIds"] = ConfigManager.getInstance().loadString("KeyMotorModelIds")
        map["contactNumber"] = findViewById<EditText>(R.id.bcf_stp3_phone).text.toString()
        map["contactEmail"] = findViewById<EditText>(R.id.bcf_stp3_mail).text.toString()
        showLoading()
        // showLoading is matched by dismissLoading in both callbacks, so the indicator is cleared
        // whatever the outcome.
        CarApi2.postUpdateApplication(map, object : HttpNewListener<JsonObject> {
            override fun HttpFail(ex: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(jsonString: String, headers: Headers?, jsonObject: JsonObject?) {
                dismissLoading()
                ToastUtil.show("提交成功")
                val intent = Intent(this@BuyCarFoundActivityStp3, BuyCarCarListActivity::class.java)
                // CLEAR_TOP reuses an existing list activity in the task and drops the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun initView() {
        findViewById<StatusBar>(R.id.bcf_stp3_header_tatus_bar)?.notifyHeight()
    }

    override fun loadData() {
        // Stored motor contact values take priority. For a logged-in user, an empty value falls
        // back to the profile phone or enquiry email.
        var phone = ConfigManager.getInstance().loadString("KeyMotorPhone")
        var mail = ConfigManager.getInstance().loadString("KeyMotorEmail")
        if (UserConfig.isLogin()) {
            if (UText.isEmpty(phone)) phone = ConfigManager.getInstance().loadString("userPhone")
            if (UText.isEmpty(mail)) mail = ConfigManager.getInstance().loadString("enquiry_email")
        }
        findViewById<EditText>(R.id.bcf_stp3_phone).setText(phone)
        // After the fields are filled, the intent's map, if present and castable, is added into
        // the map field.
        findViewById<EditText>(R.id.bcf_stp3_mail).setText(mail)
        (intent?.getSerializableExtra("data_infos") as? MutableMap<String, String>)?.let { map.putAll(it) }
    }
}
