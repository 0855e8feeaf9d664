/*
 * Shows the result of subscribing to or claiming a property, and lets the user edit, view or
 * remove it. start packs a track type id, a PropertyDetailsBean and an edit flag into the Intent,
 * and loadData reads them back. loadData then picks the step bar, the text rows and the visible
 * buttons from the type id and the bean's claim fields, and asks HouseApi for a static map image.
 * Leaving the screen always goes through viewDetails, whether by button, toolbar arrow or hardware
 * back; cancelHouseTrack also ends there once the server accepts.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.alrolix.MyApplication
import com.alrolix.activity.me.AssetList
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.activity_claim_succeed.*
import okhttp3.Headers
import org.json.JSONObject

class ClaimSucceedActivity : BaseActivity() {
    /**
     * Filled from the Intent in loadData, which finishes the screen when it is null, so the click
     * handlers can rely on it being set.
     */
    private var bean: PropertyDetailsBean? = null
    private var trackTypeId = ""
    private var isEditMode = false

    /**
     * The built-in back is turned off because the toolbar's left button and the hardware back key
     * are routed to viewDetails by hand.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            isOpenBack = false
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_claim_succeed
    }

    override fun initView() {
    }

    override fun initParams() {
        btn_next.debounceClick {
            // The button's label acts as the mode switch: loadData sets this text only for a
            // claimed type "6" track whose track_status is "1". Otherwise the button just leaves
            // through viewDetails.
            if (TextUtils.equals(btn_next.text, "取消资产添加")) {
                AlertDialog.Builder(getContext())
                    .setMessage("您已成功添加了此房源到我的资产，是否要从我的资产中移除？")
                    .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm)) { dialog, which ->
                        cancelHouseTrack()
                    }
                    .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                    .show()
            } else {
                viewDetails()
            }
        }
        btn_subscribe_edit.debounceClick {
            // Passing true opens the subscribe screen in edit mode; the elvis return makes the
            // click do nothing if the bean is missing.
            ClaimSubscribeActivity.start(getContext(), trackTypeId, bean ?: return@debounceClick, true)
        }
        btn_house_edit.debounceClick {
            ClaimInfoEditActivity.start(getContext(), trackTypeId, bean ?: return@debounceClick, true)
        }
        btn_property.debounceClick {
            AssetList.start(getContext())
        }

        // Found by id in the shared toolbar layout; the safe call skips wiring when that view is
        // absent.
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.let {
            it.debounceClick {
                viewDetails()
            }
        }
    }

    /**
     * For type "6" it reopens PropertyDetails for this bean and finishes itself; for any other
     * type it just closes.
     */
    private fun viewDetails() {
        if (TextUtils.equals(trackTypeId, "6")) {
            var intent = Intent(getContext(), PropertyDetails::class.java)
            intent.putExtra("id", bean?.id)
            intent.putExtra("label", bean?.suburb)
            // CLEAR_TOP reuses an existing PropertyDetails lower in the stack and drops the
            // screens above it, so the claim flow is not left behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            baseFinish()
        } else {
            closeActivity()
        }
    }

    private fun cancelHouseTrack() {
        showLoading()
        // On failure only the loading is dismissed and the user stays here; on success the screen
        // leaves as if back were pressed.
        HouseApi.getInstance().houseTrackCancel(0, bean?.id, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String, headers: Headers, b: T) {
                dismissLoading()
                viewDetails()
            }
        })
    }

    override fun loadData() {
        // The field's own false is the fallback when the extra is absent.
        isEditMode = intent.getBooleanExtra("isEditMode", isEditMode)
        trackTypeId = intent.getStringExtra("trackTypeId") ?: ""
        bean = intent.getSerializableExtra("propertyBean") as? PropertyDetailsBean?
        if (bean == null || TextUtils.isEmpty(trackTypeId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        tv_address.text = bean?.address
        map()

        // Three layouts: type "6" claimed and active goes to step 3 of 4; type "6" otherwise waits
        // at step 2 of 4 in review; any other type shows a two-step subscribe result.
        if (TextUtils.equals(trackTypeId, "6")) {
            if (bean?.isIs_claimed == true && TextUtils.equals(bean?.track_status, "1")) {
                // 成功
                stepView.state.steps(mutableListOf("订阅", "添加", "编辑", "成功")).commit()
                stepView.go(3, false)
                view_1.visibility = View.GONE
                view_2.visibility = View.GONE
                btn_subscribe_edit.visibility = View.VISIBLE
                btn_house_edit.visibility = View.VISIBLE
                btn_next.text = "取消资产添加"
                btn_property.visibility = View.VISIBLE
            } else {
                // 审核
                stepView.state.steps(mutableListOf("订阅", "添加", "审核", "成功")).commit()
                stepView.go(2, false)
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                btn_subscribe_edit.visibility = View.VISIBLE
                btn_house_edit.visibility = View.GONE
                btn_property.visibility = View.GONE
            }

        } else {
            stepView.state.steps(mutableListOf("订阅", "成功")).commit()
            stepView.go(1, false)

            view_1.visibility = View.VISIBLE
            view_1.text = "您已成功订阅"
            view_2.visibility = View.GONE
            btn_subscribe_edit.visibility = View.VISIBLE
            btn_house_edit.visibility = View.GONE
            btn_property.visibility = View.GONE
        }

        // Edit mode runs after the branch above, so it hides the progress views whatever layout
        // was chosen.
        if (isEditMode) {
            tv_title.visibility = View.GONE
            stepView.visibility = View.GONE
            view_1.visibility = View.GONE
            view_2.visibility = View.GONE
            setToolTitle("详情")
        }
    }

    /**
     * The coordinates go out as strings; a null coordinate turns into the text "null" through the
     * template.
     */
    private fun map() = HouseApi.getInstance().getMapImage(0, "14", "${bean?.lng}", "${bean?.lat}", "690", "280", object : HttpListener {
        override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
            try {
                // The response is expected to be a JSON object with a "link" field holding the
                // image URL.
                var obj = JSONObject(data)
                var url = obj.getString("link")
                Glide.with(MyApplication.getInstance())
                    .load(url).into(ivImageMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A failed map request is ignored; the rest of the screen still works.
        override fun HttpFail(flag: Int) {

        }
    })

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down event is taken over, so back behaves like the toolbar arrow.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.action == KeyEvent.ACTION_DOWN) {
            viewDetails()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * JvmOverloads lets Java callers leave out isEditMode, which defaults to false.
         */
        @JvmOverloads
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean, isEditMode: Boolean = false) {
            val intent = Intent(context, ClaimSucceedActivity::class.java)
            intent.putExtra("trackTypeId", trackTypeId)
            intent.putExtra("propertyBean", bean)
            intent.putExtra("isEditMode", isEditMode)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }
}
