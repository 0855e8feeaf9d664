/*
 * Shows a property's history records as a hidden-until-filled section. setData is the main entry:
 * it decides visibility, fills the update-date label, rebuilds one PropertyHistoryChildView per
 * record, then refreshes the login overlay. For users who are not logged in, layout_login covers
 * the list, and a blurred snapshot of layout_content becomes the overlay's backdrop. Call
 * upLoginState again after the login state changes to show or hide the overlay. All three
 * constructors repeat the same inflate, hide and click setup.
 */
package com.alrolix.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.PropertyDetailsHistoryBean
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUtil
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.view_property_history.view.*

class PropertyHistory : BaseCustomView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_property_history, this, true)
        visibility = GONE

        // The login button calls UserConfig.isLogin with the login screen class.
        btn_login.debounceClick {
            UserConfig.isLogin(getContext(), LoginActivity::class.java)
        }

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        layout_login.debounceClick {}
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_property_history, this, true)
        visibility = GONE

        btn_login.debounceClick {
            UserConfig.isLogin(getContext(), LoginActivity::class.java)
        }

        layout_login.debounceClick {}
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_property_history, this, true)
        visibility = GONE

        btn_login.debounceClick {
            UserConfig.isLogin(getContext(), LoginActivity::class.java)
        }

        layout_login.debounceClick {}
    }

    fun createHistoryBlur() {
        // Posting defers the snapshot until after layout, so layout_content is captured with the
        // rows setData just added.
        layout_login.post {
            val bitmap = ImageUtil.view2Bitmap(layout_content, Color.parseColor("#ffffff"))
            // Glide blurs the snapshot asynchronously, with BlurTransformation taking radius 10
            // and sampling 2.
            Glide.with(BaseApplication.getInstance())
                    .load(bitmap)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 2)))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The callback can arrive after the view is gone, so the result is
                            // dropped in that case.
                            if (context == null || isDestroy()) return
                            // The blurred image becomes the background of the login hint text,
                            // found by id and skipped if absent.
                            findViewById<View>(R.id.tv_history_loginStr)?.background = resource
                        }
                    })
        }

    }

    fun setData(list: List<PropertyDetailsHistoryBean>?, date: String?) {
        // A null or empty list hides the whole section and leaves the previous rows in place.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The label hides when date is null or empty, but its text is still assigned below.
        tv_history_date.visibility = if (date.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_history_date.text = "数据更新时间：${DateUtils.getRuleTime(date, "yyyy年MM月dd日")}"
        // Old rows are cleared first, so calling setData again replaces the list instead of
        // appending to it. Rows are added directly as child views.
        recyclerView_history.removeAllViews()
        list.forEach {
            recyclerView_history.addView(PropertyHistoryChildView(context).apply {
                setData(it)
            })
        }

        // The blur runs after the rows are added, so the snapshot reflects the new content.
        createHistoryBlur()
        upLoginState()
    }

    fun upLoginState() {
        layout_login.visibility = if (UserConfig.isLogin()) View.GONE else View.VISIBLE
    }

}
