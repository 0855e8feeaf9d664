/*
 * Pages ad banners in a ViewPager that loops by exposing a fixed 100 fake pages and mapping each
 * one to a real banner with position modulo the real count. finishUpdate runs after page changes
 * and, from either end page, jumps without animation to a page showing the same banner, so the
 * user never reaches a real edge. Each page's image view gets a click handler that opens the ad
 * and may report an analytics event.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.RoundImageView;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class SearchAdAdapter<T extends ADBean> extends PagerAdapter {
    private List<T> list;

    /**
     * These hold the fake page count and the real banner count. The real count is taken once from
     * the list size in the constructor, so later changes to the list are not reflected.
     */
    private int FAKE_BANNER_SIZE = 100;
    private int DEFAULT_BANNER_SIZE = 5;

    private Context context;
    /**
     * Corner radius in pixels for 4dp, used only when isRoundImage is set.
     */
    private float radius;
    private boolean isRoundImage;

    public SearchAdAdapter(Context context, List<T> list, boolean isRoundImage) {
        this.radius = ScreenUtil.getPxByDp(4);
        this.list = list;
        this.context = context;
        this.isRoundImage = isRoundImage;
        DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        //在此方法用与无限循环滚动，和开始跟滚动到最后一样的一个图片
        if (!(container instanceof ViewPager)) {
            return;
        }

        ViewPager vp = (ViewPager) container;
        int position = vp.getCurrentItem();
        // With 5 banners, page 0 jumps to page 5 and page 99 jumps to 94. Since 5 % 5 = 0 and 94 %
        // 5 = 4 = 99 % 5, the same image stays on screen, and passing false hides the switch.
        if (position == 0) {
            //在container的第size个位置的item跟container的第0个位置的ite是同一个对象（其实就相当于循环滚动）
            vp.setCurrentItem(DEFAULT_BANNER_SIZE, false);
        } else if (position == FAKE_BANNER_SIZE - 1) {
            //在container的倒数第size+1个位置的item跟container的最后一个位置的item是同一个对象（其实就相当于循环滚动）
            vp.setCurrentItem(FAKE_BANNER_SIZE - 1 - DEFAULT_BANNER_SIZE, false);
        }
    }

    @Override
    public int getCount() {
        // An empty or null list reports zero pages, so no page is built and instantiateItem's
        // modulo never divides by zero.
        if (list == null || DEFAULT_BANNER_SIZE == 0) {
            return 0;
        } else {
            return FAKE_BANNER_SIZE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, fake position 37 with 5 banners maps to banner 2.
        position = position % DEFAULT_BANNER_SIZE;

        ImageView iv;
        if (isRoundImage) {
            iv = new RoundImageView(context, radius);
        } else {
            iv = new ImageView(context);
        }
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(iv);

        // The bounds check also skips binding if the list has shrunk below the size captured at
        // construction.
        if (list != null && position < list.size() && position >= 0) {
            ADBean banner = null;
            // An element that is not an ADBean instance is serialised with Gson and parsed back as
            // ADBean. A null element leaves banner null.
            if (list.get(position) instanceof ADBean) {
                banner = (ADBean) list.get(position);
            } else if (list.get(position) != null) {
                banner = (ADBean) AlroLixNewHttpUtils.getBean(
                        BaseApplication.getGson().toJson(list.get(position)), ADBean.class);
            }
            if (banner != null) {
                GlideLoadUtils.getInstance().load(iv, ImageUrlUtils
                        .ImageUrlFormat(banner.getImg(), 720), iv);
            }
            // The listener is attached even when banner is null, in which case onClick does
            // nothing.
            iv.setOnClickListener(new onClick(banner));
        }
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class onClick implements View.OnClickListener {
        private ADBean bean;

        public onClick(ADBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (context != null && bean != null) {
                AdIntentUtils.adIntent(context, bean.getType(), bean.getId(), bean.getUrl(),
                        bean.getTitle(), bean.getAd_id());
                // After opening the ad, only banners whose analyze_event is "dealerHomeAd" also
                // report the banner id through CarApi.dealerAdAnalyze.
                if (TextUtils.equals(bean.getAnalyze_event(), "dealerHomeAd")) {
                    CarApi.dealerAdAnalyze(bean.getId());
                }
            }
        }
    }

}
