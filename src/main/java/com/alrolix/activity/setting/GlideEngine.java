/*
 * Adapts the picture selector's ImageEngine callbacks to GlideLoadUtils. Each load method passes
 * its context, path or URL and target view straight to the same GlideLoadUtils load call, whether
 * the picture is a preview, a folder cover or a grid cell. createGlideEngine hands out one shared
 * instance that is created on the first call.
 */
package com.alrolix.activity.setting;

import android.content.Context;
import android.widget.ImageView;

import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the photo selector's pictures (grid, folder covers, previews) with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the selector always receives one engine.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideLoadUtils.getInstance().load(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        GlideLoadUtils.getInstance().load(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String path, ImageView imageView) {
        GlideLoadUtils.getInstance().load(context, path, imageView);
    }

    @Override
    public void loadGridImage(Context context, String path, ImageView imageView) {
        GlideLoadUtils.getInstance().load(context, path, imageView);
    }
}
