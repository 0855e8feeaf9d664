package com.alrolix.baseutils.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * The loader's older name, kept for its callers: the same loads as GlideLoadUtils.
 */
public class GlideLoader extends GlideLoadUtils {

    private static GlideLoader instance;

    public static synchronized GlideLoader getInstance() {
        if (instance == null) instance = new GlideLoader();
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }
}
