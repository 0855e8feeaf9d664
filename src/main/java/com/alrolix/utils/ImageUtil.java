package com.alrolix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alrolix.baseutils.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: compress for upload, draw a view or drawable, save to a file or the gallery.
 */
public class ImageUtil {

    /** Reads the image at path, scales it down to at most maxWidth px wide and returns it as JPEG bytes (null if unreadable). */
    public static byte[] BitmapToByte(String path, float maxWidth) {
        if (path == null) return null;
        path = getPath(path);   // a picker's content address stands for its file
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        if (bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) (bitmap.getHeight() * maxWidth / bitmap.getWidth()), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    public static Bitmap DrawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Draws the view as it is laid out, on the given background colour. */
    public static Bitmap view2Bitmap(View view, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A file path for a picked item: content:// URIs are resolved through the media store, paths are returned as they are. */
    public static String getPath(String pathOrUri) {
        if (pathOrUri == null || !pathOrUri.startsWith("content://")) return pathOrUri;
        try (Cursor cursor = BaseApplication.getInstance().getContentResolver().query(Uri.parse(pathOrUri),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathOrUri;
    }

    public static boolean isVideo(String path) {
        if (path == null) return false;
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".avi") || p.endsWith(".mkv") || p.endsWith(".webm");
    }

    /** Writes the bitmap as a PNG in the app's cache folder; null on failure. */
    public static File saveBitmapToFile(Bitmap bitmap) {
        File file = new File(BaseApplication.getInstance().getExternalCacheDir() != null ? BaseApplication.getInstance().getExternalCacheDir()
                : BaseApplication.getInstance().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Adds the bitmap to the gallery as a JPEG; true when it was stored. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "alrolix_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return false;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
