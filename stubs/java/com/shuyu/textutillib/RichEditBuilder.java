// Stand-in for the textUtilsLib rich-text library (com.shuyu.textutillib), written from the app's calls.
package com.shuyu.textutillib;

import android.graphics.Color;

import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/** Joins a RichEditText to the list that collects its mentions and to the mention colour. */
public class RichEditBuilder {
    private RichEditText editText;
    private List<UserModel> userModels;
    private String colorAtUser = "#0000FF";

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditBuilder setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
        return this;
    }

    public void builder() {
        editText.setup(userModels, Color.parseColor(colorAtUser));
    }
}
