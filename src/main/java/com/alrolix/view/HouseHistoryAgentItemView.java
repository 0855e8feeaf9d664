/*
 * One agent row inflated from item_house_history_agent into this frame; setData then fills its
 * avatar, name and claim type and reports whether it could.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.AgentListBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class HouseHistoryAgentItemView extends FrameLayout {
    /**
     * Becomes true once inflation returns a root view; setData refuses to run before that.
     */
    private boolean isLoadSucceed = false;

    public HouseHistoryAgentItemView(@NonNull Context context) {
        this(context, null);
    }

    public HouseHistoryAgentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseHistoryAgentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this frame makes the layout's views its children, so findViewById in
        // setData can reach them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_house_history_agent, this, true);
        init(rootView);
    }

    private void init(View rootView) {
        if (rootView == null) {
            return;
        }

        isLoadSucceed = true;
    }

    /**
     * Returns false for a null item, a failed inflation or any missing child view, letting the
     * caller skip the row.
     */
    public boolean setData(AgentListBean item) {
        if (item == null || !isLoadSucceed) {
            return false;
        }

        CircleImageView pic = null;
        TextView name = null;
        TextView content = null;
        // A failed lookup leaves the variable null, which the check below turns into a false
        // return.
        try {
            pic = findViewById(R.id.house_history_agent_item_pic);
            name = findViewById(R.id.house_history_agent_item_tv_name);
            content = findViewById(R.id.house_history_agent_item_tv_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pic == null || name == null || content == null) {
            return false;
        }

        if (!TextUtils.isEmpty(item.getIcon())) {
            // Glide is given the application instance, so the load follows the application's
            // lifecycle rather than an activity's; an empty icon falls back to the default user
            // image.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 200)).into(pic);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.pic_default_user_icon).into(pic);
        }
        name.setText(item.getName());
        content.setText(item.getClaim_type());
        return true;
    }
}
