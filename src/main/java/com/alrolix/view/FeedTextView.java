/*
 * Shows feed text with mentions and links as tappable spans. setData shows the raw text. splitData
 * then turns each mention token {%{...::id}%} and each bare URL into a FeedTextBean and swaps it
 * for a marker string. packageData splits on the marker and rebuilds the text, inserting after
 * each piece a coloured clickable span. A mention opens the user detail screen with the id. A URL
 * opens a web page and is shown as an icon plus a label instead of the link itself.
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedTextBean;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class FeedTextView extends TextView {
    public final static String CONTENT_TYPE_URL = "url";
    public final static String CONTENT_TYPE_USER = "user";

    /**
     * Scratch buffer reused for each name; it is reset before every use.
     */
    private StringBuilder nameBuilder = new StringBuilder();

    /**
     * The marker serves both as the replacement text and as the split pattern, so it must not
     * already occur in the content.
     */
    private final static String SPLIT_RULES = "fdsgfgfd后jh花gfd园jhj威gdfhg武jhgjgh霸hjhj汁1311牛4654逼61qe26jkyui6hjh6fshfkjdshfjksdhkfbnb@";

    public FeedTextView(Context context) {
        super(context);
    }

    private List<FeedTextBean> list = new ArrayList<>();

    private void packageData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // The limit of -1 keeps empty trailing pieces, so a token at the very end still gives one
        // piece per bean plus a final one.
        String[] pieces = data.split(SPLIT_RULES, -1);
        SpannableStringBuilder build = new SpannableStringBuilder();
        for (int i = 0; i < pieces.length; i++) {
            if (i < pieces.length) {
                build.append(pieces[i]);
                if (i < list.size()) {
                    String user = list.get(i).getName();
                    // A bean with an empty name gets no span, but the pieces around it are still
                    // appended.
                    if (TextUtils.isEmpty(user)) {
                        continue;
                    }

                    final FeedTextBean bean = list.get(i);
                    SpannableString msp = new SpannableString(user);
                    // The span covers the whole inserted name, and the bean captured here decides
                    // where a tap goes.
                    msp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (bean == null) {
                                return;
                            }
                            if (TextUtils.equals(bean.getType(), CONTENT_TYPE_USER)) {
                                FeedUserDetails.start(getContext(), bean.getContent());
                            } else if (TextUtils.equals(bean.getType(), CONTENT_TYPE_URL)) {
                                WebActivity.start(getContext(), bean.getContent(), null);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Links are shown in the primary colour without an underline.
                            ds.setUnderlineText(false);
                            ds.setColor(BaseApplication.getResColor(R.color.colorPrimary));
                        }
                    }, 0, user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // URL names begin with a tab. The icon span covers that first character, so
                    // the icon replaces the tab in front of the label.
                    if (TextUtils.equals(bean.getType(), CONTENT_TYPE_URL)) {
                        ImageSpan span = new ImageSpan(getContext(), R.mipmap.icon_feed_url, ImageSpan.ALIGN_BASELINE);
                        msp.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    build.append(msp);
                }
            }
        }
        // If nothing was built, the raw text set by setData stays in place.
        if (TextUtils.isEmpty(build)) {
            return;
        }
        setText(build);
    }

    private void splitData(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // Same pattern as the editor: a mention token, or a URL with a common scheme.
        Pattern pattern = Pattern.compile("\\{\\%\\{\\@([^\\{]+)::(\\d+)\\}\\%\\}|(https?|ftp|file):\\/\\/[-A-Za-z0-9+&@#\\/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(result);
        list.clear();
        FeedTextBean bean;
        String mr;
        while (matcher.find()) {
            mr = matcher.group();
            if (TextUtils.isEmpty(mr)) {
                continue;
            }
            // Matches containing "::" are treated as mentions; all others become links.
            if (mr.contains("::")) {
                bean = new FeedTextBean();
                bean.setType(CONTENT_TYPE_USER);
                bean.setMatcher(mr);
                // Only the braces are stripped, so any leading @ stays in the name.
                // "{%{@amy::12}%}" becomes "@amy::12", which gives the name "@amy" and the id
                // "12".
                String user = mr.replaceAll("\\{%\\{", "").replaceAll("\\}%\\}", "");
                String[] split = user.split("::");
                // Java's split drops trailing empty strings, so a match that ends in "::" yields
                // one part and is skipped, leaving its text in place.
                if (split == null || split.length < 2) {
                    continue;
                }
                // Every part except the last is joined into the name with no separator, and the
                // last part is the id. "a::b::7" gives the name "ab" and the id 7.
                int length = split.length - 1;
                nameBuilder.setLength(0);
                for (int i = 0; i < length; i++) {
                    if (TextUtils.isEmpty(split[i])) {
                        continue;
                    }
                    nameBuilder.append(split[i]);
                }
                bean.setName(nameBuilder.toString());
                bean.setContent(split[length]);
                list.add(bean);
                // replace swaps every copy of the token. The matcher still scans the original
                // string, so each later duplicate adds a bean, and the bean count still matches
                // the marker count.
                result = result.replace(bean.getMatcher(), SPLIT_RULES);
            } else {
                bean = new FeedTextBean();
                bean.setType(CONTENT_TYPE_URL);
                nameBuilder.setLength(0);
                // The visible name is a tab followed by a localized label; the URL itself is
                // stored only as the content.
                nameBuilder.append("\t").append(BaseApplication.getResString(R.string.feed_url));
                bean.setName(nameBuilder.toString());
                bean.setContent(mr);
                bean.setMatcher(mr);
                list.add(bean);
                result = result.replace(bean.getMatcher(), SPLIT_RULES);
            }
        }

        packageData(result);
    }

    public void setData(String result) {
        if (TextUtils.isEmpty(result)) {
            setText("");
            return;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(result);
        splitData(result);
    }

    public FeedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
