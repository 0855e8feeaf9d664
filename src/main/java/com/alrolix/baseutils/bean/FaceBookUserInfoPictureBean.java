/*
 * Wraps a single picture data object, which stays null until setData supplies one.
 */
package com.alrolix.baseutils.bean;

public class FaceBookUserInfoPictureBean {
    private FaceBookUserInfoPictureDataBean data;

    public FaceBookUserInfoPictureDataBean getData() {
        return data;
    }

    public void setData(FaceBookUserInfoPictureDataBean data) {
        this.data = data;
    }
}
