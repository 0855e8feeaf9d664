/*
 * Lets the user write a new post or edit an existing one, with @-mention text, a rating, a price,
 * an anonymity switch, images, one video, an optional linked item and, for dealer links, a list of
 * goods. With no feedId the form starts empty; with one, loadData fetches the post and fills the
 * form. Media tiles share one adapter list in which real "image" and "video" entries come first
 * and are followed by "tips_image" and "tips_video" placeholder tiles, which notifyImageChange
 * rebuilds after every change. Picker screens hand their results back through onActivityResult.
 * publish uploads local images one at a time, calling itself again until every image has a server
 * URL, then posts or edits the feed and closes.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.spannable.FeedSpannable
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.FreshImageDragCallback
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import com.alrolix.utils.RegexUtil
import com.alrolix.utils.ShSwitchView
import com.alrolix.view.FeedEditView
import com.alrolix.view.RemarkBar
import com.shuyu.textutillib.RichEditBuilder
import com.shuyu.textutillib.model.UserModel
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The activity is also a BaseActivity, and the base class calls the overridden hooks initParams,
 * initView and loadData.
 */
class FreshEvaluatingPublish : BaseActivity() {

    companion object {
        /**
         * This is the cap on "image" entries. Placeholder and video tiles do not count toward it.
         */
        const val MAX_IMAGE = 9
        private const val MAX_VIDEO = 1

        /**
         * The activity only opens when the caller is a BaseActivity, because it needs
         * startActivityForResult and the vertical open animation; any other context does nothing.
         * Passing a feedId puts the screen into edit mode.
         */
        fun start(mContext: Context?, feedId: String? = null) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, FreshEvaluatingPublish::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                feedId?.let {
                    intent.putExtra("feedId", it)
                }
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnimVertical()
            }
        }
    }

    /**
     * Set just before publish(). When true, the request carries status "4" and ends with a toast;
     * when false, it opens the success screen.
     */
    private var isDraft = false
    /**
     * Holds the selected link. It is set by loadData or by the link picker, and it is read when
     * the goods picker opens and when publishing.
     */
    private var linkBean: EventLinkSearchBean.List? = null
    /**
     * An empty value means publish() creates a new post; otherwise it edits this id.
     */
    private var feedId: String = ""

    /**
     * Holds the image, video and placeholder tiles together. Items are told apart only by their
     * type string.
     */
    private val adapter = FreshEvaluatingImageAdapter(mutableListOf())
    private val adapterGoods by lazy {
        FreshEvaluatingGoodsAdapter(mutableListOf())
    }
    /**
     * Turns the post's listing references into full goods rows for the goods list. On failure the
     * list is left as it is.
     */
    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val params = LinkedHashMap<String, Any>()

        // The listings are sent as Base64-encoded JSON with whitespace stripped
        params["listings"] = RegexUtil.replaceBlank(
            Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray())
        )

        FreshApi.goodsFromIds(params, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpSucceed(
                msg: String,
                header: Headers?,
                list: List<FreshGoodsBean>?
            ) {
                adapterGoods.setNewData(list)
            }

            override fun HttpFail(error: ApiException?) {
            }
        })
    }

    /**
     * Filled by RichEditBuilder as users are @-mentioned. publish() passes it to packATContent so
     * the mentions go into the body.
     */
    private val nameList: MutableList<UserModel> = ArrayList()

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_evaluating_publish
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initParams() {
        RichEditBuilder().setEditText(findViewById(R.id.et))
            .setUserModels(nameList)
            .setColorAtUser("#3292CF")
            .builder()

        // One ItemTouchHelper is shared by the grid and the adapter so that tiles can be dragged
        // to reorder.
        val itemTouchHelper = ItemTouchHelper(FreshImageDragCallback(adapter))
        findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setGridLayout(4)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
            itemTouchHelper.attachToRecyclerView(this)
        }

        adapter.apply {
            setOnItemClickListener { _, _, position ->
                val bean = this.data[position]
                // Only real images are counted, so the pickers get the free slots left. For
                // example, 6 images leaves MAX_IMAGE - 6 = 3.
                val atta = this.data.count { it.type == "image" }
                when {
                    // The add-image placeholder opens the photo picker, limited to the slots still
                    // free.
                    bean.type == "tips_image" -> {
                        PhotoSelectorActivity.start(
                            context,
                            true,
                            MAX_IMAGE - atta
                        )
                    }
                    // The add-video placeholder opens the recorder, passing the same free-image
                    // count as its maxNum.
                    bean.type == "tips_video" -> {
                        FreshEvaluatingRecord.start(
                            context,
                            isMoreSelectPhoto = true,
                            maxNum = MAX_IMAGE - atta
                        )
                    }
                    // Only a local video (one whose path is not an http or https URL) opens the
                    // editor.
                    bean.type == "video" -> {
                        if (bean.videoPath?.startsWith("http://") == true || bean.videoPath?.startsWith(
                                "https://"
                            ) == true
                        ) {

                        } else {
                            FreshEvaluatingVideoEdit.start(context, bean.videoPath)
                        }
                    }
                    bean.type == "image" -> {

                    }
                }
            }
            // After a tile is removed, notifyImageChange runs so a placeholder can come back once
            // the count drops below its limit.
            setOnItemChildClickListener { a, view, position ->
                when (view.id) {
                    R.id.item_btn_remove -> {
                        a.remove(position)
                        notifyImageChange()
                    }
                }
            }
            enableDragItem(itemTouchHelper)
            findViewById<MyRecyclerView>(R.id.recyclerView).adapter = this
        }

        findViewById<ConstraintLayout>(R.id.btn_link).debounceClick {
            FreshEvaluatingLink.start(context)
        }
        findViewById<TextView>(R.id.btn_saved).debounceClick {
            isDraft = true
            publish()
        }
        findViewById<TextView>(R.id.btn_cancel).debounceClick {
            closeActivity()
        }
        findViewById<TextView>(R.id.btn_publish).debounceClick {
            isDraft = false
            publish()
        }

        // Hides the link card only. notifyLinkExpandChange then hides the goods list as well, and
        // publish() will leave out "relate" because the card is gone.
        findViewById<ImageView>(R.id.btn_dealer_remove).debounceClick {
            findViewById<LinearLayout>(R.id.layout_link).visibility = View.GONE
            notifyLinkExpandChange()
        }

        findViewById<RemarkBar>(R.id.remarkBar).apply {
            setShowRemarkText(false)
            setEditModel(true)
            setOnRemarkClickListener {
                val tv = this@FreshEvaluatingPublish.findViewById<TextView>(R.id.tv_remark)
                // The label is picked by descending thresholds, so a rating of 3 takes the second
                // branch, and anything below 1 falls to the last label.
                tv.text = when {
                    it >= 4 -> {
                        "非常好"
                    }
                    it >= 3 -> {
                        "好"
                    }
                    it >= 2 -> {
                        "一般"
                    }
                    it >= 1 -> {
                        "差"
                    }
                    else -> {
                        "非常差"
                    }
                }
            }
            // New posts start at a rating of 5. For an existing post, loadData overwrites it with
            // the stored rating.
            setData("5")
        }
    }

    override fun initView() {
        findViewById<MyRecyclerView>(R.id.recyclerView_goods).apply {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
            adapterGoods.apply {
                // The add-goods button lives in a footer view, so it always sits below the goods
                // rows.
                val footer = LayoutInflater.from(this@FreshEvaluatingPublish.context)
                    .inflate(R.layout.header_fresh_evaluating_goods, null, false)
                footer.findViewById<View>(R.id.btn_goods_add)?.debounceClick {
                    // The goods picker gets the link id, or an empty string if there is no link,
                    // plus the current goods as JSON so it can show what is already chosen.
                    FreshEvaluatingLinkGoods.start(
                        this@FreshEvaluatingPublish.context,
                        linkBean?.id ?: "",
                        BaseApplication.getGson().toJson(adapterGoods.data)
                    )
                }
                addFooterView(footer)
                setOnItemChildClickListener { a, view, position ->
                    when (view.id) {
                        // Removing a goods row only changes the adapter; the server is not called
                        // until publish.
                        com.nzme.uikit.R.id.item_btn_delete -> {
                            a.remove(position)
                        }
                    }
                }
                adapter = this
            }
        }
    }

    override fun loadData() {
        // Runs first so the empty form already shows both placeholder tiles before any details
        // arrive.
        notifyImageChange()
        // An intent extra wins; without one, feedId keeps its current value, which starts empty.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (!TextUtils.isEmpty(feedId)) {
            showLoading()
            FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>> {
                override fun HttpFail(err: ApiException?) {
                    error()
                }

                override fun HttpSucceed(
                    json: String,
                    header: Headers?,
                    list: Array<FeedVideoBean>?
                ) {
                    dismissLoading()
                    // A null or empty result is treated like a failed request. Only the first
                    // element is used.
                    if (list.isNullOrEmpty()) {
                        error()
                        return
                    }
                    list[0]?.also { bean ->
                        findViewById<FeedEditView>(R.id.et).setData(bean.body)
                        findViewById<RemarkBar>(R.id.remarkBar).setData(bean.rate)
                        findViewById<EditText>(R.id.et_amount).setText(bean.price)
                        findViewById<ShSwitchView>(R.id.shsBtn_anonymous).setOn(bean.isIs_incognito)

                        // A video tile is added only when both the video URL and its cover are
                        // present.
                        if (!TextUtils.isEmpty(bean.video) && !TextUtils.isEmpty(bean.video_cover)) {
                            adapter.addData(
                                FreshEvaluatingImageBean(
                                    type = "video",
                                    videoPath = bean.video,
                                    coverPath = bean.video_cover,
                                    videoId = bean.video_id
                                )
                            )
                        }
                        // Server images are added with their remote URL as coverPath, so publish()
                        // will not upload them again.
                        bean.images?.onEach {
                            adapter.addData(
                                FreshEvaluatingImageBean(
                                    type = "image",
                                    coverPath = it
                                )
                            )
                        }
                        // The details add tiles after the placeholders made earlier; this call
                        // moves the placeholders back to the end and drops any whose limit is now
                        // reached.
                        notifyImageChange()

                        // Goods are fetched only when the post has a dealer-type link and listings
                        // that are not empty.
                        if (bean.relate == null) {
                            findViewById<LinearLayout>(R.id.layout_link).visibility = View.GONE
                        } else {
                            linkBean = bean.relate
                            findViewById<LinearLayout>(R.id.layout_link).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_dealer_name).text = bean.relate?.pureLabel
                            findViewById<TextView>(R.id.tv_dealer_brief).text =
                                bean.relate?.content
                            GlideLoadUtils.getInstance().load(
                                context,
                                ImageUrlUtils.ImageUrlFormat(bean.relate?.cover, 320),
                                findViewById<RoundImageView>(R.id.pic_dealer_logo)
                            )
                            if (TextUtils.equals(bean.relate?.type, LiveRelatedType.FRESH_DEALER.label)) {
                                bean.listings?.takeIf { it.isNotEmpty() }?.also {
                                    getGoods(it)
                                }
                            }
                        }
                        // Called in both branches so the goods list visibility matches the link
                        // state set above.
                        notifyLinkExpandChange()
                    }
                }
            })
        }
    }

    private fun notifyImageChange() {
        // The counts are taken before the placeholders are removed; the placeholders have other
        // types, so this order does not change them. For example, 9 images and 0 videos gives only
        // a "tips_video" tile.
        val imageCount = adapter.data.count { it.type == "image" }
        val videoCount = adapter.data.count { it.type == "video" }
        // Re-append the "add" placeholder tiles at the end while below the limits
        adapter.data.filter { it.type == "tips_image" }.onEach { adapter.data.remove(it) }
        adapter.data.filter { it.type == "tips_video" }.onEach { adapter.data.remove(it) }
        // Images can reach the limit through the pickers, because the photo result handler also
        // stops adding at MAX_IMAGE.
        if (imageCount < MAX_IMAGE) {
            adapter.data.add(FreshEvaluatingImageBean(type = "tips_image", coverPath = ""))
        }
        if (videoCount < MAX_VIDEO) {
            adapter.data.add(FreshEvaluatingImageBean(type = "tips_video", coverPath = ""))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The expand section is hidden in both branches. The goods list is shown only when the link
     * card is visible and the link type matches the dealer label.
     */
    private fun notifyLinkExpandChange() {
        if (findViewById<LinearLayout>(R.id.layout_link).visibility == View.GONE) {
            findViewById<MyRecyclerView>(R.id.recyclerView_goods).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_link_expand).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_link_expand).visibility = View.GONE
            findViewById<MyRecyclerView>(R.id.recyclerView_goods).visibility =
                if (TextUtils.equals(linkBean?.type, LiveRelatedType.FRESH_DEALER.label)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * The handler picks a branch by resultCode alone and ignores requestCode, so every child
     * screen must return its own result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == PhotoSelectorActivity.PhotoSelectorCallBack -> {
                val list = data?.getStringArrayListExtra("list")
                list?.onEach { path ->
                    val atta = adapter.data.count { it.type == "image" }
                    if (atta < MAX_IMAGE) {
                        adapter.addData(
                            FreshEvaluatingImageBean(
                                type = "image",
                                coverPath = path
                            )
                        )
                    }
                }
                notifyImageChange()
            }
            // A new link replaces the old one and clears the goods list, because the chosen goods
            // depended on the previous link.
            resultCode == FreshEvaluatingLink.RESULT_CODE -> {
                (data?.getSerializableExtra("bean") as? EventLinkSearchBean.List)?.also { bean ->
                    linkBean = bean
                    adapterGoods.setNewData(ArrayList())
                    findViewById<LinearLayout>(R.id.layout_link).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_dealer_name).text = bean.pureLabel
                    findViewById<TextView>(R.id.tv_dealer_brief).text = bean.content
                    GlideLoadUtils.getInstance().load(
                        context,
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                        findViewById<RoundImageView>(R.id.pic_dealer_logo)
                    )
                }
                notifyLinkExpandChange()
            }
            // The goods list is replaced with the picker's JSON only if it parses; a null result
            // leaves the list unchanged.
            resultCode == FreshEvaluatingLinkGoods.RESULT_CODE -> {
                val json = data?.getStringExtra("json")
                val list = AlroLixNewHttpUtils.getBean<List<FreshGoodsBean>>(
                    json,
                    object : TypeToken<List<FreshGoodsBean>>() {}.type,
                    false
                )
                list?.also {
                    adapterGoods.setNewData(it)
                }
            }
        }
    }

    /**
     * Called once per remaining local image plus one final pass. Each pass calls showLoading
     * again, and loading is dismissed on any failure or when the request finishes.
     */
    private fun publish() {
        showLoading()
        // local pictures are uploaded first; each upload calls publish() again when done
        adapter.data.firstOrNull { it.type == "image" && !it.coverPath.startsWith("http") }?.let {
            uploadingPic(it)
            return
        }
        // This point is reached only after every image coverPath starts with "http", so the images
        // field holds server URLs only.
        val param = LinkedHashMap<String, Any?>()
        param["body"] = FeedSpannable.packATContent(findViewById(R.id.et), nameList)
        param["rate"] = findViewById<RemarkBar>(R.id.remarkBar).data
        param["price"] = findViewById<EditText>(R.id.et_amount).text.toString()
        param["is_incognito"] = findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn
        // Images are joined with commas in their current adapter order, so dragging tiles changes
        // the order that is sent.
        param["images"] = TextUtils.join(",", adapter.data.filter { it.type == "image" }.map { it.coverPath })
        // Only the first video tile is sent; placeholders are never included.
        adapter.data.firstOrNull { it.type == "video" }?.let {
            param["video"] = it.videoPath
            param["videoId"] = it.videoId
            param["videoCover"] = it.coverPath
        }
        // The link is sent only while its card is visible, so a removed link is left out even
        // though linkBean still holds it.
        if (findViewById<LinearLayout>(R.id.layout_link).visibility == View.VISIBLE) param["relate"] = linkBean
        // Missing goods or store ids become empty strings. The listings are encoded the same way
        // as in getGoods.
        val list = adapterGoods.data.map { FeedVideoBean.Listing(it.id ?: "", it.storeInfo?.id ?: "") }
        param["listings"] = RegexUtil.replaceBlank(Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray()))
        if (isDraft)
            param["status"] = "4"
        val listener = object : HttpNewListener<FeedVideoBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String?, headers: Headers?, bean: FeedVideoBean?) {
                dismissLoading()
                // Other screens subscribed to the default EventBus get this code after any
                // successful publish or edit.
                EventBus.getDefault().post(MessageEvent<Any>().apply { code = 139813 })
                if (isDraft) ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                else FreshEvaluatingPublishSucceed.start(context, bean?.id ?: feedId)
                closeActivity()
            }
        }
        // Which endpoint is used depends only on feedId: empty means publish, otherwise edit.
        if (TextUtils.isEmpty(feedId)) FeedApi.publish(param, listener) else FeedApi.edit(feedId, param, listener)
    }

    /**
     * Works on one image tile. On success it changes the tile in place, so the next publish() pass
     * skips it.
     */
    private fun uploadingPic(image: FreshEvaluatingImageBean) {
        // A null or empty byte array stops the whole publish with an error toast and nothing is
        // sent.
        val bytes = ImageUtil.BitmapToByte(image.coverPath, 750f)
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
                // Replaces the local path with the server "src" URL, then resumes publish() to
                // look for the next local image.
                image.coverPath = JSONObject(data).getString("src")
                publish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
