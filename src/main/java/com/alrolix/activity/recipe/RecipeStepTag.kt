/*
 * Lets the user place tags on a recipe step's image and hands the tagged step back to the caller.
 * The step arrives as JSON in the "json" extra and is parsed in loadData. setData sizes the image
 * by the step's stored dimensions, loads it, and then fills the tag view. Tapping the image opens
 * RecipeStepTagSearch, whose result comes back through onActivityResult as a tag whose position is
 * stored as a fraction of the view size. The next button turns those fractions back into pixels,
 * records the view size in imgW/imgH, and returns the step with RECIPE_TAG_ADD.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.tagview.TagImageView
import com.alrolix.baseutils.tagview.TagInfoBean
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils
import java.util.ArrayList

class RecipeStepTag : BaseActivity() {

    private lateinit var bean: RecipeBean.Step

    override fun getContentViewId(): Int {
        return R.layout.activity_recipe_step_tag
    }

    private fun setData() {
        (findViewById<ImageView>(R.id.pic).layoutParams as? ConstraintLayout.LayoutParams)?.run {
            if (!TextUtils.isEmpty(bean.imgH)) {
                if (!TextUtils.isEmpty(bean.imgW)) {
                    dimensionRatio = "H,${bean.imgW}:${bean.imgH}"
                } else {
                    dimensionRatio = "H,3:4"
                }
            } else {
                dimensionRatio = "H,3:4"
            }
            // The params object is assigned back to the view so the changed ratio is applied.
            findViewById<ImageView>(R.id.pic).layoutParams = this
        }
        GlideLoadUtils.getInstance().load(
            this,
            ImageUrlUtils.ImageUrlFormat(bean.image, 1080),
            findViewById<ImageView>(R.id.pic)
        )
        // The tips popup and the tag list are applied 500 ms later, through the tag view's message
        // queue, rather than during setData.
        findViewById<TagImageView>(R.id.tagView).postDelayed({
            RecipeStepTagTips(this).showAtLocation(
                findViewById<TagImageView>(R.id.tagView),
                Gravity.CENTER,
                0,
                0
            )
            findViewById<TagImageView>(R.id.tagView).tagList = bean.getTagList(true)
        }, 500)
    }

    override fun initView() {
    }

    override fun getToolBarConfig(): ToolBarConfig {
        ToolBarConfig().run {
            backgroundDrawableResource = R.color.colorBlack
            navigateId = com.nzme.uikit.R.mipmap.icon_close_white
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            statusBarBackgroundColorRes = R.color.colorBlack
            return this
        }
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    /**
     * If the extra does not parse, error() is called. Otherwise the parsed step becomes bean,
     * which every later step reads.
     */
    override fun loadData() {
        AlroLixNewHttpUtils.getBean(
            intent.getStringExtra("json"),
            RecipeBean.Step::class.java,
            false
        )?.run {
            bean = this
        } ?: error()
        setData()
    }

    override fun viewLoaded() {
        findViewById<TagImageView>(R.id.tagView).run {
            setClickTagListener { }
            // The tap point in view pixels and the tag view's measured size are sent to the search
            // screen. It returns them in the RecipeStepTagBean that onActivityResult reads.
            setAddTagListener { _, x, y ->
                RecipeStepTagSearch.start(
                    this@RecipeStepTag,
                    BaseApplication.getGson().toJson(
                        RecipeStepTagBean(
                            x.toFloat(),
                            y.toFloat(),
                            findViewById<TagImageView>(R.id.tagView).measuredWidth.toFloat(),
                            findViewById<TagImageView>(R.id.tagView).measuredHeight.toFloat()
                        )
                    )
                )
            }
            setDeleteTagListener { _, _ -> }
        }
        findViewById<TextView>(R.id.btn_next).debounceClick {
            val list = ArrayList<RecipeStepTagBean>()
            // Each tag's position is held as a fraction of its width and height, so it is
            // multiplied back into pixels. For example, x 0.25 on a width of 800 gives 200. The
            // listing JSON kept in extension is parsed back into an object.
            findViewById<TagImageView>(R.id.tagView).tagList.forEach {
                val listing = AlroLixNewHttpUtils.getBean(
                    it.extension,
                    RecipeStepTagBean.Listing::class.java,
                    false
                ) as RecipeStepTagBean.Listing?
                val x = ArithUtil.mul(it.width.toDouble(), it.x.toDouble()).toFloat()
                val y = ArithUtil.mul(it.height.toDouble(), it.y.toDouble()).toFloat()
                list.add(
                    RecipeStepTagBean(
                        x,
                        y,
                        it.width,
                        it.height,
                        it.name,
                        listing
                    )
                )
            }
            bean.tags = list
            // The view's measured size is saved as strings, so setData can rebuild the same aspect
            // ratio when this step is opened again.
            bean.imgW = findViewById<TagImageView>(R.id.tagView).measuredWidth.toString()
            bean.imgH = findViewById<TagImageView>(R.id.tagView).measuredHeight.toString()
            val intent = Intent()
            intent.putExtra("json", BaseApplication.getGson().toJson(bean))
            setResult(FreshResultCode.RECIPE_TAG_ADD, intent)
            closeActivity()
        }
        findViewById<TextView>(R.id.btn_crop).debounceClick {
            RecipeStepCrop.start(this, bean)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The branch is chosen by result code, not request code, because both child screens are
        // started from here.
        if (resultCode == FreshResultCode.RECIPE_TAG_SEARCH) {
            AlroLixNewHttpUtils.getBean(
                data?.getStringExtra("json"),
                RecipeStepTagBean::class.java,
                false
            )?.run {
                findViewById<TagImageView>(R.id.tagView).addTag(TagInfoBean().apply {
                    name = body
                    // The listing is kept as JSON in extension, or as an empty string when there
                    // is none. The next button parses it back.
                    extension = listing?.run {
                        BaseApplication.getGson().toJson(listing)
                    } ?: ""
                    canMove = true
                    width = this@run.width
                    height = this@run.height
                    // Inside apply, width and height refer to the tag's own fields, which were
                    // just copied from the result.
                    picWidth = width
                    picHeight = height
                    // Pixel positions become fractions of the view size. For example, x 200 on a
                    // width of 800 gives 0.25.
                    x = ArithUtil.div(this@run.x.toDouble(), this@run.width.toDouble())
                    y = ArithUtil.div(this@run.y.toDouble(), this@run.height.toDouble())
                })
            }
        } else if (resultCode == FreshResultCode.RECIPE_STEP_CROP) {
            AlroLixNewHttpUtils.getBean(
                data?.getStringExtra("json"),
                RecipeBean.Step::class.java,
                false
            )?.run {
                bean = this
                // The tag view's size is reset before setData applies the cropped step's image and
                // ratio.
                findViewById<TagImageView>(R.id.tagView).resetSize()
                setData()
            }
        }
    }

    companion object {
        /**
         * The screen is started only when the context is a BaseActivity, with request code 0. For
         * any other context, nothing happens.
         */
        fun start(mContext: Context?, bean: RecipeBean.Step) {
            (mContext as? BaseActivity)?.run {
                startActivityForResult(
                    Intent(this, RecipeStepTag::class.java).apply {
                        putExtra("json", BaseApplication.getGson().toJson(bean))
                    },
                    0
                )
                openActivityAnimVertical()
            }
        }

        /**
         * Builds a step that has only an image URL, so setData falls back to the 3:4 ratio.
         */
        fun start(mContext: Context?, imageUrl: String) = start(
            mContext, RecipeBean.Step(
                image = imageUrl
            )
        )

    }
}
