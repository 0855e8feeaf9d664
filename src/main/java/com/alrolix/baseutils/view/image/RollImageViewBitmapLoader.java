package com.alrolix.baseutils.view.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片加载接口，根据自己项目中实现RollImageViewBitmapLoader，传入RollImageView完成图片加载
 */

public interface RollImageViewBitmapLoader {

    /**
     * 加载图片
     */
    Bitmap loadBitmap(Context context, int position);
}
