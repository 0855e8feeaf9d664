/*
 * Carries a knowledge item list, the index to play and a page number.
 */
package com.alrolix.baseutils.bean

import java.io.Serializable

data class KnowledgePlayParamBean(
        val list: List<KnowledgeListBean>,
        val currentPlayIndex: Int,
        val page: Int
) : Serializable
