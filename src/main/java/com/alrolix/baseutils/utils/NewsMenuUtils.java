package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.NewCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's news tab order: category ids kept comma-joined in ConfigManager "news_menu", and the
 * ids the user removed in "news_menu_remove".
 */
public class NewsMenuUtils {
    private static final String KEY_MENU = "news_menu";
    private static final String KEY_REMOVE = "news_menu_remove";

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) if (!TextUtils.isEmpty(id)) list.add(id);
        }
        return list;
    }

    public static List<String> getMenuList() {
        return split(ConfigManager.getInstance().loadString(KEY_MENU));
    }

    public static void updateMenus(String ids) {
        ConfigManager.getInstance().putString(KEY_MENU, ids);
    }

    public static void updateRemoveMenus(String ids) {
        ConfigManager.getInstance().putString(KEY_REMOVE, ids);
    }

    /**
     * Merges the server's categories into the saved order: saved ids that still exist keep their
     * place, new ones (not removed by the user) are appended in server order.
     */
    public static void updateMenus(NewCategoryBean[] beans) {
        if (beans == null) return;
        List<String> server = new ArrayList<>();
        for (NewCategoryBean bean : beans) if (bean != null) server.add(String.valueOf(bean.getId()));
        List<String> removed = split(ConfigManager.getInstance().loadString(KEY_REMOVE));
        List<String> menu = new ArrayList<>();
        for (String id : getMenuList()) if (server.contains(id) && !menu.contains(id)) menu.add(id);
        for (String id : server) if (!menu.contains(id) && !removed.contains(id)) menu.add(id);
        removed.retainAll(server);
        ConfigManager.getInstance().putString(KEY_MENU, TextUtils.join(",", menu));
        ConfigManager.getInstance().putString(KEY_REMOVE, TextUtils.join(",", removed));
    }
}
