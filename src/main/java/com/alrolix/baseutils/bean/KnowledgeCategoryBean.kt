package com.alrolix.baseutils.bean

/**
 * A category of the knowledge, event or news tabs: its icon, id, name and slug ("all" for the
 * entry that lists every category), and whether it is chosen.
 */
data class KnowledgeCategoryBean(
    var icon: String? = null,
    var id: String? = null,
    var name: String? = null,
    var slug: String? = null,
    var isSelect: Boolean = false
)
