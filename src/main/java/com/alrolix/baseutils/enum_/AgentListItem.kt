/*
 * Enumerates three constant item kinds for agent lists: PROMOTE, COMMON and HOUSES.
 */
package com.alrolix.baseutils.enum_

enum class AgentListItem {
    PROMOTE, COMMON, HOUSES
}
