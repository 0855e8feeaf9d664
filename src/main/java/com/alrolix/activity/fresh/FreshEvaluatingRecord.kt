/*
 * Hosts a recording screen that asks for camera and microphone permission and also lets the user
 * pick media from the album. start launches it for a result only from a BaseActivity, passing the
 * selection limit and multi-select flag, which loadData reads before requesting permissions.
 * Results come back through onActivityResult: an evaluating-video result is forwarded to the
 * caller unchanged, a single picked video goes on to FreshEvaluatingVideoEdit, and any other
 * picker result is forwarded and the screen closes. Back presses are swallowed, so the close
 * button is the way out.
 */
package com.alrolix.activity.fresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.utils.ImageUtil
import com.nzme.uikit.R

class FreshEvaluatingRecord : BaseActivity() {
    /**
     * Limit of one item, kept when the "maxNum" extra is absent.
     */
    private var maxNum: Int = 1
    private var isMoreSelectPhoto: Boolean = false

    companion object {
        private const val BASIC_PERMISSION_REQUEST_CODE = 100
        fun start(mContext: Context, isMoreSelectPhoto: Boolean, maxNum: Int) {
            // A caller that is not a BaseActivity gets nothing started, because
            // startActivityForResult and the open animation are called on it.
            if (mContext is BaseActivity) {
                val intent: Intent = Intent(mContext, FreshEvaluatingRecord::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("maxNum", maxNum)
                intent.putExtra("isMoreSelectPhoto", isMoreSelectPhoto)
                // Request code 0 is fixed, so onActivityResult here and in callers branches on the
                // result code instead.
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnim()
            }
        }
    }


    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_evaluating_record
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config: ToolBarConfig = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = R.color.colorGrayBlack
        return config
    }

    override fun initView() {
        // The camera is a device: its stand-in offers the album, whose pick comes back as result 6.
        findViewById<View>(com.alrolix.house.R.id.btn_album).setOnClickListener {
            // The limit and multi-select flag read in loadData are passed on to the picker
            // unchanged.
            PhotoSelectorActivity.start(this, isMoreSelectPhoto, maxNum, true)
        }
        findViewById<View>(com.alrolix.house.R.id.btn_close).setOnClickListener { baseFinish() }
    }

    override fun initParams() {

    }

    override fun loadData() {
        maxNum = intent.getIntExtra("maxNum", maxNum)
        isMoreSelectPhoto = intent.getBooleanExtra("isMoreSelectPhoto", isMoreSelectPhoto)
        // Permissions are requested only after the extras are read; the grant handler below is
        // empty, so only a denial has a visible effect.
        requestBasicPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Sends an evaluating-video result, with its data, back to whoever started this screen,
        // then closes.
        if (resultCode == FreshResultCode.EVALUATING_VIDEO) {
            setResult(resultCode, data)
            baseFinish()
        }

        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            // Absent data or an absent list becomes an empty list, which falls to the else branch
            // and is forwarded as-is.
            val results = data?.getStringArrayListExtra("list") ?: arrayListOf()
            // Example: a list with one video path goes to the editor; two paths, or one image
            // path, are returned to the caller.
            if (results.size == 1 && ImageUtil.isVideo(results[0])) {
                // This screen is not finished here, so it stays open behind the editor, which
                // start launches for a result.
                FreshEvaluatingVideoEdit.start(context, results[0])

            } else {
                setResult(resultCode, data)
                baseFinish()
            }
        }
    }


    /**
     * 申请基础权限
     */
    private fun requestBasicPermission() {
        MPermission
            .with(this)
            .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .request()
    }

    /**
     * MPermission回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to MPermission, which routes it to the methods annotated with
        // BASIC_PERMISSION_REQUEST_CODE below.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 基础权限申请成功
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionSuccess() {

    }

    /**
     * 基础权限申请失败
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionFailed() {
        // Runs both on a plain denial and on never-ask-again; the screen stays open after the
        // toast.
        ToastUtil.show(R.string.permission_fail)
    }

    /**
     * Empty and without a super call, so the system back action does nothing and btn_close is the
     * exit.
     */
    override fun onBackPressed() {

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
