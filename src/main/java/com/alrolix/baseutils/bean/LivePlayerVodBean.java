/*
 * Describes one video with a name and three quality variants, hd, sd and shd, each given as a URL
 * and a size string. All values pass through unchanged, and choosing a variant is left to callers.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class LivePlayerVodBean implements Serializable {
    private String video_name;
    /**
     * Each variant's URL and size are separate fields set independently, so a URL can be present
     * with a null size, or the reverse.
     */
    private String hd_mp4_url;
    /**
     * Sizes are strings, so callers must parse them before any numeric comparison.
     */
    private String hd_mp4_size;
    private String sd_mp4_url;
    private String sd_mp4_size;
    private String shd_mp4_url;
    private String shd_mp4_size;

    public String getHd_mp4_size() {
        return hd_mp4_size;
    }

    public String getHd_mp4_url() {
        return hd_mp4_url;
    }

    public String getSd_mp4_size() {
        return sd_mp4_size;
    }

    public String getSd_mp4_url() {
        return sd_mp4_url;
    }

    public String getShd_mp4_size() {
        return shd_mp4_size;
    }

    public String getShd_mp4_url() {
        return shd_mp4_url;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setHd_mp4_size(String hd_mp4_size) {
        this.hd_mp4_size = hd_mp4_size;
    }

    public void setHd_mp4_url(String hd_mp4_url) {
        this.hd_mp4_url = hd_mp4_url;
    }

    public void setSd_mp4_size(String sd_mp4_size) {
        this.sd_mp4_size = sd_mp4_size;
    }

    public void setSd_mp4_url(String sd_mp4_url) {
        this.sd_mp4_url = sd_mp4_url;
    }

    public void setShd_mp4_size(String shd_mp4_size) {
        this.shd_mp4_size = shd_mp4_size;
    }

    public void setShd_mp4_url(String shd_mp4_url) {
        this.shd_mp4_url = shd_mp4_url;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
}
