/*
 * A vertical list of at most five HouseHistoryAgentItemView rows with 10 dp transparent gaps
 * between them; setData rebuilds it from scratch on each call.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.bean.AgentListBean;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.List;

public class HouseHistoryAgentView extends LinearLayout {
    public HouseHistoryAgentView(Context context) {
        this(context, null);
    }

    public HouseHistoryAgentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseHistoryAgentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setDividerPadding(ScreenUtil.getPxByDp(10));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // A transparent drawable 10 dp tall serves as the spacer shown only between rows.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.TRANSPARENT);
        divider.setSize(0, ScreenUtil.getPxByDp(10));
        setDividerDrawable(divider);
    }

    public void setData(List<AgentListBean> moreAgents) {
        // Clearing first means a null or empty list leaves the view empty.
        removeAllViews();
        if (moreAgents == null || moreAgents.isEmpty()) {
            return;
        }
        for (AgentListBean item : moreAgents) {
            if (item == null) {
                continue;
            }
            // The cap counts only rows actually added, so null items and rows whose setData failed
            // take no place; with seven valid agents, the first five are shown.
            if (getChildCount() >= 5) {
                return;
            }

            HouseHistoryAgentItemView agentItem = new HouseHistoryAgentItemView(getContext());
            // A row is added only when it could bind the agent.
            if (agentItem.setData(item)) {
                addView(agentItem);
                item.getId();
                agentItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }
}
