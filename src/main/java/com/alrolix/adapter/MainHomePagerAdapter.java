/*
 * Feeds a home-page banner carousel to a ViewPager that appears to scroll without end: it reports
 * 100 pages and maps each page to a real banner by taking the position modulo the real banner
 * count. After each update, finishUpdate moves the pager off the first or last page to a page
 * showing the same banner, without animation, keeping the user away from the ends. Each page is a
 * new ImageView loaded through Glide, and a tap opens the banner's target through AdIntentUtils
 * using the real banner index.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.bean.HomeBannerBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import java.util.List;

public class MainHomePagerAdapter extends PagerAdapter {

    private List<HomeBannerBean> list;
    private Context context;
    private int FAKE_BANNER_SIZE = 100; //伪造的无限循环的大小
    /**
     * The constructor replaces this with the real list size, or 0 for a null list, so the initial
     * 5 is not used.
     */
    private int DEFAULT_BANNER_SIZE = 5; //默认轮播张数

    public MainHomePagerAdapter(Context context, List<HomeBannerBean> list) {
        this.list = list;
        this.context = context;
        this.DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero pages, so the pager asks instantiateItem for none.
        return list == null || list.isEmpty() ? 0 : FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {

        if (!(container instanceof ViewPager)) {
            return;
        }
        ViewPager viewPager = (ViewPager) container;
        int position = viewPager.getCurrentItem();
        // Page 0 jumps to the page equal to the banner count, e.g. 5 with five banners, which
        // shows the same banner (5 % 5 = 0) and leaves room to swipe back.
        if (position == 0) {
            viewPager.setCurrentItem(DEFAULT_BANNER_SIZE, false);
        } else if (position == FAKE_BANNER_SIZE - 1) {
            // From the last page, 99, it jumps to 99 % count + count, e.g. 9 with 5 banners,
            // which maps to the same banner and is never the end page 0.
            viewPager.setCurrentItem((FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE + DEFAULT_BANNER_SIZE, false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the fake page to a real index: with three banners, page 7 shows banner 1.
        final int newPosition = position % DEFAULT_BANNER_SIZE;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        HomeBannerBean bean = null;
        // Guards against the list holding fewer items than the count read in the constructor; in
        // that case the load-failed picture is shown.
        if (list != null && newPosition < list.size())
            bean = list.get(newPosition);
        if (bean != null)
            GlideLoadUtils.getInstance().load(context,
                    ImageUrlUtils.ImageUrlFormat(bean.getImg(),720),
                    imageView);
        else {
            imageView.setImageResource(R.mipmap.ic_picture_loadfailed);
        }
        // The listener holds the real banner index, not the pager position.
        imageView.setOnClickListener(new MyListener(newPosition));
        return imageView;
    }

    private class MyListener implements View.OnClickListener {

        private int position;

        public MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Rechecks the index at tap time, since the list can change after the page was built.
            if (list == null || position >= list.size())
                return;
            HomeBannerBean bean = list.get(position);
            if (bean == null)
                return;
            AdIntentUtils.adIntent(context, bean.getType(), bean.getId(),
                    bean.getUrl(), bean.getTitle(),bean.getAd_id());

        }
    }

}
