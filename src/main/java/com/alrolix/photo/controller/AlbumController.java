/*
 * Reads image rows from the MediaStore external images table through the context's ContentResolver
 * and turns them into photo and album models. Each query keeps only rows whose SIZE exceeds 10240
 * bytes, walks the cursor from its last row back to its first, and closes the cursor before
 * returning; a null or empty cursor yields a new empty list. getCurrent and getAlbum sort by
 * DATE_ADDED ascending, so the backward walk returns the newest images first. getAlbum filters by
 * bucket display name, and getAlbums groups all rows by bucket name.
 */
package com.alrolix.photo.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrolix.photo.model.AlbumModel;
import com.alrolix.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumController {

    /**
     * Taken once in the constructor and used by every query.
     */
    private ContentResolver resolver;

    public AlbumController(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * 查询当前手机图库，按日期排序
     */
    public List<PhotoModel> getCurrent() {
        List<PhotoModel> photos = new ArrayList<>();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.SIZE
                },
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED);

        // On a fresh cursor, moveToNext succeeds only if there is at least one row; the walk then
        // starts again from moveToLast.
        if (cursor == null || !cursor.moveToNext()) {
            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();
        }

        // Rows come sorted by DATE_ADDED ascending, so walking back from the last row lists the
        // newest first: rows added at 100, 200 and 300 come out as 300, 200, 100.
        cursor.moveToLast();

        do {
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            // 1024 * 10 is 10240 bytes; smaller images are skipped, and for kept images only the
            // original path is set.
            if (size > 1024 * 10) {
                PhotoModel photo = new PhotoModel();
                photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                photos.add(photo);
            }
        } while (cursor.moveToPrevious());
        cursor.close();
        return photos;
    }

    /**
     * 查询相册列表
     */
    public List<AlbumModel> getAlbums() {
        List<AlbumModel> albumList = new ArrayList<>();
        Map<String, AlbumModel> albumMap = new HashMap<>();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE
                },
                null,
                null,
                null);

        if (cursor == null || !cursor.moveToNext()) {
            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();
        }

        cursor.moveToLast();

        // The combined first entry starts with count 0 and takes its cover path from the last
        // cursor row, before any size check; the final argument is true only for this entry.
        AlbumModel currentPhotoAlbum = new AlbumModel("最近照片",
                0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                true);
        albumList.add(currentPhotoAlbum);

        do {
            int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            // As in getCurrent and getAlbum, only images larger than 10240 bytes are counted.
            if (size > 1024 * 10) {
                currentPhotoAlbum.increaseCount();
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // The first kept image of each bucket creates its album with count 1 and uses that
                // image as cover; later images only raise the count. Kept images in buckets A, B,
                // A give the combined entry 3, A 2 and B 1. List order follows first appearance,
                // and the query has no sort order.
                if (albumMap.keySet().contains(albumName)) {
                    AlbumModel existedAlbum = albumMap.get(albumName);
                    existedAlbum.increaseCount();

                } else {
                    AlbumModel newAlbum = new AlbumModel(albumName, 1,
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    albumMap.put(albumName, newAlbum);
                    albumList.add(newAlbum);
                }
            }
        } while (cursor.moveToPrevious());
        cursor.close();
        return albumList;
    }

    /**
     * 查询该相册内图片列表
     */
    public List<PhotoModel> getAlbum(String albumName) {
        // The bucket name is bound to the ? placeholder as a selection argument rather than joined
        // into the selection text.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.SIZE
                },
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{albumName},
                MediaStore.Images.Media.DATE_ADDED);

        if (cursor == null || !cursor.moveToNext()) {
            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();
        }

        // Uses the same backward walk and size filter as getCurrent, limited to the one bucket.
        List<PhotoModel> imageList = new ArrayList<>();
        cursor.moveToLast();

        do {
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            if (size > 1024 * 10) {
                PhotoModel image = new PhotoModel();
                image.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                imageList.add(image);
            }
        } while (cursor.moveToPrevious());
        cursor.close();
        return imageList;
    }
}
