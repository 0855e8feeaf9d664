// Stand-in for the textUtilsLib rich-text library (com.shuyu.textutillib), written from the app's calls.
package com.shuyu.textutillib.model;

import java.io.Serializable;

/** A user mentioned with "@" in a RichEditText. */
public class UserModel implements Serializable {
    private String user_name;
    private String user_id;

    public UserModel(String user_name, String user_id) {
        this.user_name = user_name;
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }
}
