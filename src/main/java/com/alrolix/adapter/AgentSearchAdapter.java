/*
 * Renders a grouped search result list with four row types keyed by ints: 1 is a group title, 2 a
 * suburb, 3 an agent and 4 an office. convert dispatches on the view type and casts the item's
 * payload to the matching bean, so the type an item reports must agree with its data class. All
 * three row binders follow the same highlight steps. When a keyword is set, the binder looks for
 * the keyword as typed, then in upper case, then in lower case, and wraps each occurrence of the
 * first variant found in a colored font tag before parsing the text as HTML. notifyKeyword stores
 * the keyword and redraws the list.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.AgentSearchAgentBean;
import com.alrolix.baseutils.bean.AgentSearchOfficeBean;
import com.alrolix.baseutils.bean.AgentSearchSuburbBean;
import com.alrolix.baseutils.bean.AgentSearchTypeBean;
import com.alrolix.house.R;

import java.util.List;

public class AgentSearchAdapter extends BaseMultiItemQuickAdapter<AgentSearchTypeBean, BaseViewHolder> {
    private String keyword;
    /**
     * These are shared scratch builders. Each binder clears label and re-primes it with the
     * opening font tag, so text from one row does not carry into the next.
     */
    private StringBuilder label = new StringBuilder();
    private StringBuilder agentName = new StringBuilder();

    /**
     * Each view type id maps to its own layout, and the ids here must match the type values that
     * the items report.
     */
    public AgentSearchAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_agent_search_title);
        addItemType(2, R.layout.item_agent_search_suburb);
        addItemType(3, R.layout.item_agent_search_agent);
        addItemType(4, R.layout.item_agent_search_office);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentSearchTypeBean item) {
        // A type outside 1 to 4 matches no case, and the row is left as inflated.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.agent_search_group_tv, item.getTitle());
                break;
            case 2:
                convertSuburb(helper, (AgentSearchSuburbBean) item.getData());
                break;
            case 3:
                convertAgent(helper, (AgentSearchAgentBean) item.getData());
                break;
            case 4:
                convertOffice(helper, (AgentSearchOfficeBean) item.getData());
                break;
        }
    }

    /**
     * Agent rows write into the same text view id that suburb rows use. A null item leaves the row
     * untouched.
     */
    public void convertAgent(BaseViewHolder holder, AgentSearchAgentBean item) {
        if (item == null) {
            return;
        }
        label.setLength(0);
        label.append("<font  color='#3292CF'>");//设置文本颜色
        agentName.setLength(0);
        // Name is rebuilt from first and last names and written back onto the item; a null part
        // is left out.
        agentName.append(item.getFirstName() == null ? "" : item.getFirstName()).append(" ")
                .append(item.getLastName() == null ? "" : item.getLastName());
        // The trim removes the joining space when one part is missing: a first name "Ann" with a
        // null last name gives "Ann".
        item.setName(agentName.toString().trim());
        TextView textView = holder.getView(R.id.agentSearchSuburb_tv);
        // When the name is empty or no keyword is set, the plain name is shown without HTML
        // parsing.
        if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(keyword)) {
            String text;
            // Only the first variant that matches is used, and replace wraps every occurrence of
            // it. For example, with the name "ABC Realty" and the keyword "abc", the exact test
            // fails, the upper-case test matches, and the text becomes the font tag around "ABC"
            // followed by " Realty".
            if (item.getName().contains(keyword)) {
                label.append(keyword);
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword, label.toString());
            } else if (item.getName().contains(keyword.toUpperCase())) {
                label.append(keyword.toUpperCase());
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword.toUpperCase(), label.toString());
            } else if (item.getName().contains(keyword.toLowerCase())) {
                label.append(keyword.toLowerCase());
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword.toLowerCase(), label.toString());
            } else {
                text = item.getName();
            }
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(item.getName());
        }
    }

    /**
     * Office rows use the same highlight steps as agent rows, applied to the office name without
     * rebuilding it first.
     */
    public void convertOffice(BaseViewHolder holder, AgentSearchOfficeBean item) {
        if (item == null) {
            return;
        }
        label.setLength(0);
        label.append("<font  color='#3292CF'>");//设置文本颜色
        TextView textView = holder.getView(R.id.agentSearchSuburb_tv);
        if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(keyword)) {
            String text;
            if (item.getName().contains(keyword)) {
                label.append(keyword);
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword, label.toString());
            } else if (item.getName().contains(keyword.toUpperCase())) {
                label.append(keyword.toUpperCase());
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword.toUpperCase(), label.toString());
            } else if (item.getName().contains(keyword.toLowerCase())) {
                label.append(keyword.toLowerCase());
                label.append("</font>");//设置文本颜色
                text = item.getName().replace(keyword.toLowerCase(), label.toString());
            } else {
                text = item.getName();
            }
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(item.getName());
        }
    }

    /**
     * Suburb rows highlight the label field rather than a name; otherwise the steps match the
     * agent binder.
     */
    public void convertSuburb(BaseViewHolder holder, AgentSearchSuburbBean item) {
        if (item == null) {
            return;
        }
        label.setLength(0);
        label.append("<font  color='#3292CF'>");//设置文本颜色
        TextView textView = holder.getView(R.id.agentSearchSuburb_tv);
        if (!TextUtils.isEmpty(item.getLabel()) && !TextUtils.isEmpty(keyword)) {
            String text;
            if (item.getLabel().contains(keyword)) {
                label.append(keyword);
                label.append("</font>");//设置文本颜色
                text = item.getLabel().replace(keyword, label.toString());
            } else if (item.getLabel().contains(keyword.toUpperCase())) {
                label.append(keyword.toUpperCase());
                label.append("</font>");//设置文本颜色
                text = item.getLabel().replace(keyword.toUpperCase(), label.toString());
            } else if (item.getLabel().contains(keyword.toLowerCase())) {
                label.append(keyword.toLowerCase());
                label.append("</font>");//设置文本颜色
                text = item.getLabel().replace(keyword.toLowerCase(), label.toString());
            } else {
                text = item.getLabel();
            }
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(item.getLabel());
        }
    }

    /**
     * All rows are rebound, because highlighting depends on the keyword and not on the data. A
     * null or empty keyword turns highlighting off.
     */
    public void notifyKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

}
