/*
 * Crops a recipe step's image with UCrop and returns the updated step to the caller. start sends
 * the step as JSON and launches this screen for a result. loadData parses the step, turns its
 * image into a Uri and starts the crop, writing the output to a timestamped file in the cache
 * directory. When the crop succeeds, onActivityResult writes the output Uri and size into the step
 * and returns it as JSON with FreshResultCode.RECIPE_STEP_CROP. A failure calls error() and a
 * cancel just closes.
 */
package com.alrolix.activity.recipe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.LogUtils
import com.nzme.uikit.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.MimeType
import com.yalantis.ucrop.util.SdkUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RecipeStepCrop : BaseActivity() {
    /**
     * Assigned in loadData before the crop starts. onActivityResult reads it, so that path depends
     * on loadData having parsed the step.
     */
    private lateinit var bean: RecipeBean.Step

    companion object {
        fun start(mContext: Context?, bean: RecipeBean.Step) {
            // If the context is null or not a BaseActivity, nothing is launched.
            val activity = mContext as? BaseActivity
            activity?.run {
                val intent = Intent(this, RecipeStepCrop::class.java)
                intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                // The result reaches the caller's onActivityResult with request code 0 and result
                // code FreshResultCode.RECIPE_STEP_CROP.
                activity.startActivityForResult(intent, 0)
                activity.openActivityAnimVertical()
            }
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_recipe_step_crop
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            backgroundDrawableResource = com.alrolix.house.R.color.colorBlack
            navigateId = R.mipmap.icon_close_white
            toolBarBackgroundColor = R.color.colorTransparent
            statusBarBackgroundColorRes = com.alrolix.house.R.color.colorBlack
        }
    }

    override fun loadData() {
        val json = intent.getStringExtra("json")
        // If parsing fails, error() is called and the method returns before the image is read.
        AlroLixNewHttpUtils.getBean(json, RecipeBean.Step::class.java,false)?.run {
            bean = this
        } ?: run {
            error()
            return
        }
        // A null image becomes an empty string, so both missing and empty images end in error().
        val path = bean.image ?: ""
        if (TextUtils.isEmpty(path)) {
            error()
            return
        }
        // On Q and above, for http paths, or for strings that already carry a scheme, the string
        // is parsed as a URI; otherwise it is treated as a file path.
        val uri = if (SdkUtils.isQ() || MimeType.isHttp(path) || Uri.parse(path).scheme != null)  Uri.parse(path) else Uri.fromFile(File(path))
        startCrop(uri)
    }

    override fun initParams() {}

    override fun initView() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the crop request is handled here. Other request codes just pass through to super.
        if (requestCode == UCrop.REQUEST_CROP) {
            when (resultCode) {
                RESULT_OK -> {
                    // With null data no result is set, but the screen still closes, so the caller
                    // receives the default cancelled result.
                    data?.run {
                        val uri = UCrop.getOutput(this)
                        val width = UCrop.getOutputImageWidth(this)
                        val height = UCrop.getOutputImageHeight(this)
                        val intent = Intent()
                        // The step's tags are cleared and its image is replaced by the cropped
                        // file's Uri. The size is stored as strings, so a width of 1080 becomes
                        // imgW "1080".
                        bean.tags?.clear()
                        bean.image = uri?.toString()
                        bean.imgW = "$width"
                        bean.imgH = "$height"
                        intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                        setResult(FreshResultCode.RECIPE_STEP_CROP, intent)
                    }
                    closeActivity()
                }
                // A crop failure calls error() and sets no result.
                UCrop.RESULT_ERROR -> {
                    error()
                }
                else -> {
                    // Any other result, such as a cancel, closes the screen without setting a
                    // result.
                    closeActivity()
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun startCrop(uri: Uri) {
        LogUtils.logChat("uri:$uri,scheme:${uri.scheme}")
        // A millisecond timestamp gives each crop its own file name in the cache directory, for
        // example "AlrolixCropImage_yyyyMMdd_HHmmssSSS.jpg".
        val path = "AlrolixCropImage_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS")
                .format(Date(System.currentTimeMillis())) + ".jpg"
        // The cropped output goes to the app's cache directory, so it is app-private and the
        // system may delete it.
        val crop = UCrop.of(uri, Uri.fromFile(File(cacheDir, path)))
        val options = UCrop.Options()
        options.setToolbarColor(BaseApplication.getResColor(R.color.colorBlue))
        options.setStatusBarColor(BaseApplication.getResColor(R.color.colorBlue))
        options.setToolbarWidgetColor(BaseApplication.getResColor(R.color.colorWhite))
        options.setToolbarCancelDrawable(R.mipmap.icon_close_white)
        options.setToolbarCropDrawable(R.mipmap.icon_submit_white_88)
        options.setCropExitAnimation(R.anim.layout_bottom_out)
        // The crop's result comes back to onActivityResult above with UCrop.REQUEST_CROP.
        crop.withOptions(options)
                .startAnimationActivity(this, R.anim.umeng_fb_slide_in_from_right)
    }
}
