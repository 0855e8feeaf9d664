/*
 * Lets the user write or edit a personal note for one house, made of text, checked tags and up to
 * nine pictures. start() passes the house id; loadData() fetches the house details and fills the
 * screen from any saved note. The adapter list holds "image" entries plus at most one "tips_image"
 * entry that opens the photo picker. publish() uploads local pictures one at a time, then saves
 * the note and broadcasts the result over EventBus. close() and the back key compare the screen
 * with the saved note and ask before leaving unsaved changes.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.bean.HouseNoteBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogLyfTips
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.FreshImageDragCallback
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import kotlinx.android.synthetic.main.activity_house_note.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The field `house` stays null until the details request succeeds. Until then, close() and
 * publish() treat the screen as having no saved note.
 */
class HouseNote : BaseActivity() {
    companion object {
        /**
         * Passes the id as the "houseId" extra, which loadData() reads. The open animation only
         * runs when the context is a BaseActivity.
         */
        fun start(mContext: Context, houseId: String) {
            val intent = Intent(mContext, HouseNote::class.java)
            intent.putExtra("houseId", houseId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }

        /**
         * Upper limit on "image" entries. Both the picker request and notifyImageChange() use it
         * to decide whether the "tips_image" entry is shown.
         */
        const val MAX_IMAGE = 9
    }

    private lateinit var btn_right: TextView

    private var house: HouseDetailsBean? = null
    private var houseId: String = ""
    /**
     * Shared list for pictures and the add-picture entry. Item `type` tells them apart, and every
     * count in this class filters on type "image".
     */
    private val adapter = FreshEvaluatingImageAdapter(arrayListOf())

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "笔记"
        config.isOpenBack = false
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_house_note
    }

    override fun viewLoaded() {
        // Registers the tag view as a lifecycle observer of this activity.
        lifecycle.addObserver(tagView)

        btn_right.text = "确定"
        btn_right.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
        btn_right.debounceClick {
            publish()
        }
        btn_tag_edit.debounceClick {
            HouseNoteTag.start(context)
        }

        recyclerView.setGridLayout(4)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))

        val helper = ItemTouchHelper(FreshImageDragCallback(adapter))
        helper.attachToRecyclerView(recyclerView)
        // The "tips_image" entry opens the picker, while an "image" entry opens the full-screen
        // viewer.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val pic = adapter.data.count { TextUtils.equals(it.type, "image") }
            if (TextUtils.equals(bean.type, "tips_image")) {
                // The picker is allowed only the free slots; for example, with 3 pictures already
                // added it may return at most 9 - 3 = 6.
                PhotoSelectorActivity.start(context, true, MAX_IMAGE - pic)
            } else if (TextUtils.equals(bean.type, "image")) {
                val photos = ArrayList(adapter.data.filter { TextUtils.equals(it.type, "image") }.map { it.coverPath })
                // The viewer index is found by path, so with two identical paths it opens at the
                // first of them.
                val index = photos.indexOf(bean.coverPath)
                LookBigImage.start(context, photos, index)
            }
        }
        // After a removal, notifyImageChange() runs again so the add-picture entry comes back once
        // the count drops below the limit.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_btn_remove) {
                adapter.remove(position)
                notifyImageChange()
            }
        }
        adapter.enableDragItem(helper)
        recyclerView.adapter = adapter

        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 500 after every edit.
                tv_text_count.text = "${et.text.length}/500"
            }

        })

        // The toolbar back button goes through close() so unsaved changes are checked first.
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.debounceClick {
            close()
        }
    }

    private fun close() {
        val checkIds = tagView.getCheckTagIds()
        val images = adapter.data.count { TextUtils.equals(it.type, "image") }
        // Nothing saved and nothing entered, so the screen closes without asking.
        if (house?.user_note == null
                && checkIds.isNullOrEmpty()
                && images == 0
                && TextUtils.isEmpty(et.text)) {
            closeActivity()
        } else if (house?.user_note != null) {
            val note = house?.user_note

            val tags = arrayListOf<String>()
            note?.tags?.forEach {
                tags.add(it.id ?: "")
            }
            // Current picture paths. After an upload these are remote URLs, so a just-uploaded
            // picture only matches if the saved note holds the same URL.
            val oImages = adapter.data.filter { TextUtils.equals(it.type, "image") }.map { it.coverPath }
            // Nothing changed compared with the saved note
            if (TextUtils.equals(note?.content, et.text)
                    && checkIds == tags
                    && note?.images == oImages) {
                closeActivity()
            } else {
                // Cancel discards the changes. Save clicks the right toolbar button, which runs
                // publish().
                DialogLyfTips(context, text = "是否需要更新",
                        confirmLabel = "保存",
                        cancelListener = {
                            closeActivity()
                        },
                        confirmListener = {
                            btn_right.performClick()
                        }).show()
            }
        } else {
            DialogLyfTips(context, text = "是否需要更新",
                    confirmLabel = "保存",
                    cancelListener = {
                        closeActivity()
                    },
                    confirmListener = {
                        btn_right.performClick()
                    }).show()
        }
    }

    private fun notifyImageChange() {
        val pictrues = adapter.data.count { TextUtils.equals(it.type, "image") }

        // filter builds a separate list first, so entries can be removed from adapter.data without
        // changing the list being iterated.
        adapter.data.filter { TextUtils.equals(it.type, "tips_image") }.forEach {
            adapter.data.remove(it)
        }
        adapter.data.filter { TextUtils.equals(it.type, "tips_video") }.forEach {
            adapter.data.remove(it)
        }
        // For example, 8 pictures get a trailing add-picture entry, while 9 pictures get none.
        if (pictrues < MAX_IMAGE) {
            adapter.data.add(FreshEvaluatingImageBean("tips_image", ""))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs again after each picture upload, so it always recomputes the tags, pictures and text
     * from the screen.
     */
    private fun publish() {
        val ids = tagView.getCheckTagIds()
        val images = adapter.data.count { TextUtils.equals(it.type, "image") }

        // Empty input is only rejected when there is no saved note. When a note exists, an empty
        // note can still be sent.
        if (house?.user_note == null
                && ids.isNullOrEmpty()
                && TextUtils.isEmpty(et.text)
                && images <= 0) {
            ToastUtil.show("笔记内容至少有一项不能为空～")
            return
        }

        showLoading()
        // Local images are uploaded one at a time; publish() runs again after each upload
        val pictures = adapter.data.filter {
            // Any path not starting with "http" counts as still needing an upload.
            TextUtils.equals(it.type, "image") && !it.coverPath.startsWith("http")
        }
        val firstPic = pictures.firstOrNull()
        if (firstPic != null) {
            // A null or empty byte result stops the whole save and hides the loading view.
            val byte = ImageUtil.BitmapToByte(firstPic.coverPath, 750f)
            if (byte == null || byte.isEmpty()) {
                dismissLoading()
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                return
            }
            // The picture is sent as Base64 text. The save request waits until this upload
            // succeeds.
            HouseApi.getInstance().uploadingPic(Base64.encodeToString(byte, Base64.DEFAULT),
                    object : HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, responseHeaders: Headers?, bean: Any?) {
                            try {
                                val jsonObject = JSONObject(data)
                                val url = jsonObject.getString("url")
                                // Putting the returned URL into the entry makes it count as
                                // uploaded. The recursive publish() then picks the next local
                                // picture, and with two local pictures the note is saved on the
                                // third call.
                                firstPic.coverPath = url
                                publish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                dismissLoading()
                                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                            }
                        }
                    })
            return
        }
        // By now every "image" entry holds a remote path. They are sent in adapter order, so the
        // drag order is kept.
        val imgs = adapter.data.filter {
            TextUtils.equals(it.type, "image")
        }.map {
            ImageUrlUtils.removeUrlFormat(it.coverPath)
        }
        val pm = mutableMapOf<String, Any?>()
        pm["tags"] = ids
        pm["content"] = et.text.toString()
        pm["images"] = imgs
        pm["houseId"] = houseId
        HouseApi.getInstance().houseNoteEdit(pm, object : HttpNewListener<HouseNoteBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, responseHeaders: Headers?, bean: HouseNoteBean?) {
                // The returned bean gets this house id before the broadcast, so subscribers can
                // match it to the house.
                bean?.houseId = houseId

                val event = MessageEvent<HouseNoteBean>()
                // Subscribers filter MessageEvent on this code.
                event.code = 34
                event.data = bean
                EventBus.getDefault().post(event)

                ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                closeActivity()
            }
        })
    }

    override fun initView() {
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right)
    }

    override fun loadData() {
        // A missing extra keeps the empty default, which the next check rejects.
        houseId = intent.getStringExtra("houseId") ?: houseId
        if (TextUtils.isEmpty(houseId)) {
            error()
            return
        }

        showLoading()
        HouseApi.getInstance().houseDetails(houseId, object : HttpNewListener<HouseDetailsBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, responseHeaders: Headers?,
                                     bean: HouseDetailsBean?) {
                dismissLoading()
                // Kept for close() and publish(), which compare against its user_note.
                house = bean
                tv_label.text = bean?.teaser
                val note = bean?.user_note
                if (note != null) {
                    et.setText(note.content)
                    tagView.setCheckIds(note.tags)
                    // Saved pictures become "image" entries. publish() skips uploading any whose
                    // path starts with "http".
                    note.images?.forEach {
                        adapter.addData(FreshEvaluatingImageBean("image", it))
                    }
                }
                tagView.loadTag()
                // Adds the add-picture entry after the saved pictures.
                notifyImageChange()
            }
        })
    }

    /**
     * Each returned path is checked against the limit before it is added; for example, with 7
     * pictures and 4 returned paths, only the first 2 are added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            data?.getStringArrayListExtra("list")?.forEach {
                val pic = adapter.data.count { TextUtils.equals(it.type, "image") }
                if (pic < MAX_IMAGE) {
                    adapter.addData(FreshEvaluatingImageBean("image", it))
                }
            }
            notifyImageChange()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the press itself is handled, so close() runs once per back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            close()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
