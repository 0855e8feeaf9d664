/*
 * Abstract base for a map panel that can be folded open or shut. The constructor inflates a shared
 * frame with an expand toggle, a radio row and a progress overlay, then places the subclass layout
 * inside it. Two ConstraintSets hold the open and shut arrangements, and tapping the toggle
 * switches between them with an animated transition. The first show call wires the radio row and
 * runs initView. Every show call makes the panel visible and triggers its first radio option.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.MapLayerOptionBean
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.jaeger.library.R as JaegerR
import com.nzme.uikit.R as UikitR

abstract class MapFunctionContentBaseView : BaseCustomView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var layerOption: MapLayerOptionBean? = null
    /**
     * Returns null until show has been called.
     */
    protected fun getLayerOptionBean(): MapLayerOptionBean? = layerOption
    private var isInitView = false
    /**
     * Loaded from a separate layout resource, unlike expandSet.
     */
    private val lessSet = ConstraintSet()
    /**
     * Captured from the inflated base layout, so that layout defines the expanded state.
     */
    private val expandSet = ConstraintSet()
    private var container: ConstraintLayout? = null
    private var layout_content: FrameLayout? = null
    private var layout_expand: View? = null
    private var btn_expand: CheckedTextView? = null
    private var layout_progress: View? = null
    private var functionRadioView: MapFunctionRadioView? = null

    @LayoutRes
    protected abstract fun getContentViewId(): Int


    abstract fun initView()

    abstract fun getRadioData(): List<HouseFilterDetailsBean>
    abstract fun getRadioListener(): (String) -> Unit

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_map_function_base_expand, this, true)
        container = view.findViewById(JaegerR.id.container)
        layout_content = view.findViewById(R.id.layout_content)
        layout_expand = view.findViewById(R.id.layout_expand)
        btn_expand = view.findViewById(R.id.btn_expand)
        layout_progress = view.findViewById(R.id.layout_progress)
        functionRadioView = view.findViewById(R.id.functionRadioView)

        // This runs during superclass construction, so a subclass's getContentViewId must not read
        // its own properties, which are not yet initialized at that point.
        LayoutInflater.from(context).inflate(getContentViewId(), layout_content, true)

        expandSet.clone(container)
        lessSet.clone(context, R.layout.view_map_function_base_less)
        layout_expand?.debounceClick {
            btn_expand?.let {
                // The toggle's checked state is the only record of whether the panel is open:
                // checked means expanded.
                it.isChecked = !it.isChecked
                container?.let { constraintLayout ->
                    TransitionManager.beginDelayedTransition(constraintLayout)
                }
                if (it.isChecked) {
                    expandSet.applyTo(container)
                } else {
                    lessSet.applyTo(container)
                }
                // The label reads "tap to collapse" while expanded and "tap to expand" while
                // collapsed.
                it.text = if (it.isChecked) "点击收起" else "点击展开"

                layout_expand?.setBackgroundResource(
                    if (it.isChecked) UikitR.drawable.drawable_map_function_expand
                    else UikitR.drawable.drawable_map_function_less
                )
            }
        }
        // Consume clicks on the progress overlay
        layout_progress?.debounceClick {}
    }

    open fun show(layerOptionBean: MapLayerOptionBean) {
        this.layerOption = layerOptionBean
        // The guard means the radio data and listener are fetched once, so later changes in the
        // subclass's data are not picked up.
        if (!isInitView) {
            isInitView = true
            functionRadioView?.setData(getRadioData())
            functionRadioView?.setListener(getRadioListener())
            initView()
        }
        visibility = VISIBLE
        // This runs on every show, not just the first.
        functionRadioView?.firstChildPerformClick()
    }

    /**
     * Hides the toggle and radio row without changing which ConstraintSet is applied.
     */
    fun setLitePattern() {
        layout_expand?.isVisible = false
        functionRadioView?.isVisible = false
    }

    fun showLoading() {
        layout_progress?.isVisible = true
    }

    fun dismissLoading() {
        layout_progress?.isVisible = false
    }

}
