/*
 * Binds a list of trade records, with ads mixed in, into rows. The constructor fixes the row style
 * (standard or large) once. The type support then picks a layout per item: ads get the ad layout,
 * other items the standard or large layout. convert switches on the holder's layout id to fill
 * either an ad row or a trade row. Trade rows share one picture size, worked out from the screen
 * width, and two string buffers that are reused on every bind.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class BargainListAdapter extends MultiItemCommonAdapter<BargainListBean> {
    private LinearLayout.LayoutParams params_pic;
    /**
     * Reused for every row: setLength(0) empties it before each use, and toString returns a new
     * String, so one row's text never carries into the next.
     */
    private StringBuffer str_time = new StringBuffer();
    private StringBuffer str_price = new StringBuffer();
    private boolean isMax = false;

    public BargainListAdapter(Context context, List<BargainListBean> datas) {
        this(context, datas, false);
    }

    public BargainListAdapter(Context context, List<BargainListBean> datas, boolean isMax) {
        super(context, datas, new MultiItemTypeSupport<BargainListBean>() {
            @Override
            public int getLayoutId(int position, BargainListBean bean) {
                // Ads take priority over the size flag; the isMax read here is the constructor
                // parameter, captured by the anonymous class.
                if (bean.is_ad()) {
                    return R.layout.item_main_home_ad;
                } else {
                    if (isMax) {
                        return R.layout.item_bargainlist_max;
                    } else {
                        return R.layout.item_bargainlist;
                    }
                }
            }

            @Override
            public int getViewTypeCount() {
                // Three types: 0 standard, 1 ad, 2 large; getItemViewType below returns only these
                // values, so the count covers all of them.
                return 3;
            }

            @Override
            public int getItemViewType(int postion, BargainListBean bean) {
                if (bean.is_ad()) {
                    return 1;
                } else {
                    if (isMax) {
                        return 2;
                    } else {
                        return 0;
                    }

                }
            }
        });

        // Kept in the field for layout, which uses it to choose the image width it requests.
        this.isMax = isMax;
        int width = ScreenUtil.getScreenWidth();
        if (isMax) {
            // Large rows get a picture 7/18 of the screen width wide and 7/24 high, a 4:3 box; a
            // 1080-pixel screen gives 7560/18 = 420 by 7560/24 = 315.
            width = width * 7;
            params_pic = new LinearLayout.LayoutParams(width / 18, width / 24);
        } else {
            // Standard rows get 67/360 by 5/36 of the screen width, using integer division; 1080
            // pixels gives 201 by 150.
            params_pic = new LinearLayout.LayoutParams(width * 67 / 360, width * 5 / 36);
        }
    }

    @Override
    public void convert(ViewHolder holder, BargainListBean bean) {
        // The layout id chosen by getLayoutId decides the binding; a layout not listed here is
        // left unfilled.
        switch (holder.getLayoutId()) {
            case R.layout.item_main_home_ad:
                adLayout(holder, bean);
                break;
            case R.layout.item_bargainlist:
            case R.layout.item_bargainlist_max:
                layout(holder, bean);
                break;
        }
    }

    /**
     * 广告
     */
    private void adLayout(ViewHolder holder, final BargainListBean bean) {
        ImageView imageView = holder.getView(R.id.ad_iv);
        // Ad rows need getAd() to be non-null; when there is no image, the placeholder resource is
        // set instead.
        if (bean.getAd().getImg() != null) {
            GlideLoadUtils.getInstance().load(context, bean.getAd().getImg(), imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }
        holder.setText(R.id.mainHome_item_ad_tv_title, bean.getAd().getTitle());
    }

    private void layout(ViewHolder holder, BargainListBean bean) {
        // Passes the shared picture size computed in the constructor along with the view id.
        ImageView imageView = holder.getView(R.id.bargainList_item_pic, params_pic);
        if (isMax) {
            // Large rows request the image through ImageUrlFormat at 320, standard rows at 200.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 320)).into(imageView);
        } else {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 200)).into(imageView);
        }
        //价格
        str_price.setLength(0);
        // A non-empty price that already holds "$" is shown as is. Any other, null included, gets
        // "$" prefixed to the addComma result, so "$350,000" stays unchanged while "350000"
        // becomes "$" plus addComma("350000").
        holder.setText(R.id.bargainList_item_tv_price, (!TextUtils.isEmpty(bean.getPrice())
                && bean.getPrice().contains("$")) ? bean.getPrice()
                : str_price.append("$").append(PriceUtils.addComma(bean.getPrice())).toString());
        //时间
        str_time.setLength(0);
        // The time reads as bargain_1, then trade_date formatted by getRuleTime with CDay, then
        // bargain_2.
        str_time.append(BaseApplication.getResString(com.nzme.uikit.R.string.bargain_1))
                .append(DateUtils.getRuleTime(bean.getTrade_date(), DateUtils.CDay))
                .append(BaseApplication.getResString(com.nzme.uikit.R.string.bargain_2));
        holder.setText(R.id.bargainList_item_tv_time, str_time.toString());
        holder.setText(R.id.bargainList_item_tv_address, bean.getAddress());
        // Null and "0" both show "0"; any other value is shown as given. Bathrooms and car spaces
        // below follow the same rule.
        if (bean.getBedrooms() != null && !bean.getBedrooms().equals("0")) {
            holder.setText(R.id.bargainList_item_tv_bedroom, bean.getBedrooms());
        } else {
            holder.setText(R.id.bargainList_item_tv_bedroom, "0");
        }
        if (bean.getBathrooms() != null && !bean.getBathrooms().equals("0")) {
            holder.setText(R.id.bargainList_item_tv_bathroom, bean.getBathrooms());
        } else {
            holder.setText(R.id.bargainList_item_tv_bathroom, "0");
        }
        if (bean.getCarspaces() != null && !bean.getCarspaces().equals("0")) {
            holder.setText(R.id.bargainList_item_tv_garage, bean.getCarspaces());
        } else {
            holder.setText(R.id.bargainList_item_tv_garage, "0");
        }
    }
}
