/*
 * Shows the voucher for one order and lets the user save it as an image. loadData reads the order
 * id from the launch intent, fetches the voucher through FreshApi, and fills in the title, code,
 * validity period and QR image. The save button asks for storage permissions with request code 6.
 * onRequestPermissionsResult passes the result to MPermission, which reaches the handlers
 * annotated with that same code. When permission is granted, savedImage renders layout_code to a
 * bitmap on an io thread and saves it to the gallery on the main thread.
 */
package com.alrolix.activity.fresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.fresh.bean.VoucherCodeBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUtil
import com.rxjava.rxlife.life
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Headers

class VoucherCode : BaseActivity() {

    /**
     * Empty until loadData replaces it with the "orderId" extra; an empty value stops loading and
     * calls error().
     */
    private var orderId: String = ""

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this activity in the task and
         * clears the activities above it. The open animation only runs when the caller is a
         * BaseActivity, so launching from a plain Context skips it.
         */
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, VoucherCode::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun initView() {

    }

    /**
     * Builds a white toolbar, status bar and window background with a gray back icon, and enables
     * the status-bar text color change.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initParams() {
        findViewById<TextView>(R.id.btn_saved).debounceClick {
            // Request code 6 must match the codes in the annotations on onBasicPermissionSuccess
            // and onBasicPermissionFailed, or neither handler is reached.
            MPermission.with(this).setRequestCode(6)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request()
        }
    }

    override fun loadData() {
        // getStringExtra returns null when the extra is missing, so the elvis keeps the current
        // value, which is empty on a first load.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        // The success path hides the loading state before it fills the views. The failure path
        // only closes the activity.
        FreshApi.voucherCode(orderId, object : HttpNewListener<VoucherCodeBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: VoucherCodeBean) {
                dismissLoading()
                findViewById<TextView>(R.id.tv_label).text = bean.title
                findViewById<TextView>(R.id.tv_code).text = String.format("券码：%s", bean.simpleCode)
                // Both bounds use the yyyy.MM.dd pattern and are joined as "start - end" after the
                // label prefix.
                findViewById<TextView>(R.id.tv_period).text =
                    String.format(
                        "有效期：%s - %s",
                        DateUtils.getRuleTime(bean.periodStart, "yyyy.MM.dd"),
                        DateUtils.getRuleTime(bean.periodEnd, "yyyy.MM.dd")
                    )
                GlideLoadUtils.getInstance().load(context, bean.qrCode, findViewById<ImageView>(R.id.pic_qr))
            }

            override fun HttpFail(mException: ApiException?) {
                closeActivity()
            }

        })
    }

    private fun savedImage() {
        // The source emits exactly one bitmap, drawn from layout_code over a white background,
        // then completes. subscribeOn(io) moves the capture and emission off the calling thread,
        // and observeOn(main) delivers onNext and the toast on the UI thread. life(this) binds the
        // subscription to this activity's lifecycle through rxlife.
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            emitter.onNext(
                ImageUtil.view2Bitmap(
                    findViewById<ConstraintLayout>(
                        R.id.layout_code
                    ), Color.WHITE
                )
            )
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : Observer<Bitmap> {

                // The save button is hidden before capture so it is not drawn into the saved
                // image. It is shown again in onComplete, and also in onError.
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs on the subscribing thread before the io work starts, so the
                    // button is already hidden when the capture happens.
                    showLoading()
                    findViewById<TextView>(R.id.btn_saved).visibility = View.INVISIBLE
                }

                override fun onNext(t: Bitmap) {
                    // The boolean result from saveImageToGallery decides which of the two toasts
                    // is shown.
                    if (ImageUtil.saveImageToGallery(context, t)) {
                        ToastUtil.show("保存成功")
                    } else {
                        ToastUtil.show("保存失败")
                    }
                }

                override fun onError(e: Throwable) {
                    // Shows the generic error string and restores the loading state and button the
                    // same way onComplete does.
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    dismissLoading()
                    findViewById<TextView>(R.id.btn_saved).visibility = View.VISIBLE
                }

                override fun onComplete() {
                    dismissLoading()
                    findViewById<TextView>(R.id.btn_saved).visibility = View.VISIBLE
                }
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_voucher_code
    }

    /**
     * Reached only through MPermission after a grant for request code 6.
     */
    @OnMPermissionGranted(6)
    fun onBasicPermissionSuccess() {
        savedImage()
    }

    /**
     * Denial and "never ask again" share this one handler, so both cases show the same toast.
     */
    @OnMPermissionDenied(6)
    @OnMPermissionNeverAskAgain(6)
    fun onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwards the system callback so MPermission can dispatch to the methods annotated with
        // the matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
