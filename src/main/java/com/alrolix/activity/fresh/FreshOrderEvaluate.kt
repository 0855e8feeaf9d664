/*
 * Collects an order review: it loads the order by id, turns each order line into an editable
 * review row, and also gathers an order-level score, text, anonymity flag and photo set. Photo
 * picking goes out through PhotoSelectorActivity and comes back in onActivityResult, where
 * imageGroupPosition decides which review gets the returned paths. Submitting runs publish, which
 * uploads pending images one at a time and re-enters itself after each upload. It posts the JSON
 * review only once no image is left without a server name. On success the order id is returned to
 * the caller with FreshResultCode.ORDER_EVALUATE.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.alrolix.activity.fresh.adapter.FreshOrderEvaluateAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatePostBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUtil
import kotlinx.android.synthetic.main.activity_fresh_order_evaluate.*
import okhttp3.Headers
import org.json.JSONObject
import org.jetbrains.anko.textColor

class FreshOrderEvaluate : BaseActivity() {
    private lateinit var btn_right: TextView
    private var orderId: String = ""
    private val adapter: FreshOrderEvaluateAdapter by lazy {
        FreshOrderEvaluateAdapter(ArrayList())
    }
    private var bean: FreshOrderBean? = null
    /**
     * Set just before the photo picker opens and read when its result arrives: -1 targets
     * dealerCommentBean, any other value is an index into adapter.data, so that row must still
     * exist when onActivityResult runs.
     */
    private var imageGroupPosition = -1//-1表示主评论图片
    /**
     * Order-level review state, built with a null first argument; the image grid, onActivityResult
     * and publish all read and change this same instance.
     */
    private val dealerCommentBean: FreshEvaluatePostBean = FreshEvaluatePostBean(null, "")

    companion object {
        // Launches only when mContext is a BaseActivity; any other Context makes this a silent
        // no-op. Request code 0 is sent, and the caller learns the outcome from the result code
        // set in publish.
        fun start(mContext: Context, orderId: String) {
            val activity = if (mContext is BaseActivity) mContext else null
            activity?.startActivityForResult(Intent(mContext, FreshOrderEvaluate::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("orderId", orderId)
            }, 0)
            (if (mContext is BaseActivity) mContext else null)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_order_evaluate

    private fun changeEditModel() {
        // Treated as filled in when the bean is in edit mode or the comment box holds any text;
        // that picks the label, colour and camera icon of the collapsed button.
        val hasData = dealerCommentBean.isEditModel || !TextUtils.isEmpty(et_comment.text.toString())
        btn_expand.text = if (hasData) "查看/编辑" else "拍照/评价"
        btn_expand.textColor = if (hasData) Color.parseColor("#0fb007") else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall_9b)
        btn_expand.setCompoundDrawablesWithIntrinsicBounds(0, if (hasData) com.nzme.uikit.R.mipmap.icon_camera_green else com.nzme.uikit.R.mipmap.icon_camera_gray, 0, 0)
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "评价"
        titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
    }

    override fun initParams() {
        // btn_right is lateinit and only assigned in initView, so this needs initView to have run
        // first or the access throws.
        btn_right.text = "提交"
        btn_right.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
        remarkBar.setShowRemarkText(false)
        remarkBar.setEditModel(true)
        remarkBar.setOnRemarkClickListener {
            // Thresholds are checked from high to low, so a score of 3 picks the second label and
            // anything below 1 falls to the last one.
            tv_remark.text = when {
                it >= 4 -> "非常好"
                it >= 3 -> "好"
                it >= 2 -> "一般"
                it >= 1 -> "差"
                else -> "非常差"
            }
        }
        // The bar starts at the top score, so an untouched review is submitted as "5".
        remarkBar.data = "5"

        btn_right.debounceClick() {
            publish()
        }

        btn_less.debounceClick {
            changeEditModel()
            btn_less.visibility = View.INVISIBLE
            btn_expand.visibility = View.VISIBLE
            layout_comment.visibility = View.GONE
        }

        btn_expand.debounceClick {
            btn_less.visibility = View.VISIBLE
            btn_expand.visibility = View.INVISIBLE
            layout_comment.visibility = View.VISIBLE
        }

        btn_anonymous.debounceClick {
            btn_anonymous.isChecked = !btn_anonymous.isChecked
        }
        //评论图片列表
        recyclerView_images.setGridLayout(4)
        recyclerView_images.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        val adapterImages = FreshEvaluatingImageAdapter(dealerCommentBean.getImages())
        adapterImages.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(adapterImages.data[position].type, "tips_image")) {
                // Tapping the placeholder tile opens the picker for the order-level set; the limit
                // is what remains, e.g. with 2 real images it asks for MAX_IMAGE - 2.
                imageGroupPosition = -1
                val size = adapterImages.data.count { TextUtils.equals(it.type, "image") }
                PhotoSelectorActivity.start(context, true, FreshEvaluatePostBean.MAX_IMAGE - size)
            }
        }
        adapterImages.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_btn_remove -> {
                    // The same position is removed from the grid's list and from
                    // dealerCommentBean, so both must keep images in the same order.
                    adapterImages.data.removeAt(position)
                    adapterImages.notifyItemRemoved(position)
                    dealerCommentBean.removeImages(position)
                }
            }
        }
        recyclerView_images.adapter = adapterImages
        //评论列表
        recyclerView.setVertical()
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.item_btn_anonymous -> {
                    bean.anonymous = !bean.anonymous
                    adapter.notifyItemChanged(position)
                }
                R.id.item_btn_expand -> {
                    bean.isExpand = true
                    adapter.notifyItemChanged(position)
                }
                R.id.item_btn_less -> {
                    bean.isExpand = false
                    adapter.notifyItemChanged(position)
                }
                // The dialog edits the row's comment and writes the text back into the bean before
                // redrawing only that row.
                R.id.item_tv_comment -> {
                    DialogInput(context, 0, 500,
                            "说点什么评价这次购物，可以帮助更多想买的人~",
                            bean.comment) {
                        bean.comment = it
                        adapter.notifyItemChanged(position)
                    }.show()
                }
                else -> {
                }
            }
        }
        adapter.setOnImagesItemClickListener { row, imageIndex ->
            val list = adapter.data[row].getImages()
            if (TextUtils.equals(list[imageIndex].type, "tips_image")) {
                // Same picker flow as the order-level grid, but it records the row so the returned
                // paths land in that row's bean.
                imageGroupPosition = row
                val size = list.count { TextUtils.equals(it.type, "image") }
                PhotoSelectorActivity.start(context, true, FreshEvaluatePostBean.MAX_IMAGE - size)
            }
        }
        adapter.setOnImagesChildItemClickListener { viewId, row, imageIndex ->
            when (viewId) {
                R.id.item_btn_remove -> {
                    // Here viewId is the clicked view id and row is the row; imageIndex is the image
                    // index inside that row.
                    val image = adapter.data[row]
                    // Images live in the row bean, so the removal happens there and the whole row
                    // is redrawn.
                    image.removeImages(imageIndex)
                    adapter.notifyItemChanged(row)
                }
            }
        }
        recyclerView.adapter = adapter
    }

    override fun initView() {
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right)
    }

    override fun loadData() {
        // A missing extra leaves orderId empty, which ends in error() and sends no request.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean> {
            // On failure only the spinner is closed; the list stays empty.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                bean?.let {
                    setOrderDetails(it)
                }
            }
        })
    }

    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        val list = ArrayList<FreshEvaluatePostBean>()
        // One review row per order line; null lines give an empty list, and setNewData replaces
        // whatever was shown.
        bean.lines?.forEach {
            list.add(FreshEvaluatePostBean(it))
        }

        adapter.setNewData(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            data?.getStringArrayListExtra("list")?.forEach {
                if (imageGroupPosition == -1) {
                    // Each returned path is added only while the group holds fewer than MAX_IMAGE
                    // real images, so with MAX_IMAGE - 1 present and three paths returned, just
                    // the first is kept and the rest are dropped.
                    if (dealerCommentBean.getImages().count { TextUtils.equals(it.type, "image") } < FreshEvaluatePostBean.MAX_IMAGE) {
                        // The second argument is the line id, or the group position as text when
                        // there is no line, which is "-1" for the order-level set.
                        dealerCommentBean.addImages(it, dealerCommentBean.line?.id
                                ?: imageGroupPosition.toString())
                    }
                } else {
                    adapter.data[imageGroupPosition].run {
                        if (getImages().count { TextUtils.equals(it.type, "image") } < FreshEvaluatePostBean.MAX_IMAGE) addImages(it, line?.id
                                ?: imageGroupPosition.toString())
                    }
                }
            }
            // The order-level grid gets a fresh list from the bean; a row only needs redrawing
            // because its images live in the row bean.
            if (imageGroupPosition == -1) {
                (recyclerView_images.adapter as? FreshEvaluatingImageAdapter)?.setNewData(dealerCommentBean.getImages())
            } else {
                adapter.notifyItemChanged(imageGroupPosition)
            }
        }
    }

    /**
     * Re-entrant: each call uploads at most one image and returns, and the upload callback calls
     * publish again; three pending images mean four calls, with only the last one posting the
     * review.
     */
    internal fun publish() {
        showLoading()
        //主评论图片上传
        if (uploadingPic(dealerCommentBean)) return
        //列表评论图片上传
        adapter.data.forEach {
            // Rows are scanned in order, so every order-level image is named before any row's
            // images are uploaded.
            if (uploadingPic(it)) return
        }

        //上传所有评论数据
        val commentPost = ArrayList<Map<String, Any?>>()
        // One entry per row, keyed by the listing id of the line's product, or an empty string
        // when either is missing.
        adapter.data.forEach {
            commentPost.add(LinkedHashMap<String, Any?>().apply {
                put("listingId", it.line?.product?.id ?: "")
                put("score", it.score)
                put("anonymous", it.anonymous)
                put("content", it.comment)
                put("images", it.imageNames)
            })
        }

        // The order-level score is the bar's data, and the row entries go under "comments".
        val map = LinkedHashMap<String, Any?>().apply {
            put("score", remarkBar.data)
            put("comments", commentPost)
            put("content", et_comment.text.toString())
            put("anonymous", btn_anonymous.isChecked)
            put("images", dealerCommentBean.imageNames)
        }
        FreshApi.orderEvaluate(orderId, BaseApplication.getGson().toJson(map), object : HttpNewListener<Any> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                // The order id goes back to the caller with the result code, and then the screen
                // closes.
                setResult(FreshResultCode.ORDER_EVALUATE, Intent().apply {
                    putExtra("orderId", orderId)
                })
                closeActivity()
            }
        })
    }

    /**
     * Returns true when it has taken over the flow, either by showing an error or by starting an
     * upload. It returns false only when no "image" entry lacks a name, which lets publish go on
     * to the next group or to the final post.
     */
    private fun uploadingPic(data: FreshEvaluatePostBean): Boolean {
        val imageBean = data.getImages().filter { TextUtils.equals(it.type, "image") && TextUtils.isEmpty(it.name) }
        if (imageBean.isNotEmpty()) {
            val image = imageBean[0]
            // Only the first unnamed image is handled per call; the file is read into bytes, sent
            // as Base64, and an empty or null read stops the whole submit.
            val img = ImageUtil.BitmapToByte(image.coverPath, 750f)
            if (img == null || img.isEmpty()) {
                dismissLoading()
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                return true
            } else {
                FreshApi.uploadingPic(Base64.encodeToString(img, Base64.DEFAULT), object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, responseBean: Any?) {
                        try {
                            // Storing the server's name makes the next filter pass skip this
                            // image; a response without "name" lands in the catch and stops the
                            // chain.
                            image.name = JSONObject(data).getString("name")
                            publish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissLoading()
                            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        // Images already named keep their names, so a later submit resumes with
                        // the ones that are left.
                        dismissLoading()
                    }
                })
                return true
            }
        }
        return false
    }
}
