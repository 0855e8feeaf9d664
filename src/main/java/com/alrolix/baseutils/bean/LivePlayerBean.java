package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** The live video of a news item (status "1"/"3" live, "90" replay). Written by h5b from the members its callers use (JSON keys as field names). */
public class LivePlayerBean implements Serializable {
    private String room_id;
    private String status;
    private String hls_pull_url;
    private List<LivePlayerVodBean> vods;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHls_pull_url() {
        return hls_pull_url;
    }

    public void setHls_pull_url(String hls_pull_url) {
        this.hls_pull_url = hls_pull_url;
    }

    public List<LivePlayerVodBean> getVods() {
        return vods;
    }

    public void setVods(List<LivePlayerVodBean> vods) {
        this.vods = vods;
    }
}
