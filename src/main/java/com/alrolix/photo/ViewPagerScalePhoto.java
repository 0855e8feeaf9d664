/*
 * Shows a list of image URLs as a swipeable ViewPager of PhotoView pages with a "current/total"
 * counter over a bottom shadow image. Callers set the list, and optionally the size and click
 * listener, before show(), which rebuilds every child view. Each page loads its URL, passed
 * through ImageUrlUtils.ImageUrlFormat with 1080, via Glide, and a tap on a page is forwarded to
 * the AdapterView listener with that page's position. getCurrentImage() returns the same formatted
 * URL for the page in view.
 */
package com.alrolix.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import java.util.List;

public class ViewPagerScalePhoto extends RelativeLayout {
    private List<String> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int width = 0;
    private int height = 0;
    private ViewPager viewPager;

    public ViewPagerScalePhoto(Context context) {
        super(context);
    }

    public ViewPagerScalePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null before show() has created the pager, when no list is set, or when the current
     * index is not below the list's size.
     */
    public String getCurrentImage(){
        if(viewPager!=null&&list!=null && viewPager.getCurrentItem() < list.size()){
            return ImageUrlUtils.ImageUrlFormat(list.get(viewPager.getCurrentItem()),1080);
        }
        return null;
    }

    /**
     * The adapter and the counter read this field whenever they run, so a new list is fully shown
     * only after show() is called again.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A width of zero leaves the layout params untouched; otherwise getLayoutParams() must already
     * return params, or this throws.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (width != 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * show() must run first because it creates the ViewPager that setCurrentItem acts on.
     */
    public void show(int position) {
        show();
        viewPager.setCurrentItem(position);
    }

    public void show() {
        // Removing the old children first makes repeated calls replace the pager, shadow and
        // counter instead of stacking copies.
        removeAllViews();
        // The check comes after removeAllViews, so a null list leaves this layout empty when the
        // exception is thrown.
        if (list == null) {
            throw new RuntimeException("list 不能为NULL!");
        }
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        // Keeps one page on each side of the current one alive; pages further away go through
        // destroyItem.
        viewPager.setOffscreenPageLimit(1);
        // The pager is added before the shadow and text, so those two are drawn on top of it.
        addView(viewPager);
        viewPager.setAdapter(new ViewPagerAdapter());

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The shadow and the counter text sit at the bottom edge, each with its own copy of these params
        // (a RelativeLayout keeps a child's place in its params, so a shared one gave the text the shadow's height).
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);


        ImageView shadowView = new ImageView(getContext());
        shadowView.setBackgroundResource(R.mipmap.icon_pic_shadow);
        shadowView.setLayoutParams(params1);
        addView(shadowView);

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(params1));
        addView(textView);
        // One buffer is built here and reused by the listener on each page change; with 5 images
        // it starts as "1/5" and selecting position 2 gives "3/5".
        StringBuffer title = new StringBuffer();
        title.setLength(0);
        title.append(1);
        title.append("/");
        title.append(list.size());
        textView.setText(title.toString());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                title.setLength(0);
                title.append(position + 1).append("/").append(list.size());
                textView.setText(title.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Forwards a page tap as an item click with a null parent, the page view, the page position
     * and an id of 0.
     */
    private class imageOnclick implements OnClickListener {
        private int position;
        private ImageView imageView;

        public imageOnclick(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so setting it after show() still takes
            // effect.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, imageView, position, 0);
            }
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh page view; pages are not reused.
            PhotoView displayView = new PhotoView(getContext());
            displayView.enable();
            displayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide is bound to the application instance, so loads are not tied to this view's
            // lifecycle.
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(list.get(position), 1080))
                    .into(displayView);
            container.addView(displayView);
            displayView.setOnClickListener(new imageOnclick(position, displayView));
            return displayView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
