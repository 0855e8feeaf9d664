/*
 * A screen for composing a new recipe post or editing an existing one: a cover image or video, a
 * name, a difficulty, a cooking time, materials, steps and linked goods. Fields are filled through
 * dialogs and through results from other screens in onActivityResult, and mediaTaskIndex records
 * whether a pending pick or upload belongs to the cover (-1) or to a step index. publish() runs in
 * repeated passes. Each pass uploads the first local media it finds, and the upload callback
 * writes the remote URL back and calls publish() again. When no local paths remain, the post is
 * sent through FeedApi.publish or FeedApi.edit, depending on feedId.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshEvaluatingLinkGoods
import com.alrolix.activity.fresh.FreshEvaluatingRecord
import com.alrolix.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.recipe.adapter.RecipeMaterialEditAdapter
import com.alrolix.activity.recipe.adapter.RecipeStepEditAdapter
import com.alrolix.activity.recipe.utils.RecipeDifficultyUtils
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.activity.utils.VideoPlayerActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.bean.VideoSignatureBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUtil
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef.ITXVideoPublishListener
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef.TXPublishParam
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef.TXPublishResult
import kotlinx.android.synthetic.main.activity_recipe_publish.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RecipePublish : BaseActivity() {

    companion object {
        /**
         * Works only when the context is a BaseActivity; a null or other context does nothing. The
         * feedId extra is added only when non-null, and loadData treats a missing extra as a new
         * post.
         */
        fun start(mContext: Context?, feedId: String?) {
            val activity = mContext as? BaseActivity
            activity?.apply {
                val intent = Intent(this, RecipePublish::class.java)
                if (feedId != null) {
                    intent.putExtra("feedId", feedId)
                }
                startActivityForResult(intent, 0)
                openActivityAnimVertical()
            }
        }
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    /**
     * An empty value means a new post, so publish() calls FeedApi.publish; a non-empty value loads
     * the post in loadData and sends changes through FeedApi.edit.
     */
    private var feedId = ""
    /**
     * Set in initView; onDestroy checks isInitialized before cancelling an upload.
     */
    private lateinit var mVideoPublish: TXUGCPublish
    /**
     * Set by the publish and save buttons right before publish(). It only decides whether the
     * status parameter is added.
     */
    private var isDraft = false//是否保存草稿

    override fun viewLoaded() {
        btn_cancel.debounceClick { closeActivity() }
        btn_publish.debounceClick {
            isDraft = false
            publish()
        }
        btn_saved.debounceClick {
            isDraft = true
            publish()
        }
        pic_cover.debounceClick {
            // -1 routes the photo or video result in onActivityResult to the cover.
            mediaTaskIndex = -1
            FreshEvaluatingRecord.start(this, false, 0)
        }
        tv_name.debounceClick {
            // The callback writes the entered text and rechecks the publish button, because the
            // name is one of the required fields.
            DialogInput(this, 0, 0, "输入菜谱名", OnStringBackListener {
                tv_name.text = it
                notifyButtonChange()
            }).show()
        }
        tv_difficulty.debounceClick {
            // Receives the current difficulty text; the chosen value is later turned into a level
            // by RecipeDifficultyUtils.toLevel in publish().
            DialogRecipeDifficulty(
                this,
                tv_difficulty.text.toString()
            ) {
                tv_difficulty.text = it
                notifyButtonChange()
            }.show()
        }
        tv_time.debounceClick {
            DialogInput(this, 1, 0, "输入烹饪时间", OnStringBackListener {
                tv_time.text = it
                notifyButtonChange()
            }).show()
        }
        btn_material.debounceClick {
            // A new material is appended, and refreshTips updates the counter and the button
            // state.
            DialogRecipeMaterial(this, null, null) { name: String, quantity: String ->
                adapterMaterial.addData(RecipeMaterialBean(name, quantity))
                refreshTips()
            }.show()
        }
        btn_step.debounceClick {
            // The current step count is the index a new step would take. Being >= 0, it sends
            // picked media to the step-tag and step-edit screens instead of the cover; for
            // example, with 3 steps it is 3.
            mediaTaskIndex = adapterStep.data.size
            FreshEvaluatingRecord.start(this, false, 0)
        }
        btn_goods.debounceClick {
            // Passes the goods already linked as JSON to the linking screen; the new list comes
            // back under FreshEvaluatingLinkGoods.RESULT_CODE.
            val json = BaseApplication.getGson().toJson(adapterGoods.data)
            FreshEvaluatingLinkGoods.start(this, null, json)
        }
        tips_video.debounceClick {
            // Does nothing without a cover; the view itself is shown only for a video cover (see
            // notifyButtonChange).
            coverBean?.let {
                VideoPlayerActivity.start(this, it.videoPath, it.coverPath)
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initView() {
        // The one uploader for every video in this screen. Its results all arrive in the listener
        // below, which depends on mediaTaskIndex to know the target.
        mVideoPublish = TXUGCPublish(BaseApplication.getInstance(), "independence_android")
        mVideoPublish.setListener(object : ITXVideoPublishListener {
            // Progress is not shown; only the loading indicator from publish() is visible.
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
            }

            override fun onPublishComplete(result: TXPublishResult?) {
                // Switched to the UI thread because the result updates adapters and views.
                runOnUiThread {
                    // Success needs both URLs non-empty and retCode 0. For example, after step 2's
                    // local video uploads, step 2 gets the remote video and cover, and publish()
                    // then skips it because its paths start with "http".
                    if (!result?.videoURL.isNullOrEmpty() && !result?.coverURL.isNullOrEmpty()) {
                        if (result?.retCode == 0) {
                            val videoId = result.videoId ?: ""
                            val videoURL = result.videoURL ?: ""
                            val coverURL = result.coverURL ?: ""
                            if (mediaTaskIndex == -1) {
                                coverBean?.apply {
                                    this.videoId = videoId
                                    this.videoPath = videoURL
                                    this.coverPath = coverURL
                                }
                            }
                            if (mediaTaskIndex >= 0) {
                                adapterStep.data[mediaTaskIndex].apply {
                                    this.videoId = videoId
                                    this.image = coverURL
                                    this.video = videoURL
                                }
                            }
                            // Continues the publish passes with the next local media, or submits
                            // the post if none remain.
                            publish()
                            return@runOnUiThread
                        }
                        dismissLoading()
                        // Shows the service's own message, or the generic error text when it is
                        // empty.
                        ToastUtil.show(result?.descMsg.let {
                            if (it.isNullOrEmpty()) {
                                BaseApplication.getResString(com.nzme.uikit.R.string.tips_Error)
                            } else result?.descMsg
                        })
                    } else {
                        dismissLoading()
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    }
                }
            }
        })
        recyclerView_material.setVertical()
        adapterMaterial.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_edit -> {
                    adapterMaterial.getItem(position)?.let {
                        DialogRecipeMaterial(this, it.name, it.quantity) { name: String, quantity: String ->
                            adapterMaterial.data[position] = RecipeMaterialBean(name, quantity)
                            adapterMaterial.notifyItemChanged(position)
                        }.show()
                    }
                }
                R.id.item_btn_remove -> {
                    adapter.remove(position)
                    refreshTips()
                }
                else -> {}
            }
        }
        recyclerView_material.adapter = adapterMaterial
        recyclerView_step.setVertical()
        recyclerView_step.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        adapterStep.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_edit -> {
                    // Passing the position lets the RECIPE_STEP_ADD result replace this step
                    // instead of adding a new one.
                    RecipeStepEdit.start(this, adapterStep.data[position], position)
                }
                R.id.item_btn_remove -> {
                    adapter.remove(position)
                    refreshTips()
                }
                // Plays the step's video, with its image as the cover.
                R.id.item_tips_video -> VideoPlayerActivity.start(
                    this,
                    adapterStep.data[position].video,
                    adapterStep.data[position].image
                )
                else -> {}
            }
        }
        recyclerView_step.adapter = adapterStep
        recyclerView_goods.setVertical()
        recyclerView_goods.addVerticalItemDecoration()
        adapterGoods.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.nzme.uikit.R.id.item_btn_delete -> {
                    adapter.remove(position)
                    refreshTips()
                }
            }
        }
        recyclerView_goods.adapter = adapterGoods
    }

    override fun loadData() {
        // Falls back to the empty default, which keeps this screen in new-post mode.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (!TextUtils.isEmpty(feedId)) {
            showLoading()
            // The details come back as an array; only the first entry is used, and an empty result
            // is treated as an error.
            FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    error()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, beans: Array<FeedVideoBean>?) {
                    dismissLoading()
                    if (beans.isNullOrEmpty()) {
                        error()
                        return
                    }
                    val bean = beans[0]
                    bean?.apply {
                        // Restores the recipe fields straight into the views and adapters; the
                        // linked goods need a separate lookup from their listings.
                        recipe?.apply {
                            tv_time.text = duration
                            tv_difficulty.text = RecipeDifficultyUtils.fromLevel(level)
                            adapterMaterial.setNewData(materials)
                            adapterStep.setNewData(steps)
                        }
                        if (!listings.isNullOrEmpty()) {
                            getGoods(listings!!)
                        }
                        tv_name.text = body
                        // A video cover is set first. The image block below runs afterwards, so
                        // when a post has both, the first image becomes the cover.
                        if (!TextUtils.isEmpty(bean.video) && !TextUtils.isEmpty(bean.video_cover)) {
                            GlideLoadUtils.getInstance().load(this@RecipePublish, bean.video_cover, pic_cover)
                            coverBean = FreshEvaluatingImageBean("video", bean.video_cover, bean.video, bean.video_id)
                        }
                        val list = bean.images
                        if (!list.isNullOrEmpty()) {
                            list[0].let {
                                GlideLoadUtils.getInstance().load(this@RecipePublish, it, pic_cover)
                                coverBean = FreshEvaluatingImageBean("image", it)
                            }
                        }
                        // Counters and the button state are refreshed once, after every field is
                        // restored.
                        refreshTips()
                        notifyButtonChange()
                    }
                }
            })
        }
    }

    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val param = LinkedHashMap<String, Any>()
        // Listings are sent as JSON, then Base64, with blanks removed; publish() encodes its
        // listings the same way.
        val json = BaseApplication.getGson().toJson(list)
        param["listings"] =
            RegexUtil.replaceBlank(Base64Utils.encode(json.toByteArray()))
        FreshApi.goodsFromIds(param, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpFail(apiException: ApiException?) {

            }

            override fun HttpSucceed(data: String?, headers: Headers?, beans: List<FreshGoodsBean>?) {
                // Replaces the goods list with the full goods the server returns for the listings.
                adapterGoods.setNewData(beans)
            }

        })
    }

    /**
     * Enables publishing only when the cover, name, difficulty, time, at least one material and at
     * least one step are present; linked goods are optional. Only btn_publish is gated; the save
     * button stays usable.
     */
    private fun notifyButtonChange() {
        //封面
        val c = if (coverBean != null) 1 else 0
        //菜谱名
        val n = if (!TextUtils.isEmpty(tv_name.text)) 1 else 0
        //难度
        val d = if (!TextUtils.isEmpty(tv_difficulty.text)) 1 else 0
        //时间
        val t = if (!TextUtils.isEmpty(tv_time.text)) 1 else 0
        //食材
        val ma = if (adapterMaterial.data.size != 0) 1 else 0
        //步骤
        val st = if (adapterStep.data.size != 0) 1 else 0
        //关联商品
        val l = adapterGoods.data.size
        // The video-play hint shows only when the cover has a video path.
        tips_video.visibility = if (coverBean?.videoPath.isNullOrEmpty()) View.GONE else View.VISIBLE
        // For example, if every field is filled except the steps, st is 0 and the button stays at
        // 0.4 alpha and disabled.
        if (c == 1 && n == 1 && d == 1 && t == 1 && ma == 1 && st == 1) {
            btn_publish.alpha = 1f
            btn_publish.isEnabled = true
        } else {
            btn_publish.alpha = 0.4f
            btn_publish.isEnabled = false
        }
    }

    internal fun refreshTips() {
        // Called after any list change, so the counters and the button state stay in step with the
        // adapters.
        tips_material.text = "食材清单(共${adapterMaterial.data.size}件)"
        tips_step.text = "烹饪步骤(共${adapterStep.data.size}步)"
        tips_goods.text = "关联商品(共${adapterGoods.data.size}件)"
        notifyButtonChange()
    }

    private fun publish() {
        // Each pass shows the loading indicator again. The upload callbacks dismiss it and then
        // call publish(), which shows it once more.
        showLoading()
        // local media is uploaded first; each upload calls publish() again when done
        coverBean?.run {
            // A path that does not start with "http" is treated as local and not yet uploaded. The
            // cover is always handled before the steps.
            if (TextUtils.equals(type, "image") && !coverPath.startsWith("http")) {
                mediaTaskIndex = -1
                uploadingPic(coverPath)
                return
            } else if (TextUtils.equals(type, "video") && !videoPath.startsWith("http")) {
                mediaTaskIndex = -1
                uploadingVideo(coverPath, videoPath)
                return
            }
        }
        // Steps are scanned in order, with a local video checked before a local image. Only one
        // upload starts per pass. For example, with a local cover image and a local image on step
        // 0: pass 1 uploads the cover, pass 2 uploads the step image, and pass 3 submits.
        for (step in adapterStep.data) {
            if (!step.video.isNullOrEmpty() && !step.video!!.startsWith("http")) {
                mediaTaskIndex = adapterStep.data.indexOf(step)
                // A step with a local video sends its image as the video cover; the upload result
                // then replaces both the image and the video.
                uploadingVideo(step.image ?: "", step.video ?: "")
                return
            } else if (!step.image.isNullOrEmpty() && !step.image!!.startsWith("http")) {
                mediaTaskIndex = adapterStep.data.indexOf(step)
                uploadingPic(step.image ?: "")
                return
            }
        }
        // Reached only when every cover and step path is already remote.
        val param = LinkedHashMap<String, Any?>()
        param["body"] = tv_name.text
        var image = ""
        var video = ""
        var video_id = ""
        var video_cover = ""
        coverBean?.let {
            if (TextUtils.equals(it.type, "image")) {
                image = it.coverPath
            } else if (TextUtils.equals(it.type, "video")) {
                video = it.videoPath
                video_id = it.videoId
                video_cover = it.coverPath
            }
        }
        // Only the image field or the video group is filled, depending on the cover type; the
        // others are sent as empty strings.
        param["images"] = image
        param["video"] = video
        param["videoId"] = video_id
        param["videoCover"] = video_cover
        val recipe = RecipeBean().apply {
            this.duration = tv_time.text.toString()
            this.level = RecipeDifficultyUtils.toLevel(tv_difficulty.text.toString())
            // The adapters' lists are passed directly, including the remote URLs written back
            // during the upload passes.
            this.materials = adapterMaterial.data
            this.steps = adapterStep.data
        }
        val list = ArrayList<FeedVideoBean.Listing>()
        // Each linked goods item is reduced to its id and its store id; missing values become "".
        for (goods in adapterGoods.data) {
            list.add(
                FeedVideoBean.Listing(
                    goods.id ?: "",
                    goods.storeInfo?.id ?: ""
                )
            )
        }
        val json = BaseApplication.getGson().toJson(list)
        param["listings"] =
            RegexUtil.replaceBlank(Base64Utils.encode(json.toByteArray()))
        param["recipe"] = recipe
        if (isDraft)
            // Added only for drafts; a normal publish leaves the status parameter out.
            param["status"] = "4"
        // A new post goes to FeedApi.publish and an existing one to FeedApi.edit. Both post the
        // same event and close the screen, and edit also sets result 30 for the caller that
        // started this screen for a result.
        if (TextUtils.isEmpty(feedId)) {
            FeedApi.publish(param, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    // On failure the screen stays open. Media already uploaded has remote paths by
                    // now, so a retry goes straight to submitting.
                    dismissLoading()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                    EventBus.getDefault().post(MessageEvent<Any>().apply {
                        code = 139813
                    })
                    closeActivity()
                }
            })
        } else {
            FeedApi.edit(feedId, param, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    setResult(30)
                    EventBus.getDefault().post(MessageEvent<Any>().apply {
                        code = 139813
                    })
                    closeActivity()
                }
            })
        }
    }

    /**
     * Scales the local image to bytes and sends it Base64-encoded. An empty or null result stops
     * the pass with an error toast.
     */
    private fun uploadingPic(srcPath: String) {
        val bytes = ImageUtil.BitmapToByte(srcPath, 750f)
        if (bytes == null || bytes.isEmpty()) {
            dismissLoading()
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            return
        }
        FeedApi.uploadingPic(0, Base64.encodeToString(bytes, Base64.DEFAULT), object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                dismissLoading()
                try {
                    val json = JSONObject(data)
                    // The "src" field of the response is the remote URL, written to the cover or
                    // to the step chosen by mediaTaskIndex before the next pass runs.
                    if (mediaTaskIndex == -1) {
                        coverBean?.coverPath = json.getString("src")
                    }
                    if (mediaTaskIndex >= 0) {
                        adapterStep.data[mediaTaskIndex].image = json.getString("src")
                    }
                    publish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                }
            }
        })
    }

    private fun uploadingVideo(coverPath: String, videoPath: String) {
        // A signature must be fetched before each upload. The upload result arrives in the
        // listener set in initView, not here.
        FeedApi.videoSignature(object : HttpNewListener<VideoSignatureBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String?, headers: Headers?, bean: VideoSignatureBean) {
                mVideoPublish.publishVideo(TXPublishParam().apply {
                    this.videoPath = videoPath
                    this.coverPath = coverPath
                    this.signature = bean.signature
                })
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_recipe_publish
    }

    /**
     * Null means no cover yet. Its type is either "image" or "video", which decides both the
     * upload path and the fields sent.
     */
    private var coverBean: FreshEvaluatingImageBean? = null
    // -1: the cover, >= 0: index of the recipe step
    private var mediaTaskIndex = -2
    /**
     * Each adapter is created on first use with an empty list, and each holds the live data that
     * publish() sends.
     */
    private val adapterMaterial by lazy { RecipeMaterialEditAdapter(arrayListOf()) }
    private val adapterGoods by lazy { FreshEvaluatingGoodsAdapter(arrayListOf()) }
    private val adapterStep by lazy { RecipeStepEditAdapter(arrayListOf()) }

    /**
     * The branches are chosen by resultCode only; requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // picked images
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                val path = data?.getStringArrayListExtra("list") ?: arrayListOf()
                when {
                    // An empty selection changes nothing.
                    path.isEmpty() -> return
                    mediaTaskIndex == -1 -> {
                        val src = path[0]
                        coverBean = FreshEvaluatingImageBean("image", src)
                        GlideLoadUtils.getInstance().load(this, src, pic_cover)
                        notifyButtonChange()
                    }
                }
                if (mediaTaskIndex >= 0) {
                    // For a step, the picked image first goes to RecipeStepTag. Its RECIPE_TAG_ADD
                    // result opens RecipeStepEdit, and that screen's RECIPE_STEP_ADD result
                    // finally adds the step.
                    RecipeStepTag.start(context, path[0])
                }
            }
            // linked goods
            FreshEvaluatingLinkGoods.RESULT_CODE -> {
                val json = data?.getStringExtra("json")
                // A JSON string that cannot be parsed into the list leaves the goods unchanged.
                val list = AlroLixNewHttpUtils.getBean<List<FreshGoodsBean>>(
                    json, object : TypeToken<List<FreshGoodsBean>>() {
                    }.type, false
                )
                list?.apply {
                    adapterGoods.setNewData(this)
                    refreshTips()
                }
            }
            // recorded video
            FreshResultCode.EVALUATING_VIDEO -> {
                val video = data?.getStringExtra("key_video_editer_path") ?: ""
                val cover = data?.getStringExtra("coverpath") ?: ""
                when {
                    // A recording is used only when both the video and its cover path are present.
                    TextUtils.isEmpty(video) || TextUtils.isEmpty(cover) -> {
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                        return
                    }
                    mediaTaskIndex == -1 -> {
                        coverBean = FreshEvaluatingImageBean("video", cover, video)
                        GlideLoadUtils.getInstance().load(
                            this,
                            cover,
                            pic_cover
                        )
                        notifyButtonChange()
                    }
                }

                if (mediaTaskIndex >= 0) {
                    // A recorded video skips the tag screen and opens step editing directly, with
                    // the video and its cover as the step's media.
                    RecipeStepEdit.start(context, RecipeBean.Step(video = video, image = cover))
                }
            }
            FreshResultCode.RECIPE_TAG_ADD -> {
                val json = AlroLixNewHttpUtils.getBean(data?.getStringExtra("json"), RecipeBean.Step::class.java)
                json?.run {
                    RecipeStepEdit.start(context, this)
                }
            }
            FreshResultCode.RECIPE_STEP_ADD -> {
                // -1 is used when no position comes back, and the step is appended. Any other
                // value replaces the step at that index.
                val position = data?.getIntExtra("position", -1) ?: -1
                val json = AlroLixNewHttpUtils.getBean(data?.getStringExtra("json"), RecipeBean.Step::class.java)
                json?.run {
                    when {
                        position < 0 -> adapterStep.addData(this)
                        else -> {
                            adapterStep.data[position] = this
                            adapterStep.notifyItemChanged(position)
                        }
                    }
                    refreshTips()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the property is lateinit; reading it before initView has run would
        // throw.
        if (this::mVideoPublish.isInitialized) {
            mVideoPublish.canclePublish()
        }
    }
}
