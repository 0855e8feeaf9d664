/*
 * Holds two strings, watch and duration, with plain getters and setters; neither has a default, so
 * each is null until set.
 */
package com.alrolix.baseutils.bean;

public class LiveEndBean {
    private String watch;
    private String duration;

    public String getDuration() {
        return duration;
    }

    public String getWatch() {
        return watch;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }
}
