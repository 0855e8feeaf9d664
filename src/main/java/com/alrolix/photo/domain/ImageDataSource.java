/*
 * Queries MediaStore on a new thread started by the constructor and posts the folders back to the
 * main thread. There they are delivered only if the activity is not finishing. Rows come newest
 * first, so each folder's cover, taken from its first image, is its newest image. The all-images
 * folder, placed at index 0, therefore gets the newest image overall as its cover.
 */
package com.alrolix.photo.domain;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.alrolix.photo.model.ImageFolder;
import com.alrolix.photo.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's images (newest first) off the main thread and hands them back grouped in
 * folders: the first folder holds all images, then one per directory. path limits the load to that
 * directory (null = everything).
 */
public class ImageDataSource {
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<ImageFolder> folders = load(activity, path);
            main.post(() -> {
                if (!activity.isFinishing()) loadedListener.onImagesLoaded(folders);
            });
        }).start();
    }

    private static List<ImageFolder> load(FragmentActivity activity, String path) {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> all = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        // A LIKE prefix match, so images in subfolders of path are included as well.
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // The column indexes follow the order of projection.
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.mimeType = cursor.getString(3);
                item.addTime = cursor.getLong(4);
                // Rows with no file path are skipped entirely.
                if (item.path == null) continue;
                all.add(item);
                File dir = new File(item.path).getParentFile();
                ImageFolder folder = new ImageFolder();
                folder.name = dir == null ? "" : dir.getName();
                folder.path = dir == null ? "" : dir.getAbsolutePath();
                // Looks for an already collected folder that ImageFolder's equals matches. On a
                // miss, this new folder is started with the current image as its cover.
                int i = folders.indexOf(folder);
                if (i < 0) {
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folders.add(folder);
                } else {
                    folder = folders.get(i);
                }
                folder.images.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageFolder allFolder = new ImageFolder();
        allFolder.name = "全部图片";
        allFolder.path = "/";
        // With no images, the all-images folder is still added, with a null cover and an empty
        // list.
        allFolder.cover = all.isEmpty() ? null : all.get(0);
        allFolder.images = all;
        folders.add(0, allFolder);
        return folders;
    }
}
