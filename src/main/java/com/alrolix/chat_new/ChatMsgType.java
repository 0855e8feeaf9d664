/*
 * Holds the string type codes for chat messages: image, text and voice, a custom type, several
 * named custom kinds, and tips. The values are compared as plain strings, so any code that reads
 * or writes them must match them exactly, case included.
 */
package com.alrolix.chat_new;

public class ChatMsgType {
    public final static String CHAT_MSG_TYPE_IMAGE = "image";  //图片
    public final static String CHAT_MSG_TYPE_TEXT = "text";  //文本
    /**
     * The voice constant's value is "audio", not "voice". MessageAudioControl.isUnreadAudioMessage
     * checks for this same literal.
     */
    public final static String CHAT_MSG_TYPE_VOICE = "audio";  //语音
    public final static String CHAT_MSG_TYPE_CUSTOM = "custom";  //自定义消息
    public final static String CHAT_MSG_TYPE_CUSTOM_HOUSE = "house";     //房源
    public final static String CHAT_MSG_TYPE_CUSTOM_NEWS = "news";       //新闻
    public final static String CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST = "contactRequest";       //请求交换联系方式
    public final static String CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE = "contactResponse";     //回复交换联系方式
    public final static String CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST = "appointmentRequest";       //请求预约服务
    public final static String CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_RESPONSE = "appointmentResponse";     //回复预约服务
    public final static String CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT = "houseConsult";                   //房源信息咨询
    public final static String CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT = "carConsult";       //车辆信息咨询
    public final static String CHAT_MSG_TYPE_CUSTOM_USED = "used";       //二手
    public static final String CHAT_MSG_TYPE_TIPS = "tips";               // 轻提示

}
