/*
 * A value holder whose state changes after construction only through increaseCount, which adds one
 * photo to the count, and setCheck.
 */
package com.alrolix.photo.model;

import java.io.Serializable;

/**
 * A gallery album: its name, how many photos it holds and the path of its cover photo.
 */
public class AlbumModel implements Serializable {
    private String name;
    private int count;
    private String recent;
    /**
     * False unless it is set by the four-argument constructor or by setCheck.
     */
    private boolean isCheck;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public AlbumModel(String name, int count, String recent, boolean isCheck) {
        this(name, count, recent);
        this.isCheck = isCheck;
    }

    public void increaseCount() {
        count++;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
