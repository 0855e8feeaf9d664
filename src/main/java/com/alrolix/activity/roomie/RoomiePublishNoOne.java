/*
 * Collects the first step of a roomie listing: a minimum rental term, a move-in date and a budget
 * range, prefilled from the RoomieInfoBean passed in the launch intent. The budget is a
 * RangeSeekBar whose thumb positions are indexes into the filterPriceRoomie string array, so every
 * price that is read or written goes through that array. Rental terms arrive asynchronously from
 * RoomieViewModel into list_publishTerm, and the chosen label is matched back to its id before
 * upload. Pressing next checks that a term and a date are filled in, sends them with the budget
 * and the bean's flatmates id through RoomieApi.setInfo, and on success opens RoomiePublishNoLast
 * with the same bean.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.dialog.DialogTimeDay;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.view.StepViewHorizontal;
import com.jaygoo.widget.RangeSeekBar;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Marks step 1 of 2 in the publish flow and handles clicks for the term field, the date field and
 * the next button itself.
 */
public class RoomiePublishNoOne extends BaseActivity implements View.OnClickListener {
    private StepViewHorizontal stepView;
    private TextView tv_term, tv_date, btn_confirm;
    private RangeSeekBar seekBar;
    /**
     * Filled only by the view model callback in loadData, which skips null items; it stays empty
     * until that load succeeds.
     */
    private List<RoomieBusinessBean> list_publishTerm = new ArrayList<>();
    /**
     * Last valid index of strs_price, set in initParams; a thumb at 0 or at price_max means that
     * end of the budget is open.
     */
    private int price_max;
    /**
     * Reused for each range label; it is cleared at the start of every change callback instead of
     * being reallocated.
     */
    private StringBuilder str_price = new StringBuilder();
    /**
     * Loaded at field initialisation, so the resource array has to be readable through
     * BaseApplication before the activity runs initParams.
     */
    private String[] strs_price = BaseApplication.getResArrayString(R.array.filterPriceRoomie);
    private RoomieInfoBean bean;

    /**
     * Rounds the left thumb to an array index and returns that entry with "$" removed, or null
     * when the seek bar reports fewer than two values or the entry is the Any string.
     */
    private String getPriceFrom() {
        if (seekBar.getCurrentRange().length < 2) return null;
        int start = Math.round(seekBar.getCurrentRange()[0]);
        String price = strs_price[start];
        if (TextUtils.equals(BaseApplication.getResString(R.string.Any), price)) return null;
        return !TextUtils.isEmpty(price) ? price.replace("$", "") : price;
    }

    /**
     * Same lookup as getPriceFrom but for the right thumb; both read the seek bar afresh on every
     * call.
     */
    private String getPriceTo() {
        if (seekBar.getCurrentRange().length < 2) return null;
        int end = Math.round(seekBar.getCurrentRange()[1]);
        String price = strs_price[end];
        if (TextUtils.equals(BaseApplication.getResString(R.string.Any), price)) return null;
        return !TextUtils.isEmpty(price) ? price.replace("$", "") : price;
    }

    /**
     * Returns the id of the term whose label equals tv_term's text, or null when nothing matches;
     * the lookup is only attempted while tv_date has text.
     */
    private String getPublishTermIds() {
        if (!TextUtils.isEmpty(tv_date.getText().toString()) && list_publishTerm != null) {
            for (RoomieBusinessBean business : list_publishTerm) {
                if (business != null && TextUtils.equals(tv_term.getText(), business.getLabel())) {
                    return business.getId();
                }
            }
        }
        return null;
    }

    /**
     * Updates the yes/no marker icons on the date and term fields. The button is made clickable at
     * full opacity either way, so missing fields are reported only when it is pressed.
     */
    private void notifyButtonState() {
        boolean isTerm = !TextUtils.isEmpty(tv_term.getText());
        if (!TextUtils.isEmpty(tv_date.getText())) {
            tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_yes, 0);
        } else {
            tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_no, 0);
        }
        if (isTerm) {
            tv_term.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_yes, 0);
        } else {
            tv_term.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_no, 0);
        }
        btn_confirm.setClickable(true);
        btn_confirm.setAlpha(1.0F);
    }

    /**
     * Does nothing without a bean. Only non-empty fields go into the request map, while
     * flatmatesId is always sent.
     */
    private void refreshUserInfo() {
        if (bean == null) return;
        showLoading();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(tv_date.getText().toString())) {
            // The displayed yyyy/MM/dd text is converted back into the Unix form expected by the
            // request.
            map.put("moveInDate", DateUtils.ToUnixDate(tv_date.getText().toString(), "yyyy/MM/dd"));
        }
        if (!TextUtils.isEmpty(getPublishTermIds())) {
            map.put("rentalPeriod", getPublishTermIds());
        }
        // 预算
        if (!TextUtils.isEmpty(getPriceTo())) {
            map.put("priceTo", getPriceTo());
        }
        if (!TextUtils.isEmpty(getPriceFrom())) {
            map.put("priceFrom", getPriceFrom());
        }
        map.put("flatmatesId", bean.getFlatmates_id());
        // On failure only the loading indicator is hidden and the user stays on this step. The
        // bean is not updated with the values just sent before it is passed to the next step.
        RoomieApi.setInfo(0, map, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int code, String message, Headers headers, T data) {
                dismissLoading();
                if (bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                RoomiePublishNoLast.start(getContext(), bean);
            }
        });
    }


    /**
     * Does nothing when context is null. The bean is carried as a Serializable under "bean", which
     * loadData reads back; a null bean makes the new screen close itself with an error toast.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomiePublishNoOne.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Both checks run independently, so the open animation plays for whichever of the two base
        // activity types the caller is.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.roomie_publish_no_title;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish_no_one;
    }


    @Override
    protected void initParams() {
        // Shows this screen as step 1 of 2.
        stepView.setProgress(1, 2, null, null);
        tv_term.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // For example, an array of six entries gives price_max 5, a seek range of 0 to 5 and both
        // thumbs at the ends, which the listener labels as Any.
        price_max = strs_price.length - 1;
        seekBar.setRange(0, price_max);
        seekBar.setRules(0, price_max, 1.0F, 1);
        seekBar.setValue(0, price_max);
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Builds the budget label from the rounded thumb indexes: both ends open gives the
                // Any text in gray, an open lower end gives the min text plus the upper entry, an
                // open upper end gives the lower entry plus the max text, and otherwise it shows
                // "lower to upper", all in red.
                str_price.setLength(0);
                int start = Math.round(view.getCurrentRange()[0]);
                int end = Math.round(view.getCurrentRange()[1]);
                if (start == 0 && end == price_max) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(com.alrolix.house.R.id.roomie_publish_tv_price, R.color.colorGraySuitable);
                } else if (start == 0) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.roomie_publish_tv_price, R.color.colorRed);
                } else if (end == price_max) {
                    str_price.append(strs_price[start]).append(BaseApplication.getResString(R.string.filters_priceRange_max));
                    setTextColorRes(com.alrolix.house.R.id.roomie_publish_tv_price, R.color.colorRed);
                } else {
                    str_price.append(strs_price[start])
                            .append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ")
                            .append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.roomie_publish_tv_price, R.color.colorRed);
                }
                setText(com.alrolix.house.R.id.roomie_publish_tv_price, str_price);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    @Override
    protected void initView() {
        stepView = findViewById(com.alrolix.house.R.id.roomie_publish_step_view);
        tv_term = findViewById(com.alrolix.house.R.id.roomie_publish_tv_term);
        tv_date = findViewById(com.alrolix.house.R.id.roomie_publish_tv_date);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_publish_btn_next);
        seekBar = findViewById(com.alrolix.house.R.id.roomie_publish_seekBar);
    }


    @Override
    protected void loadData() {
        // A missing bean ends the screen at once, since every later step reads it.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Uses price_max from initParams, so this has to run after it. Here start holds the upper
        // index and end the lower one, and setValue(end, start) passes them in lower, upper order.
        // If no entry matches, the defaults keep the full range.
        if (!TextUtils.isEmpty(bean.getPrice())) {
            int start = price_max;
            int end = 0;
            // A value ending in "+" only sets the lower thumb, and the upper thumb stays at
            // price_max. The search stops before the last array entry.
            if (bean.getPrice().contains("+")) {
                String price = PriceUtils.toShowSinglePrice(bean.getPrice().replace("+", ""));
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(price, strs_price[i])) {
                        end = i;
                        break;
                    }
                }
            } else if (bean.getPrice().contains("-")) {
                // A "min-max" value. Both halves go through the same display formatting as the
                // array entries so the strings can be compared; a single value keeps the defaults.
                String priceStart = PriceUtils.toShowSinglePrice(bean.getPrice().split("-")[0]);
                String priceEnd = PriceUtils.toShowSinglePrice(bean.getPrice().split("-")[1]);
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(priceStart, strs_price[i])) {
                        end = i;
                    }
                    if (TextUtils.equals(priceEnd, strs_price[i])) {
                        start = i;
                    }
                }
            }
            // For example, if the two halves match entries 2 and 4, the thumbs are set to 2 and 4.
            seekBar.setValue(end, start);
        }
        tv_date.setText(DateUtils.getRuleTime(bean.getMove_in_date(), "yyyy/MM/dd"));
        notifyButtonState();
        RoomieViewModel viewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);
        // Loading is shown while the terms are fetched. On success the list is rebuilt and tv_term
        // is prefilled with the label whose id equals the bean's rental period id.
        viewModel.getPublishTerm().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
            @Override
            protected void onFail(String errorMsg) {
                RoomiePublishNoOne.this.dismissLoading();
            }

            @Override
            protected void onStart() {

                RoomiePublishNoOne.this.showLoading();
            }

            @Override
            protected void loadSucceed(String response, RoomieBusinessBean[] data) {
                RoomiePublishNoOne.this.dismissLoading();
                list_publishTerm.clear();
                for (RoomieBusinessBean item : data) {
                    if (item != null) {
                        // The bean is non-null here because loadData has already returned when it
                        // is missing.
                        if (bean.getRental_period() != null && TextUtils.equals(bean.getRental_period().getId(), item.getId())) {
                            tv_term.setText(item.getLabel());
                        }
                        list_publishTerm.add(item);
                    }
                }
                notifyButtonState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.roomie_publish_tv_term:
                // The wheel shows each term's label, and the picked string is written back into
                // tv_term as is.
                String[] termArrays = new String[list_publishTerm.size()];
                for (int i = 0; i < list_publishTerm.size(); i++) {
                    termArrays[i] = list_publishTerm.get(i).getLabel();
                }
                new DialogWheel(RoomiePublishNoOne.this, tv_term.getText().toString(), termArrays, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        tv_term.setText(string);
                        notifyButtonState();
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.roomie_publish_tv_date:
                new DialogTimeDay(RoomiePublishNoOne.this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        // The picked date is checked by DateUtils.isFutureTime with an offset of
                        // minus 24*60*60, that is 86400. A rejected pick shows a toast and leaves
                        // the previous date in place.
                        if (!DateUtils.isFutureTime(string, -24 * 60 * 60L)) {
                            ToastUtil.show(R.string.roomie_publish_no_date_start_error);
                            return;
                        }
                        tv_date.setText(DateUtils.getRuleTime(string, "yyyy/MM/dd"));
                        notifyButtonState();
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.roomie_publish_btn_next:
                // Each empty field adds one line, numbered from 1. With both empty the dialog
                // shows two lines, "1." and "2.", separated by a newline, and no request is sent.
                boolean isTerm = !TextUtils.isEmpty(tv_term.getText());
                boolean isDate = !TextUtils.isEmpty(tv_date.getText());
                List<String> strList = new ArrayList<>();
                if (!isTerm) {
                    strList.add("请选择最短租期");
                }
                if (!isDate) {
                    strList.add("请选择起租日期");
                }
                if (!strList.isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < strList.size(); i++) {
                        if (i != 0) stringBuilder.append("\n");
                        stringBuilder.append(i + 1).append(".").append(strList.get(i));
                    }
                    new AlertDialog.Builder(getContext()).setTitle("进入下一步需要以下几个条件")
                            .setCancelable(true)
                            .setMessage(stringBuilder)
                            .setNegativeButton("确定", null)
                            .show();
                    return;
                }
                // Only reached when both term and date have text; the budget is optional.
                refreshUserInfo();
                break;
        }
    }
}
