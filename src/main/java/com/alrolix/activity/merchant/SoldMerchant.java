/*
 * Shows the details of one sold-property record fetched from the server by the id passed at
 * launch. If the id is missing, the request fails or no record comes back, it shows an error and
 * closes. A returned record fills the text fields, a status tag coloured by its status id and an
 * image banner. The stored record is then read by the banner's page-change and click handlers to
 * keep the image counter current and open the full-size viewer.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.SoldListMerchantBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.view.CycleImagePager;

import java.util.ArrayList;

import okhttp3.Headers;

public class SoldMerchant extends BaseActivity implements ViewPager.OnPageChangeListener {

    private CycleImagePager cycleImagePager;
    private TextView tv_cycleImageNum;

    /**
     * Read from the launch intent; an empty value closes the screen before any request is made.
     */
    private String soldId;
    /**
     * Stays null until the details request succeeds, and is then read by the banner click and
     * page-change handlers.
     */
    private SoldListMerchantBean bean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sold_merchant;
    }

    @Override
    protected void initView() {
        cycleImagePager = findViewById(R.id.sold_details_cycleImagePager);
        tv_cycleImageNum = findViewById(R.id.sold_details_tv_cycleImageNum);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.sold_details_edit_title;
        return config;
    }

    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(com.nzme.uikit.R.color.colorWhite);

        cycleImagePager.addOnPageChangeListener(this);
        cycleImagePager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-size viewer at the tapped position over the record's image list,
                // which must be an ArrayList for this cast to work.
                LookBigImage.start(SoldMerchant.this, (ArrayList<String>) bean.getImages(), position);
            }
        });
    }

    @Override
    protected void loadData() {
        soldId = getIntent().getStringExtra("soldId");
        if (TextUtils.isEmpty(soldId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        showLoading();
        // Asks for the reply to be parsed as a SoldListMerchantBean, which arrives as the last
        // argument of HttpSucceed.
        MerchantApi.claimSoldDetails(0, soldId, SoldListMerchantBean.class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                SoldMerchant.this.dismissLoading();
                SoldMerchant.this.baseFinish();
                SoldMerchant.this.playCloseAnimation();
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            }

            @Override
            public void HttpSucceed(int code, String result, Headers headers, Object listBeans) {
                dismissLoading();
                SoldListMerchantBean bean = (SoldListMerchantBean) listBeans;
                // A successful reply with no parsed record is treated the same as a failed
                // request: error toast and close.
                if (bean == null) {
                    SoldMerchant.this.baseFinish();
                    SoldMerchant.this.playCloseAnimation();
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                setData(bean);
            }
        });
    }

    private void setData(SoldListMerchantBean bean) {
        this.bean = bean;
        setText(R.id.sold_details_tv_title, bean.getAddress());
        setText(R.id.sold_details_tv_sold_price, bean.getSold_price());
        setText(R.id.sold_details_tv_selling_period, bean.getSelling_period());
        setText(R.id.sold_details_tv_sold_date, DateUtils.getRuleTime(bean.getSold_date(), "dd MMM, yyyy"));
        // An empty status id hides the tag with INVISIBLE, so it still takes its space in the
        // layout.
        if (TextUtils.isEmpty(bean.getStatus_id())) {
            findViewById(R.id.sold_details_tv_tag).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.sold_details_tv_tag).setVisibility(View.VISIBLE);
            setText(R.id.sold_details_tv_tag, bean.getStatus());
            // Status ids "1", "2" and "3" each get their own semi-transparent background colour,
            // and any other id gets a shared default colour.
            switch (bean.getStatus_id()) {
                case "1":
                    setBackgroundColor(R.id.sold_details_tv_tag, Color.parseColor("#ccff8500"));
                    break;
                case "2":
                    // 绿色
                    setBackgroundColor(R.id.sold_details_tv_tag, Color.parseColor("#cc7ed321"));
                    break;
                case "3":
                    // 蓝色
                    setBackgroundColor(R.id.sold_details_tv_tag, Color.parseColor("#cc556699"));
                    break;
                default:
                    setBackgroundColor(R.id.sold_details_tv_tag, Color.parseColor("#cc6f7485"));
                    break;
            }
        }

        // The banner and counter are set only when images exist; otherwise the counter keeps its
        // layout text.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            cycleImagePager.setBannerList(bean.getImages());
            tv_cycleImageNum.setText("1/" + bean.getImages().size());
        }
    }

    /**
     * Does nothing for a null context; an empty id is left out of the intent, so the opened screen
     * shows an error and closes.
     */
    public static void start(Context context, String id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SoldMerchant.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("soldId", id);
        }
        // The context must be a BaseActivity, since it is cast to one to play the opening
        // animation.
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (bean != null && bean.getImages() != null && !bean.getImages().isEmpty()) {
            // The pager position is reduced modulo the image count before numbering from 1, e.g.
            // position 5 with 3 images shows "3/3".
            tv_cycleImageNum.setText((position % bean.getImages().size() + 1) + "/" + bean.getImages().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
