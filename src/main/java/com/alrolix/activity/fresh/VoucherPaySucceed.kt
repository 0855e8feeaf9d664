/*
 * Shows a paid voucher. start() puts an order id in the intent, and loadData() reads it into
 * orderId. loadData() then asks FreshApi.voucherCode for the voucher and fills in the title, paid
 * time, short code and QR image. The order-details button reads the same orderId field, so it
 * depends on loadData() having stored it. The save button asks for storage permission under
 * request code 6, and MPermission routes the result to the methods annotated with that code. Only
 * the granted path renders the code card to a bitmap and writes it to the gallery.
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

import androidx.cardview.widget.CardView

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
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUtil
import com.nzme.uikit.R
import com.rxjava.rxlife.life

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.Headers

class VoucherPaySucceed : BaseActivity() {
    /**
     * Holds the order id read from the intent in loadData(). It stays empty when the extra is
     * missing, and in that case the voucher request is never sent.
     */
    private var orderId = ""

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_voucher_pay_succeed
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView() {

    }

    override fun initParams() {
        // Request code 6 must match the annotations on onBasicPermissionSuccess and
        // onBasicPermissionFailed, or the result reaches neither handler.
        findViewById<TextView>(com.alrolix.house.R.id.btn_saved).debounceClick {
            MPermission.with(this)
                    .setRequestCode(6)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_order).debounceClick {
            // Opens the details for the orderId stored by loadData(), then calls baseFinish(), as
            // the finish button below also does.
            VoucherOrderDetails.start(context, orderId)
            baseFinish()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_finish).debounceClick {
            FreshMain.start(context)
            baseFinish()
        }
    }

    override fun loadData() {
        // A missing extra keeps the current value, so orderId stays empty and the empty check
        // below skips the request, calling error() instead.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        // The loading indicator shown here is dismissed in both HttpSucceed and HttpFail.
        showLoading()
        FreshApi.voucherCode(orderId, object : HttpNewListener<VoucherCodeBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: VoucherCodeBean) {
                dismissLoading()
                findViewById<TextView>(com.alrolix.house.R.id.tv_label).text = bean.title
                // DateUtils.getRuleTime reformats paidDate into a year-month-day hour:minute
                // pattern.
                findViewById<TextView>(com.alrolix.house.R.id.tv_time).text = DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm")
                // The fixed voucher-code label is prefixed to simpleCode through String.format.
                findViewById<TextView>(com.alrolix.house.R.id.tv_code).text = "券码：%s".format(bean.simpleCode)
                GlideLoadUtils.getInstance().load(context, bean.qrCode, findViewById<ImageView>(com.alrolix.house.R.id.pic_qr))
            }

            // On failure the loading dialog is dismissed and the fail layout is shown.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                findViewById<TextView>(com.alrolix.house.R.id.layout_fail).visibility = View.VISIBLE
            }
        })
    }


    /**
     * Renders the layout_code card into a bitmap on a white background and saves it to the
     * gallery. This is reached only from the permission-granted handler.
     */
    private fun savedImage() {
        // The emitter sends exactly one bitmap and then completes, so onNext runs once before
        // onComplete.
        Observable.create<Bitmap> { e ->
            val roomScreenView = findViewById<CardView>(com.alrolix.house.R.id.layout_code)
            e.onNext(ImageUtil.view2Bitmap(roomScreenView, Color.WHITE))
            e.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .life(this)
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.show(R.string.tips_Error)
                        dismissLoading()
                    }

                    // onSubscribe runs before the emitter starts, so the loading indicator covers
                    // the capture. onComplete and onError both dismiss it, and life(this) binds
                    // the subscription to this activity's lifecycle.
                    override fun onSubscribe(d: Disposable) {
                        showLoading()
                    }

                    override fun onNext(t: Bitmap) {
                        // saveImageToGallery returns a boolean, and the toast reports whichever
                        // way the save went. The loading indicator is cleared afterwards in
                        // onComplete.
                        if (ImageUtil.saveImageToGallery(context, t)) {
                            ToastUtil.show("保存成功")
                        } else {
                            ToastUtil.show("保存失败")
                        }
                    }
                })
    }

    /**
     * Forwards every permission result to MPermission, which dispatches it to the method annotated
     * with the matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    @OnMPermissionGranted(6)
    fun onBasicPermissionSuccess() {
        savedImage()
    }

    /**
     * A plain denial and a never-ask-again denial both end here with the same toast, and no image
     * is saved.
     */
    @OnMPermissionDenied(6)
    @OnMPermissionNeverAskAgain(6)
    fun onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了")
    }

    companion object {
        /**
         * CLEAR_TOP clears any activities above an existing instance of this screen in the task.
         * The open animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, VoucherPaySucceed::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
