/*
 * Search screen that keeps a per-type history of keywords in a LitePal table and searches news for
 * types "2", "3" and "4". The intent's type extra, defaulting to "0", picks the hint and which
 * history rows are read, stored and cleared. Pressing the toolbar text button or tapping a history
 * row calls newSearch. For type "2" it handles the reply in its own listener, and for "3" and "4"
 * it routes the reply to this activity's HttpSucceed. Results replace the history in a results
 * list whose rows open news details and close this screen, and clearing the text brings the
 * history back.
 */
package com.alrolix.activity.agent;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.activity.news.NewsDetails;
import com.alrolix.adapter.AgentSearchHistoryAdapter;
import com.alrolix.adapter.NewSearchAdapter;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.db.AgentSearchDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;
import org.litepal.LitePal;

@Deprecated
public class AgentSearch extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, HttpListener, TextWatcher {
    private EditText et_content;
    private TextView btn_right, tv_nodata;
    private ListView listView_history, listView_search;
    /**
     * History rows for the current type, in the reverse of the order LitePal returned them. Tapped
     * history rows are looked up here by position.
     */
    private List<AgentSearchDb> list_history;
    /**
     * Current results, cleared and refilled on each non-empty reply and looked up by tap position.
     */
    private List<NewsListBean> list_search = new ArrayList<>();
    /**
     * Compared as a string in almost every handler, so loadData makes it non-null before anything
     * else uses it.
     */
    private String type;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_agentsearch;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorGray_bg;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        btn_right.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        listView_search.setOnItemClickListener(this);
        listView_history.setOnItemClickListener(this);
        findViewById(com.alrolix.house.R.id.agentSearch_btn_remove).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        et_content = findViewById(R.id.search_et_content);
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        tv_nodata = findViewById(com.alrolix.house.R.id.agentSearch_layout_nodata);
        listView_search = findViewById(com.alrolix.house.R.id.agentSearch_listView_search);
        listView_history = findViewById(com.alrolix.house.R.id.agentSearch_listView_history);
    }

    @Override
    protected void loadData() {
        // A missing extra becomes "0", which keeps the default hint and matches none of the search
        // branches.
        type = getIntent().getStringExtra("type");

        if (type == null) {
            type = "0";
        } else if (type.equals("666")) {
            et_content.setHint(R.string.tips_import_agent);
        } else if (type.equals("2") || type.equals("3") || type.equals("4")) {
            et_content.setHint(R.string.tips_import_news);
        }

        getHistory();
    }

    /**
     * Reads the current type's history rows. With none, the no-data label shows the empty-history
     * text and icon, the adapter is cleared and the history section is hidden. Otherwise the rows
     * are reversed and bound to a new adapter.
     */
    private void getHistory() {
        list_history = LitePal.where("type = ?", type).find(AgentSearchDb.class);
        if (list_history.size() == 0) {
            tv_nodata.setText(R.string.tips_searchHistory_Blank);
            tv_nodata.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.icon_nodata_agent_search), null, null);
            tv_nodata.setVisibility(View.VISIBLE);
            listView_history.setAdapter(null);
            findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.INVISIBLE);
        } else {
            tv_nodata.setVisibility(View.INVISIBLE);
            Collections.reverse(list_history);
            if (list_history != null) {
                findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.VISIBLE);
                AgentSearchHistoryAdapter adapter = new AgentSearchHistoryAdapter(this, list_history
                        , com.alrolix.house.R.layout.item_search_history);
                listView_history.setAdapter(adapter);
            }
        }
    }


    @Override
    public void HttpFail(int requestCode) {
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T data) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            NewsListBean[] list_news = (NewsListBean[]) AlroLixHttpUtils.getBean(jsonObject.getString("news"), NewsListBean[].class);
            if (list_news.length == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                listView_history.setVisibility(View.INVISIBLE);
                listView_search.setVisibility(View.INVISIBLE);
                findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.GONE);
                tv_nodata.setText(R.string.tips_searchResult_Blank);
                tv_nodata.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.mipmap.icon_nodata_houselist_search), null, null);
            } else {
                list_search.clear();
                for (NewsListBean news : list_news) {
                    list_search.add(news);
                }
                tv_nodata.setVisibility(View.INVISIBLE);
                listView_search.setVisibility(View.VISIBLE);
                listView_history.setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.GONE);
                NewSearchAdapter adapter = new NewSearchAdapter(this, et_content.getText().toString()
                        , list_search, com.alrolix.house.R.layout.item_search_news);
                listView_search.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_json_Error);
        }
        // Sits after the try, so the indicator is dismissed both on success and after a parse
        // error.
        dismissLoading();
    }

    /**
     * Shows the loading indicator and sends the keyword for the current type. Type "2" goes
     * through newList, and types "3" and "4" go through newList_other with category "1" and "2".
     */
    private void newSearch(String key) {
        showLoading();
        if (type.equals("2")) {
            // Type "2" uses its own listener and receives already parsed beans. Its failure
            // callback dismisses the loading indicator.
            NewApi.getInstance().newList(0, null, null, key, 0, NewsListBean[].class, new HttpListener() {
                @Override
                public <T> void HttpSucceed(int requestCode, String result, Headers headers, T data) {
                    // Here data is the parsed array, so a null and an empty reply are both treated
                    // as no results.
                    NewsListBean[] list_news = (NewsListBean[]) data;
                    dismissLoading();
                    if (list_news == null || list_news.length == 0) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        listView_history.setVisibility(View.INVISIBLE);
                        listView_search.setVisibility(View.INVISIBLE);
                        findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.GONE);
                        tv_nodata.setText(R.string.tips_searchResult_Blank);
                        tv_nodata.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(R.mipmap.icon_nodata_houselist_search), null, null);
                    } else {
                        list_search.clear();
                        for (NewsListBean news : list_news) {
                            list_search.add(news);
                        }
                        tv_nodata.setVisibility(View.INVISIBLE);
                        listView_search.setVisibility(View.VISIBLE);
                        listView_history.setVisibility(View.GONE);
                        findViewById(com.alrolix.house.R.id.agentSearch_layout_history).setVisibility(View.GONE);
                        NewSearchAdapter adapter = new NewSearchAdapter(AgentSearch.this, et_content.getText().toString()
                                , list_search, com.alrolix.house.R.layout.item_search_news);
                        listView_search.setAdapter(adapter);
                    }
                }

                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }
            });
        } else if (type.equals("3")) {
            NewApi.getInstance().newList_other(0, "1", key, 0, this);
        } else if (type.equals("4")) {
            NewApi.getInstance().newList_other(0, "2", key, 0, this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_common_right_tv) {             //search
            if (et_content.getText().length() < 1) {
                ToastUtil.show(R.string.tips_searchContent_Blank);
            } else if (type.equals("2") || type.equals("3") || type.equals("4")) {
                newSearch(et_content.getText().toString());
                AddHistory(et_content.getText().toString(), false);
            }
        } else if (id == com.alrolix.house.R.id.agentSearch_btn_remove) {
            //  remove history.
            LitePal.deleteAll(AgentSearchDb.class, "type = ?", type);
            // Reloading afterwards shows the empty-history state.
            getHistory();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case com.alrolix.house.R.id.agentSearch_listView_history:          // 点击历史
                if (type.equals("2") || type.equals("3") || type.equals("4")) {
                    // setText fires afterTextChanged, which does nothing here because the text is
                    // not empty, so the search results take over.
                    et_content.setText(list_history.get(position).getKey());
                    newSearch(list_history.get(position).getKey());
                }
                break;
            case com.alrolix.house.R.id.agentSearch_listView_search:      // 点击搜索
                startActivity(new Intent(this, NewsDetails.class)
                        .putExtra("newId", String.valueOf(list_search.get(position).getId())));
                finish();
                openActivityAnim();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (type.equals("2") || type.equals("3") || type.equals("4")) {
            if (TextUtils.isEmpty(et_content.getText())) {
                getHistory();
                listView_history.setVisibility(View.VISIBLE);
                listView_search.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Stores the keyword and rebuilds the visible history.
     */
    public void AddHistory(String key) {
        AddHistory(key, true);
    }

    /**
     * Stores key for the current type unless a row with an equal key already exists. With ten or
     * more rows, the row at index 9 of the reversed list is deleted first, by key and type, before
     * the new row is saved. Example: rows k1 to k10 read in that order reverse to k10 to k1, so k1
     * is deleted and the count stays at ten.
     */
    public void AddHistory(String key, boolean refresh) {
        boolean isAdd = true; // 是否可以添加
        List<AgentSearchDb> stored = LitePal.where("type = ?", type).find(AgentSearchDb.class);
        Collections.reverse(stored);
        // The duplicate check uses equals, so the case and spacing must match exactly.
        for (AgentSearchDb data : stored) {
            if (data.getKey().equals(key))
                isAdd = false;
        }
        if (isAdd) {
            // This checks the rows freshly read from storage for the current type.
            if (stored.size() >= 10) {
                LitePal.deleteAll(AgentSearchDb.class, "key = ? and type = ?", stored.get(9).getKey(), type);
            }
            AgentSearchDb agentSearch = new AgentSearchDb();
            agentSearch.setKey(key);
            agentSearch.setType(type);
            agentSearch.save();
            if (refresh) getHistory();
        }
    }
}
