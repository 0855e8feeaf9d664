/*
 * Decides whether each in-app reminder should show, keeping per-reminder state in ConfigManager
 * under fixed keys. Most checks store a millisecond timestamp on their first call and afterwards
 * prompt when DateUtils.isFormerlyTime accepts that stored time for the given interval, rewriting
 * the timestamp whenever they prompt. Push, phone and email also cap the number of prompts with a
 * stored counter. Every check writes to storage, so calling one is itself a state change and
 * should happen once per display decision.
 */
package com.alrolix.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.DateUtils;

public class RemindConfig {

    /**
     * Intervals counted in seconds: 604800 = 7 × 86400, the seconds in a week, so twoWeek is
     * 1209600.
     */
    private static final long oneWeek = 604800;
    private static final long twoWeek = oneWeek * 2;
    private static final long day = 86400;


    /**
     * 更改语言
     */
    public static boolean isChangeLanguageRemind() {
        // Allows two prompts in total: with a stored count of 0, calls return true at counts 0 and
        // 1 (storing 1, then 2) and false from then on.
        int time = ConfigManager.getInstance().loadInt("changeLanguageRemindNum");
        if (time > 1) {
            return false;
        }
        ConfigManager.getInstance().putInt("changeLanguageRemindNum", ++time);

        return true;
    }

    /**
     * 开启推送
     */
    public static boolean isPushRemind() {
        String lastTime = ConfigManager.getInstance().loadString("pushRemindDate");
        // No stored date yet: record now and stay silent, so the first push prompt can only come
        // after the interval has passed.
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("pushRemindDate", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        boolean isPrompt = DateUtils.isFormerlyTime(lastTime, twoWeek);
        if (isPrompt) {
            // The timestamp is rewritten before the cap check, so it keeps moving even after the
            // count has reached its limit.
            ConfigManager.getInstance().putString("pushRemindDate", String.valueOf(System.currentTimeMillis()));
        }


        // The count grows only on calls that prompt; once it reaches 4 this always returns false.
        int time = ConfigManager.getInstance().loadInt("pushRemindNum");
        if (time > 3) {
            return false;
        }
        if (isPrompt) {
            ConfigManager.getInstance().putInt("pushRemindNum", ++time);
        }


        return isPrompt;
    }

    /**
     * 手机号提醒
     */
    public static boolean isPhoneRemind() {
        // Same flow as push, but on a one-week interval with its own date and count keys.
        String lastTime = ConfigManager.getInstance().loadString("phoneRemindDate");
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("phoneRemindDate", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        boolean isPrompt = DateUtils.isFormerlyTime(lastTime, oneWeek);
        if (isPrompt) {
            ConfigManager.getInstance().putString("phoneRemindDate", String.valueOf(System.currentTimeMillis()));
        }


        // Counts only calls that prompt; with 4 stored, this returns false even when the interval
        // has passed.
        int time = ConfigManager.getInstance().loadInt("phoneRemindNum");
        if (time > 3) {
            return false;
        }
        if (isPrompt) {
            ConfigManager.getInstance().putInt("phoneRemindNum", ++time);
        }


        return isPrompt;
    }

    /**
     * 邮箱提醒
     */
    public static boolean isEmailRemind() {
        String lastTime = ConfigManager.getInstance().loadString("emailRemindDate");
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("emailRemindDate", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        boolean isPrompt = DateUtils.isFormerlyTime(lastTime, oneWeek);
        if (isPrompt) {
            ConfigManager.getInstance().putString("emailRemindDate", String.valueOf(System.currentTimeMillis()));
        }

        // Same cap as push and phone: once four prompts have been counted, no more prompts.
        int time = ConfigManager.getInstance().loadInt("emailRemindNum");
        if (time > 3) {
            return false;
        }
        if (isPrompt) {
            ConfigManager.getInstance().putInt("emailRemindNum", ++time);
        }

        return isPrompt;
    }

    /**
     * 完善个人信息
     */
    public static boolean isPersonalDataRemind() {
        // Timing only, with no count cap, so this reminder can keep recurring every two weeks.
        String lastTime = ConfigManager.getInstance().loadString("personalDataRemindDate");
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("personalDataRemindDate", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        boolean isPrompt = DateUtils.isFormerlyTime(lastTime, twoWeek);
        if (isPrompt) {
            ConfigManager.getInstance().putString("personalDataRemindDate", String.valueOf(System.currentTimeMillis()));
        }

        return isPrompt;
    }


    /**
     * 折叠方式
     */
    public static boolean isExpandFreshCategory() {
        String lastTime = ConfigManager.getInstance().loadString("expandFreshCategory");
        // Unlike the reminder checks, the first call returns true; later calls return true only
        // when isFormerlyTime accepts the stored time for the one-day interval, which also resets
        // it.
        if (TextUtils.isEmpty(lastTime)) {
            ConfigManager.getInstance().putString("expandFreshCategory", String.valueOf(System.currentTimeMillis()));
            return true;
        }
        boolean isPrompt = DateUtils.isFormerlyTime(lastTime, day);
        if (isPrompt) {
            ConfigManager.getInstance().putString("expandFreshCategory", String.valueOf(System.currentTimeMillis()));
        }

        return isPrompt;
    }


}
