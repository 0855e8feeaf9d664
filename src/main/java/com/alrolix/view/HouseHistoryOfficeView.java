/*
 * One office entry inflated from item_house_history_office; setData shows the office icon or hides
 * the image, sets the name, and returns false when the item is null, inflation failed or a child
 * view is missing.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.OfficeBean;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class HouseHistoryOfficeView extends FrameLayout {
    /**
     * Set only when inflation returns a root; setData checks it before touching child views.
     */
    private boolean isLoadSucceed = false;

    public HouseHistoryOfficeView(@NonNull Context context) {
        this(context, null);
    }

    public HouseHistoryOfficeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseHistoryOfficeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's views inside this frame so findViewById can locate
        // them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_house_history_office, this, true);
        init(rootView);
    }

    private void init(View rootView) {
        if (rootView == null) {
            return;
        }

        isLoadSucceed = true;
    }

    public boolean setData(OfficeBean item) {
        if (item == null || !isLoadSucceed) {
            return false;
        }

        ImageView pic = null;
        TextView name = null;
        // Lookup failures are printed and leave nulls, which the next check turns into a false
        // return.
        try {
            pic = findViewById(R.id.house_history_office_item_pic);
            name = findViewById(R.id.house_history_office_item_tv_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pic == null || name == null) {
            return false;
        }

        if (!TextUtils.isEmpty(item.getIcon())) {
            pic.setVisibility(VISIBLE);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 200)).into(pic);
        } else {
            // GONE, unlike INVISIBLE, removes the image from layout so it takes no space.
            pic.setVisibility(GONE);
        }
        name.setText(item.getName());

        item.getId();
        // Each call replaces the frame's click listener with a new one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return true;
    }
}
