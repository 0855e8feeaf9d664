/*
 * Lists saved searches and search history under an optional header, with a login prompt row and an
 * empty row as other item types. Each history row has an overflow menu that can delete the entry,
 * or save an entry to or remove it from the server. These changes also update SearchHistoryDbUtils
 * and the adapter's own data list. Positions stored in menu handlers are data indices, so the
 * header count is subtracted when binding and added back when notifying. After a removal, a
 * registered OnDismissListener is called in place of a full refresh.
 */
package com.alrolix.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnDismissListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.house.R;
import com.alrolix.utils.HashMapUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class MainSearchAdapter extends BaseMultiItemQuickAdapter<MainSearchBean, BaseViewHolder> {

    /**
     * A null view adds no header, so getHeaderLayoutCount is zero and data indices equal adapter
     * positions.
     */
    public MainSearchAdapter(List<MainSearchBean> data, View view) {
        super(data);
        if (view != null) {
            addHeaderView(view);
        }
        // Type 3, the empty row, has no case in convert, so its layout is shown unbound.
        this.addItemType(1, R.layout.item_main_search);
        this.addItemType(2, R.layout.item_main_search_login);
        this.addItemType(3, R.layout.item_main_search_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearchBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                historySearch(helper, item);
                break;
            case 2:
                LoginItem(helper, item);
                break;
        }
    }

    /**
     * The cast requires mContext to be a BaseAactivity. Any other context throws when the login
     * button is clicked.
     */
    private void LoginItem(BaseViewHolder helper, MainSearchBean item) {
        helper.setOnClickListener(R.id.main_search_item_btn_login, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((BaseAactivity) mContext).openActivityAnimVertical();
            }
        });
    }

    private OnDismissListener listener;
    /**
     * When true, the collect menu entry is hidden for entries already of type "saved".
     */
    private boolean savedPage = false;
    /**
     * A single buffer shared by every bind and reset before each use, so rows do not carry over
     * each other's text.
     */
    private StringBuffer str = new StringBuffer();

    /**
     * Changes savedPage and rebinds every row, so the menus and content that depend on it are
     * refreshed.
     */
    public void notifyPage(boolean saved) {
        this.savedPage = saved;
        notifyDataSetChanged();
    }

    public void setOnDataChange(OnDismissListener listener) {
        this.listener = listener;
    }

    private void historySearch(BaseViewHolder helper, MainSearchBean item) {

        helper.setText(R.id.main_search_item_tv_title, item.getTitle());
        // The data index is fixed at bind time. The removals below rely on a rebind
        // (notifyDataSetChanged here) to refresh these stored indices.
        helper.setOnClickListener(R.id.main_search_item_btn_menu,
                new PopupMenuClick(helper.getAdapterPosition() - getHeaderLayoutCount()));


        // History types "1" to "4" get fixed labels. Any other history type is labelled from the
        // suburb content, depending on whether the entry is plain history or saved.
        if (TextUtils.equals(item.getHistoryType(), "1")
                || TextUtils.equals(item.getHistoryType(), "2")) {
            helper.setImageResource(R.id.main_search_item_pic,
                    com.nzme.uikit.R.mipmap.icon_main_search_search);
            helper.setText(R.id.main_search_item_tv_content,
                    BaseApplication.getResString(com.nzme.uikit.R.string.main_search_agent));

        } else if (TextUtils.equals(item.getHistoryType(), "3")) {
            helper.setImageResource(R.id.main_search_item_pic,
                    com.nzme.uikit.R.mipmap.icon_main_search_search);
            helper.setText(R.id.main_search_item_tv_content,
                    BaseApplication.getResString(com.nzme.uikit.R.string.main_search_house_info));
        } else if (TextUtils.equals(item.getHistoryType(), "4")) {
            helper.setImageResource(R.id.main_search_item_pic,
                    com.nzme.uikit.R.mipmap.icon_main_search_search);

            str.setLength(0);
            // Type id "5" gives the rent label and any other value gives buy, followed by the
            // school label, for example "rent\t|\tschool".
            if (TextUtils.equals(item.getTypeId(), "5")) {
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_rent));
            } else {
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_buy));
            }
            str.append("\t|\t").append(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_school));
            helper.setText(R.id.main_search_item_tv_content, str);
        } else {
            // getType is called directly with equals, so a null type would throw here.
            if (item.getType().equals("history")) {
                helper.setText(R.id.main_search_item_tv_content,
                        SuburbUtils.getContent(item));
                helper.setImageResource(R.id.main_search_item_pic,
                        com.nzme.uikit.R.mipmap.icon_main_search_search);
            } else {
                // A saved entry with a non-empty push status other than "0" uses the one-argument
                // content. An empty or "0" status passes true as an extra flag.
                if (!TextUtils.isEmpty(item.getPushStatus())
                        && !item.getPushStatus().equals("0")) {
                    helper.setText(R.id.main_search_item_tv_content,
                            SuburbUtils.getContent(item));
                } else {
                    helper.setText(R.id.main_search_item_tv_content,
                            SuburbUtils.getContent(item, true));
                }
                helper.setImageResource(R.id.main_search_item_pic,
                        com.nzme.uikit.R.mipmap.icon_main_search_star);
            }
        }
    }


    private class PopupMenuClick implements View.OnClickListener {
        private int position;

        public PopupMenuClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final PopupMenu popup = new PopupMenu(mContext, v, Gravity.RIGHT);
            popup.inflate(R.menu.menu_main_search);

            // Menu item 0 is the collect entry and item 1 is the notify entry. Both are adjusted
            // only when the inflated menu has at least two items.
            if (popup.getMenu() != null && popup.getMenu().size() > 1) {
                MenuItem collectMenu = popup.getMenu().getItem(0);
                MenuItem notifyMenu = popup.getMenu().getItem(1);
                if (collectMenu != null) {
                    if (TextUtils.equals(mData.get(position).getType(), "saved") && savedPage) {
                        collectMenu.setVisible(false);
                    } else {
                        collectMenu.setVisible(true);
                    }
                }
                // Entries with history type "1" to "4", or type id "-99", hide the notify entry.
                // Otherwise its title depends on whether the entry is plain history or saved.
                if (TextUtils.equals(mData.get(position).getHistoryType(), "4")
                        || TextUtils.equals(mData.get(position).getHistoryType(), "3")
                        || TextUtils.equals(mData.get(position).getHistoryType(), "2")
                        || TextUtils.equals(mData.get(position).getHistoryType(), "1")
                        || TextUtils.equals(mData.get(position).getTypeId(), "-99")
                ) {
                    notifyMenu.setVisible(false);
                } else {
                    notifyMenu.setVisible(true);
                    if (mData.get(position).getType().equals("history")) {
                        notifyMenu.setTitle(BaseApplication.getResString(
                                com.nzme.uikit.R.string.main_search_menu_saved_on));
                    } else {
                        notifyMenu.setTitle(BaseApplication.getResString(
                                com.nzme.uikit.R.string.main_search_menu_saved_off));
                    }
                }
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.main_search_delete:
                            // An entry with a server id calls removeSearchHistory, and one without
                            // calls delSearchHistory, both keyed by the local db id. In both cases
                            // it is then dropped from mData.
                            if (!TextUtils.isEmpty(mData.get(position).getServerId())) {
                                SearchHistoryDbUtils.removeSearchHistory(mData.get(position).getDbId());
                            } else {
                                SearchHistoryDbUtils.delSearchHistory(mData.get(position).getDbId());
                            }

                            mData.remove(position);
                            if (listener != null) {
                                listener.onDismiss();
                            } else {
                                notifyDataSetChanged();
                            }
                            break;
                        case R.id.main_search_saved:
                            // isLogin returning false stops the action, so nothing is saved or
                            // removed.
                            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                                return false;
                            }
                            // A history entry is saved to the server with notify "1". A saved
                            // entry is deleted on the server (when it has a server id) and
                            // locally, with no callback, then removed from the list.
                            if (mData.get(position).getType().equals("history")) {
                                // The loading dialog is created lazily and reused. It is always
                                // created before collectSearch runs, which dismisses it.
                                if (loading == null) {
                                    loading = new DialogLoading(mContext);
                                }
                                loading.showLoading();
                                collectSearch(position, "1");
                            } else {
                                if (!TextUtils.isEmpty(mData.get(position).getServerId())) {
                                    HouseApi.getInstance().delSearchHistory(0,
                                            mData.get(position).getServerId(),
                                            null);
                                }
                                SearchHistoryDbUtils.delSearchHistory(mData.get(position).getDbId());
                                mData.remove(position);
                                if (listener != null) {
                                    listener.onDismiss();
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }
    }

    /**
     * Sends the bean's fields plus notify and name to addSearchHistory, dismissing the loading
     * dialog on both failure and success.
     */
    private void collectSearch(int position, String type) {
        final MainSearchBean bean = mData.get(position);
        Map<String, String> map = HashMapUtils.MainSearchBeanToMap(bean);
        map.put("notify", type);
        map.put("name", bean.getTitle());
        HouseApi.getInstance().addSearchHistory(0, map, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                loading.dismiss();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                loading.dismiss();
                try {
                    // The response must be JSON with an "id" string. That id is written to the
                    // local db and to the bean, which is then marked "saved" with its push status
                    // set to type.
                    JSONObject object = new JSONObject(result);
                    SearchHistoryDbUtils
                            .collectSearchHistory(bean.getDbId(), object.getString("id"), type);
                    bean.setType("saved");
                    bean.setPushStatus(type);
                    bean.setServerId(object.getString("id"));
                    // The header count is added back because position is a data index. For
                    // example, data index 2 with one header refreshes adapter row 3.
                    notifyItemChanged(position + getHeaderLayoutCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private DialogLoading loading;
}
