/*
 * Holds four live room role strings, from streamer to guest.
 */
package com.alrolix.baseutils.model

object LiveUserRole {
    /**主播*/
    const val STREAMER = "streamer"

    /**助理*/
    const val ASSISTANT = "assistant"

    /**普通用户*/
    const val MEMBER = "member"

    /**游客*/
    const val GUEST = "guest"
}
