/*
 * Hosts a collapsible panel holding three child views (school, development, layer) and an
 * indicator image placed under the chosen tab. show toggles the panel: if that tag is already
 * showing it hides the panel, otherwise it records the tag, moves the indicator and switches
 * children. Switching needs a bean from setData first; it then hides all three children and shows
 * the matching one with that bean. The listener gets the tag with true when a child is shown and
 * false when the panel is hidden.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrolix.baseutils.bean.MapLayerOptionBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

class MapFunctionView : BaseCustomView {

    enum class TAG {
        SCHOOL,
        LAYER,
        DEVELOPMENT
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val rightOffset: Int by lazy {
        ScreenUtil.getPxByDp(15)
    }
    /**
     * Used as raw pixels, unlike rightOffset, which goes through ScreenUtil.getPxByDp.
     */
    private val leftOffset = 156
    private val indicatorWidth = 64
    /**
     * Kept after the panel is hidden, so isShow also checks visibility.
     */
    private var currentTag: TAG? = null
    private var layerOptionBean: MapLayerOptionBean? = null

    private var listener: ((TAG, Boolean) -> Unit)? = null
    fun setListener(listener: ((TAG, Boolean) -> Unit)) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.merge_map_function, this, true)
        // Stays hidden until show is first called.
        visibility = View.GONE
        findViewById<MapFunctionSchoolView>(R.id.schoolView).setChangeListener {
            // Reports true only while the school tab is current and the panel is visible.
            listener?.invoke(TAG.SCHOOL, isShowSchool())
        }
    }

    // The tab area is split into sixths; the indicator is centered at 1/6, 3/6 or 5/6
    private fun getIndicatorLeftOffset(tag: TAG): Int {
        val screenWidth = ScreenUtil.getScreenWidth()
        // Example, if rightOffset resolves to 45 on a 1080 px screen: contentWidth is 879, giving
        // SCHOOL 146 - 32 + 156 = 270 and DEVELOPMENT 146 * 3 - 32 + 156 = 562. Integer division
        // runs before the multiply.
        val contentWidth = screenWidth - leftOffset - rightOffset

        return when (tag) {
            TAG.SCHOOL -> contentWidth / 6 - indicatorWidth / 2 + leftOffset
            TAG.DEVELOPMENT -> contentWidth / 6 * 3 - indicatorWidth / 2 + leftOffset
            TAG.LAYER -> contentWidth / 6 * 5 - indicatorWidth / 2 + leftOffset
        }
    }

    private fun switchChildView(tag: TAG) {
        // Without setData the panel still becomes visible, but no child is shown and the listener
        // gets no true call.
        layerOptionBean?.run {
            findViewById<MapFunctionLayerView>(R.id.layerView).visibility = View.GONE
            findViewById<MapFunctionSchoolView>(R.id.schoolView).visibility = View.GONE
            findViewById<MapFunctionDevelopmentView>(R.id.developmentView).visibility = View.GONE
            // The listener is notified before the new child is shown.
            listener?.invoke(tag, true)
            when (tag) {
                TAG.SCHOOL -> findViewById<MapFunctionSchoolView>(R.id.schoolView).show(this)
                TAG.DEVELOPMENT -> findViewById<MapFunctionDevelopmentView>(R.id.developmentView).show(
                    this
                )
                TAG.LAYER -> findViewById<MapFunctionLayerView>(R.id.layerView).show(this)
            }
        }
    }

    fun setData(layerOptionBean: MapLayerOptionBean) {
        this.layerOptionBean = layerOptionBean
    }

    fun setDevelopmentChangeListener(listener: ((List<Pair<String, String>>) -> Unit)) {
        findViewById<MapFunctionDevelopmentView>(R.id.developmentView).setDevelopmentChangeListener(
            listener
        )
    }

    fun setLayerChangeListener(listener: ((String, String) -> Unit)) {
        findViewById<MapFunctionLayerView>(R.id.layerView).setLayerChangeListener(
            listener
        )
    }

    fun isShowSchool(): Boolean {
        return isShow(TAG.SCHOOL)
    }

    fun isShow(tag: TAG): Boolean {
        return currentTag == tag && visibility == View.VISIBLE
    }

    fun show(tag: TAG) {
        // Calling again with the same tag hides the panel. A different tag switches directly and
        // sends no false call for the old tag.
        if (isShow(tag)) {
            visibility = View.GONE
            listener?.invoke(tag, false)
            return
        }
        currentTag = tag
        visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pic_indicator).apply {
            // Fresh params replace any margins or gravity set in the layout, leaving only the
            // computed left margin.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = getIndicatorLeftOffset(tag)
            }
        }
        switchChildView(tag)
    }

    val schoolType: String
        get() {
            return findViewById<MapFunctionSchoolView>(R.id.schoolView).schoolType
        }

    val schoolMinDecile: String
        get() {
            return findViewById<MapFunctionSchoolView>(R.id.schoolView).schoolMinDecile
        }

    override fun onDestroy() {
        // All children are destroyed before the base class.
        findViewById<MapFunctionLayerView>(R.id.layerView).onDestroy()
        findViewById<MapFunctionSchoolView>(R.id.schoolView).onDestroy()
        findViewById<MapFunctionDevelopmentView>(R.id.developmentView).onDestroy()
        super.onDestroy()
    }
}
