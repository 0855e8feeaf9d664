/*
 * Runs the audit step of a property claim: the user picks one proof photo, which is compressed,
 * Base64-encoded and uploaded, and the returned image address is then posted with the track type
 * and the property id. start passes in the property bean and track type id as intent extras, and
 * loadData checks them and closes the screen when either is missing. The images field is shared by
 * the picker result, the upload callback and the submit button. It holds a local path before
 * upload and the server address after it, so a second tap after a failed submit skips the upload.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.step.StepView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUtil
import okhttp3.Headers
import org.json.JSONObject

class ClaimAuditActivity : BaseActivity() {
    private var bean: PropertyDetailsBean? = null
    private var trackTypeId: String = ""
    /**
     * Holds one of three values: empty, a local file path from the picker, or an address starting
     * with http once houseTrack has stored the uploaded image's src. The submit button branches on
     * that prefix.
     */
    private var images: String = ""
    override fun getContentViewId(): Int {
        return R.layout.activity_claim_audit
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig
    }

    override fun initView() {
        findViewById<StepView>(R.id.stepView)
            .getState()
            .steps(mutableListOf("订阅", "添加", "审核", "成功"))
            .commit()
        // Index 2 is the third of the four labels set just above.
        findViewById<StepView>(R.id.stepView).go(2, false)
    }

    override fun initParams() {
        findViewById<TextView>(R.id.btn_next).debounceClick {
            // An http address means the upload already succeeded on an earlier tap, so only the
            // claim request is sent again.
            if (images.startsWith("http")) {
                houseTrack(images)
            } else {
                showLoading()
                updateImages()
            }
        }
        findViewById<ImageView>(R.id.pic_prove).debounceClick {
            PhotoSelectorActivity.start(context, false, 0)
        }
    }

    override fun loadData() {
        trackTypeId = intent.getStringExtra("trackTypeId") ?: ""
        bean = intent.getSerializableExtra("propertyBean") as? PropertyDetailsBean
        // Both extras are needed later: the bean id goes into the claim request, and the bean is
        // passed to the success screen, where it is dereferenced with !!.
        if (bean == null || TextUtils.isEmpty(trackTypeId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        notifyButtonState()
    }

    private fun updateImages() {
        // Compresses the chosen file with 750 as the size argument. A null or empty result stops
        // before any network call and hides the loading that the button showed.
        val bytes = ImageUtil.BitmapToByte(images, 750f)
        if (null == bytes || bytes.isEmpty()) {
            dismissLoading()
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            return
        }
        val base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        HouseApi.getInstance().houseTrackUploadImage(0, base64, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T?) {
                try {
                    val json = JSONObject(data)
                    // A missing src key or a non-JSON body throws here and is reported as a
                    // generic error instead of crashing.
                    houseTrack(json.getString("src"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    dismissLoading()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                }
            }
        })

    }

    private fun houseTrack(images: String) {
        if (TextUtils.isEmpty(images)) return
        // Storing the uploaded address before the request lets a retry after HttpFail come
        // straight here without uploading again.
        this.images = images
        showLoading()
        val info = HashMap<String, String?>()
        info["trackType"] = trackTypeId
        info["img"] = images
        HouseApi.getInstance()
            .houseTrack(0, info, bean?.id, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    data: String,
                    headers: Headers,
                    b: T?
                ) {
                    dismissLoading()
                    // bean is non-null here because loadData finishes the activity when it is
                    // missing.
                    ClaimSucceedActivity.start(context, trackTypeId, bean!!)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        when (resultCode) {
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                // Only the first selected path is used. An empty or missing list leaves the
                // previous photo and the button state unchanged.
                val list = data.getStringArrayListExtra("list")
                if (null != list && list.isNotEmpty()) {
                    images = list[0]
                    GlideLoadUtils.getInstance().load(
                        context, images, findViewById(R.id.pic_prove),
                        BaseApplication.getInstance().defaultRoundOptions
                    )
                    notifyButtonState()
                }
            }
        }
    }

    private fun notifyButtonState() {
        // Until a photo is chosen, the button stays unclickable at 30 percent alpha, which blocks
        // a submission without a proof image.
        if (!TextUtils.isEmpty(images)) {
            findViewById<TextView>(R.id.btn_next).isClickable = true
            findViewById<TextView>(R.id.btn_next).alpha = 1f
        } else {
            findViewById<TextView>(R.id.btn_next).isClickable = false
            findViewById<TextView>(R.id.btn_next).alpha = 0.3f
        }
    }

    companion object {
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean) {
            val intent = Intent(context, ClaimAuditActivity::class.java)
            intent.putExtra("trackTypeId", trackTypeId)
            intent.putExtra("propertyBean", bean)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }
}
