package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Serializable for passing between screens; id and label may both be null.
 */
data class Job(
    val id: Int?,
    val label: String?
) : Serializable
