/*
 * Loads text containing mention tokens of the form {%{@name::digits}%} into a rich editor as real
 * mentions. setData first shows the raw text. splitData then pulls each token into a UserModel and
 * swaps it for a marker string. packageData rebuilds the editor content by splitting on the marker
 * and inserting a mention after each piece. If no tokens are found, the raw text stays as shown.
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class FeedEditView extends RichEditText {

    /**
     * The marker serves both as the replacement text and as the split pattern, so it must not
     * already occur in the content.
     */
    private final static String SPLIT_RULES = "fdsgfgfd后jh花gfd园jhj威gdfhg武jhgjgh霸hjhj汁1311牛4654逼61qe26jkyui6hjh6fshfkjdshfjksdhkfbnb@";

    public FeedEditView(Context context) {
        super(context);
    }

    private List<UserModel> list = new ArrayList<>();

    private void packageData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        setText("");
        // The limit of -1 keeps empty trailing pieces, so N tokens always give N + 1 pieces. For
        // "hi {%{@amy::12}%} bye", the pieces are "hi " and " bye", with one mention inserted
        // between them.
        String[] pieces = data.split(SPLIT_RULES, -1);
        for (int i = 0; i < pieces.length; i++) {
            append(pieces[i]);
            // The final piece has no mention after it.
            if (i < list.size()) {
                resolveAtResult(list.get(i));
            }
        }
    }

    private void splitData(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // URLs are matched too, so their characters can't start a token. A URL match without "::"
        // is skipped below and stays as plain text.
        Pattern pattern = Pattern.compile("\\{\\%\\{\\@([^\\{]+)::(\\d+)\\}\\%\\}|(https?|ftp|file):\\/\\/[-A-Za-z0-9+&@#\\/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(result);
        // Mentions from an earlier setData are discarded.
        list.clear();
        while (matcher.find()) {
            String s = matcher.group();
            String user = String.valueOf(s);
            if (TextUtils.isEmpty(user) || !user.contains("::")) {
                continue;
            }
            // Strips the wrapper, including the @, so "{%{@amy::12}%}" becomes "amy::12". split[0]
            // is then the name and split[1] the digits.
            user = user.replaceAll("\\{%\\{@", "").replaceAll("\\}%\\}", "");
            String[] split = user.split("::");
            user = SPLIT_RULES;
            // The matcher keeps scanning the original string. A repeated token therefore adds one
            // model per occurrence, even though the first replace already swapped every copy, so
            // the model count still matches the marker count.
            result = result.replace(s, user);
            UserModel model = new UserModel(split[0], split[1]);
            list.add(model);
        }

        packageData(result);

    }

    /**
     * Empty input clears the editor.
     */
    public void setData(String result) {
        if (TextUtils.isEmpty(result)) {
            setText("");
            return;
        }
        setText(result);
        splitData(result);
    }

    public FeedEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
