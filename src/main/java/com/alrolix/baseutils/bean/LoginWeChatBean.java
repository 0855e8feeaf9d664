/*
 * Carries the three token strings of a WeChat sign-in answer behind plain getters and setters. The
 * fields keep the answer's snake_case key spelling, so they cannot be renamed to Java style
 * without a key mapping.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** WeChat's answer to a sign-in code (its own JSON keys). */
public class LoginWeChatBean implements Serializable {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
