/*
 * Activity for filing an after-sale request on one order: loadData reads the order id from the
 * intent, prefills verified contact fields, fills a summary header from the order details and
 * loads the issue reasons. notifyPoint enables the submit button only when name, email, phone, one
 * reason and at least one picture are present. On submit, uploadingPic walks the picture list and
 * uploads local files one at a time; each upload's listener swaps in the returned path and calls
 * uploadingPic again, and once nothing local is left, add() posts the form. The picture list lives
 * in adapter_image.data, with a trailing placeholder entry, and is shared by the selector result,
 * the delete handler and the upload chain.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alrolix.activity.fresh.adapter.FreshAfterSaleImageAdapter
import com.alrolix.activity.fresh.adapter.FreshAfterSaleIssueAdapter
import com.alrolix.activity.fresh.bean.FreshAfterSaleIssueBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil

import okhttp3.Headers

import org.json.JSONObject

/**
 * Implements TextWatcher so that one watcher serves the name, email and phone fields.
 */
class FreshAfterSale : BaseActivity(), TextWatcher {

    override fun getContentViewId(): Int = R.layout.activity_fresh_after_sale
    override fun initView() {
    }

    /**
     * Filled from the "orderId" extra in loadData; while it is empty, loadData calls error() and
     * sends no requests.
     */
    private var orderId = ""
    private var bean: FreshOrderBean? = null
    /**
     * Comma-separated image paths built by uploadingPic and sent as "images" by add().
     */
    private val str_images: StringBuilder = StringBuilder()
    override fun initParams() {
        findViewById<MyRecyclerView>(R.id.recyclerView_issue).setVertical()
        // Pictures show in a four-column grid with 5dp spacing.
        findViewById<MyRecyclerView>(R.id.recyclerView_image).setGridLayout(4)
        findViewById<MyRecyclerView>(R.id.recyclerView_image)
            .addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        findViewById<MyRecyclerView>(R.id.recyclerView_issue).run {
            adapter = adapter_issue
            // Single choice: tapping the selected reason does nothing; otherwise every reason is
            // cleared before the tapped one is set, e.g. A selected and B tapped leaves only B
            // selected.
            adapter_issue.setOnItemClickListener { adapter, _, position ->
                val bean: FreshAfterSaleIssueBean = adapter_issue.data[position]
                if (bean.isSelect) return@setOnItemClickListener
                adapter_issue.data.forEach {
                    it.isSelect = false
                }
                bean.isSelect = true
                adapter_issue.notifyDataSetChanged()
                notifyPoint()
            }
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_image).run {
            adapter = adapter_image
            adapter_image.setOnItemClickListener { adapter, _, position ->
                if (TextUtils.isEmpty(adapter_image.data[position]) || TextUtils.equals("添加", adapter_image.data[position])) {
                    PhotoSelectorActivity.start(this@FreshAfterSale, true, 4 - adapter_image.data.size)
                }
            }
            // After any child view click removes an item, notifyImageAdapter puts the placeholder
            // back when fewer than three pictures remain.
            adapter_image.setOnItemChildClickListener { adapter, _, position ->
                adapter.remove(position)
                notifyImageAdapter()
            }
        }
        findViewById<TextView>(R.id.btn_submit).debounceClick {
            uploadingPic()
        }
        findViewById<EditText>(R.id.et_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_email).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(this)
    }

    /**
     * Bound to the list index of the picture being uploaded, so the reply replaces exactly that
     * entry.
     */
    private inner class UploadingPicHttpListener(private val position: Int) : HttpNewListener<Any?> {
        override fun HttpFail(apiException: ApiException?) {
            dismissLoading()
        }

        override fun HttpSucceed(data: String?, headers: Headers?, bean: Any?) {
            try {
                val json = JSONObject(data)
                // Swapping the local path for the returned "src" and re-entering uploadingPic
                // makes the next pass treat this entry as uploaded and move on to the next local
                // picture.
                adapter_image.data.set(position, json.getString("src"))
                uploadingPic()
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoading()
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            }
        }
    }

    private fun uploadingPic() {
        showLoading()
        // Each pass rebuilds the whole string, so entries appended on earlier passes of the same
        // chain are not duplicated.
        str_images.setLength(0)
        for (src in adapter_image.data) {
            if (!TextUtils.isEmpty(src) && !TextUtils.equals(src, "添加")) {
                // An entry containing "http" counts as already uploaded; its path goes in after
                // removeUrlFormat.
                if (src.contains("http")) {
                    // 之前上传过了
                    if (str_images.isNotEmpty()) str_images.append(",")
                    str_images.append(ImageUrlUtils.removeUrlFormat(src))
                } else {
                    // 本地图片，先上传
                    val bytes = ImageUtil.BitmapToByte(src, 750f)
                    if (bytes != null && bytes.isNotEmpty()) {
                        val s = Base64.encodeToString(bytes, Base64.DEFAULT)
                        EventApi.imageUpload(s, UploadingPicHttpListener(adapter_image.data.indexOf(src)))
                        return
                    } else {
                        dismissLoading()
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                        return
                    }
                }
            }
        }
        // Reached only when no local picture is left in the list.
        add()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        notifyPoint()
    }

    private var adapter_issue = FreshAfterSaleIssueAdapter(ArrayList())
    // "添加" is the placeholder item for the add-picture button
    private var adapter_image = FreshAfterSaleImageAdapter(mutableListOf("添加"))
    private fun afterSaleIssue() {
        // Each reason string becomes an unselected bean; a failed request leaves the list empty,
        // so no reason can be chosen and submit stays disabled.
        FreshApi.afterSaleIssue(object : HttpNewListener<MutableList<String>> {
            override fun HttpSucceed(
                data: String?,
                headers: Headers?,
                beans: MutableList<String>?,
            ) {
                ArrayList<FreshAfterSaleIssueBean>().run {
                    beans?.forEach {
                        add(FreshAfterSaleIssueBean(it, false))
                    }
                    adapter_issue.setNewData(this)
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    fun notifyPoint() {
        val hasName = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)
        val hasEmail = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_email).text)
        val hasPhone = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text)
        var hasIssue = adapter_issue.data.any { it.isSelect }
        // The list starts with only the placeholder, so more than one entry means at least one
        // picture; with three pictures the placeholder is gone and size 3 still passes.
        var hasImage = adapter_image.data.size > 1
        if (hasName && hasEmail && hasPhone && hasIssue && hasImage) {
            findViewById<TextView>(R.id.btn_submit).alpha = 1f
            findViewById<TextView>(R.id.btn_submit).isEnabled = true
        } else {
            // Disabled state is shown at 0.4 alpha.
            findViewById<TextView>(R.id.btn_submit).alpha = 0.4f
            findViewById<TextView>(R.id.btn_submit).isEnabled = false
        }
    }

    /**
     * Keeps at most three pictures: [a, b, c, placeholder] (size 4) drops the placeholder, and [a,
     * b] without one gets it added back.
     */
    private fun notifyImageAdapter() {
        adapter_image.data.run {
            if (isEmpty() || !contains("添加")) {
                if (size < 3) {
                    add("添加")
                }
            }
            if (size > 3) {
                remove("添加")
            }
        }
        adapter_image.notifyDataSetChanged()
        notifyPoint()
    }

    private fun add() {
        var issue = ""
        // Takes the text of the selected reason, or an empty string if none is selected.
        adapter_issue.data.filter { it.isSelect }.map { issue = it.text }
        LinkedHashMap<String, String>().apply {
            put("orderId", orderId)
            put("contact", findViewById<EditText>(R.id.et_name).text.toString())
            put("mobile", findViewById<EditText>(R.id.et_phone).text.toString())
            put("email", findViewById<EditText>(R.id.et_email).text.toString())
            put("reason", issue)
            put("description", findViewById<EditText>(R.id.et_description).text.toString())
            put("images", str_images.toString())
        }.run {
            // Success closes the screen; on failure the form stays, and pictures already replaced
            // by returned paths are not uploaded again on the next submit.
            showLoading()
            FreshApi.afterSaleAdd(this, object : HttpNewListener<Any> {
                override fun HttpSucceed(data: String?, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
        }
    }

    /**
     * White toolbar and status bar, gray back icon, with the status bar text color changed.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "申请售后"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun loadData() {
        // A missing extra keeps the current empty value, which leads to error().
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        // Only verified phone and email are filled in; setText triggers afterTextChanged and so
        // notifyPoint.
        UserDataHelper.getUserData()?.let {
            it.run {
                if (is_mobile_verified) {
                    findViewById<EditText>(R.id.et_phone).setText(mobile_number)
                }
                if (is_email_verified) {
                    findViewById<EditText>(R.id.et_email).setText(email)
                }
            }
        }
        showLoading()
        // Order details and reasons load in parallel; the final notifyPoint runs before either
        // responds, with no reason selected, so the button starts disabled.
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) {
                    setOrderDetails(bean)
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
        afterSaleIssue()
        notifyPoint()
    }

    /**
     * Shows up to three cover thumbnails; slots past the goods count are INVISIBLE, keeping their
     * layout space.
     */
    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        findViewById<ImageView>(R.id.item_pic_1)?.run {
            if (bean.goodsList().isNullOrEmpty()) {
                setVisibility(R.id.item_line_1, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_1, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                        this@FreshAfterSale,
                        ImageUrlUtils.ImageUrlFormat(bean.goodsList()[0].product?.cover, 320),
                        this
                )
            }
        }
        findViewById<ImageView>(R.id.item_pic_2)?.run {
            if (bean.goodsList().size < 2) {
                setVisibility(R.id.item_line_2, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_2, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                        this@FreshAfterSale,
                        ImageUrlUtils.ImageUrlFormat(bean.goodsList()[1].product?.cover, 320),
                        this
                )
            }
        }
        findViewById<ImageView>(R.id.item_pic_3)?.run {
            if (bean.goodsList().size < 3) {
                setVisibility(R.id.item_line_3, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_3, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                        this@FreshAfterSale,
                        ImageUrlUtils.ImageUrlFormat(bean.goodsList()[2].product?.cover, 320),
                        this
                )
            }
        }
        // The "more" marker and extra count appear only above three goods; for 5 goods the count
        // reads "2".
        setVisibility(R.id.item_pic_more, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        setVisibility(R.id.item_tv_count, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        // The total reads from bean.quantity, not from the size of goods list.
        val count = String.format("共%s件", bean.quantity)
        setText(R.id.item_tv_count_all, count)
        setText(R.id.item_tv_count, "${bean.goodsList().size - 3}")
        setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        setText(R.id.item_tv_dealer, bean.store?.name)
        // Shows the placed date in yyyy.MM.dd form in the gray color.
        findViewById<TextView>(R.id.item_tv_status)?.run {
            text = String.format(
                    "(%s)%s", "订单日期", DateUtils.getRuleTime(
                    bean.placedDate, "yyyy.MM.dd"
            )
            )
            setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches on the selector's result code, not the request code.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            data.getStringArrayListExtra("list")?.let {
                for (source in it) {
                    // Each path goes in before the last entry, the placeholder: [a, placeholder]
                    // plus b and c gives [a, b, c, placeholder], which notifyImageAdapter trims to
                    // [a, b, c].
                    adapter_image.data.add(adapter_image.data.size - 1, source)
                    notifyImageAdapter()
                }
            }
        }
    }

    companion object {
        fun start(mContext: Context, orderId: String) {
            Intent(mContext, FreshAfterSale::class.java).run {
                // CLEAR_TOP reuses an instance already on the stack; the open animation runs only
                // when the context is a BaseActivity.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("orderId", orderId)
                mContext.startActivity(this)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
