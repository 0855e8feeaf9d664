/*
 * Computes one loan payment, rounded half-up to two decimal places and returned as a string. The
 * payment is either amortized over all periods or interest-only for one period.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class CalculatorUtils {
    // 生成贷款计算结果
    public static String loanGenerator(String rate, String repayment, String type, double years, String money) {
        // Stays 0 when parsing fails, so the method then returns "0.0".
        double generator = 0;
        BigDecimal b = null;
        try {
            // 计算年利率/百分比
            double rateNum;
            // Repayment codes "2", "3" and "4" split the yearly rate over 12, 26 or 52 periods and
            // scale years to a period count. Any other code keeps the annual rate and the years
            // unchanged.
            if (TextUtils.equals(repayment, "2")) {
                rateNum = 12;
                years = years * rateNum;
                rateNum = Double.parseDouble(rate) / 100 / rateNum;
            } else if (TextUtils.equals(repayment, "3")) {
                rateNum = 26;
                years = years * rateNum;
                rateNum = Double.parseDouble(rate) / 100 / rateNum;
            } else if (TextUtils.equals(repayment, "4")) {
                rateNum = 52;
                years = years * rateNum;
                rateNum = Double.parseDouble(rate) / 100 / rateNum;
            } else {
                rateNum = Double.parseDouble(rate) / 100;
            }

            // Worked example for type "1": rate "12", code "2", 1 year and money "1200" give a
            // rate of 0.01 over 12 periods. That is 12·1.01^12/(1.01^12−1), about 106.62. Any
            // other type gives 0.01·1200 = 12.
            if (TextUtils.equals(type, "1")) {
                generator = rateNum * Double.parseDouble(money) * Math.pow((1 + rateNum), years) / (Math.pow((1 + rateNum), years) - 1);
            } else {
                generator = rateNum * Double.parseDouble(money);
            }
            // A zero rate with type "1" yields NaN, so this constructor throws and the method
            // returns "0.0".
            b = new BigDecimal(generator);
        } catch (Exception e) {
            e.printStackTrace();
            generator = 0;
            b = null;
        }

        if (b == null) {
            return String.valueOf(generator);
        }
        return String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
}
