package com.alrolix.activity.feed

import android.content.Context
import com.alrolix.activity.fresh.FreshVideoView

/**
 * The video page of a feed's media pager: the same player page as the goods' videos.
 */
class FeedVideoView(context: Context, url: String?, size: String?, cover: String?) :
    FreshVideoView(context, url, size, cover)
