/*
 * Collects a phone number and email as the contact step of an agent-finding flow, then records the
 * enquiry and moves on to the agent list. `start` packs the chosen field key, the request params
 * built so far and the full question list into the intent, and `loadData` reads them back and
 * shows the matching question's headline and content. On submit, both values are saved to
 * `ConfigManager` for prefilling later, merged into the request params and posted. Success or
 * failure alike leads to `next`, which clears the flow's screens and opens `AgentListNew`.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.baseutils.bean.FindAgentRequestParams
import com.alrolix.baseutils.enum_.FindAgentField
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import java.io.Serializable

class AgentSearchContact : BaseActivity() {

    companion object{
        /**
         * Questions are only attached when the runtime list is `Serializable`; `loadData` expects
         * them under "questions".
         */
        fun start(mContext:Context?,
                  field: String,
                  requestParams: FindAgentRequestParams,
                  questions: List<FindAgentBean>)
        {
            if (mContext != null) {
                val intent = Intent(mContext, AgentSearchContact::class.java)
                intent.putExtra("field", field)
                intent.putExtra("requestParams", requestParams)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (questions is Serializable){
                    intent.putExtra("questions", questions)
                }
                mContext.startActivity(intent)
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }

    /**
     * Key of the question this screen shows; `loadData` matches it against each question's
     * `field`.
     */
    private var field = ""
    private lateinit var requestParams: FindAgentRequestParams
    private lateinit var questions: List<FindAgentBean>

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_agent_search_contact
    }

    override fun initParams() {
        // Phone is checked before email, so with both empty only the phone hint is shown as a
        // toast.
        findViewById<TextView>(R.id.btn_next).debounceClick {
            val et_phone = findViewById<EditText>(R.id.et_phone)
            if (TextUtils.isEmpty(et_phone.text)){
                ToastUtil.show(et_phone.hint)
                return@debounceClick
            }
            val et_email = findViewById<EditText>(R.id.et_email)
            if (TextUtils.isEmpty(et_email.text)){
                ToastUtil.show(et_email.hint)
                return@debounceClick
            }
            // Read back in `loadData`, so the next visit starts with these values filled in.
            ConfigManager.getInstance().putString("enquiry_email", et_email.text.toString())
            ConfigManager.getInstance().putString("enquiry_phone", et_phone.text.toString())
            postRecord()
            GoogleAnalyticsUtils.logAgents("submit", "")
        }
    }

    override fun initView() {
        // 80 marks this step's place in the flow; the type screen sets 20.
        findViewById<ProgressBar>(R.id.progressBar).progress = 80
    }

    override fun loadData() {
        field = intent.getStringExtra("field") ?: ""
        val q = intent.getSerializableExtra("questions")
        if (q is MutableList<*>){
            questions = q as MutableList<FindAgentBean>
        }else{
            error()
        }
        val r = intent.getSerializableExtra("requestParams")
        if (r is FindAgentRequestParams){
            requestParams = r
        }else{
            error()
        }

        // The first question whose field equals the passed key supplies the texts, e.g. field
        // "contact" picks the question with field "contact".
        val data = questions.filter {
            TextUtils.equals(it.field, field)
        }.firstOrNull()
        data?.let {
            setText(R.id.tv_content, it.content)
            setText(R.id.tv_content_top, it.headline)
        } ?: run {
            error()
        }

        // Prefill happens after the intent is read and only for non-empty saved values, so empty
        // fields keep their hints.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_phone"))){
            findViewById<EditText>(R.id.et_phone).setText(ConfigManager.getInstance().loadString("enquiry_phone"))
        }
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))){
            findViewById<EditText>(R.id.et_email).setText(ConfigManager.getInstance().loadString("enquiry_email"))
        }

    }

    private fun next() {
        dismissLoading()
        // `FLAG_ACTIVITY_CLEAR_TOP` finishes screens stacked above an existing `AgentSearchType`,
        // and that instance's `onNewIntent` finishes itself too, leaving the list as the next
        // screen.
        val intent = Intent(context, AgentSearchType::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        baseFinish()
        // Login is required when the contact question has an input leading to the login step
        val isLogin = questions.filter {
            TextUtils.equals(FindAgentField.CONTACT.label, it.field)
        }.firstOrNull()?.let {
            // Example: a contact question whose input list holds one entry with `toField` equal to
            // the login label gives count 1, so `isLogin` is true; a missing input list counts as
            // 0.
            val count = it.input?.count {
                TextUtils.equals(FindAgentField.LOGIN.label, it.toField)
            } ?: 0
            count > 0
        } ?: false
        AgentListNew.start(context, isLogin, requestParams)
    }

    private fun postRecord(){
        // Request map entries go in first, so `suburbId`, `contactEmail` and `contactNumber`
        // replace any same-named keys from it.
        val params = LinkedHashMap<String, String>()
        params.putAll(requestParams.map)
        params.put("suburbId", requestParams.suburbId)
        params["contactEmail"] = findViewById<EditText>(R.id.et_email).text.toString()
        params["contactNumber"] = findViewById<EditText>(R.id.et_phone).text.toString()
        showLoading()
        // Both callbacks go to `next`, so a failed record still continues the flow; `next` also
        // dismisses the loading shown above.
        AgentApi.getInstance().findAgentRecord(params, object : HttpNewListener<Any> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                next()
            }

            override fun HttpFail(exception: ApiException?) {
                next()
            }
        })
    }
}
