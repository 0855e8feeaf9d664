/*
 * Holds one image folder: its name, its path, a cover image and the list of its images, and is
 * serializable so it can be passed around as a whole.
 */
package com.alrolix.photo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name; // 当前文件夹的名字

    public String path; // 当前文件夹的路径

    public ImageItem cover;// 当前文件夹需要要显示的缩略图文件

    public ArrayList<ImageItem> images; // 当前文件夹下所有图片的集合


    @Override
    public boolean equals(final Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            // Folders are equal when both path and name match ignoring case; an argument that is
            // not an ImageFolder falls back to identity comparison.
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
