/*
 * Shows recent and saved searches as list rows, each with a title, price, summary line, saved
 * marker, new-listing count and an overflow menu. convert fills a row from a MainSearchBean.
 * PopupMenuClick builds that row's menu, which deletes an entry, saves a history entry on the
 * server through collectSearch, or removes a saved entry from both server and local database. The
 * adapter's list, mData, is shared state: menu actions read and remove entries by the index
 * captured when the row was bound, then redraw the list. collectSearch relies on the loading
 * dialog having been created and shown just before it is called.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.ReminderSettings;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.HashMapUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class MainHomeSearchAdapter extends BaseQuickAdapter<MainSearchBean, BaseViewHolder> {
    /**
     * Created on the first save request and reused after that; both collectSearch callbacks
     * dismiss it, so it must already exist when collectSearch runs.
     */
    private DialogLoading loading;

    public MainHomeSearchAdapter(@Nullable List<MainSearchBean> data) {
        super(R.layout.item_home_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearchBean item) {
        // A null bean returns at once, so a recycled view keeps whatever the previous bind put in
        // it.
        if (item == null) {
            return;
        }
        helper.setText(R.id.home_search_item_tv_title, item.getTitle());
        helper.setText(R.id.home_search_item_tv_price, HouseSpannable.getHousePrice(item.getTypeId(), item.isProject(), item.getPrice()));
        // History type "6" rows show a year name instead of room counts, and an empty year name
        // falls back to the fixed "年份不限" text.
        if (TextUtils.equals(item.getHistoryType(), "6")) {
            String text = TextUtils.isEmpty(item.getYearName()) ? "年份不限" : item.getYearName();
            helper.setText(R.id.home_search_item_tv_content, text);
        } else {
            helper.setText(R.id.home_search_item_tv_content, HouseSpannable.getHouseListTitle(item.getBedrooms(),
                    item.getBathrooms(), item.getCarspaces(), true));
        }
        // setGone(id, true) makes the view visible, so the saved marker shows only for entries of
        // type "saved".
        helper.setGone(R.id.home_search_item_pic_collect, TextUtils.equals(item.getType(), "saved"));
        TextView titleTv = helper.getView(R.id.home_search_item_tv_title);
        // History type "3" rows hide price and summary and allow a two-line title. Every other
        // type restores both views and one line, which recycled views need because they keep the
        // last setting.
        if (TextUtils.equals(item.getHistoryType(), "3")) {
            helper.setGone(R.id.home_search_item_tv_price, false);
            helper.setGone(R.id.home_search_item_tv_content, false);
            titleTv.setMaxLines(2);
        } else {
            helper.setGone(R.id.home_search_item_tv_price, true);
            helper.setGone(R.id.home_search_item_tv_content, true);
            titleTv.setMaxLines(1);
        }
        // The count badge shows only when there are new listings: a count of 0 hides it, though
        // its text is still set.
        helper.setGone(R.id.home_search_item_tv_count, item.getListTimeNewNumInt() > 0);
        helper.setText(R.id.home_search_item_tv_count, ReminderSettings.unreadMessageShowRuleToString(item.getListTimeNewNumInt()));
        // A new listener is made for each bind, holding the position current at that moment, and
        // the menu uses it directly as an index into mData.
        helper.setOnClickListener(R.id.home_search_item_btn_menu, new PopupMenuClick(helper.getAdapterPosition()));
    }

    /**
     * Row click handler that builds a popup menu, fits its first two items to the entry's state,
     * and runs the chosen action.
     */
    private class PopupMenuClick implements View.OnClickListener {
        private int position;

        public PopupMenuClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PopupMenu popupMenu = new PopupMenu(mContext, v, Gravity.BOTTOM);
            popupMenu.inflate(R.menu.menu_main_search);
            // The next steps address items 0 and 1 by index, so a menu with fewer than two items
            // returns without being shown.
            if (popupMenu.getMenu() == null || popupMenu.getMenu().size() < 2) {
                return;
            }
            MenuItem item1 = popupMenu.getMenu().getItem(0);
            MenuItem item2 = popupMenu.getMenu().getItem(1);
            // The first item is hidden for saved entries and shown for every other type.
            if (item1 != null) {
                if (TextUtils.equals(mData.get(position).getType(), "saved")) {
                    item1.setVisible(false);
                } else {
                    item1.setVisible(true);
                }
            }
            // The second item shows only for history type "0" entries whose type id is not "-99".
            // Its title is the save text for history entries and the unsave text otherwise.
            if (TextUtils.equals(mData.get(position).getHistoryType(), "0") && !TextUtils.equals(mData.get(position).getTypeId(), "-99")) {
                item2.setVisible(true);
                if (mData.get(position).getType().equals("history")) {
                    item2.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_menu_saved_on));
                } else {
                    item2.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_menu_saved_off));
                }
            } else {
                item2.setVisible(false);
            }
            // This overrides the choice above: a type "6" entry that is not a history entry always
            // gets the second item with the unsave title, while a type "6" history entry keeps it
            // hidden.
            if (TextUtils.equals(mData.get(position).getHistoryType(), "6")
                    && !TextUtils.equals(mData.get(position).getType(), "history")) {
                item2.setVisible(true);
                item2.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_menu_saved_off));
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // Entries with a server id go through removeSearchHistory and the rest
                        // through delSearchHistory, both keyed by the local db id. The row is then
                        // dropped from mData and the whole list redrawn.
                        case R.id.main_search_delete:
                            if (!TextUtils.isEmpty(mData.get(position).getServerId())) {
                                SearchHistoryDbUtils.removeSearchHistory(mData.get(position).getDbId());
                            } else {
                                SearchHistoryDbUtils.delSearchHistory(mData.get(position).getDbId());
                            }
                            mData.remove(position);
                            notifyDataSetChanged();
                            break;
                        case R.id.main_search_saved:
                            // Nothing happens unless UserConfig.isLogin returns true.
                            if (UserConfig.isLogin(mContext, LoginActivity.class)) {
                                // A history entry is saved with notify "1", and the dialog stays
                                // up until a collectSearch callback dismisses it.
                                if (mData.get(position).getType().equals("history")) {
                                    if (loading == null) {
                                        loading = new DialogLoading(mContext);
                                    }
                                    loading.showLoading();
                                    collectSearch(position, "1");
                                } else {
                                    // For a saved entry, any server copy is deleted through CarApi
                                    // for history type "6" and HouseApi otherwise, with no
                                    // listener. The local record and the row are then removed at
                                    // once, without waiting for the server.
                                    if (!TextUtils.isEmpty(mData.get(position).getServerId())) {
                                        if (TextUtils.equals(mData.get(position).getHistoryType(), "6")) {
                                            CarApi.subscribeDelete(0, mData.get(position).getServerId(), null);
                                        } else {
                                            HouseApi.getInstance().delSearchHistory(0, mData.get(position).getServerId(), null);
                                        }
                                    }
                                    SearchHistoryDbUtils.delSearchHistory(mData.get(position).getDbId());
                                    mData.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                            break;
                    }
                    // Returning false reports the click as not consumed, after the action above
                    // has already run.
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * 收藏搜索条件
     *
     * @param position 下标
     * @param pushStatus 推送状态（notify）
     */
    private void collectSearch(int position, String pushStatus) {
        // The bean is captured here so the callback updates this same object even if mData has
        // changed meanwhile; position is used only for the redraw.
        MainSearchBean item = mData.get(position);
        // Request parameters are the bean's own fields plus notify and a name taken from the
        // title.
        Map<String, String> params = HashMapUtils.MainSearchBeanToMap(item);
        params.put("notify", pushStatus);
        params.put("name", item.getTitle());
        HouseApi.getInstance().addSearchHistory(0, params, new HttpListener() {
            @Override
            public void HttpFail(int flag) {
                // On failure the dialog closes and a toast appears, while the bean and its local
                // record stay as history.
                loading.dismiss();
                ToastUtil.show("收藏失败");
            }

            @Override
            public void HttpSucceed(int flag, String json, Headers headers, Object object) {
                // Any parse failure, such as a missing "id", is logged and reported to the user,
                // and the row stays a history entry.
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The server's "id" is stored in the local record first, and only then is the
                    // bean marked saved, so a failed parse leaves both unchanged.
                    SearchHistoryDbUtils.collectSearchHistory(item.getDbId(), jsonObject.getString("id"), pushStatus);
                    item.setType("saved");
                    item.setPushStatus(pushStatus);
                    item.setServerId(jsonObject.getString("id"));
                    // The header count is added because adapter positions include header rows
                    // while mData indexes do not.
                    notifyItemChanged(position + getHeaderLayoutCount());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("收藏失败");
                }
            }
        });
    }
}
