package com.alrolix.baseutils.video.view

/**
 * How the video fits its view: NONE at its own size, FIT whole inside, FILL cropped to cover,
 * FULL stretched to the view.
 */
enum class VideoScaleMode {
    NONE, FIT, FILL, FULL
}
