/*
 * Mortgage calculator screen: the user enters a house price, interest rate, down payment share,
 * term, repayment frequency and repayment method, and the instalment is computed locally by
 * CalculatorUtils.loanGenerator and shown in the two result views. Every input change goes through
 * notifyDownPayment or calculate, which refresh the down payment label and the instalment.
 * calculate also saves each input to ConfigManager, and initView reads those keys back so the last
 * values reappear on the next visit. On load an ad is fetched and handed to the PromotionView,
 * while the seek bars drive the term and the down payment percentage.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.PromotionView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.CalculatorUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogWheel;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, HTTP and seek-bar listener, so each callback below dispatches on a view
 * id or a request id.
 */
public class HouseCalculator extends BaseActivity implements View.OnClickListener, HttpListener
        , SeekBar.OnSeekBarChangeListener {

    private TextView btn_right//重置
            ;

    /**
     * Term bar progress 0 to 100 maps to 5 to 30 years through progress*25/100+5; the down payment
     * bar's progress is the percentage itself.
     */
    private SeekBar seekBar_deadLine//贷款年数
            , seekBar_downPayment//首付比例
            ;

    /**
     * Reused label builders; each use clears them with setLength(0) first so old text does not
     * accumulate.
     */
    StringBuffer downPaymentText = new StringBuffer();
    StringBuffer deadlineText = new StringBuffer();

    @Override
    public void HttpFail(int act) {
        // Request id 0 carries a computed amount; on failure both result labels are blanked so no
        // stale figure stays on screen.
        if (act == 0) {
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "");
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, "");
            dismissLoading();
        }
    }

    @Override
    public <T> void HttpSucceed(int act, String result, Headers headers, T bean) {
        switch (act) {
            case 0:
                // Reads the "amount" field from the JSON body; a malformed body is only logged,
                // and loading is dismissed either way.
                try {
                    setText(com.alrolix.house.R.id.houseCalculator_tv_price_1,
                            "$ " + new JSONObject(result).getString("amount"));
                    setText(com.alrolix.house.R.id.houseCalculator_tv_price_2,
                            tv_repaymentPeriod.getText().toString() + "支付");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
                break;
            case 1:
                // Request id 1 is the ad lookup from loadData; an empty array gives the promotion
                // view null.
                if (bean == null) {
                    return;
                }
                ADBean[] ads = (ADBean[]) bean;
                promotionView.setData(ads.length > 0 ? ads[0] : null);
                break;
            default:
                break;
        }
    }

    private TextView tv_allPrice//总价格
            , tv_repaymentPeriod//还款周期
            , tv_downPayment//首付金额提示
            , tv_repaymentType//贷款类型
            , tv_interestRate//利率
            , tv_deadline//期限
            ;

    private PromotionView promotionView;

    /**
     * A null context is ignored. CLEAR_TOP reuses an instance already in the back stack, and the
     * open animation runs for whichever of the two base activity types the caller is.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseCalculator.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_calculator;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.calculator;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        // promotionView is assigned in initView, so this must run after it; the view then follows
        // this activity's lifecycle.
        getLifecycle().addObserver(promotionView);
    }

    @Override
    protected void loadData() {
        // Request id 1 routes the returned ad array to the case 1 branch of HttpSucceed.
        HouseApi.getInstance().adDetails(1, "16",  ADBean[].class, this);
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        tv_allPrice = findViewById(com.alrolix.house.R.id.houseCalculator_tv_allPrice);
        tv_downPayment = findViewById(com.alrolix.house.R.id.houseCalculator_tv_downPayment);
        tv_interestRate = findViewById(com.alrolix.house.R.id.houseCalculator_tv_interestRate);
        tv_repaymentPeriod = findViewById(com.alrolix.house.R.id.houseCalculator_tv_repaymentPeriod);
        seekBar_deadLine = findViewById(com.alrolix.house.R.id.houseCalculator_seekBar_deadline);
        seekBar_downPayment = findViewById(com.alrolix.house.R.id.houseCalculator_seekBar_downPayment);
        tv_repaymentType = findViewById(com.alrolix.house.R.id.houseCalculator_tv_repaymentType);
        tv_deadline = findViewById(com.alrolix.house.R.id.houseCalculator_tv_deadline);
        promotionView = findViewById(com.alrolix.house.R.id.promotionView);
        btn_right.setText(getResources().getString(R.string.Reset));

        // Defaults are frequency entry 1 and method entry 0, which calculate maps to rate "3" and
        // type "1".
        tv_repaymentPeriod.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1]);
        tv_repaymentType.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentMethod)[0]);

        // Values saved by calculate override the defaults; a key missing from ConfigManager keeps
        // the default.
        if (ConfigManager.getInstance().loadString("calculator_interestRate") != null) {
            tv_interestRate.setText(ConfigManager.getInstance().loadString("calculator_interestRate"));
        }
        if (ConfigManager.getInstance().loadString("calculator_repaymentPeriod") != null) {
            tv_repaymentPeriod.setText(ConfigManager.getInstance().loadString("calculator_repaymentPeriod"));
        }
        if (ConfigManager.getInstance().loadString("calculator_repaymentType") != null) {
            tv_repaymentType.setText(ConfigManager.getInstance().loadString("calculator_repaymentType"));
        }
        if (ConfigManager.getInstance().loadString("calculator_deadline") != null) {
            // Both the "年" and "year" suffixes are stripped before the localized year suffix is
            // appended again.
            String deadline = ConfigManager.getInstance().loadString("calculator_deadline")
                    .replace("年", "")
                    .replace("year", "");
            deadlineText.setLength(0);
            deadlineText.append(deadline).append(getResources().getString(R.string.year));
            tv_deadline.setText(deadlineText);
            // Inverse of the bar mapping: progress = (years-5)*100/25, e.g. 20 years gives
            // 15*100/25 = 60 and 30 years gives 100.
            seekBar_deadLine.setProgress(Math.round((Long.valueOf(tv_deadline.getText().toString().
                    replace(BaseApplication.getResString(R.string.year), ""))
                    - 5L) * 100 / 25));
        }
        if (ConfigManager.getInstance().loadString("calculator_downPayment") != null) {
            tv_downPayment.setText(ConfigManager.getInstance().loadString("calculator_downPayment"));
            // The saved label has the form "30%=$..."; splitting on "%=$" leaves the percentage,
            // e.g. "30", as the bar progress.
            seekBar_downPayment.setProgress(Integer.valueOf(tv_downPayment.getText().toString().split("\\%=\\$")[0]));
            notifyDownPayment();
        }

        // A price passed in the intent prefills the total and triggers a computation right away.
        String iPrice = getIntent().getStringExtra("price");
        if (iPrice != null) {
            tv_allPrice.setText(PriceUtils.addComma(iPrice));
            notifyDownPayment();
            calculate();
        }

        // Listeners are attached only after restoring, so the setProgress calls above do not fire
        // onProgressChanged; the explicit notifyDownPayment and calculate calls do that work
        // instead.
        btn_right.setOnClickListener(this);
        seekBar_deadLine.setOnSeekBarChangeListener(this);
        seekBar_downPayment.setOnSeekBarChangeListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_allPrice).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_interestRate).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_repaymentPeriod).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_repaymentType).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The toolbar button restores defaults (30% down, 30 years, rate 5.65) and deletes every
        // saved key so the next visit also starts from defaults. The price is cleared first, so
        // any calculate fired by the setProgress calls returns early.
        if (v.getId() == R.id.toolbar_common_tv_right) {
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "");
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, "");
            tv_allPrice.setText(null);
            tv_downPayment.setText("30%=$0");
            seekBar_downPayment.setProgress(30);
            tv_interestRate.setText("5.65");
            tv_repaymentPeriod.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1]);
            tv_repaymentType.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentMethod)[0]);
            tv_deadline.setText(getResources().getString(R.string.year_30));
            seekBar_deadLine.setProgress(100);
            ConfigManager.getInstance().remove("calculator_interestRate");
            ConfigManager.getInstance().remove("calculator_repaymentPeriod");
            ConfigManager.getInstance().remove("calculator_repaymentType");
            ConfigManager.getInstance().remove("calculator_deadline");
            ConfigManager.getInstance().remove("calculator_downPayment");
            return;
        }
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseCalculator_btn_ok:
                // A blank or zero price shows a tip instead of computing; the price dialog uses a
                // numeric input type with a 10-character limit.
                if (tv_allPrice.getText().length() == 0 || Long.valueOf(tv_allPrice.getText().toString().replace(",", "")) == 0l) {
                    ToastUtil.show(R.string.tips_price_Blank);
                } else {
                    calculate();
                }
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_allPrice:
                // Commas are stripped for editing; the confirmed value is passed through addComma
                // again, and showEt then recomputes.
                showEt(BaseApplication.getResString(R.string.houseList_price),
                        tv_allPrice.getText().toString().replace(",", ""),
                        InputType.TYPE_CLASS_NUMBER,
                        BaseApplication.getResString(R.string.tips_import_allPrice),
                        result -> tv_allPrice.setText(PriceUtils.addComma(result)));
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_interestRate:
                showEt(BaseApplication.getResString(R.string.houseCalculator_InterestRate),
                        tv_interestRate.getText().toString(),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        BaseApplication.getResString(R.string.houseCalculator_importInterestRate),
                        result -> {
                            tv_interestRate.setText(result);
                        });
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_repaymentPeriod:
                // The wheel preselects the current label; the chosen string replaces it and the
                // instalment is recomputed.
                new DialogWheel(this, tv_repaymentPeriod.getText().toString(),
                        BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency),
                        new OnStringBackListener() {
                            @Override
                            public void onStringBack(String str) {
                                tv_repaymentPeriod.setText(str);
                                calculate();
                            }
                        }).show();
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_repaymentType:
                new DialogWheel(this, tv_repaymentType.getText().toString(),
                        BaseApplication.getResArrayString(R.array.calculatorPaymentMethod),
                        new OnStringBackListener() {
                            @Override
                            public void onStringBack(String str) {
                                tv_repaymentType.setText(str);
                                calculate();
                            }
                        }).show();
                break;
        }
    }

    /**
     * One-line input dialog capped at 10 characters with the given input type. On Confirm the
     * callback gets the raw text, then notifyDownPayment refreshes the down payment amount and the
     * instalment; Cancel changes nothing.
     */
    private void showEt(String title, String content, int inputType, String tips, OnStringBackListener
            back) {
        View view = LayoutInflater.from(this)
                .inflate(com.alrolix.house.R.layout.view_editview, null);
        EditText et = view.findViewById(com.alrolix.house.R.id.editView_et);
        et.setSingleLine();
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        et.setText(content);
        et.setInputType(inputType);
        et.setHint(tips);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                    back.onStringBack(et.getText().toString());
                    notifyDownPayment();
                })
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

    /**
     * Computes the instalment from the current labels and does nothing while the price is blank or
     * zero, so any change handler may call it.
     */
    private void calculate() {
        if (tv_allPrice.getText().length() == 0
                || Long.valueOf(tv_allPrice.getText().toString().replace(",", "")) == 0) {
            return;
        }

        // Every input is saved before computing so initView can restore it; the term is saved
        // without its year suffix.
        ConfigManager.getInstance().putString("calculator_interestRate", tv_interestRate.getText().toString());
        ConfigManager.getInstance().putString("calculator_repaymentPeriod", tv_repaymentPeriod.getText().toString());
        ConfigManager.getInstance().putString("calculator_repaymentType", tv_repaymentType.getText().toString());
        ConfigManager.getInstance().putString("calculator_deadline", tv_deadline.getText().toString().
                replace(BaseApplication.getResString(R.string.year), ""));
        ConfigManager.getInstance().putString("calculator_downPayment", tv_downPayment.getText().toString());

        // Loan principal = price x (100 - down%) / 100, multiplied before dividing to keep integer
        // precision; e.g. 600000 at 20% down gives 600000*80/100 = 480000.
        String price = String.valueOf(Long.valueOf(tv_allPrice.getText().toString().replace(",", ""))
                //扣除首付后的贷款金额
                * (100 - seekBar_downPayment.getProgress()) / 100);

        String type;
        // Method entry 1 sends type "2"; any other label sends "1".
        if (tv_repaymentType.getText().toString().equals(BaseApplication.getResArrayString(R.array.calculatorPaymentMethod)[1])) {
            type = "2";
        } else {
            type = "1";
        }

        String rate;
        // Frequency entry 2 sends "2", entry 1 sends "3", anything else "4"; matching is against
        // the localized array strings, so the labels must come from those arrays.
        if (tv_repaymentPeriod.getText().toString().equals(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[2])) {
            rate = "2";
        } else if (tv_repaymentPeriod.getText().toString().equals(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1])) {
            rate = "3";
        } else {
            rate = "4";
        }

        // Integer.valueOf below needs the term label to be only digits once the year suffix is
        // removed.
        String time = tv_deadline.getText().toString().replace(getResources().getString(R.string.year), "");

        setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "$ " + CalculatorUtils.loanGenerator(tv_interestRate.getText().toString()
                , rate
                , type
                , Integer.valueOf(time)
                , price));
        setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, tv_repaymentPeriod.getText().toString() +
                BaseApplication.getResString(R.string.Pay));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case com.alrolix.house.R.id.houseCalculator_seekBar_deadline:
                deadlineText.setLength(0);
                // Integer division: progress 50 gives 50*25/100 = 12, plus 5 = 17 years; progress
                // 0 gives 5 and 100 gives 30.
                deadlineText.append(Math.round((seekBar_deadLine.getProgress()) * 25 / 100) + 5)
                        .append(getResources().getString(R.string.year));
                tv_deadline.setText(deadlineText);
                calculate();
                break;
            case com.alrolix.house.R.id.houseCalculator_seekBar_downPayment:
                notifyDownPayment();
                break;
        }
    }

    private void notifyDownPayment() {
        try {
            // A blank or zero price counts as 0, so the label still shows e.g. "30%=$0".
            long price = tv_allPrice.getText().length() == 0
                    || Long.valueOf(tv_allPrice.getText().toString().replace(",", "")) == 0 ? 0 :
                    Long.valueOf(tv_allPrice.getText().toString().replace(",", ""));
            // Down payment amount = price x percent / 100; e.g. 500000 at 20% gives 100000.
            price = price * seekBar_downPayment.getProgress() / 100;
            downPaymentText.setLength(0);
            downPaymentText.append(seekBar_downPayment.getProgress())
                    .append("%=$")
                    .append(PriceUtils.addComma(String.valueOf(price)));
            tv_downPayment.setText(downPaymentText);
            calculate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case com.alrolix.house.R.id.houseCalculator_seekBar_deadline:
                break;
            case com.alrolix.house.R.id.houseCalculator_seekBar_downPayment:
                break;
        }
    }
}
