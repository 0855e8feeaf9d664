/*
 * Holds the four profile strings of a WeChat user behind plain getters and setters, with no logic.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A WeChat user's profile (WeChat's own JSON keys). */
public class LoginWeChatUserInfoBean implements Serializable {
    private String unionid;
    private String nickname;
    /**
     * Stored as the raw string received. Nothing here converts it to a number or an enum, so
     * callers compare it as text.
     */
    private String sex;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
