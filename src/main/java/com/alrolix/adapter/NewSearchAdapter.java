/*
 * Fills a search-result row for a news item. The subject is shown with the search keyword wrapped
 * in a blue font tag and rendered as HTML. A second line joins the category and the publish time,
 * formatted with DateUtils.CDayMinute. Both buffers are fields reused across rows, so each is
 * cleared before it is built.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class NewSearchAdapter extends CommonAdapter<NewsListBean> {
    private StringBuffer time = new StringBuffer();
    private StringBuffer title = new StringBuffer();
    private String keyword;

    public NewSearchAdapter(Context context, String keyword, List<NewsListBean> data, int layoutId) {
        super(context, data, layoutId);
        this.keyword = keyword;
    }

    @Override
    public void convert(ViewHolder holder, NewsListBean item) {
        String str; //高亮可变
        // The title buffer holds only the highlighted replacement text, an opening font tag plus
        // the matched keyword plus a closing tag, not the whole subject.
        title.setLength(0);
        title.append("<font  color='#20A4F8'>");
        TextView tvTitle = holder.getView(R.id.search_news_item_tv_title);
        if (item.getSubject() != null) {
            // Only the first spelling found is highlighted, checked in this order: exact keyword,
            // then all upper case, then all lower case. For example, keyword "abc" in subject "ABC
            // flats" falls to the upper-case branch, and every "ABC" is replaced.
            if (item.getSubject().contains(keyword)) {
                title.append(keyword).append("</font>");
                str = item.getSubject().replace(keyword, title.toString());
            } else if (item.getSubject().contains(keyword.toUpperCase())) {
                title.append(keyword.toUpperCase()).append("</font>");
                str = item.getSubject().replace(keyword.toUpperCase(), title.toString());
            } else if (item.getSubject().contains(keyword.toLowerCase())) {
                title.append(keyword.toLowerCase()).append("</font>");
                str = item.getSubject().replace(keyword.toLowerCase(), title.toString());
            } else {
                str = item.getSubject();
            }
            // The whole subject goes through Html.fromHtml, so any markup already in the subject
            // is interpreted as well, not just the inserted font tag.
            tvTitle.setText(Html.fromHtml(str));
        } else {
            // With a null subject the HTML path is skipped and the null is passed to the view
            // unchanged.
            tvTitle.setText(item.getSubject());
        }

        time.setLength(0);
        time.append(item.getCategory()).append("\t\t").append(DateUtils.formatTime(item.getPublish_at(), DateUtils.CDayMinute));
        holder.setText(R.id.search_news_item_tv_time, time.toString());
    }
}
