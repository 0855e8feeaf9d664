/*
 * A horizontal scroll indicator drawn as a rounded full-width track with a rounded bar on top. The
 * caller passes a RecyclerView's horizontal scroll metrics to onScrolled. These are scaled to this
 * view's width into offset and barWidth, and the view is redrawn. Colours come from styled
 * attributes or from setColor.
 */
package com.alrolix.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.baseutils.R
import com.alrolix.baseutils.utils.ScreenUtil

class RecyclerViewScrollbar : View {

    /**
     * Both are in this view's pixels, measured from its left edge.
     */
    var offset = 0f
    var barWidth = 0f
    private var bgColor = Color.parseColor("#FBE1E1")
    private var indicatorColor = Color.parseColor("#DA2E48")
    private val radius by lazy { ScreenUtil.getPxByDp(5).toFloat() }
    /**
     * Lazy creation means the colour is read on first draw or setColor, after the constructor has
     * applied any styled colours.
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = indicatorColor
            strokeWidth = 1f
        }
    }
    private val paint_bg by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = bgColor
            strokeWidth = 1f
        }
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context?.obtainStyledAttributes(attrs, R.styleable.RecyclerViewScrollbar, defStyleAttr, 0)
                ?.apply {
                    // Styleable index 1 sets the track colour and index 0 the bar colour; a
                    // missing attribute keeps the default.
                    bgColor = getColor(1, bgColor)
                    indicatorColor = getColor(0, indicatorColor)
                    recycle()
                }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint_bg)
        canvas?.drawRoundRect(offset, 0f, offset + barWidth, height.toFloat(), radius, radius, paint)
    }

    fun onScrolled(recyclerView: RecyclerView) {
        onScrolled(recyclerView.computeHorizontalScrollOffset(), recyclerView.computeHorizontalScrollExtent(), recyclerView.computeHorizontalScrollRange())
    }

    /**
     * This changes the paints directly; the stored colour fields are left as they are.
     */
    fun setColor(bgColor: Int, indicatorColor: Int) {
        paint.color = indicatorColor
        paint_bg.color = bgColor
    }

    fun onScrolled(offset: Int, extent: Int, range: Int) {
        // Metrics are scaled by width over range: width 300, extent 500, range 1500 and offset 250
        // give barWidth 100 and offset 50.
        barWidth = (width.toFloat() * extent / range.toFloat())
        this.offset = (width.toFloat() * offset / range.toFloat())
        invalidate()
    }
}
