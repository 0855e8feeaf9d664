/*
 * Shows a list of image URLs as a swipeable banner that seems endless, and reports taps with the
 * real image index. setBannerList installs a new BannerAdapter. The adapter reports 1000 virtual
 * pages and maps each one to an image by taking the page modulo the list size. finishUpdate jumps
 * back when the pager reaches either end. setCloseCycle turns cycling off, and the adapter reads
 * the flag on each call.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.List;

public class CycleImagePager extends BaseViewPager {

    private AdapterView.OnItemClickListener onItemClickListener;
    private List<String> list;

    private static final float sens = 5;
    /**
     * The number of virtual pages in cycle mode. With 4 images, pages 0 to 999 show images 0, 1,
     * 2, 3, 0 and so on in turn.
     */
    private final int MAX_BANNER_SIZE = 1000;
    private float oldX = 0, newX = 0;
    private boolean isCloseCycle = false;

    public List<String> getBannerList() {
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch positions are recorded only while an item listener is set. The event always
        // reaches the base pager, so swiping works the same either way.
        if (onItemClickListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    oldX = event.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    newX = event.getX();
                    oldX = newX = 0;
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each call builds a new adapter around the given list. A null or empty list gives zero pages.
     */
    public void setBannerList(List<String> list) {
        this.list = list;
        BannerAdapter adapter = new BannerAdapter(list);
        setAdapter(adapter);
    }

    public void setCloseCycle(boolean isCloseCycle) {
        this.isCloseCycle = isCloseCycle;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CycleImagePager(@NonNull Context context) {
        this(context, null);
    }

    public CycleImagePager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private class BannerAdapter extends PagerAdapter {

        private List<String> list;

        public BannerAdapter(List<String> list) {
            this.list = list;
        }

        private int getListSize() {
            return list == null ? 0 : list.size();
        }

        @Override
        public int getCount() {
            if (isCloseCycle) {
                return getListSize();
            }
            // In cycle mode any non-empty list reports 1000 pages, even a single image, which then
            // shows on every page.
            return getListSize() == 0 ? 0 : MAX_BANNER_SIZE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual page to a list index: page 7 with 3 images gives index 1. This is
            // reached only when getCount is above zero, so the size here is never 0.
            position %= getListSize();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            if (list != null && list.size() > position) {
                // Glide is given the application instance, so the load follows the app's lifecycle
                // rather than this view's.
                Glide.with(MyApplication.getInstance()).load(ImageUrlUtils
                        .ImageUrlFormat(list.get(position),720)).into(imageView);
            } else {
                Glide.with(MyApplication.getInstance())
                        .load(R.mipmap.ic_picture_loadfailed).into(imageView);
            }
            // The listener gets the real list index, not the virtual page, so callers always see a
            // value from 0 to size-1.
            imageView.setOnClickListener(new ViewOnClickListener(position));
            return imageView;
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // With cycling off there are no extra pages, so no jump is needed.
            if (isCloseCycle)
                return;
            int currentItem = getCurrentItem();
            // At either end of the 1000 virtual pages, jump without animation to the matching page
            // near the start so swiping can go on. Page 0 goes to page size, which shows image 0;
            // page 999 goes to 999 % size + size, which shows the same image as page 999.
            if (currentItem == 0) {
                currentItem = getListSize();
                setCurrentItem(currentItem, false);
            } else if (currentItem == MAX_BANNER_SIZE - 1) {
                currentItem = (MAX_BANNER_SIZE - 1) % getListSize() + getListSize();
                setCurrentItem(currentItem, false);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Nothing is cached, so a page that comes back into range builds a new ImageView and
            // loads its image again.
            container.removeView((View) object);
        }
    }

    private class ViewOnClickListener implements OnClickListener {

        private int position;

        public ViewOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // There is no AdapterView, so null is passed for it and 0 for the id. Only the
                // view and the index carry data.
                onItemClickListener.onItemClick(null, v, position, 0);
            }
        }
    }

}
