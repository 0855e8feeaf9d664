/*
 * Runs a screen for reporting a feed item: the user picks a reason from a pull-to-refresh list,
 * then may add text and up to nine images and submit. Refreshing the reason list calls
 * FeedApi.reportReasons. Tapping a reason hides the reason layer, stores its reason code and
 * retitles the toolbar, and Back shows the layer again. The image grid holds "image" beans plus
 * one "tips_image" placeholder, which notifyImageChange keeps at the end. publish uploads local
 * images one per call and re-enters itself with each returned URL, then sends the report map
 * through FeedApi.report.
 */
package com.alrolix.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import com.alrolix.activity.feed.adapter.FeedReportAdapter
import com.alrolix.activity.feed.bean.ReportReasonBean
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_feed_report.*
import okhttp3.Headers
import org.json.JSONObject

class FeedReport : BaseActivity() {
    /**
     * Filled from the "feedId" intent extra in loadData and stays empty if that extra is absent.
     */
    private var feedId: String = ""
    /**
     * Set only by tapping a reason row, and publish sends it as it is, so it stays empty if the
     * user submits before choosing.
     */
    private var reason: String = ""

    private val adapter: FreshEvaluatingImageAdapter = FreshEvaluatingImageAdapter(ArrayList())

    private lateinit var recyclerView_reason: MyRecyclerView
    private lateinit var refreshLayout_reason: MySwipeRefreshLayout

    private val adapter_reason: FeedReportAdapter = FeedReportAdapter(ArrayList())

    companion object {
        // One cap used in three places: the selector allowance, the add loop in onActivityResult
        // and the placeholder rule in notifyImageChange.
        const val MAX_IMAGE = 9

        // Nothing starts when mContext is null, and the opening animation runs only when the
        // context is a BaseActivity.
        fun start(mContext: Context?, feedId: String) {
            mContext?.let {
                val intent = Intent(it, FeedReport::class.java)
                intent.putExtra("feedId", feedId)
                it.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "投诉原因"
            navigateId = R.mipmap.icon_back_gray
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            titleColorResId = R.color.colorGrayMore_1a
            statusBarBackgroundColorRes = R.color.colorWhite
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_feed_report
    }

    override fun initView() {
        // These views must be bound here because viewLoaded and loadData use them right after.
        recyclerView_reason = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout_reason = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        recyclerView.setGridLayout(4)
        recyclerView.addItemDecoration(
            GridDecoration(
                ScreenUtil.getPxByDp(7.5f)
            )
        )
        adapter_reason.setEmptyView(EmptyView.inflater(context))
        // The empty view stays hidden while the first load runs, and only a failed load turns it
        // on.
        adapter_reason.isUseEmpty(false)
        recyclerView_reason.setVertical()
        adapter_reason.setOnItemClickListener { _, _, position ->
            layout_reason.visibility = View.GONE
            this.reason = adapter_reason.data[position].reason
            setToolTitle("投诉-${adapter_reason.data[position].label}")
        }
        recyclerView_reason.adapter = adapter_reason

        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(adapter.data[position].type, "tips_image")) {
                val count = adapter.data.count { TextUtils.equals(it.type, "image") }
                PhotoSelectorActivity.start(context, true, MAX_IMAGE - count)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (com.alrolix.house.R.id.item_btn_remove == view.id) {
                // Removing an image is followed by notifyImageChange so the placeholder comes back
                // once the count drops below nine.
                adapter.remove(position)
                notifyImageChange()
            }
        }
        refreshLayout_reason.setOnRefreshListener {
            FeedApi.reportReasons(object : HttpNewListener<List<ReportReasonBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout_reason.isRefreshing = false
                    // On failure the list is cleared and the empty view is shown instead of stale
                    // rows.
                    adapter_reason.isUseEmpty(true)
                    adapter_reason.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, t: List<ReportReasonBean>?) {
                    refreshLayout_reason.isRefreshing = false
                    adapter_reason.setNewData(t)
                }

            })
        }

        btn_submit.debounceClick {
            publish()
        }
    }

    override fun loadData() {
        feedId = intent.getStringExtra("feedId")?: feedId
        // autoRefresh triggers the refresh listener above, which loads the reasons, and
        // notifyImageChange adds the first placeholder to the empty grid.
        refreshLayout_reason.autoRefresh()
        notifyImageChange()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // While the form is showing, Back reopens the reason layer and consumes the key, so
            // the screen closes through the default handling only when the layer is already
            // visible.
            if (layout_reason.visibility != View.VISIBLE) {
                layout_reason.visibility = View.VISIBLE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            data?.getStringArrayListExtra("list")?.let {
                for (i in 0 until it.size) {
                    // The count is taken again on each pass because addData grows the list, so
                    // picks beyond the cap are dropped: 7 existing and 4 picked adds only the
                    // first 2.
                    val count = adapter.data.count {
                        TextUtils.equals(it.type, "image")
                    }
                    if (count < MAX_IMAGE) {
                        adapter.addData(
                            FreshEvaluatingImageBean(
                                "image",
                                it[i]
                            )
                        )
                    }
                }
            }
            // New images were added after the old placeholder, so this call moves the placeholder
            // back to the end.
            notifyImageChange()
        }
    }

    private fun notifyImageChange() {
        // Counts the images, strips every placeholder, then re-adds one at the end only while
        // under the cap; with 9 images, no placeholder is left.
        val count = adapter.data.count { TextUtils.equals(it.type, "image") }
        val list = adapter.data.filter { TextUtils.equals(it.type, "tips_image") }
        for (bean in list) {
            adapter.data.remove(bean)
        }
        if (count < MAX_IMAGE) {
            adapter.data.add(FreshEvaluatingImageBean("tips_image", ""))
        }
        adapter.notifyDataSetChanged()
    }

    private fun publish() {
        showLoading()
        // A coverPath that does not start with "http" is a local file that still needs uploading.
        val needUploadImages = adapter.data.filter { TextUtils.equals(it.type, "image") && !it.coverPath.startsWith("http") }
        if (!needUploadImages.isNullOrEmpty()) {
            // Only the first pending image is uploaded per call; success rewrites its coverPath to
            // the server URL and calls publish again, until none are left and the else branch
            // runs.
            val uploadBean = needUploadImages[0]
            // A null or empty byte array skips the upload and falls through to the error toast
            // below.
            ImageUtil.BitmapToByte(uploadBean.coverPath, 750f)?.let {
                if (it.isNotEmpty()) {
                    FeedApi.uploadingPic(0, Base64.encodeToString(it, Base64.DEFAULT), object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            dismissLoading()
                        }

                        override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                            try {
                                val json = JSONObject(data)
                                // The response body must be JSON with a "src" field; if parsing
                                // fails, loading stops and an error toast is shown.
                                uploadBean.coverPath = json.getString("src")
                                publish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                dismissLoading()
                                ToastUtil.show(R.string.tips_Error)
                            }
                        }
                    })
                    // Returns so the error handling below is skipped, and loading stays up until
                    // the upload callback ends it.
                    return
                }
            }
            dismissLoading()
            ToastUtil.show(R.string.tips_Error)
        } else {
            val images = ArrayList<String>()
            adapter.data.filter { TextUtils.equals(it.type, "image") }.forEach {
                // Each URL goes through removeUrlFormat before it is joined into the "images"
                // field.
                images.add(ImageUrlUtils.removeUrlFormat(it.coverPath))
            }
            val map = LinkedHashMap<String, String>()
            map["feedId"] = feedId
            map["reason"] = reason
            // body is sent only when the text box is not empty, and target depends on the
            // btn_images toggle.
            if (!TextUtils.isEmpty(et_body.text)) {
                map["body"] = et_body.text.toString()
            }
            map["target"] = if (btn_images.isChecked) "image" else "text"
            if (images.isNotEmpty()) {
                // The URLs are sent as one comma-separated string, for example "u1,u2".
                val join = TextUtils.join(",", images)
                map["images"] = join
            }
            FeedApi.report(map, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    // A failed report only hides loading and leaves the form as it is for another
                    // try.
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                    dismissLoading()
                    ToastUtil.show(R.string.tips_succeed)
                    // The screen closes only after the server accepts the report.
                    closeActivity()
                }
            })
        }
    }
}
