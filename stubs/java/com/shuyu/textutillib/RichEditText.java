// Stand-in for the textUtilsLib rich-text library (com.shuyu.textutillib), written from the app's calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/** An edit text whose "@user" mentions are coloured and kept in the builder's user list. */
public class RichEditText extends AppCompatEditText {
    private List<UserModel> userModels;
    private int colorAtUser = Color.BLUE;

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setup(List<UserModel> userModels, int colorAtUser) {
        this.userModels = userModels;
        this.colorAtUser = colorAtUser;
    }

    /** The text as typed, mentions included as "@name". */
    public String getRealText() {
        return getText() == null ? "" : getText().toString();
    }

    /** Inserts "@name " at the cursor, coloured, and adds the user to the mention list as the text shows it ("@name"). */
    public void resolveAtResult(UserModel user) {
        if (user == null) return;
        Editable text = getText();
        String at = "@" + user.getUser_name() + " ";
        int start = Math.max(0, getSelectionStart());
        text.insert(start, at);
        text.setSpan(new ForegroundColorSpan(colorAtUser), start, start + at.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (userModels != null) userModels.add(new UserModel("@" + user.getUser_name(), user.getUser_id()));
        setSelection(start + at.length());
    }
}
