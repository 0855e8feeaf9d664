package com.alrolix.baseutils.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * TextureView a player renders into; it sizes itself to the video by the scale mode.
 */
open class BaseTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleMode = VideoScaleMode.FIT

    /** A surface on the texture once it is available, null before. */
    val surface: Surface?
        get() = surfaceTexture?.let { Surface(it) }

    open fun onSetupRenderView() {
    }

    fun setVideoSize(width: Int, height: Int, sarNum: Int, sarDen: Int, mode: VideoScaleMode) {
        // The sample aspect ratio widens or narrows the stored frame width.
        videoWidth = if (sarNum > 0 && sarDen > 0) width * sarNum / sarDen else width
        videoHeight = height
        scaleMode = mode
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            val ratio = videoWidth.toFloat() / videoHeight
            when (scaleMode) {
                VideoScaleMode.NONE -> {
                    width = videoWidth
                    height = videoHeight
                }
                VideoScaleMode.FIT -> if (width / ratio > height) width = (height * ratio).toInt() else height = (width / ratio).toInt()
                VideoScaleMode.FILL -> if (width / ratio < height) width = (height * ratio).toInt() else height = (width / ratio).toInt()
                VideoScaleMode.FULL -> Unit
            }
        }
        setMeasuredDimension(width, height)
    }
}
