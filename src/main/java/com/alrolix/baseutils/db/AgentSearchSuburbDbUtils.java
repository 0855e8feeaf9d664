package com.alrolix.baseutils.db;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.AgentSearchSuburbBean;

import java.util.List;

import org.litepal.LitePal;

/**
 * Recent suburb searches for agents, stored with LitePal and capped at SearchAreaHistoryMaxNum
 * rows.
 */
public class AgentSearchSuburbDbUtils {
    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * 添加搜索地址
     *
     * @param bean
     */
    public static void addSearchArea(AgentSearchSuburbBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        // A serverId already in the table ends the call, so each suburb is stored at most once.
        List<AgentSearchSuburbDb> agentSearchSuburbDbList = getSearchAreaDbs();
        //重复项屏蔽
        if (agentSearchSuburbDbList != null && !agentSearchSuburbDbList.isEmpty()) {
            for (AgentSearchSuburbDb agentSearchSuburbDb : agentSearchSuburbDbList) {
                if (!TextUtils.isEmpty(agentSearchSuburbDb.getServerId())) {
                    if (agentSearchSuburbDb.getServerId().equals(bean.getId())) {
                        return;
                    }
                }
            }
        }

        // Makes room at the cap: with 20 rows, the first (oldest) row is removed before the new
        // one is saved, keeping the count at 20.
        if (agentSearchSuburbDbList.size() >= SearchAreaHistoryMaxNum) {
            AgentSearchSuburbDb lastDb = agentSearchSuburbDbList.get(0);
            // Deletes every row sharing that serverId, not only the single oldest row.
            LitePal.deleteAll(AgentSearchSuburbDb.class, "serverId = ?", lastDb.getServerId());
        }
        AgentSearchSuburbDb agentSearchSuburbDb = new AgentSearchSuburbDb();
        agentSearchSuburbDb.setServerId(bean.getId());
        agentSearchSuburbDb.setLng(bean.getLng());
        agentSearchSuburbDb.setLat(bean.getLat());
        agentSearchSuburbDb.setLabel(bean.getLabel());
        agentSearchSuburbDb.setLevel(bean.getLevel());
        agentSearchSuburbDb.save();
    }

    /**
     * 查询搜索区域数据库列表
     */
    public static List<AgentSearchSuburbDb> getSearchAreaDbs() {
        return LitePal.findAll(AgentSearchSuburbDb.class);
    }
}
