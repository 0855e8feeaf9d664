/*
 * A message center that lists messages from the server together with messages already read, which
 * are kept in a local database, and sorts them into one list. Request codes tell the server calls
 * apart: 0 fetches the list, 1 deletes, 2 reports one message as read and 3 marks all messages
 * read. The tag on the toolbar's right icon holds the Edit or Done string and records whether edit
 * mode is on. The popup menu switches edit mode, and in edit mode a tap toggles a row's selection
 * and updates the count label. Outside edit mode a tap opens a screen chosen by the message type
 * and saves a read copy of the message locally, so it comes back from the database after the next
 * refresh.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.BargainIdsList;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.MsgCenterAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.db.MsgCenterDb;
import com.alrolix.baseutils.db.MsgCenterDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * Registers itself as the listener for refresh, HTTP results, clicks, row taps and popup menu
 * items.
 */
@Deprecated
public class MsgCenter extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , HttpListener, View.OnClickListener, AdapterView.OnItemClickListener
        , PopupMenu.OnMenuItemClickListener {
    /**
     * Shared by the adapter, edit mode, selection and deletion. It is rebuilt from scratch on each
     * successful list response.
     */
    private List<MsgCenterBean> list = new ArrayList<>();
    private MsgCenterAdapter adapter;
    private LoadMoreListView listView;
    private MySwipeRefreshLayout refreshLayout;
    private TextView tv_num;
    private ImageView btn_right;
    /**
     * Created on the first tap of the right icon in Edit mode and reused after that.
     */
    private PopupMenu popup;
    /**
     * Reused for the count label text and emptied on every tap made in edit mode.
     */
    private StringBuffer delNun = new StringBuffer();

    /**
     * Leaves edit mode only in the header views; the items' edit flags stay as they are until the
     * list is rebuilt after the delete succeeds. Selected ids are joined with commas, so with ids
     * 5 and 9 selected the request carries "5,9".
     */
    private void del() {
        findViewById(R.id.msgCenter_layout_del).setVisibility(View.INVISIBLE);
        btn_right.setTag(BaseApplication.getResString(com.nzme.uikit.R.string.Edit));
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_edit_clear);
        StringBuffer stringBuffer = new StringBuffer();
        for (MsgCenterBean bean : list) {
            if (bean.isSelect()) {
                // Read items have a local copy, saved when they were opened or marked all read, so
                // that copy is removed here. Unread items exist only on the server.
                if (bean.is_read())
                    MsgCenterDbUtils.delDb(bean.getId());
                if (stringBuffer.length() == 0)
                    stringBuffer.append(bean.getId());
                else {
                    stringBuffer.append(",").append(bean.getId());
                }
            }
        }
        // When nothing is selected, the branch below wipes the whole local store and sends "all"
        // to the server.
        if (stringBuffer.length() != 0) {
            showLoading();
            UserApi.getInstance().msgDel(1, stringBuffer.toString(), this);
        } else {
            MsgCenterDbUtils.delAll();
            showLoading();
            UserApi.getInstance().msgDel(1, "all", this);
        }
    }


    /**
     * Does nothing for a null context. The opening animation plays on whichever of the two base
     * activity types the caller is.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MsgCenter.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Every failed request, whatever its code, stops both the refresh spinner and the loading
     * dialog.
     */
    @Override
    public void HttpFail(int requestCode) {
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String object, Headers headers, T t) {
        switch (requestCode) {
            case 0:
                // The cast holds because onRefresh asks msgList to parse the response as
                // MsgCenterBean[].
                MsgCenterBean[] msgCenterBeans = (MsgCenterBean[]) t;
                list.clear();
                for (MsgCenterBean msgCenter : msgCenterBeans) {
                    list.add(msgCenter);
                }
                // Each stored record is rebuilt as a read bean, with selection and edit flags
                // cleared, and appended after the server messages.
                List<MsgCenterDb> dbs = MsgCenterDbUtils.getDbList();
                for (MsgCenterDb db : dbs) {
                    MsgCenterBean msgCenterBean = new MsgCenterBean();
                    msgCenterBean.setIs_read(true);
                    msgCenterBean.setSelect(false);
                    msgCenterBean.setEdit(false);
                    msgCenterBean.setType(db.getType());
                    msgCenterBean.setActivity(db.getActivity());
                    msgCenterBean.setId(db.getMsgId());
                    msgCenterBean.setMessage(db.getMessage());
                    msgCenterBean.setObject_id(db.getObject_id());
                    msgCenterBean.setTime(db.getTime());
                    msgCenterBean.setSubject(db.getSubject());
                    msgCenterBean.setUrl(db.getUrl());
                    list.add(msgCenterBean);
                }
                // Uses MsgCenterBean's own natural ordering to mix server and local messages.
                Collections.sort(list);
                listView.setIsLoadMore(false);
                // A fresh adapter is made on each load, so the adapter field stays null until the
                // first list response arrives.
                adapter = new MsgCenterAdapter(this, list, R.layout.item_msgcenter);
                listView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
                break;
            // After the server marks everything read, a local copy is saved for each message still
            // unread in memory. The refresh then shows them again from the database as read.
            case 3:
                for (MsgCenterBean bean : list) {
                    if (!bean.is_read()) {
                        MsgCenterDb db = new MsgCenterDb();
                        db.setUrl(bean.getUrl());
                        db.setSubject(bean.getSubject());
                        db.setType(bean.getType());
                        db.setObject_id(bean.getObject_id());
                        db.setTime(bean.getTime());
                        db.setActivity(bean.getActivity());
                        db.setMsgId(bean.getId());
                        db.setMessage(bean.getMessage());
                        MsgCenterDbUtils.saveDb(db);
                    }
                }
                refreshLayout.autoRefresh();
                dismissLoading();
                break;
            // Deletion succeeded: the count label goes back to its default text and the list
            // reloads.
            case 1:
                dismissLoading();
                ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                tv_num.setText(getResources().getString(com.nzme.uikit.R.string.deleteAll_tips));
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * The initial tag is the Edit string; onClick and onMenuItemClick compare against it to know
     * the current mode.
     */
    @Override
    protected void viewLoaded() {
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_edit_clear);
        btn_right.setTag(BaseApplication.getResString(com.nzme.uikit.R.string.Edit));
        btn_right.setOnClickListener(this);
        findViewById(R.id.msgCenter_btn_del).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = com.nzme.uikit.R.string.msgCenter;
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initView() {
        tv_num = findViewById(R.id.msgCenter_tv_num);
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right);
        listView = findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msgCenter_btn_del:
                // del() runs only on Confirm; Cancel just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                del();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                        .show();
                break;
            case com.nzme.uikit.R.id.toolbar_common_img_right:
                // A Done tag means edit mode is on, so this branch leaves it and clears every
                // row's edit flag. In Edit mode the icon opens the popup menu instead.
                if (TextUtils.equals(this.btn_right.getTag().toString()
                        , BaseApplication.getResString(com.nzme.uikit.R.string.Done))) {
                    this.btn_right.setTag(BaseApplication.getResString(com.nzme.uikit.R.string.Edit));
                    this.btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_edit_clear);
                    findViewById(R.id.msgCenter_layout_del).setVisibility(View.INVISIBLE);
                    for (MsgCenterBean bean : list) {
                        bean.setEdit(false);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    if (popup == null) {
                        popup = new PopupMenu(this, v, Gravity.RIGHT);
                        popup.inflate(R.menu.menu_msg_center);
                        popup.setOnMenuItemClickListener(this);
                    }
                    popup.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap flips the selection, then all selections are counted again. With 3
        // selected, the label reads content_1 + "3" + content_2.
        if (list.get(position).isEdit()) {
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            adapter.notifyDataSetChanged();
            int i = 0;
            delNun.setLength(0);
            for (MsgCenterBean bean : list) {
                if (bean.isSelect())
                    i += 1;
            }
            if (i != 0) {
                delNun.append(getResources().getString(com.nzme.uikit.R.string.deleteAll_content_1)).append(i).append(getResources().getString(com.nzme.uikit.R.string.deleteAll_content_2));
            } else {
                delNun.append(getResources().getString(com.nzme.uikit.R.string.deleteAll_tips));

            }
            tv_num.setText(delNun.toString());
        } else {
            // The type string selects the screen to open. An unmatched type opens nothing, but the
            // message is still marked read below.
            switch (list.get(position).getType()) {
                case "web":
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", list.get(position).getUrl()));
                    openActivityAnim();
                    break;
                case "news":
                    startActivity(new Intent(this, NewsDetails.class).putExtra("newId", list.get(position).getObject_id()));
                    openActivityAnim();
                    break;
                case "house":
                case "appointment":
                case "auction":
                    HouseDetails.start(this, list.get(position).getObject_id());
                    break;
                case "company":
                    startActivity(new Intent(this, BusinessDetails.class).putExtra("companyId", list.get(position).getObject_id()));
                    openActivityAnim();
                    break;
                case "agent":
                    FeedUserDetails.start(this, null, list.get(position).getObject_id());
                    break;
                case "transaction":
                    HouseDetails.start(this, list.get(position).getObject_id(), "-99");
                    break;
                case "transactions":
                    startActivity(new Intent(this, BargainIdsList.class).putExtra("houseIds", list.get(position).getObject_id()));
                    openActivityAnim();
                    break;
                case "criteria":
                    startActivity(new Intent(this, FindHouseSearchList.class).putExtra("findHouseId", list.get(position).getObject_id()));
                    openActivityAnim();
                    break;
                case "enquiry":
                    startActivity(new Intent(this, MyEnquiry.class));
                    openActivityAnim();
                    break;
            }
            // Only the first open of an unread message reports it under code 2 and saves a local
            // copy. Marking it read in memory keeps later taps from doing this again.
            if (!list.get(position).is_read()) {
                UserApi.getInstance().msgDetails(2, list.get(position).getId(), this);
                MsgCenterDb db = new MsgCenterDb();
                db.setUrl(list.get(position).getUrl());
                db.setSubject(list.get(position).getSubject());
                db.setType(list.get(position).getType());
                db.setObject_id(list.get(position).getObject_id());
                db.setTime(list.get(position).getTime());
                db.setActivity(list.get(position).getActivity());
                db.setMsgId(list.get(position).getId());
                db.setMessage(list.get(position).getMessage());
                MsgCenterDbUtils.saveDb(db);
                list.get(position).setIs_read(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The read item starts the mark-all request under code 3. The delete item switches edit mode
     * on or off based on the icon's tag. Returning false reports the menu click as not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_message_read:
                showLoading();
                UserApi.getInstance().msgAllRead(3, this);
                break;
            case R.id.main_message_del:
                if (TextUtils.equals(this.btn_right.getTag().toString()
                        , BaseApplication.getResString(com.nzme.uikit.R.string.Edit))) {
                    this.btn_right.setTag(BaseApplication.getResString(com.nzme.uikit.R.string.Done));
                    this.btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_edit_done);
                    for (MsgCenterBean bean : list) {
                        bean.setEdit(true);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    findViewById(R.id.msgCenter_layout_del).setVisibility(View.VISIBLE);
                } else {
                    this.btn_right.setTag(BaseApplication.getResString(com.nzme.uikit.R.string.Edit));
                    this.btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_edit_clear);
                    for (MsgCenterBean bean : list) {
                        bean.setEdit(false);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    findViewById(R.id.msgCenter_layout_del).setVisibility(View.INVISIBLE);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Request code 0 sends the response to the list-building branch of HttpSucceed.
        UserApi.getInstance().msgList(0, MsgCenterBean[].class, this);
    }
}
