/*
 * Runs the form that creates a new live-stream event or edits an existing one, chosen by whether
 * an "eventId" extra arrives. loadData either fetches the event and fills the form through setData
 * or switches on the default toggles, and in both cases it loads the category list. Every input
 * change ends in notifyPoint, which recolours the required-field dots and enables the publish
 * button only when the required checks pass. Publishing runs updateImages, which uploads a local
 * cover as Base64 when needed, then calls publish or edit with the map built by getRequestMap. The
 * views share state with these methods: pic_cover.tag holds the cover path or URL, the isSelect
 * flags in types hold the chosen categories, and list_link holds the related items.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.TextView

import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.dialog.DialogDefiniteTime
import com.alrolix.dialog.DialogEventType
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil

import kotlinx.android.synthetic.main.activity_event_publish_appoint.*

import okhttp3.Headers

import org.json.JSONObject

/**
 * Implements TextWatcher so the title and headcount fields share one afterTextChanged, which
 * re-runs notifyPoint.
 */
class EventPublishAppoint : BaseActivity(), TextWatcher {

    /**
     * Categories from the server; their isSelect flags are the selection that getType reads.
     * loadPublishType clears and refills the list.
     */
    private val types: MutableList<KnowledgeCategoryBean> = mutableListOf()
    /**
     * Related items returned by the EventLink screen; notifyLink replaces the whole list and
     * getLinkIds converts it for the request.
     */
    private val list_link : MutableList<EventLinkSearchBean.List> = mutableListOf()
    /**
     * Empty means create mode and non-empty means edit mode; updateImages branches on this.
     */
    private var eventId: String = ""
    /**
     * Set only by setData, so it is non-null in every place that dereferences it with !!.
     */
    private var bean: LiveDetailsBean? = null

    override fun initView() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_event_publish_appoint
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "发起直播"
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        }
    }

    /**
     * Wires every control, and each change path ends in notifyPoint so the publish gate stays
     * current.
     */
    override fun initParams() {
        btn_cover.debounceClick {
            PhotoSelectorActivity.start(context, false, 0)
        }
        btn_type.debounceClick {
            // The dialog needs the loaded categories, so an empty list shows a toast and retries
            // the load instead of opening it.
            if (types.isEmpty()) {
                ToastUtil.show("加载中，请稍后再试")
                loadPublishType()
            } else {
                DialogEventType(context, types, object : DialogEventType.OnEventTypeListener {
                    // Joins the names of the selected entries in the returned list with "、" for
                    // the label; for example, selected A and B give "A、B", and a null name adds an
                    // empty segment.
                    override fun onBack(list: MutableList<KnowledgeCategoryBean>?) {
                        val list: MutableList<String> = mutableListOf<String>().apply {
                            list?.filter { it.isSelect }?.map { add(it.name ?: "") }
                        }
                        findViewById<TextView>(R.id.tv_type)
                            .setText(TextUtils.join("、", list))
                        notifyPoint()
                    }
                }).show()
            }
        }
        // The sign-up switch shows or hides both of its rows, and notifyPoint must re-run because
        // the isSignUp check depends on the switch.
        shsBtn_signUp.setOnSwitchStateChangeListener { isOn ->
            setVisibility(R.id.layout_signUp_max, if (isOn) View.VISIBLE else View.GONE)
            setVisibility(R.id.layout_signUp_view, if (isOn) View.VISIBLE else View.GONE)
            notifyPoint()
        }
        btn_signUp_view.debounceClick {
            // These three labels must match the strings in getSignUpView and getSignUpViewFromKey
            // exactly, or the mapping to keys falls to its default.
            DialogWheel(context, tv_signUp_view.text.toString(), mutableListOf("头像和昵称", "人数", "什么都不展示").toTypedArray(), OnStringBackListener {
                tv_signUp_view.text = it
                notifyPoint()
            }).show()
        }
        btn_start_time.debounceClick {
            DialogDefiniteTime(context) {
                // This pattern must stay identical to the one getStartTime parses, or the
                // timestamp sent will not round-trip.
                tv_start_time.text = DateUtils.getRuleTime(it, "yyyy-MM-dd EEE HH:mm")
                notifyPoint()
            }.show()
        }
        shsBtn_link.setOnSwitchStateChangeListener { isOn ->
            setVisibility(R.id.layout_link, if (isOn ) View.VISIBLE else View.GONE)
            notifyPoint()
        }
        layout_link.debounceClick {
            // Passes the current selection so the link screen opens with it; its reply arrives in
            // onActivityResult.
            EventLink.start(context, list_link)
        }
        btn_protocol.debounceClick {
            WebActivity.start(context, UrlsConfig.URL_WAP("h5/protocol"), BaseApplication.getResString(com.nzme.uikit.R.string.protocol_2))
        }
        // Publishing always goes through updateImages, because the cover must become a remote URL
        // before the request map is built.
        btn_publish.debounceClick { updateImages() }
        et_details.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 1000, for example "12/1000".
                tv_details_count.text = String.format("%s/1000", et_details.text.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_title.addTextChangedListener(this)
        et_signUp_max.addTextChangedListener(this)
    }

    private fun updateImages() {
        // The tag holds either a remote avatar URL set by setData or a local path from the photo
        // selector. A missing tag becomes "" and takes the upload branch.
        val bitmapImage = pic_cover.tag as? String ?: ""
        if (!bitmapImage.startsWith("http://")
            && !bitmapImage.startsWith("https://")
        ) {
            // The bytes come from the path with a 750f argument; null or empty bytes stop here
            // with a toast, before any loading indicator is shown.
            val data = ImageUtil.BitmapToByte(bitmapImage, 750f)
            if (data == null || data.isEmpty()) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                return
            }
            showLoading()
            // On success the "src" field of the JSON reply becomes the cover URL. Loading stays
            // visible here because publish or edit shows and dismisses it again. A parse failure
            // hides loading and shows an error.
            EventApi.imageUpload(Base64.encodeToString(data, Base64.DEFAULT), object : HttpNewListener<Any> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    try {
                        val jsonObject = JSONObject(data)

                        if(eventId.isEmpty()) {
                            publish(jsonObject.getString("src"))
                        } else {
                            edit(jsonObject.getString("src"))
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
        } else {
            // An http or https tag is already remote, for example an unchanged cover while
            // editing, so it is sent without another upload.
            if(eventId.isEmpty()) {
                publish(bitmapImage)
            } else {
                edit(bitmapImage)
            }
        }
    }

    /**
     * On success this opens the management screen and finishes; on failure it only hides loading,
     * so the form stays editable for a retry.
     */
    private fun edit(imageUrl : String) {
        showLoading()
        EventApi.edit(eventId, getRequestMap(imageUrl), object : HttpNewListener<IdBean>{
            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                dismissLoading()
                EventLiveManage.start(context)
                baseFinish()
            }
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })

    }

    private fun publish(imageUrl : String) {
        showLoading()
        // Only creation adds eventType "live". A success opens the success screen with the
        // returned id, or "" if the bean is null.
        EventApi.publish(getRequestMap(imageUrl).apply { put("eventType", "live") }, object : HttpNewListener<IdBean>{
            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                dismissLoading()
                EventPublishAppointSucceed.start(context, bean?.id ?: "")
                baseFinish()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }



    /**
     * Keys are added in insertion order. headcount and listDisplay are sent only while sign-up is
     * on, and liveRelates only while the link switch is on; headcount is sent as the raw text, not
     * a number.
     */
    private fun getRequestMap(imageUrl : String): MutableMap<String, Any>
    {
        return linkedMapOf<String, Any>().apply {
            put("avatar", ImageUrlUtils.removeUrlFormat(imageUrl))
            put("name", et_title.text.toString())
            put("attributes", getType())
            put("description", et_details.text.toString())
            put("anonymous", shsBtn_anonymous.isOn())
            put("signRequire", shsBtn_signUp.isOn())
            if(shsBtn_signUp.isOn()) {
                put("headcount", et_signUp_max.text.toString())
                put("listDisplay", getSignUpView())
            }

            put("chatable", shsBtn_speak.isOn())
            put("eventStart", getStartTime())
            put("recordable", shsBtn_playback.isOn())

            if (shsBtn_link.isOn()) {
               put("liveRelates", getLinkIds())
            }
        }
    }

    override fun loadData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        if(!eventId.isEmpty()) {
            showLoading()
            EventApi.details(eventId, object : HttpNewListener<LiveDetailsBean>{
                override fun HttpSucceed(data: String, headers: Headers?, bean: LiveDetailsBean?) {
                    dismissLoading()
                    // A null details bean goes to error() instead of filling the form.
                    bean?.apply { setData(this) } ?: error()
                }
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    // If the details cannot load, the screen closes, because there is no event to
                    // edit.
                    closeActivity()
                }
            })
        } else {
            // Create mode turns on these three toggles; the sign-up and link switches keep their
            // layout state.
            shsBtn_anonymous.setOn(true)
            shsBtn_speak.setOn(true)
            shsBtn_playback.setOn(true)
        }
        // Runs in both modes and may finish before or after the details request; both callbacks
        // call markSelectedTypes, so whichever finishes last applies the selection.
        loadPublishType()
        notifyPoint()
    }

    private fun setData(liveDetailsBean: LiveDetailsBean) {
        bean = liveDetailsBean
        setToolTitle("编辑直播")
        et_title.setText(bean!!.name)
        // The label comes straight from the event's attributes, so it shows even if the categories
        // have not loaded yet.
        tv_type.text = TextUtils.join("、",
            mutableListOf<String>().apply {
                bean!!.liveStream
                    ?.attributes
                    ?.forEach {
                        add(it.name ?: "")
                    }
            }
        )
        // This has an effect only if the categories are already loaded; otherwise loadPublishType
        // marks them later.
        markSelectedTypes()
        et_details.setText(bean!!.description)

        // Without live stream settings, all switches default to on
        bean!!.liveStream?.let {
            shsBtn_anonymous.setOn(it.anonymous)
            shsBtn_speak.setOn(it.chatable)
            shsBtn_playback.setOn(it.recordable)
        } ?: run {
            shsBtn_anonymous.setOn(true)
            shsBtn_speak.setOn(true)
            shsBtn_playback.setOn(true)
        }
        // The sign-up switch and its rows are shown as the event has them, so a save keeps them.
        shsBtn_signUp.setOn(bean!!.signRequire)
        setVisibility(R.id.layout_signUp_max, if (bean!!.signRequire) View.VISIBLE else View.GONE)
        setVisibility(R.id.layout_signUp_view, if (bean!!.signRequire) View.VISIBLE else View.GONE)
        et_signUp_max.setText(bean!!.headcount)
        // Maps the stored key back to its label; a null or unknown key gives "", which keeps the
        // isSignUpView dot grey.
        tv_signUp_view.text = getSignUpViewFromKey(bean!!.listDisplay ?: "")
        tv_start_time.text = DateUtils.getRuleTime(bean!!.liveStream?.startTime, "yyyy-MM-dd EEEE HH:mm")
        // The link switch is on exactly when the event has at least one related item.
        shsBtn_link.setOn(!bean!!.liveStream?.liveRelates.isNullOrEmpty())
        bean!!.liveStream?.liveRelates?.apply { notifyLink(toMutableList()) }
        // Storing the remote avatar in the tag lets updateImages skip the upload when the cover is
        // unchanged.
        pic_cover.tag = bean!!.avatar
        // Loads the avatar at the 720 size through ImageUrlFormat for display only; the tag keeps
        // the unformatted URL.
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean!!.avatar, 720), pic_cover)
        notifyPoint()
    }

    private fun notifyLink(beans: MutableList<EventLinkSearchBean.List>) {
        list_link.clear()
        list_link.addAll(beans)
        // The label shows only the first item's pureLabel. An empty list clears it, which fails
        // the link check while the switch is on.
        if(list_link.isEmpty()) tv_link.text = ""
        else tv_link.text = beans.first().pureLabel
        notifyPoint()
    }

    /**
     * Matches categories by name, not id, and only ever sets flags, never clears them; every entry
     * with a matching name is marked.
     */
    private fun markSelectedTypes() {
        bean?.liveStream?.attributes?.forEach { attr ->
            types.filter { it.name == attr.name }.forEach { it.isSelect = true }
        }
    }

    private fun loadPublishType() {
        EventApi.publishType(object : HttpNewListener<MutableList<KnowledgeCategoryBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<KnowledgeCategoryBean>?) {
                // Clears before adding, so a repeated load does not duplicate entries; a failed
                // load leaves the previous list, possibly empty, in place.
                types.clear()
                beans?.apply { types.addAll(this) }
                markSelectedTypes()
            }

            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        notifyPoint()
    }

    /**
     * Recomputes each required field, sets its dot blue when filled and grey when empty, then
     * toggles the button's enabled state and opacity.
     */
    private fun notifyPoint() {
        val isCover = pic_cover.tag != null
        val isTitle = !TextUtils.isEmpty(et_title.text)
        val isType = !TextUtils.isEmpty(findViewById<TextView>(R.id.tv_type).text)
        val isDetails = !TextUtils.isEmpty(et_details.text)
        val isSignUpMax = !TextUtils.isEmpty(et_signUp_max.text)
        val isSignUpView = !TextUtils.isEmpty(tv_signUp_view.text)
        // Sign-up passes when the switch is off, or when both the headcount and the display label
        // are filled.
        val isSignUp = !shsBtn_signUp.isOn() || (isSignUpMax && isSignUpView)
        val isStartTime = !TextUtils.isEmpty(tv_start_time.text)
        // Link passes when the switch is off or the label is non-empty; for example, switch on
        // with an empty list fails.
        val isLink = !(shsBtn_link.isOn() && TextUtils.isEmpty(tv_link.text))

        tips_cover.setVisibility(if (isCover) View.VISIBLE else View.GONE)
        et_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isTitle) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isType) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)
        et_signUp_max.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isSignUpMax) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)
        tv_signUp_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isSignUpView) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)
        tv_start_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isStartTime) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)
        tv_link.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isLink) R.drawable.ic_point_blue else R.drawable.ic_point_gray, 0)

        // All six checks must pass; any failure leaves the button at alpha 0.4 and disabled.
        if (isCover && isTitle && isType && isSignUp && isStartTime && isLink) {
            btn_publish.alpha = 1f
            btn_publish.isEnabled = true
        } else {
            btn_publish.alpha = 0.4f
            btn_publish.isEnabled = false
        }
    }


    /**
     * Joins the ids of the selected categories with commas, for example ids 3 and 7 give "3,7"; no
     * selection gives "".
     */
    fun getType(): String {
        return types
            .filter { it.isSelect }
            .map { it.id }
            .joinToString(",")
    }
    fun getStartTime(): String {
        // Parses with the same pattern that the start-time dialog writes.
        return DateUtils.ToUnixDate(tv_start_time.text.toString(), "yyyy-MM-dd EEE HH:mm")
    }

    /**
     * Keeps list order and copies each item's id, type and storeId into a Relates entry.
     */
    fun getLinkIds(): List<LiveDetailsBean.LiveStream.Relates> {
        val ids: MutableList<LiveDetailsBean.LiveStream.Relates> = mutableListOf();
        list_link.forEach {
            ids.add(LiveDetailsBean.LiveStream.Relates(it.id, it.type, it.storeId))
        }
        return ids;
    }

    /**
     * The inverse of getSignUpView for keys "1" to "3"; any other value gives "".
     */
    fun getSignUpViewFromKey(value : String): String {
        return when (value) {
            "1" -> "头像和昵称"
            "2" -> "人数"
            "3" -> "什么都不展示"
            else -> ""
        }
    }

    /**
     * Any label other than the first two, including an empty one, maps to "3".
     */
    fun getSignUpView(): String {
        return when (tv_signUp_view.text.toString()) {
            "头像和昵称" -> "1"
            "人数" -> "2"
            else -> "3"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode, so each returning screen is identified by its
        // own result code.
        when (resultCode) {
            EventLink.RESULT_CODE -> {
                // A missing extra, or one that is not a list, returns and leaves the current links
                // unchanged.
                notifyLink(data?.getSerializableExtra("list") as? MutableList<EventLinkSearchBean.List>?: return)
            }
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                val list = data?.getStringArrayListExtra("list")
                // Cancelling or returning no paths leaves the current cover untouched.
                if (list.isNullOrEmpty()) {
                    return
                }
                // Only the first path is used; setting the tag is what makes notifyPoint count the
                // cover as present.
                val imgUrl = list[0]
                pic_cover.tag = imgUrl
                GlideLoadUtils.getInstance().load(context, imgUrl, pic_cover)
                notifyPoint()
            }
        }
    }

    companion object {
        /**
         * Opens the form in create mode; a null context does nothing, and the transition animation
         * runs only for a BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        EventPublishAppoint::class.java
                    )
                )
            }
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
        fun start(mContext: Context?, eventId: String? ) {
            if (mContext != null) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        EventPublishAppoint::class.java
                    ).apply {
                        // A null id adds no extra, so the screen opens in create mode.
                        if (eventId != null) {
                            putExtra("eventId", eventId)
                        }
                    }

                )
            }
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
    }
}
