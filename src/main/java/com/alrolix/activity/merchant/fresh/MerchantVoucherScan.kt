/*
 * Verifies a voucher code, read either by the camera QR scanner or typed by hand, and then opens
 * MerchantVoucherVerify for the result. loadData asks for the camera permission with request code
 * 6, and a grant embeds a CaptureFragment whose decoded text goes to loadCodeInfo as a scan. The
 * input dialog sends a typed code through the same method as a non-scan. Each source calls its own
 * API endpoint. On success the returned voucher is passed on as JSON and this screen finishes; on
 * failure it closes.
 */
package com.alrolix.activity.merchant.fresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.zxing.activity.CaptureFragment
import com.alrolix.baseutils.zxing.activity.CodeUtils
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

class MerchantVoucherScan : BaseActivity() {

    companion object {
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, MerchantVoucherScan::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the transaction run even after state has been saved, for
     * example when the permission result arrives late, instead of throwing; the fragment may then
     * be lost on restore.
     */
    private fun addScan() {
        val fragment = CaptureFragment()

        fragment.analyzeCallback = object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                loadCodeInfo(result, true)
            }

            // A failed decode does not rescan; it shows a toast and closes the whole screen.
            override fun onAnalyzeFailed() {
                ToastUtil.show("解析失败")
                closeActivity()
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.scan_qr_code_fragment, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * isScan picks both the endpoint and the empty-code handling. An empty scanned code closes the
     * screen. An empty typed code just returns, leaving the screen open with no loading shown.
     */
    private fun loadCodeInfo(code: String, isScan: Boolean) {
        if (TextUtils.isEmpty(code)) {
            if (isScan) {
                closeActivity()
            }
            return
        }
        showLoading()
        if (isScan) {
            MerchantFreshApi.voucherScanCodeVerify(code, object : HttpNewListener<MerchantVoucherBean> {
                // A failed scanned-code check closes the screen instead of allowing another scan.
                override fun HttpFail(apiException: ApiException?) {
                    closeActivity()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: MerchantVoucherBean) {
                    dismissLoading()
                    // baseFinish removes this scan screen after the verify screen starts, so going
                    // back from verification does not land on the scanner.
                    MerchantVoucherVerify.start(context, BaseApplication.getGson().toJson(bean))
                    baseFinish()
                }
            })
        } else {
            MerchantFreshApi.voucherCodeVerify(code, object : HttpNewListener<MerchantVoucherBean> {
                // A typed code that fails verification also closes the screen, the same as a
                // failed scan.
                override fun HttpFail(apiException: ApiException?) {
                    closeActivity()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: MerchantVoucherBean) {
                    dismissLoading()
                    MerchantVoucherVerify.start(context, BaseApplication.getGson().toJson(bean))
                    baseFinish()
                }
            })
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "扫码核销"
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_white
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorTransparent
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGrayBlack
        config.isChangeStatusBarTextColor = true
        config.isHiddenStatusBar = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_merchant_voucher_scan
    }

    override fun initView() {

    }

    override fun initParams() {
        // The view with id btn_flash opens a text input dialog; the entered code is checked with
        // isScan false, so it goes to voucherCodeVerify.
        findViewById<View>(R.id.btn_flash)?.debounceClick {
            DialogInput(context, 0, 50, "输入券码") { code ->
                loadCodeInfo(code, false)
            }.show()
        }

    }

    /**
     * Request code 6 must match the three annotations below, because MPermission routes results to
     * methods by that code.
     */
    override fun loadData() {
        MPermission.with(this)
            .setRequestCode(6)
            .permissions(Manifest.permission.CAMERA)
            .request()
    }

    @OnMPermissionGranted(6)
    fun onBasicPermissionSuccess() {
        addScan()
    }

    /**
     * Denial and never-ask-again share this empty handler. Without the camera no scanner is added,
     * and only manual entry works.
     */
    @OnMPermissionDenied(6)
    @OnMPermissionNeverAskAgain(6)
    fun onBasicPermissionFailed() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding the system result is what lets MPermission call the annotated methods above.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
