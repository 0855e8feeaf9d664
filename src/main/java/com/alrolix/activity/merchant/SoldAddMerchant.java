/*
 * Lets a merchant create or edit a sold-property record: a form with address, sold and listed
 * dates, price, public flag, listing-agent choice and a picture grid, then a preview step, then
 * submission. The picture list is shared by the grid adapter, the photo picker result, the preview
 * and the upload loop, and always ends with an empty placeholder cell. Pressing next validates the
 * form, fills the preview and disclaimer, and reveals the submit layout. Pressing submit uploads
 * local pictures one at a time, each success re-entering the upload loop, and posts the form once
 * every picture is a remote URL.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.SoldAddMerchantEditPicAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.SoldListMerchantBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSelectDate;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.alrolix.utils.SegmentControl;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class SoldAddMerchant extends BaseActivity implements View.OnClickListener {

    private CheckBox check_public;
    private SegmentControl tab_listing_agent;

    private MyRecyclerView recyclerView;
    private SoldAddMerchantEditPicAdapter adapter_pic;

    /**
     * Used both to show dates in the form and to parse that same text back into unix dates when
     * submitting, so display and parsing always agree.
     */
    private final String DATE_FORMAT = "dd MMM, yyyy";
    /**
     * Set only from the launch intent; when it is non-null and has an id, submission edits that
     * record instead of adding a new one.
     */
    private SoldListMerchantBean bean;
    /**
     * Holds local file paths, remote URLs, and a final empty string that the grid shows as the
     * add-picture cell; new pictures are inserted before that last entry.
     */
    private ArrayList<String> list_pic = new ArrayList<>();
    private StringBuilder str_images = new StringBuilder(); // 上传成功后图片链接

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_sold_add_merchant;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        check_public = findViewById(com.alrolix.house.R.id.claim_sold_add_check_public);
        tab_listing_agent = findViewById(com.alrolix.house.R.id.claim_sold_add_tab_listing_agent);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.claim_sold_add_title;
        config.isOpenBack = false;
        return config;
    }

    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);

        // Shows the pictures in four columns, with the placeholder cell after the last picture.
        recyclerView.setGridLayout(4);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        recyclerView.setNestedScrollingEnabled(false);
        adapter_pic = new SoldAddMerchantEditPicAdapter(list_pic);
        recyclerView.setAdapter(adapter_pic);

        findViewById(com.alrolix.house.R.id.claim_sold_add_btn_sold_date).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_btn_listed_date).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_tv_address).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_tips_listed_date).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_btn_submit).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_btn_next).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.claim_sold_add_btn_support).setOnClickListener(this);

        // Delete buttons remove the entry at the clicked position and redraw the whole grid.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.alrolix.house.R.id.sold_details_edit_pic_item_btn) {
                    list_pic.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the empty placeholder, opens the photo selector; taps on
                // real pictures do nothing here.
                if (position == list_pic.size() - 1) {
                    PhotoSelectorActivity.start(getContext(), true, 99);
                }
            }
        });

        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        // A bean in the intent means an existing record is being edited and its values pre-fill
        // the form.
        bean = (SoldListMerchantBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            setData();
        }

        // Added after setData has copied any existing images, so the placeholder ends up last,
        // e.g. two stored images give ["a", "b", ""].
        list_pic.add("");
        adapter_pic.notifyDataSetChanged();
    }

    private void setData() {
        setText(com.alrolix.house.R.id.claim_sold_add_tv_address, bean.getAddress());
        setText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date, DateUtils.getRuleTime(bean.getSold_date(), DATE_FORMAT));
        // Commas are stripped so the price field holds plain digits; the preview adds them back.
        setText(com.alrolix.house.R.id.claim_sold_add_et_price, PriceUtils.removeAllComma(bean.getSold_price()));
        setText(com.alrolix.house.R.id.claim_sold_add_btn_listed_date, DateUtils.getRuleTime(bean.getPublish_time(), DATE_FORMAT));
        if (bean.getImages() != null) {
            for (String url : bean.getImages()) {
                list_pic.add(url);
            }
        }

        if (bean.isShow_to_public()) {
            check_public.setChecked(true);
        } else {
            check_public.setChecked(false);
        }

        // Index 0 stands for being the listing agent and index 1 for not; uploadingPic and
        // notifyDisclaimerContent read the index with the same meaning.
        if (bean.isListing_agent()) {
            tab_listing_agent.setSelectedIndex(0);
        } else {
            tab_listing_agent.setSelectedIndex(1);
        }
    }

    /**
     * Does nothing for a null context; without a bean the form opens empty in add mode.
     */
    public static void start(Context context, SoldListMerchantBean soldBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SoldAddMerchant.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (soldBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", soldBean);
            intent.putExtras(bundle);
        }
        // The context must be a BaseActivity, since it is cast to one to play the opening
        // animation.
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (list != null) {
                for (String s : list) {
                    if (!TextUtils.isEmpty(s)) {
                        if (!list_pic.contains(s)) {
                            // Each new non-empty path not already in the list goes just before the
                            // placeholder, e.g. ["a", ""] plus "b" gives ["a", "b", ""];
                            // duplicates are skipped.
                            list_pic.add(list_pic.size() - 1, s);
                        }
                    }
                }
                adapter_pic.notifyDataSetChanged();
            }
        } else if (resultCode == 10 && data != null) {
            // Result code 10 carries the address chosen in SoldMerchantAddress, which replaces the
            // address text.
            setText(com.alrolix.house.R.id.claim_sold_add_tv_address, data.getStringExtra("address"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When the preview and submit layout is showing, back only hides it and returns to the form;
     * otherwise a confirm dialog must be accepted before the screen closes.
     */
    private void back() {
        if (findViewById(com.alrolix.house.R.id.claim_sold_add_layout_submit).getVisibility() == View.VISIBLE) {
            findViewById(com.alrolix.house.R.id.claim_sold_add_layout_submit).setVisibility(View.GONE);
            return;
        }
        new AlertDialog.Builder(this).setMessage(BaseApplication.getResString(R.string.claim_sold_add_exit_tips))
                .setCancelable(false).setPositiveButton(BaseApplication.getResString(R.string.Confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SoldAddMerchant.this.baseFinish();
                                SoldAddMerchant.this.playCloseAnimation();
                            }
                        }).setNegativeButton(BaseApplication.getResString(com.lxj.xpopup.R.string.cancel), null).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Address and sold date are required; price, listed date and pictures are optional
            // here and are simply left out of the request when empty.
            case com.alrolix.house.R.id.claim_sold_add_btn_next:
                if (TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_tv_address))) {
                    ToastUtil.show(R.string.sold_details_edit_address_tips_input);
                    return;
                }
                if (TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date))) {
                    ToastUtil.show(R.string.sold_details_edit_sold_date_tips_input);
                    return;
                }
                hideSoftInput(); // 关闭输入法
                notifyHouseData();
                notifyDisclaimerContent();
                findViewById(com.alrolix.house.R.id.claim_sold_add_layout_submit).setVisibility(View.VISIBLE);
                break;
            case com.alrolix.house.R.id.claim_sold_add_btn_submit:
                // The loading indicator stays up across the whole upload chain and is dismissed by
                // whichever step fails or by the final request.
                showLoading();
                uploadingPic();
                break;
            case com.alrolix.house.R.id.claim_sold_add_tips_listed_date:
                ToastUtil.show(R.string.claim_sold_add_listed_date_tips);
                break;
            case com.alrolix.house.R.id.claim_sold_add_btn_sold_date: // 成交日期
                new DialogSelectDate(this, -50, new DialogSelectDate.SelectDate() {
                    @Override
                    public void onSelectDate(String date) {
                        setText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date, DateUtils.getRuleTime(date, DATE_FORMAT));
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.claim_sold_add_btn_listed_date: // 挂牌日期
                new DialogSelectDate(this, -50, new DialogSelectDate.SelectDate() {
                    @Override
                    public void onSelectDate(String date) {
                        setText(com.alrolix.house.R.id.claim_sold_add_btn_listed_date, DateUtils.getRuleTime(date, DATE_FORMAT));
                    }
                }).show();
                break;
            // Opens a mail composer through ACTION_SENDTO; if no app can handle it the exception
            // is caught and nothing else happens.
            case com.alrolix.house.R.id.claim_sold_add_btn_support:
                try {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:help@mail.example"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.alrolix.house.R.id.claim_sold_add_tv_address: // 地址
                SoldMerchantAddress.start(this);
                break;
        }
    }

    /**
     * Fills the preview card from the current form so it shows what will be submitted.
     */
    private void notifyHouseData() {
        ImageView pic = findViewById(com.alrolix.house.R.id.claim_sold_list_item_pic);
        // A size above 1 means at least one real picture besides the placeholder, so the first
        // picture becomes the thumbnail; otherwise a load-failed image is shown.
        if (list_pic != null && list_pic.size() > 1) {
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(list_pic.get(0), 320)).into(pic);
        } else {
            Glide.with(this).load(R.mipmap.ic_picture_loadfailed).into(pic);
        }
        setText(com.alrolix.house.R.id.claim_sold_list_item_tv_name, getViewText(com.alrolix.house.R.id.claim_sold_add_tv_address));

        StringBuilder content = new StringBuilder();
        content.setLength(0);
        content.append(BaseApplication.getResString(R.string.claim_sold_date)).append(": ").append(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date));
        setText(com.alrolix.house.R.id.claim_sold_list_item_tv_soldDate, content);

        content.setLength(0);
        // The price field holds plain digits, so commas are added for display, e.g. "850000" is
        // shown as "$" followed by the comma-formatted value.
        content.append(BaseApplication.getResString(R.string.claim_sold_price)).append(": $").append(PriceUtils.addComma(getViewText(com.alrolix.house.R.id.claim_sold_add_et_price)));
        setText(com.alrolix.house.R.id.claim_sold_list_item_tv_soldPrice, content);
    }

    private void notifyDisclaimerContent() {
        // Index 1 shows the selling disclaimer and any other index the listing one; in both the
        // logged-in user's name replaces "{value}" before the text is parsed as HTML.
        if (tab_listing_agent.getCurrentIndex() == 1) {
            setText(com.alrolix.house.R.id.claim_sold_add_tv_disclaimer_content, Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_add_disclaimer_content_selling)
                    .replace("{value}", BaseApplication.getLoginBean().getUserName())));
        } else {
            setText(com.alrolix.house.R.id.claim_sold_add_tv_disclaimer_content, Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_add_disclaimer_content_listing)
                    .replace("{value}", BaseApplication.getLoginBean().getUserName())));
        }
    }

    /**
     * Remembers which list index it uploaded, so a success can swap that local path for the
     * returned URL and restart the upload scan.
     */
    private class UploadingPicHttpListener implements HttpListener {
        private int position;

        public UploadingPicHttpListener(int position) {
            this.position = position;
        }

        @Override
        public void HttpFail(int code) {
            SoldAddMerchant.this.dismissLoading();
        }

        @Override
        public void HttpSucceed(int code, String result, Headers headers, Object bean) {
            try {
                JSONObject json = new JSONObject(result);
                // Replacing the path in place means the next scan treats this picture as already
                // uploaded and moves on to the next local one.
                list_pic.set(this.position, json.getString("url"));
                uploadingPic();
            } catch (Exception e) {
                e.printStackTrace();
                // A response without a "url" field ends the chain here and leaves the pictures
                // uploaded so far as URLs in the list.
                SoldAddMerchant.this.dismissLoading();
                ToastUtil.show(R.string.tips_Error);
            }
        }
    }

    private void uploadingPic() {
        // Cleared on each call because every round rebuilds the URL string from the start.
        str_images.setLength(0);
        // With only the placeholder present the scan is skipped and the form is submitted without
        // an image field.
        if (list_pic.size() > 1) {
            for (int i = 0; i < list_pic.size(); i++) {
                String pic = list_pic.get(i);
                if (!TextUtils.isEmpty(pic)) {
                    if (!pic.contains("http")) { // 上传本地新添加图片
                        byte[] bytes = ImageUtil.BitmapToByte(pic, 750.0F);
                        if (bytes != null && bytes.length != 0) {
                            // The index i goes to the listener so the reply lands in the right
                            // slot even though the scan has already returned.
                            MerchantApi.uploadingPic(0, Base64.encodeToString(bytes, Base64.DEFAULT), new UploadingPicHttpListener(i));
                        } else {
                            // A picture that fails to encode stops submission here, and the
                            // loading indicator is dismissed on this path.
                            SoldAddMerchant.this.dismissLoading();
                            ToastUtil.show(R.string.tips_Error);
                        }
                        // Stops after starting one upload or failing one, so uploads run strictly
                        // one after another and the form is not sent yet.
                        return;
                    }
                    // Builds a comma-separated list of remote URLs with their formatting removed,
                    // e.g. "a,b"; the empty placeholder never reaches this point.
                    if (str_images.length() != 0) {
                        str_images.append(",");
                    }
                    str_images.append(ImageUrlUtils.removeUrlFormat(pic));
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_tv_address))) {
            map.put("address", getViewText(com.alrolix.house.R.id.claim_sold_add_tv_address));
        }
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date))) {
            // The displayed "dd MMM, yyyy" text is parsed back with the same format to get the
            // unix date the server receives.
            map.put("soldDate", DateUtils.ToUnixDate(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_sold_date), DATE_FORMAT));
        }
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_et_price))) {
            map.put("soldPrice", getViewText(com.alrolix.house.R.id.claim_sold_add_et_price));
        }
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_listed_date))) {
            map.put("publishTime", DateUtils.ToUnixDate(getViewText(com.alrolix.house.R.id.claim_sold_add_btn_listed_date), DATE_FORMAT));
        }
        // The public and listingAgent fields are always sent, as "1" or "0".
        if (check_public.isChecked()) {
            map.put("public", "1");
        } else {
            map.put("public", "0");
        }
        if (tab_listing_agent.getCurrentIndex() == 0) {
            map.put("listingAgent", "1");
        } else {
            map.put("listingAgent", "0");
        }

        if (!TextUtils.isEmpty(str_images)) {
            map.put("image", str_images.toString());
        }

        // An existing record with a non-empty id is edited; everything else, including a bean
        // without an id, creates a new record.
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            edit(map);
        } else {
            add(map);
        }
    }

    /**
     * On success the screen closes and a success toast is shown; on failure only the loading
     * indicator is dismissed and the form stays open for another try.
     */
    private void add(Map<String, String> map) {
        MerchantApi.claimSoldAdd(0, map, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                SoldAddMerchant.this.dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String result, Headers headers, Object bean) {
                SoldAddMerchant.this.dismissLoading();
                SoldAddMerchant.this.baseFinish();
                ToastUtil.show(R.string.claim_sold_add_submit_succeed, 1);
            }
        });
    }

    /**
     * Sends the same form map as add, tied to the record id from the launch bean, and handles the
     * reply the same way.
     */
    private void edit(Map<String, String> map) {
        MerchantApi.claimSoldEdit(0, bean.getId(), map, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                SoldAddMerchant.this.dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String result, Headers headers, Object bean) {
                SoldAddMerchant.this.dismissLoading();
                SoldAddMerchant.this.baseFinish();
                ToastUtil.show(R.string.claim_sold_add_submit_succeed, 1);
            }
        });
    }
}
