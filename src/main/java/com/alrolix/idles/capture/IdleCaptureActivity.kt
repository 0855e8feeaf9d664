/*
 * Lets the user photograph or pick pictures, copies each into the app's cache folder, and hands
 * the resulting file paths to the next screen. The buttons launch the camera or the picker with
 * their own request codes. onActivityResult collects paths by code, and toNext starts target and
 * finishes this screen.
 */
package com.alrolix.idles.capture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.idles.page.publish.IdlesPublishActivity
import java.io.File
import java.io.FileOutputStream

/**
 * First step of publishing: take a photo with the camera app or pick up to "maxPhotoNum" pictures, then the publish
 * screen (target) is started with their local paths as "images". "Skip" goes on without pictures.
 */
open class IdleCaptureActivity : BaseActivity() {
    /**
     * Request codes that tell the camera result from the picker result in onActivityResult.
     */
    private val takeCode = 11
    private val pickCode = 12
    private var maxPhotoNum = 9

    /**
     * Open so that a subclass can send the paths to a different screen.
     */
    protected open val target: Class<out Activity> = IdlesPublishActivity::class.java

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "添加照片"
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun getContentViewId(): Int = R.layout.idle_capture_activity

    override fun initView() {
        maxPhotoNum = intent.getIntExtra("maxPhotoNum", 9)
        findViewById<View>(R.id.capture_take).setOnClickListener {
            try {
                // Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data"
                // extra, which onActivityResult saves. The catch covers a device with no camera
                // app.
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), takeCode)
            } catch (e: Exception) {
                ToastUtil.show(R.string.tips_Error)
            }
        }
        findViewById<View>(R.id.capture_pick).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPhotoNum > 1)
            try {
                startActivityForResult(intent, pickCode)
            } catch (e: Exception) {
                ToastUtil.show(R.string.tips_Error)
            }
        }
        findViewById<View>(R.id.capture_skip).setOnClickListener { toNext(ArrayList()) }
    }

    override fun loadData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling either screen returns here with no toast.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val images = ArrayList<String>()
        if (requestCode == takeCode) {
            (data.extras?.get("data") as? Bitmap)?.let { bitmap ->
                val file = newFile()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                images.add(file.absolutePath)
            }
        } else if (requestCode == pickCode) {
            val uris = ArrayList<Uri>()
            // Several picks arrive in clipData and a single pick in data. With 12 picked and
            // maxPhotoNum 9, only the first 9 are copied, and failed copies are dropped.
            data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            if (uris.isEmpty()) data.data?.let { uris.add(it) }
            uris.take(maxPhotoNum).forEach { uri -> copy(uri)?.let { images.add(it) } }
        }
        // When nothing usable came back, the user stays here after an error toast.
        if (images.isEmpty()) ToastUtil.show(R.string.tips_Error) else toNext(images)
    }

    /**
     * Names from System.nanoTime keep successive captures from overwriting each other in
     * cacheDir/capture.
     */
    private fun newFile(): File = File(cacheDir, "capture").apply { mkdirs() }.let { File(it, "${System.nanoTime()}.jpg") }

    /** Copies a picked picture to a local file, whose path the publish screens upload from. */
    private fun copy(uri: Uri): String? = try {
        val file = newFile()
        contentResolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        null
    }

    private fun toNext(images: ArrayList<String>) {
        // CLEAR_TOP with SINGLE_TOP reuses a target already in the back stack, clearing what is
        // above it and delivering the intent to onNewIntent instead of stacking a second copy.
        startActivity(Intent(this, target).putStringArrayListExtra("images", images)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }
}
