/*
 * Models a poll as parsed from JSON with Gson, holding its questions and each question's answer
 * options with their vote counts. `getProgress` turns an option's count into a whole percentage of
 * a total the caller passes in. Reading `newQuestions` copies the poll-level `showResult` flag
 * onto every option, changing the stored list in place. `isValid` reports the poll as open only
 * while `stopAt` is a future time according to `DateUtils`.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils

data class VoteBean(
        @SerializedName("id")
        var id: String,
        @SerializedName("image")
        var image: String?,
        @SerializedName("questions")
        var questions: MutableList<Question>?,
        @SerializedName("startAt")
        var startAt: String?,
        @SerializedName("userId")
        var userId: String?,
        @SerializedName("stopAt")
        var stopAt: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("topic")
        var topic: String?,
        @SerializedName("voted")
        var voted: Boolean,
        @SerializedName("requireLogin")
        var requireLogin: Boolean,
        /**
         * 控制其中的展示
         * */
        @SerializedName("showResult")
        var showResult: Boolean,
        @SerializedName("voteCount")
        var voteCount: Int
) {

    data class Question(
            @SerializedName("fields")
            var fields: MutableList<Field>?,
            @SerializedName("topic")
            var topic: String?,
            @SerializedName("type")
            var type: String?,
            @SerializedName("voteMulMaxCount")
            var voteMulMaxCount: Int) {

        /**
         * Returns true if at least one option of this question has `voted` set; a null option list
         * or no voted option gives false.
         */
        fun isVote(): Boolean {
            fields?.filter {
                return@filter it.voted == true
            }?.forEach {
                // This `return` leaves `isVote` itself on the first voted option, so the loop
                // never goes past it.
                return true
            }
            return false
        }


        data class Field(
                @SerializedName("image")
                var image: String?,
                @SerializedName("title")
                var title: String?,
                @SerializedName("voted")
                var voted: Boolean,
                @SerializedName("voteCount")
                var voteCount: Int,
                var isSelect: Boolean = false, //自定义控制选中状态
                var showResult: Boolean = true//控制展示当前Result

        ) {

            fun getProgress(votedUserCount: Int): Int {
                var progress = 0
                if (votedUserCount == 0) {
                    return progress
                }
                // Percentage of this field among all votes as a whole number. The ratio is rounded
                // to 2 decimals first, so resolution is 1%: 1 of 3 votes gives 0.33, so 33, and 29
                // of 100 gives 29. A zero count returns 0 to avoid dividing by zero.
                progress = Math.round(ArithUtil.div(voteCount, votedUserCount, 2).times(100)).toInt();
                return progress
            }

        }
    }

    //将 showResult 同步到每个选项
    val newQuestions: MutableList<Question>?
        get() {
        // Each read writes into the existing `Question` and `Field` objects and returns that same
        // list, so every holder of it sees the update; a null `questions` returns null.
        questions?.let { questions ->
            questions.forEach {
                it.fields?.apply {
                    this.forEach {
                        // The unqualified `showResult` here is the poll's flag, because the field
                        // is only reached through `it` and is not a receiver; for example, a poll
                        // with `showResult` false sets every option's flag to false.
                        it.showResult = showResult
                    }
                }
            }
        }
        return questions
    }

    fun isValid(): Boolean {
        //有效
        if (DateUtils.isFutureTime(stopAt)) {
            return true
        }
        return false
    }

}
