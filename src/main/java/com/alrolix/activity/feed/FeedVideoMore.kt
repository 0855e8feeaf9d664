package com.alrolix.activity.feed

import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog

/**
 * The "more" menu of one of the user's feeds: edit and delete, plus publish for a draft (status "4").
 */
class FeedVideoMore(private val activity: Activity, private val status: String, private val listener: ChildClickListener) {

    interface ChildClickListener {
        fun delete()
        fun publish()
        fun edit()
    }

    fun show() {
        val actions = mutableListOf<Pair<String, () -> Unit>>()
        if (TextUtils.equals(status, "4")) actions.add("发布" to listener::publish)
        actions.add("编辑" to listener::edit)
        actions.add("删除" to listener::delete)
        AlertDialog.Builder(activity)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .setNegativeButton("取消", null)
            .show()
    }
}
