/*
 * Binds topic news entries into text rows with title, author, formatted publish time and a tap
 * target that opens the article by id.
 */
package com.alrolix.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class TopicNewsAdapter(list: MutableList<NewsListBean>) : BaseQuickAdapter<NewsListBean,
        AlrolixViewHolder>(R.layout.item_topic_news_text, list) {

    override fun convert(helper: AlrolixViewHolder, b: NewsListBean) {
        helper.setText(R.id.item_tv_title, b.subject)
        val tvAuthor = helper.getView<TextView>(R.id.item_tv_author)
        // Author falls back in order: owner_name, then author, then a dash; for example an empty
        // owner_name with author set shows the author.
        if (!TextUtils.isEmpty(b.owner_name)) {
            tvAuthor.text = b.owner_name
        } else if (!TextUtils.isEmpty(b.author)) {
            tvAuthor.text = b.author
        } else {
            tvAuthor.text = "-"
        }
        helper.setText(R.id.item_tv_time, DateUtils.formatTime(b.publish_at, DateUtils.CTime))
        // The listener is attached again on each bind, so a recycled row opens the news item it
        // currently shows.
        helper.setOnClickListener(R.id.item_layout) { NewsDetails.start(mContext, b.id) }
    }
}
