/*
 * Gives a ViewPager one centre-cropped ImageView per URL string. Each image is loaded through
 * Glide from ImageUrlUtils.ImageUrlFormat with 720 passed in, and taps can optionally be reported
 * by page position. Pages are created in instantiateItem and removed in destroyItem. The page view
 * itself is the key object, which is why isViewFromObject compares by identity.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseListViewPagerAdapter extends PagerAdapter {

    private List<String> list;
    /**
     * Holds only the most recently created page; the pager tracks each page through the view
     * returned from instantiateItem, not through this field.
     */
    private ImageView imageView;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public HouseListViewPagerAdapter(Context mContext, List<String> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager shows nothing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is bound to the application instance rather than mContext, so loads follow the
        // application's lifecycle, not an activity's.
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(list.get(position), 720)).into(imageView);
        container.addView(imageView);

        // The listener is checked when a page is created. Pages instantiated before
        // setOnItemClickListener is called get no click handler until the pager creates them
        // again.
        if (onItemClickListener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
        return imageView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
