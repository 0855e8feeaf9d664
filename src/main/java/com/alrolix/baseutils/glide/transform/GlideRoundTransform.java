/*
 * Turns an image into a rounded-corner bitmap for Glide. transform first center-crops the input to
 * the requested output size, then roundCrop paints that cropped bitmap through a shader into a
 * rounded rectangle. The corner radius is fixed in the constructor, converted from dp to pixels,
 * and read by both roundCrop and getId.
 */
package com.alrolix.baseutils.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, set once from a dp value in the constructor.
     */
    private float radius = 0f;

    public GlideRoundTransform() {
        // Default corner radius is 4 dp.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        this.radius = ScreenUtil.getPxByDp(dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded rectangle below match the requested output size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when one exists and allocates a new one only
        // when the pool has none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps each source pixel to the same coordinates, so drawing the rounded rect
        // copies the image only inside the curved outline, and anti-aliasing smooths that edge.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId(){
        // Id is the class name followed by the rounded pixel radius, so a radius of 10.5 px gives
        // the name followed by 11.
        return getClass().getName()+Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
