/*
 * String keys for single-choice and multiple-choice votes.
 */
package com.alrolix.baseutils.model

object VoteType {
    const val SINGLE = "single"
    const val MULTIPLE = "multiple"
}
