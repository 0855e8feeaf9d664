/*
 * Turns a vehicle price passed in the launching Intent into a periodic repayment figure and hands
 * it back to the caller as an activity result. initView restores saved settings from
 * ConfigManager, then reads the Intent extras (price, year, downPayment, payFrequency), and
 * finally wires up the listeners. Term buttons, the down-payment field, the interest-rate dialog,
 * the frequency and method wheels and the seek bars all change the shared fields or the label text
 * and then call calculate. calculate reads those labels and fields, writes the result views and
 * sets the result Intent again on each pass. HttpSucceed fills the promotion banner from the ad
 * request sent by loadData.
 */
package com.alrolix.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.PromotionView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.activity.DialogLoading;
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

public class CarLoanCalculator extends BaseActivity implements View.OnClickListener, HttpListener, SeekBar.OnSeekBarChangeListener {


    private DialogLoading loading;

    private EditText etLoanMoney;

    private TextView tv_allPrice;
    private TextView tv_interestRate;
    private TextView tv_repaymentPeriod;
    private TextView tv_repaymentType;
    private TextView tv_deadline;

    private TextView btn_right;

    private SeekBar seekBar_deadLine;
    private SeekBar seekBar_downPayment;
    private ImageView btn_close;
    private PromotionView promotionView;
    private ADBean adBean;

    /**
     * Six term buttons for 0.5, 1, 2, 3, 4 and 5 years; clearSelectState keeps at most one of them
     * selected.
     */
    private TextView month1Tv, month2Tv, month3Tv, month4Tv, month5Tv, month6Tv;
    private double loanMoney = 0;//贷款金额
    private double downPayment = 0;//首付金额
    private double year = 5;//年份
    /**
     * Parsed once from the "price" extra. loanMoney is always recomputed as mPrice minus
     * downPayment, e.g. 30000 - 5000 = 25000.
     */
    private int mPrice = 0;//总价格
    private double payMoney = 0;//计算器结果

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.buycar_avt_loan_calculator;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.calculator;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        // promotionView must already have been assigned by initView when this runs, because the
        // observer is registered from that field.
        getLifecycle().addObserver(promotionView);
    }

    @Override
    protected void initView() {
        loading = new DialogLoading(this);
        btn_close = findViewById(R.id.toolbar_common_btn_left);
        // Returns the current figures explicitly before finishing. calculate also calls setResult
        // on each run, so the latest values reach the caller either way.
        btn_close.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("payMoney", payMoney);
            intent.putExtra("payFrequency", tv_repaymentPeriod.getText().toString());
            intent.putExtra("year", year);
            intent.putExtra("downPayment", downPayment);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        promotionView = findViewById(com.alrolix.house.R.id.promotionView);
        tv_allPrice = findViewById(com.alrolix.house.R.id.houseCalculator_tv_allPrice);
        etLoanMoney = findViewById(com.alrolix.house.R.id.houseCalculator_tv_downPayment);
        tv_interestRate = findViewById(com.alrolix.house.R.id.houseCalculator_tv_interestRate);
        tv_repaymentPeriod = findViewById(com.alrolix.house.R.id.houseCalculator_tv_repaymentPeriod);
        seekBar_deadLine = findViewById(com.alrolix.house.R.id.houseCalculator_seekBar_deadline);
        seekBar_downPayment = findViewById(com.alrolix.house.R.id.houseCalculator_seekBar_downPayment);
        tv_repaymentType = findViewById(com.alrolix.house.R.id.houseCalculator_tv_repaymentType);
        tv_deadline = findViewById(com.alrolix.house.R.id.houseCalculator_tv_deadline);
        month1Tv = findViewById(com.alrolix.house.R.id.month1_tv);
        month1Tv.setOnClickListener(this);
        // A colour state list is used so the text colour follows setSelected on each term button.
        month1Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        month2Tv = findViewById(com.alrolix.house.R.id.month2_tv);
        month2Tv.setOnClickListener(this);
        month2Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        month3Tv = findViewById(com.alrolix.house.R.id.month3_tv);
        month3Tv.setOnClickListener(this);
        month3Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        month4Tv = findViewById(com.alrolix.house.R.id.month4_tv);
        month4Tv.setOnClickListener(this);
        month4Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        month5Tv = findViewById(com.alrolix.house.R.id.month5_tv);
        month5Tv.setOnClickListener(this);
        month5Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        month6Tv = findViewById(com.alrolix.house.R.id.month6_tv);
        month6Tv.setOnClickListener(this);
        month6Tv.setTextColor(getResources().getColorStateList(com.alrolix.house.R.color.buycar_loan_month_tv_color));
        // Hard defaults come from the resource arrays: frequency entry 1 and method entry 0. The
        // stored ConfigManager values below overwrite them when present.
        tv_repaymentPeriod.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1]);
        tv_repaymentType.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentMethod)[0]);
        if (ConfigManager.getInstance().loadString("calculator_repaymentPeriod") != null) {
            tv_repaymentPeriod.setText(ConfigManager.getInstance().loadString("calculator_repaymentPeriod"));
        }
        if (ConfigManager.getInstance().loadString("calculator_repaymentType") != null) {
            tv_repaymentType.setText(ConfigManager.getInstance().loadString("calculator_repaymentType"));
        }
        if (ConfigManager.getInstance().loadString("calculator_deadline") != null) {
            // The stored deadline may carry either a Chinese or an English year suffix. Both are
            // stripped, and the localized suffix is appended again.
            String strDeadline = ConfigManager.getInstance().loadString("calculator_deadline").replace("年", "").replace("year", "");
            deadlineBuilder.setLength(0);
            deadlineBuilder.append(strDeadline)
                    .append(getResources().getString(R.string.year));
            tv_deadline.setText(deadlineBuilder);
            // This is the inverse of the mapping in onProgressChanged. A 15-year deadline gives
            // (15 - 5) * 100 / 25 = 40. The division is integer, so 7 years gives 200 / 25 = 8.
            seekBar_deadLine.setProgress(Math.round((Long.valueOf(tv_deadline.getText().toString().replace(BaseApplication.getResString(R.string.year), ""))
                    - 5) * 100 / 25));//5~30年映射到进度0~100
        }

        String strPrice = getIntent().getStringExtra("price");
        // The price extra must be an integer string, because Integer.valueOf throws on anything
        // else.
        mPrice = Integer.valueOf(strPrice);

        year = getIntent().getDoubleExtra("year", 5);
        // The comparison is an exact double match against the six button values. Any other year
        // leaves no button selected, but calculate still uses that value.
        if (year == 0.5) {
            month1Tv.setSelected(true);
        } else if (year == 1) {
            month2Tv.setSelected(true);
        } else if (year == 2) {
            month3Tv.setSelected(true);
        } else if (year == 3) {
            month4Tv.setSelected(true);
        } else if (year == 4) {
            month5Tv.setSelected(true);
        } else if (year == 5) {
            month6Tv.setSelected(true);
        }
        downPayment = getIntent().getDoubleExtra("downPayment", 0);
        etLoanMoney.setText(String.valueOf((int) downPayment));
        loanMoney = mPrice - downPayment;
        // The frequency from the Intent overwrites both the default and the stored value.
        // calculate matches this text against the frequency array to choose its code.
        tv_repaymentPeriod.setText(getIntent().getStringExtra("payFrequency"));
        // The initial calculation runs only when a price was supplied. The listeners below are
        // attached afterwards, so the setup steps above trigger no recalculation through them.
        if (strPrice != null) {
            tv_allPrice.setText(PriceUtils.addComma(strPrice));
            notifyDownPayment();
            calculate();
        }
        seekBar_deadLine.setOnSeekBarChangeListener(this);
        seekBar_downPayment.setOnSeekBarChangeListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_allPrice).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_interestRate).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_repaymentPeriod).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseCalculator_btn_repaymentType).setOnClickListener(this);
        etLoanMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.valueOf rejects empty or partial input. In that case the exception is
                // caught, and downPayment and loanMoney keep their last values.
                try {
                    downPayment = Integer.valueOf(etLoanMoney.getText().toString());
                    loanMoney = mPrice - downPayment;
                    calculate();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The request is tagged 1, and HttpSucceed case 1 receives its ADBean array.
        HouseApi.getInstance().adDetails(1,
                "16", ADBean[].class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset clears both result views and the price label. It restores the default rate,
            // frequency, method and deadline, and deletes every stored calculator key. Setting
            // progress 100 maps to 100 * 25 / 100 + 5 = 30 years.
            case R.id.toolbar_common_tv_right: // 重置
                setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "");
                setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, "");
                tv_allPrice.setText(null);
                seekBar_downPayment.setProgress(30);
                tv_interestRate.setText("12.95");
                tv_repaymentPeriod.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1]);
                tv_repaymentType.setText(BaseApplication.getResArrayString(R.array.calculatorPaymentMethod)[0]);
                tv_deadline.setText(getResources().getString(R.string.year_30));
                seekBar_deadLine.setProgress(100);
                ConfigManager.getInstance().remove("calculator_interestRate");
                ConfigManager.getInstance().remove("calculator_repaymentPeriod");
                ConfigManager.getInstance().remove("calculator_repaymentType");
                ConfigManager.getInstance().remove("calculator_deadline");
                ConfigManager.getInstance().remove("calculator_downPayment");
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_ok: // 计算
                // Commas are stripped before parsing, so "30,000" becomes 30000. A blank or zero
                // price shows a toast instead of calculating.
                if (tv_allPrice.getText().length() != 0
                        && Long.valueOf(tv_allPrice.getText().toString().replace(",", "")) != 0) {
                    calculate();
                } else {
                    ToastUtil.show(R.string.tips_price_Blank);
                }
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_interestRate: // 利率
                // The dialog writes the new rate straight into tv_interestRate and then
                // recalculates through notifyDownPayment. The listener therefore has nothing left
                // to do.
                showEt(BaseApplication.getResString(R.string.houseCalculator_InterestRate), BaseApplication.getResString(R.string.houseCalculator_importInterestRate), tv_interestRate, new OnStringBackListener() {

                    @Override
                    public void onStringBack(String str) {
                    }
                });
                break;
            case com.alrolix.house.R.id.houseCalculator_btn_repaymentPeriod: // 还款周期
                // The wheel opens on the current label text. On selection the label is replaced
                // and the payment is recalculated with the new frequency.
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
            case com.alrolix.house.R.id.houseCalculator_btn_repaymentType: // 还款方式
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
            case com.alrolix.house.R.id.month1_tv:
                // Each term button sets year, selects only itself and recalculates. The six cases
                // differ only in the year value and the button.
                year = 0.5;
                clearSelectState();
                month1Tv.setSelected(true);
                calculate();
                break;
            case com.alrolix.house.R.id.month2_tv:
                year = 1;
                clearSelectState();
                month2Tv.setSelected(true);
                calculate();
                break;
            case com.alrolix.house.R.id.month3_tv:
                year = 2;
                clearSelectState();
                month3Tv.setSelected(true);
                calculate();
                break;
            case com.alrolix.house.R.id.month4_tv:
                year = 3;
                clearSelectState();
                month4Tv.setSelected(true);
                calculate();
                break;
            case com.alrolix.house.R.id.month5_tv:
                year = 4;
                clearSelectState();
                month5Tv.setSelected(true);
                calculate();
                break;
            case com.alrolix.house.R.id.month6_tv:
                year = 5;
                clearSelectState();
                month6Tv.setSelected(true);
                calculate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case com.alrolix.house.R.id.houseCalculator_seekBar_deadline: // 年限进度条
                deadlineBuilder.setLength(0);
                // Progress 0 to 100 maps to 5 to 30 years through integer arithmetic, e.g.
                // progress 40 gives 40 * 25 / 100 + 5 = 15. Progress 3 gives 75 / 100 = 0, so 5
                // years.
                deadlineBuilder.append(Math.round(seekBar_deadLine.getProgress() * 25 / 100) + 5)
                        .append(getResources().getString(R.string.year));
                tv_deadline.setText(deadlineBuilder);
                calculate();
                break;
            case com.alrolix.house.R.id.houseCalculator_seekBar_downPayment: // 首付款进度条
                // The down-payment bar's progress is not read here. It only triggers a guarded
                // recalculation.
                notifyDownPayment();
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The buffer is shared by initView and onProgressChanged and is cleared with setLength(0)
     * before each use. It is a field initializer, so it exists before initView runs.
     */
    StringBuffer deadlineBuilder = new StringBuffer();

    /**
     * 计算器计算
     */
    private void calculate() {
        String checkRepaidType;
        // Without a non-zero price, the result views keep their text and payMoney keeps its last
        // value. The result Intent below is still set.
        if (tv_allPrice.getText().length() != 0 && Long.valueOf((tv_allPrice.getText().toString().replace(",", ""))) != 0) {
            // The frequency label is matched by position in the array. Entry 0 sends code "4",
            // entry 1 sends "3", and any other text sends "2".
            if (tv_repaymentPeriod.getText().toString().equals(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[0])) { // 周
                checkRepaidType = "4";
            } else if (tv_repaymentPeriod.getText().toString().equals(BaseApplication.getResArrayString(R.array.calculatorPaymentFrequency)[1])) { // 月
                checkRepaidType = "3";
            } else { // 年
                checkRepaidType = "2";
            }
            String deadline = tv_deadline.getText().toString();
            deadline.replace(getResources().getString(R.string.year), "");
            // CalculatorUtils receives the rate text, the frequency code, "1", the term in years
            // and loanMoney as a string. Its returned string is both displayed and parsed into
            // payMoney, so a non-numeric result throws here.
            String monthlyPrimary = CalculatorUtils.loanGenerator(tv_interestRate.getText().toString(), checkRepaidType, "1", year, String.valueOf(loanMoney));
            payMoney = Double.valueOf(monthlyPrimary);
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "$ " + monthlyPrimary);
            setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, tv_repaymentPeriod.getText().toString() + BaseApplication.getResString(R.string.Pay));
        }
        Intent intent = new Intent();
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("payFrequency", tv_repaymentPeriod.getText().toString());
        intent.putExtra("year", year);
        // The down payment is re-derived from the price extra, e.g. 30000 - 25000 = 5000, which
        // matches the field value.
        intent.putExtra("downPayment", Double.valueOf(getIntent().getStringExtra("price")) - loanMoney);
        setResult(Activity.RESULT_OK, intent);
    }

    private void clearSelectState() {
        month1Tv.setSelected(false);
        month2Tv.setSelected(false);
        month3Tv.setSelected(false);
        month4Tv.setSelected(false);
        month5Tv.setSelected(false);
        month6Tv.setSelected(false);
    }

    /**
     * 贷款额计算及刷新
     */
    private void notifyDownPayment() {
        // This is the only caller that wraps calculate. Parse errors from this path are logged
        // instead of propagating.
        try {
            calculate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框输入界面
     *
     * @param title         标题
     * @param hintStr       提示框内容
     * @param backStringTv  返回内容
     * @param osListener    监听
     */
    private void showEt(final String title, String hintStr, final TextView backStringTv, final OnStringBackListener osListener) {
        View etView = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.view_editview, null);
        final EditText et_input = (EditText) etView.findViewById(com.alrolix.house.R.id.editView_et);
        et_input.setSingleLine();
        // Input is limited to 10 characters, and the text is prefilled from the target label with
        // commas removed.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        et_input.setText(backStringTv.getText().toString().replace(",", ""));
        // Only the interest-rate dialog accepts a decimal point. Other titles allow digits only.
        if (title.equals(BaseApplication.getResString(R.string.houseCalculator_InterestRate))) {
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        et_input.setHint(hintStr);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(etView)
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (et_input.getText().length() != 0) {
                            // Deposit and price titles get thousands separators in the label.
                            // Other values are shown exactly as typed.
                            if (title.equals(BaseApplication.getResString(R.string.houseCalculator_Deposit)) || title.equals(BaseApplication.getResString(R.string.houseList_price))) {
                                backStringTv.setText(PriceUtils.addComma(et_input.getText().toString()));
                            } else {
                                backStringTv.setText(et_input.getText().toString());
                            }
                            if (osListener != null) {
                                osListener.onStringBack(et_input.getText().toString());
                            }
                        }
                        // Recalculation runs on every confirm, even when the input was empty and
                        // nothing was written.
                        notifyDownPayment();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

    @Override
    public void HttpFail(int tag) {
        switch (tag) {
            case 0:
                // A failure of request tag 0 blanks both result views and hides the loading
                // dialog.
                setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "");
                setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, "");
                loading.dismiss();
                break;
        }

    }

    @Override
    public <T> void HttpSucceed(int tag, String result, Headers headers, T data) {
        switch (tag) {
            case 0:
                try {
                    // Tag 0 reads the "amount" field of the JSON body. A malformed body is logged,
                    // and the loading dialog is dismissed either way.
                    setText(com.alrolix.house.R.id.houseCalculator_tv_price_1, "$ " + (new JSONObject(result)).getString("amount"));
                    setText(com.alrolix.house.R.id.houseCalculator_tv_price_2, tv_repaymentPeriod.getText().toString() + "支付");
                } catch (JSONException err) {
                    err.printStackTrace();
                }
                loading.dismiss();
                break;
            case 1:
                if (data == null) {
                    return;
                }
                // Only the first ad is shown. An empty array passes null to the promotion view.
                promotionView.setData(((ADBean[]) data).length > 0 ? ((ADBean[]) data)[0] : null);
                break;
            default:
                break;
        }
    }

    public static void start(final Context context) {
        // A null context is ignored. Otherwise the opening animation is applied for whichever of
        // the two base activity types the context is.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CarLoanCalculator.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

}
