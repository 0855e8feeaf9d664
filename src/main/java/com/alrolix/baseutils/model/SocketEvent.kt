/*
 * Names the event strings sent and received over the socket for chat joins and live sessions.
 * Several Kotlin names differ from their wire strings; for example, LIVE_LOTTERY_DIALOG carries
 * "live_popup_draw_dialog". Match on the constant, not on its name.
 */
package com.alrolix.baseutils.model

/**
 * 事件
 */
object SocketEvent {

    const val JOIN_CHAT = "join_chat"
    const val LIVE_START = "live_started"
    const val LIVE_CLOSE = "live_finished"
    const val LIVE_KICK_OUT = "close_live"
    const val LIVE_NOTICE = "live_announcement"
    const val LIVE_WATCH_COUNT = "online_number"
    const val LIVE_LIKE_COUNT = "thumb_number"
    const val LIVE_FOLLOW_STREAMER = "live_follow_broadcaster"
    const val LIVE_FOLLOW_STREAMER_DIALOG = "live_popup_follow_dialog"
    const val LIVE_COUPON_DIALOG = "live_popup_coupon_dialog"
    const val LIVE_LOTTERY_DIALOG = "live_popup_draw_dialog"
    const val LIVE_LOTTERY_RESULT_DIALOG = "live_draw_result"
    const val LIVE_LINK_CHANGE = "change_relates"
    const val LIVE_LINK_VIEW = "live_click_relates"
    const val LIVE_BANNER = "live_banner"

    /**
     * It stays a compile-time constant, so existing uses still compile and get only a deprecation
     * warning.
     */
    @Deprecated("")
    const val LIVE_LINK_CHANGE_HOUSE = "change_house"//切换房源

}
