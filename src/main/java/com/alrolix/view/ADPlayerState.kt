/*
 * Mutable pair of mute and pause flags for an ad player.
 */
package com.alrolix.view

data class ADPlayerState(
    var isMute: Boolean,
    var isPause: Boolean
)
