/*
 * Holds a userUUID and userSig string pair, each null until its setter runs; neither value is
 * derived from the other.
 */
package com.alrolix.baseutils.bean;

public class CourseConfigBean {

    private String userUUID;
    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }
}
