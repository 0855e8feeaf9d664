/*
 * Wraps analytics logging: nearly every helper builds a category, action and label and funnels
 * them through logEvent into one Firebase event named analytics_track. logScreen instead sends a
 * screen view to the app's Tracker and, for product spec screens, a separate productspec_view
 * Firebase event. getHouseType turns numeric house type codes into the words used in house event
 * labels. The Firebase instance is fetched from the application on every call, so no state is kept
 * here.
 */
package com.alrolix.baseutils.analyze;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrolix.baseutils.BaseApplication;

import java.util.Arrays;
import java.util.List;

/**
 * Google Analytics 打点事件
 *
 */
public final class GoogleAnalyticsUtils {

    /**
     * Only forwards to logAnalyticsTrack; every category helper below goes through here.
     */
    public static void logEvent(String category,String action,String label){
        logAnalyticsTrack(category, action, label);
    }

    /**
     * Category and action are stored as given, but a null label becomes the text <null>.
     */
    public static void logAnalyticsTrack(String category,String action,String label){
        Bundle bundle = new Bundle();
        bundle.putString("event_category", category);
        bundle.putString("event_action", action);
        bundle.putString("event_label", label == null ? "<null>" : label);
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("analytics_track",bundle);
    }

    /**
     * The screen view is always sent first; the product spec check only adds a second event.
     */
    public static void logScreen(String screenName){
        Tracker tracker = BaseApplication.getInstance().getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The substring check gates the split, but matching is by whole dot-separated segment:
        // a.product_spec.ProductSpecDetails splits into a, product_spec and ProductSpecDetails and
        // logs product, while a name with none of the three page segments logs other.
        if(!TextUtils.isEmpty(screenName)&&screenName.contains("product_spec")){
            List<String>screenNames= Arrays.asList(screenName.split("\\."));
            if(screenNames.contains("ProductSpecList")){
                logPageEvent("products");
            }else if(screenNames.contains("ProductSpecDetails")){
                logPageEvent("product");
            }else if(screenNames.contains("ProductSpecCompany")){
                logPageEvent("supplier");
            }else{
                logPageEvent("other");
            }
        }
    }
    /**
     * A null page becomes <null>, like the label in logAnalyticsTrack.
     */
    public static void logPageEvent(String page){
        Bundle bundle = new Bundle();
        bundle.putString("page", page == null ? "<null>" : page);
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("productspec_view",bundle);
    }


    /**
     * 地产
     * 查看热力图、估值、学区、大巴、犯罪率、城市规划等。
     */
    public static void logHouseEvent(String event_name,String type,String id){
        // The label joins type and id with an underscore, so type rental and id 42 give rental_42;
        // a null type or id appears as the text null through string concatenation.
        logEvent("house",event_name,type + "_" + id );
    }

    /**
     * 引导页面的账号登陆、注册、微信账号登陆、QQ账号登陆、微信账号注册、QQ账号注册
     */
    public static void logLogin(String eventName) {
        // Login and sign-up share the engagement category and differ only in action, login versus
        // sign_up, with the event name as label.
        logEvent("engagement","login",eventName);
    }

    /**
     * 新闻事件统计
     */
    public static void logNewsEvent(String eventName,String id) {
        logEvent("news",eventName,id);
    }

    /**
     * 知识事件统计
     */
    public static void logKnowledgeEvent(String eventName,String id) {
        logEvent("knowledge",eventName,id);
    }

    /**
     * 引导页面的账号登陆、注册、微信账号登陆、QQ账号登陆、微信账号注册、QQ账号注册
     */
    public static void logSignUp(String eventName) {
        logEvent("engagement","sign_up",eventName);
    }

    /**
     * 用户个人信息修改名字，邮箱
     */
    public static void logUserProfile(String eventName,String id) {
        logEvent("user_profile",eventName,id);
    }

    public static void logAgents(String eventName,String id) {
        logEvent("agents",eventName,id);
    }

    /**
     * 功能区显示切换，包括：底部Tabbar切换、房源左右页签切换
     */
    public static void logNavigation(String eventName,String id) {
        logEvent("navigation",eventName,id);
    }

    /**
     * 互动事件统计
     */
    public static void logEngagementAction(String eventName, String id){
//        自定义事件：engagement
//        事件行为：action
//        事件标签：label
        logEvent("engagement",eventName,id);
    }

    /**
     * 搜索
     */
    public static void logSearch(String eventName){
        logEvent("engagement","search",eventName);
    }

    /**
     *  分享
     */
    public static void logShare(String eventName,String id){
        // This and the similar helpers below prefix the action, so eventName wechat gives
        // share_wechat, and pass the id as the label.
        logEvent("engagement","share_"+eventName,id);
    }

    /**
     * 分享发送
     */
    public static void logShareSent(String eventName,String id){
        logEvent("engagement","share_sent_"+eventName,id);
    }

    /**
     * 在线留言
     * 发送文字、发送图片、发送视频、发送地图
     * 留言房源内

     */
    public static void logChat(String eventName,String id){
        logEvent("engagement","chat_"+eventName,id);
    }
    /**
     * Unlike the other helpers, the id becomes the action and the label is an empty string, so it
     * is never replaced by <null>.
     */
    public static void logChatEvent(String id){
        logEvent("chat",id,"");
    }

    /**
     *  微信
     */
    public static void logWechat(String eventName,String id){
        logEvent("engagement","wechat_"+eventName,id);
    }

    /**
     *  邮件
     */
    public static void logEmail(String eventName,String id){
        logEvent("engagement","email_"+eventName,id);
    }

    /**
     *  邮件发送
     */
    public static void logEmailSent(String eventName,String id){
        logEvent("engagement","email_sent_"+eventName,id);
    }

    /**
     * 给对方打电话
     */
    public static void logPhone(String eventName,String id){
        logEvent("engagement","phone_"+eventName,id);
    }

    /**
     *  添加收藏 取消收藏
     */
    public static void logFavourite(String eventName,String id){
        logEvent("engagement","favourite_"+eventName,id);
    }

    public static void logText(String eventName,String id){
        logEvent("engagement","text_"+eventName,id);
    }

    public static void logMarketplaceEvent(String eventName, String id) {
        logEvent("marketplace",eventName,id);
    }
    public static void logMotorEvent(String eventName, String id) {
        logEvent("motor",eventName,id);
    }
    public static void logShoppingEvent(String eventName, String id) {
        logEvent("shopping",eventName,id);
    }


    public static void logFmEvent(String eventName, String id) {
        logEvent("fm",eventName,id);
    }

    /**
     * Codes map as -99 to transactions, -1 and 5 to rental, 1 to residential, 2 and 6 to
     * commercial and 3 to rural; null, empty or any other code, such as 4, gives unknown.
     */
    public static String getHouseType(String typeCode){
        if(TextUtils.isEmpty(typeCode)){
            return  "unknown";
        }
        switch (typeCode){
            case "-99":
                return "transactions";
            case "-1":
            case "5":
                return "rental";
            case "1":
                return "residential";
            case "2":
            case "6":
                return "commercial";
            case "3":
                return "rural";
            default:
                return  "unknown";
        }
    }
}
