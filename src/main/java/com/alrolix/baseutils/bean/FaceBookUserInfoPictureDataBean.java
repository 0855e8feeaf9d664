package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The picture data of a Facebook user. */
public class FaceBookUserInfoPictureDataBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
