/*
 * Holds regular expressions for mention markers and URLs, and builds the text sent for a post by
 * wrapping mentioned user names from a RichEditText as '{%{name::id}%}' markers. AT matches either
 * a '{%{@name::digits}%}' marker or a URL; URL matches URLs alone.
 */
package com.alrolix.baseutils.spannable;

import android.text.SpannableString;
import android.text.TextUtils;

import com.alrolix.baseutils.utils.LogUtils;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

public class FeedSpannable {

    public static final String AT = "\\{\\%\\{\\@([^\\{]+)::(\\d+)\\}\\%\\}|(https?|ftp|file):\\/\\/[-A-Za-z0-9+&@#\\/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    public static final String URL = "(https?|ftp|file):\\/\\/[-A-Za-z0-9+&@#\\/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    public static final String AT_USERNAME = "\\{\\%\\{";


    /**
     * Returns null for null or empty content, so callers must check before using the result.
     */
    public static SpannableString getContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        return new SpannableString(content);
    }


    public static String packATContent(RichEditText mRichEditText, List<UserModel> mUserModelList) {
        if (mRichEditText == null) {
            return null;
        }

        // Empty text or no models returns getRealText() as is; only the else branch rebuilds the
        // text from getText().
        if (TextUtils.isEmpty(mRichEditText.getRealText())) {
            return mRichEditText.getRealText();
        }

        if (mUserModelList == null || mUserModelList.isEmpty()) {
            return mRichEditText.getRealText();
        } else {
            //排除掉用户名对应不上的id
            String str = mRichEditText.getText().toString();
            StringBuilder builder = new StringBuilder();

            int end = 0;
            // Models are matched in list order, each searched from where the previous one ended,
            // so a model whose name is absent after that point is skipped. Example: 'hi @Ann and
            // @Bo' with Ann(7) and Bo(9) gives 'hi @{%{Ann::7}%} and @{%{Bo::9}%}'.
            for (UserModel model : mUserModelList) {
                if (model != null && !TextUtils.isEmpty(model.getUser_id())
                        && !TextUtils.isEmpty(model.getUser_name())) {
                    int index = TextUtils.indexOf(str, model.getUser_name(), end);
                    if (index < 0) {
                        continue;
                    }
                    builder.append(str.substring(end, index));
                    builder.append("{%{");
                    builder.append(model.getUser_name());
                    builder.append("::");
                    builder.append(model.getUser_id());
                    builder.append("}%}");
                    end = index + model.getUser_name().length();
                }
            }
            builder.append(str.substring(end));


            LogUtils.logHttp("str:" + builder);
            return builder.toString();
        }
    }

}
