/*
 * Edits one recipe step. The step arrives as JSON together with a list position. The user edits
 * its text and attaches one image or one video, and the edited step is returned as JSON with the
 * same position through setResult. loadData parses the step and fills the text field and the media
 * grid. onActivityResult replaces the step and the grid when a recorded video, a tagged step or
 * selected photos come back. The grid mixes real "image"/"video" items with
 * "tips_image"/"tips_video" placeholder tiles, and notifyImageChange and then notifyButtonChange
 * run after every change to keep the placeholders and the save button in step.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.alrolix.activity.fresh.FreshEvaluatingRecord
import com.alrolix.activity.fresh.FreshEvaluatingVideoEdit
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.nzme.uikit.R as UiKitR

import kotlinx.android.synthetic.main.activity_recipe_step_edit.*

class RecipeStepEdit : BaseActivity() {

    // List index supplied by the caller and echoed back unchanged in the save result, so the
    // caller can tell which step was edited; it stays -1 when no index was passed.
    private var position = -1
    // Set in loadData only when the JSON parses, and replaced wholesale by the video and tag
    // results; the save handler reads it and writes the current text into it.
    private lateinit var bean: RecipeBean.Step

    companion object {
        /**
         * Does nothing unless the context is a BaseActivity, because it needs the vertical open
         * animation. It launches with request code 0 and sends the step serialized with the
         * application's Gson.
         */
        fun start(mContext: Context?, bean: RecipeBean.Step, position: Int? = -1) {
            if (mContext != null && mContext is BaseActivity) {
                val intent = Intent(mContext, RecipeStepEdit::class.java)
                intent.putExtra("position", position)
                intent.putExtra("json", BaseApplication.getGson().toJson(bean))
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnimVertical()
            }
        }
    }

    private val adapter = FreshEvaluatingImageAdapter(ArrayList())

    // Save needs non-empty text and at least one real media item. For example, empty text with one
    // video gives alpha 0.4 and a disabled button, while "Boil water" with one image enables it.
    private fun notifyButtonChange() {
        val i = adapter.data.count {
            TextUtils.equals(it.type, "image")
                    || TextUtils.equals(it.type, "video")
        }
        if (TextUtils.isEmpty(et.text) || i < 1) {
            btn_saved.alpha = 0.4f
            btn_saved.isEnabled = false
        } else {
            btn_saved.alpha = 1f
            btn_saved.isEnabled = true
        }
    }

    // Counts the real media before touching the list. It then strips old placeholders so repeated
    // calls never stack duplicates. Only when no image or video remains are both placeholder tiles
    // appended, so an empty grid shows exactly two tiles and a grid with one video shows just that
    // video.
    private fun notifyImageChange() {
        val i = adapter.data.count {
            TextUtils.equals(it.type, "image") ||
                    TextUtils.equals(it.type, "video")
        }
        adapter.data.removeAll {
            TextUtils.equals(it.type, "tips_image")
        }
        adapter.data.removeAll {
            TextUtils.equals(it.type, "tips_video")
        }
        if (i < 1) {
            adapter.data.add(
                FreshEvaluatingImageBean(
                    "tips_image",
                    ""
                )
            )
            adapter.data.add(
                FreshEvaluatingImageBean(
                    "tips_video",
                    ""
                )
            )
        }
        // A full refresh is needed because the list was mutated directly rather than through
        // adapter methods.
        adapter.notifyDataSetChanged()
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun getContentViewId(): Int = R.layout.activity_recipe_step_edit

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleColorResId = UiKitR.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = UiKitR.color.colorWhite
        config.navigateId = UiKitR.mipmap.icon_back_gray
        config.toolBarBackgroundColor = UiKitR.color.colorWhite
        config.statusBarBackgroundColorRes = UiKitR.color.colorWhite
        return config
    }

    override fun viewLoaded() {
        // Copies the text field into the step at save time, so the body is current even after bean
        // was replaced by a video or tag result.
        btn_saved.debounceClick {
            bean.body = et.text.toString()
            Intent().apply {
                putExtra("position", position)
                putExtra("json", BaseApplication.getGson().toJson(bean))
            }.let {
                // result code the caller checks for an edited step
                setResult(FreshResultCode.RECIPE_STEP_ADD, it)
            }
            closeActivity()
        }
        btn_cancel.debounceClick {
            closeActivity()
        }
    }

    override fun initView() {
        // Four columns with 7.5 dp spacing between cells.
        recyclerView.setGridLayout(4)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        recyclerView.adapter = adapter.apply {
            // Dispatches on the tapped tile's type. The placeholders open the photo picker or the
            // recorder, and a real image opens the tagging screen with the current step.
            setOnItemClickListener { _, _, position ->
                val entity = data[position]
                when {
                    TextUtils.equals(entity.type, "tips_image") -> {
                        PhotoSelectorActivity.start(context, false, 0)
                    }
                    TextUtils.equals(entity.type, "tips_video") -> {
                        FreshEvaluatingRecord.start(context, false, 0)
                    }
                    TextUtils.equals(entity.type, "video") -> {
                        val videoPath = entity.videoPath
                        // only local videos can be edited
                        if (videoPath?.startsWith("http://") != true
                                && entity.videoPath?.startsWith("https://") != true) {
                            FreshEvaluatingVideoEdit.start(context, entity.videoPath)
                        }
                    }
                    TextUtils.equals(entity.type, "image") -> {
                        RecipeStepTag.start(context, bean)
                    }
                }
            }
            // After a removal, the placeholders are restored if the grid is now empty, and the
            // button is then re-evaluated, in that order, so the count sees the final list.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.item_btn_remove -> {
                        adapter.remove(position)
                        notifyImageChange()
                        notifyButtonChange()
                    }
                }
            }
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Re-evaluated on every edit so that clearing the text disables saving at once.
            override fun afterTextChanged(s: Editable?) {
                notifyButtonChange()
            }
        })
    }

    override fun loadData() {
        // Falls back to the current value of position (-1) when no extra was sent.
        position = intent.getIntExtra("position", position)
        AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"), RecipeBean.Step::class.java, false)
            ?.let {
                bean = it
            }
            ?: run {
                error()
            }
        // Stops filling the views when the JSON could not be parsed.
        if (!this::bean.isInitialized) return
        et.setText(bean.body)

        // A video takes precedence over an image, and the video tile carries the step's image as
        // its cover.
        if (!TextUtils.isEmpty(bean.video)) {
            adapter.addData(
                FreshEvaluatingImageBean(
                    "video",
                    bean.image ?: "",
                    bean.video ?: "",
                    ""
                )
            )
        } else if (!TextUtils.isEmpty(bean.image)) {
            adapter.addData(
                FreshEvaluatingImageBean(
                    "image",
                    bean.image ?: ""
                )
            )
        }
        notifyImageChange()
        notifyButtonChange()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode rather than requestCode, so the launched screens are told apart
        // by the code they return.
        when (resultCode) {
            // recorded video with its cover
            FreshResultCode.EVALUATING_VIDEO -> {
                val videoPath = data?.getStringExtra("key_video_editer_path")
                val videoCover = data?.getStringExtra("coverpath")
                // Both the edited video path and its cover are required; if either is missing, a
                // toast is shown and the step is left unchanged.
                if (videoPath.isNullOrEmpty() || videoCover.isNullOrEmpty()) {
                    ToastUtil.show(UiKitR.string.tips_Error)
                } else {
                    // The step becomes one holding only the cover and the video; the body is
                    // filled from the text field again on save.
                    bean = RecipeBean.Step(image = videoCover, video = videoPath)
                    adapter.data.removeAll {
                        TextUtils.equals(it.type, "video")
                    }
                    adapter.setNewData(mutableListOf(FreshEvaluatingImageBean("video", videoCover, videoPath)))
                    notifyImageChange()
                    notifyButtonChange()
                }
            }
            // step returned as json
            FreshResultCode.RECIPE_TAG_ADD -> {
                // The returned step replaces bean entirely, but the grid is replaced only when
                // that step has an image; otherwise the current tiles stay.
                AlroLixNewHttpUtils.getBean(data?.getStringExtra("json"), RecipeBean.Step::class.java)?.let {
                    bean = it
                    if (!TextUtils.isEmpty(bean.image)) {
                        adapter.setNewData(mutableListOf(FreshEvaluatingImageBean("image", bean.image ?: "")))
                    }
                    notifyImageChange()
                    notifyButtonChange()
                }
            }
            // selected photos
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                // Only the first selected path is used, and it is handed to the tagging screen.
                data?.getStringArrayListExtra("list")?.let {
                    if (it.isNotEmpty()) {
                        RecipeStepTag.start(getContext(), it[0])
                    }
                }
            }
        }
    }
}
