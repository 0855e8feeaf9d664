/*
 * Lets the user search for a place or listing, then opens a house list, a map or a house detail
 * screen for the chosen result. Each change to the search text fires two lookups, one by key and
 * one by address. Their replies arrive in HttpSucceed and fill one shared results list, while a
 * hot-tag request made at startup fills a tag cloud. Every pick goes through nextActivity, which
 * chooses the target screen from the item's type and from pageType. Picks from the results or the
 * tags are also saved to a LitePal-backed history. onCreate must call initView, then initHeadView,
 * then getHistory, because each uses views set up by the one before it.
 */
package com.alrolix.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseList;
import com.alrolix.activity.house.HouseMap;
import com.alrolix.adapter.SearchHotAdapter;
import com.alrolix.adapter.SearchLocationAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseSearchAddressList;
import com.alrolix.baseutils.db.HouseSearchListDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.dialog.PopSearchTypeList;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.litepal.LitePal;

public class SearchActivity extends BaseAactivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, HttpListener {

    private EditText et_content;

    private TextView btn_right;
    private TextView btn_type;
    private ListView listView;
    private ListView listView_history;

    private View headerView;
    private View headerView2;
    private TextView btn_houseCode;
    private TextView btn_houseAgent;

    /**
     * Both buffers are reused on every keystroke: setLength(0) empties them before each is rebuilt
     * as prefix string + typed text + suffix string.
     */
    private StringBuffer str_houseCode = new StringBuffer();
    private StringBuffer str_houseAgent = new StringBuffer();

    private TagFlowLayout tagFlowLayout;

    /**
     * Listing type code sent with every navigation. Going by the labels initView and onClick map
     * to it, "1" is buy, "2" commercial sale, "3" rural, "5" rent and "6" commercial rent; it
     * falls back to "1" when the intent carries none.
     */
    private String type;
    /**
     * Only the value "1" sends results to HouseMap with coordinates; any other value, including
     * null, sends them to HouseList.
     */
    private String pageType;

    /**
     * list_hot is filled by the action 1 reply, list is replaced on each new query, and
     * list_history is reloaded from the database by getHistory.
     */
    private List<HouseSearchListDb> list_hot = new ArrayList<>();
    private List<HouseSearchListDb> list = new ArrayList<>();
    private List<HouseSearchListDb> list_history = new ArrayList<>();

    /**
     * 添加搜索历史
     */
    public void AddHistory(HouseSearchListDb data) {
        // Skips any item whose name already matches a history entry, so names stay unique.
        // Otherwise it saves a fresh copy of the item's name, ids, type, coordinates and zoom,
        // rather than the item itself, and then reloads list_history.
        boolean add_flag = true;//标识
        for (HouseSearchListDb str : list_history) {//遍历list并比较
            if (str.getName().equals(data.getName())) {
                add_flag = false;
                break;
            }
        }

        if (add_flag) {//不相同就添加
            if (list_history.size() >= 10) {//如果大于9则删除最后一个
                // At ten entries, the one at index 9 of the reversed list is deleted by name
                // before the save, so the count stays at ten after the new row goes in.
                LitePal.deleteAll(HouseSearchListDb.class, "name = ?", list_history.get(9).getName());
            }
            //保存到数据库
            HouseSearchListDb dataClass = new HouseSearchListDb();
            dataClass.setName(data.getName());
            dataClass.setRegion_id(data.getRegion_id());
            dataClass.setDistrict_id(data.getDistrict_id());
            dataClass.setSuburb_id(data.getSuburb_id());
            dataClass.setType(data.getType());
            dataClass.setLat(data.getLat());
            dataClass.setLng(data.getLng());
            dataClass.setZoom(data.getZoom());
            dataClass.save();
            // Reloading reorders the in-memory list and rebinds the adapter, so the next duplicate
            // check sees the new row.
            getHistory();
        }
    }

    private void getHistory() {
        // Rows are read back in findAll order and then reversed, so the list shows them in the
        // opposite order to how they are returned.
        list_history = LitePal.findAll(HouseSearchListDb.class);
        if (list_history.size() == 0) {
            listView_history.setAdapter(null);
            // INVISIBLE hides the history header section but keeps the space it takes in the
            // layout.
            headerView.findViewById(R.id.search_layout_history).setVisibility(View.INVISIBLE);
        } else {
            Collections.reverse(list_history);

            if (list_history != null) {
                headerView.findViewById(R.id.search_layout_history).setVisibility(View.VISIBLE);
                listView_history.setAdapter(new SearchLocationAdapter(this, list_history, R.layout.item_search_history));
            }
        }
    }

    private void initHeadView() {
        // Both headers are inflated without a parent; each is attached to its ListView below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_search, null, false);
        headerView2 = LayoutInflater.from(this).inflate(R.layout.header_search_2, null, false);

        btn_houseCode = headerView2.findViewById(R.id.search_header_tv_houseCode);
        btn_houseAgent = headerView2.findViewById(R.id.search_header_tv_houseAgent);
        tagFlowLayout = headerView.findViewById(R.id.search_header_tagFlowLayout);

        // Passing false for isSelectable makes header rows unclickable, so onItemClick only sees
        // data rows. It still has to subtract the header count from the position it gets.
        listView_history.addHeaderView(headerView, null, false);
        listView.addHeaderView(headerView2, null, false);
        listView_history.setOnItemClickListener(this);

        headerView.findViewById(R.id.search_header_btn_remove).setOnClickListener(this);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // finish() inside nextActivity does not stop this method, so the tapped tag is
                // still added to history afterwards.
                nextActivity(list_hot, position);
                AddHistory(list_hot.get(position));
                return false;
            }
        });
        btn_houseCode.setOnClickListener(this);
        btn_houseAgent.setOnClickListener(this);
    }

    private void initView() {
        // type and pageType come from the launching intent. A missing type becomes "1", while
        // pageType may stay null.
        type = getIntent().getStringExtra("type");
        pageType = getIntent().getStringExtra("pageType");
        if (type == null) {
            type = "1";
        }

        listView = findViewById(R.id.search_listView);
        listView_history = findViewById(R.id.search_listView_history);
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        et_content = findViewById(com.nzme.uikit.R.id.search_et_content);
        btn_type = findViewById(com.nzme.uikit.R.id.search_btn_type);

        listView.setOnItemClickListener(this);
        listView_history.setOnItemClickListener(this);
        btn_type.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        et_content.addTextChangedListener(this);

        // Codes with no case here, "4" for example, show the buy label while keeping their own
        // code.
        switch (type) {
            case "2":
                btn_type.setText(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialSale));
                break;
            case "3":
                btn_type.setText(BaseApplication.getResString(com.nzme.uikit.R.string.home_rural));
                break;
            case "6":
                btn_type.setText(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialRent));
                break;
            case "5":
                btn_type.setText(BaseApplication.getResString(com.nzme.uikit.R.string.home_rent));
                break;
            case "1":
            default:
                btn_type.setText(BaseApplication.getResString(com.nzme.uikit.R.string.home_buy));
                break;
        }

        // The hot-tag request uses action 1, so its reply lands in the action 1 branch of
        // HttpSucceed.
        HouseApi.getInstance().hotTags(1, HouseSearchListDb[].class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initHeadView();
        getHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.nzme.uikit.R.id.search_btn_type://类型选择
                BaseApplication.getResArrayString(com.nzme.uikit.R.array.houseTypeList);
                new PopSearchTypeList(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String result) {
                        // Maps the picked label back to a type code. A label matching none of the
                        // five strings changes the button text but leaves type as it was.
                        btn_type.setText(result);
                        if (result.equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_buy))) {
                            type = "1";
                        } else if (result.equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_rent))) {
                            type = "5";
                        } else if (result.equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_rural))) {
                            type = "3";
                        } else if (result.equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialSale))) {
                            type = "2";
                        } else if (result.equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialRent))) {
                            type = "6";
                        }
                    }
                }).showPopupWindow(btn_type);
                break;
            case R.id.search_header_btn_remove: //删除历史记录
                // Clears every history row, not only the shown ones; getHistory then hides the
                // header section and removes the adapter.
                LitePal.deleteAll(HouseSearchListDb.class);
                getHistory();
                break;
            case com.nzme.uikit.R.id.toolbar_common_right_tv: //取消
                // Closes the screen only while the toolbar button shows the Cancel string; with
                // any other text the tap does nothing.
                if (btn_right.getText().toString().equals(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel))) {
                    finish();
                    closeActivityAnim();
                }
                break;
            case R.id.search_header_tv_houseCode:
                // Starts HouseList or HouseMap with the current search text under the extra key
                // "houseCode" or "houseAgent".
                nextActivity("houseCode");
                break;
            case R.id.search_header_tv_houseAgent:
                nextActivity("houseAgent");
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int action, String url, Headers headers, T tag) {
        switch (action) {
            case 0: {
                HouseSearchListDb[] routes = (HouseSearchListDb[]) tag;
                // Key results go ahead of any address results (action 2) already in the list,
                // which starts empty for each new query.
                int insertAt = 0;

                for (HouseSearchListDb houseSearchListDb : routes) {
                    list.add(insertAt++, houseSearchListDb);
                }
                listView.setAdapter(new SearchLocationAdapter(this, list, R.layout.item_search_history));
                break;
            }
            case 2: {
                // Address hits are turned into items of type "house" whose region_id holds the
                // address's id, so nextActivity opens HouseDetails for them instead of a list or
                // map.
                HouseSearchAddressList[] houseSearchAddressLists = (HouseSearchAddressList[]) tag;

                for (HouseSearchAddressList houseSearchAddressList : houseSearchAddressLists) {
                    HouseSearchListDb db = new HouseSearchListDb();
                    db.setType("house");
                    db.setName(houseSearchAddressList.getAddress());
                    db.setRegion_id(houseSearchAddressList.getId());
                    list.add(db);
                }
                // For example, if the address reply [A, B] comes first and the key reply [K1, K2]
                // second, the list ends up as [K1, K2, A, B] in either order of arrival.
                listView.setAdapter(new SearchLocationAdapter(this, list, R.layout.item_search_history));
                break;
            }
            case 1: {
                HouseSearchListDb[] routes = (HouseSearchListDb[]) tag;
                // The tag list is cleared before refilling, so a repeated reply replaces the old
                // tags instead of adding to them.
                list_hot.clear();

                for (HouseSearchListDb houseSearchListDb : routes) {
                    list_hot.add(houseSearchListDb);
                }
                tagFlowLayout.setAdapter(new SearchHotAdapter(this, list_hot));
                break;
            }
        }
    }

    @Override
    public void HttpFail(int action) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.search_listView:// 搜索
                // position counts the header rows, so it is shifted down by the header count
                // before being used as an index. Only picks from this list are added to history.
                nextActivity(list, position - listView.getHeaderViewsCount());
                AddHistory(list.get(position - listView.getHeaderViewsCount()));
                break;
            case R.id.search_listView_history:// 历史记录
                // Picks from the history only navigate; they are not added to the history again.
                nextActivity(list_history, position - listView_history.getHeaderViewsCount());
                break;
        }
    }

    private void nextActivity(String keys) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra(keys, et_content.getText().toString());

        if (pageType != null && pageType.equals("1")) {
            intent.setClass(SearchActivity.this, HouseMap.class);
        } else {
            intent.setClass(SearchActivity.this, HouseList.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        openActivityAnim();
    }

    private void nextActivity(List<HouseSearchListDb> list, int position) {
        // Guards against an index past the end, which can happen when replies change list after it
        // was displayed.
        if (list == null || position >= list.size()) {
            return;
        }
        // Items without a type are ignored, so tapping them does nothing.
        if (TextUtils.isEmpty(list.get(position).getType())) {
            return;
        }

        Intent intent = new Intent();
        // suburb and district items pass their own id. Every other type, "house" included, passes
        // region_id as areaId.
        switch (list.get(position).getType()) {
            case "suburb":
                intent.putExtra("suburbId", list.get(position).getSuburb_id());
                break;
            case "district":
                intent.putExtra("districtId", list.get(position).getDistrict_id());
                break;
            default:
                intent.putExtra("areaId", list.get(position).getRegion_id());
                break;
        }
        intent.putExtra("type", type);

        // "house" items skip the intent built above and open the detail screen with the id stored
        // in region_id.
        if (!TextUtils.isEmpty(list.get(position).getType()) && list.get(position).getType().equals("house")) {
            HouseDetails.start(this, list.get(position).getRegion_id());
            baseFinish();
            return;
        }

        if (pageType != null && pageType.equals("1")) {
            intent.putExtra("lng", list.get(position).getLng());
            intent.putExtra("lat", list.get(position).getLat());
            // Zoom is sent as a String, while lng and lat keep the types their getters return.
            intent.putExtra("zoom", String.valueOf(list.get(position).getZoom()));
            intent.setClass(SearchActivity.this, HouseMap.class);
        } else {
            intent.setClass(SearchActivity.this, HouseList.class);
        }
        // CLEAR_TOP removes any screens above an existing HouseList or HouseMap before it is
        // shown, and this search screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        openActivityAnim();
    }

    /**
     * Only onTextChanged reacts to input; this callback and afterTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancels requests still pending under this class's name, so replies to earlier keystrokes
        // can no longer reach the list. This runs even when the box is cleared.
        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(SearchActivity.class.getName()));
        if (s.length() != 0) {
            str_houseCode.setLength(0);
            str_houseAgent.setLength(0);
            // Rebuilds the house-code and agent prompts around the current text, e.g. typing "12"
            // gives search_code_1 + "12" + search_code_2.
            str_houseCode.append(BaseApplication.getResString(com.nzme.uikit.R.string.search_code_1)).append(s).append(BaseApplication.getResString(com.nzme.uikit.R.string.search_code_2));
            str_houseAgent.append(BaseApplication.getResString(com.nzme.uikit.R.string.search_agent_1)).append(s).append(BaseApplication.getResString(com.nzme.uikit.R.string.search_agent_2));
            btn_houseCode.setText(str_houseCode);
            btn_houseAgent.setText(str_houseAgent);
            listView.setVisibility(View.VISIBLE);
            // Each query starts a fresh list; action 0 puts its results first and action 2
            // appends, so both show whichever replies first.
            list = new ArrayList<>();
            listView.setAdapter(new SearchLocationAdapter(this, list, R.layout.item_search_history));
            // The key lookup (action 0) and address lookup (action 2) share the same list, which
            // HttpSucceed merges as each reply arrives.
            HouseApi.getInstance().locationByKey(0, s.toString(), HouseSearchListDb[].class, this);
            HouseApi.getInstance().locationByAddress(2, s.toString(), HouseSearchAddressList[].class, this);
        } else {
            // Clearing the text only hides the results; list keeps its contents until the next
            // non-empty query replaces it.
            listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
