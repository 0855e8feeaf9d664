/*
 * Describes a type by labels, icon and slug, all nullable.
 */
package com.alrolix.idles.bean

data class IdleTypeBean(val id: String?, val label: String?, val sub_label: String?, val icon: String?, val slug: String?)
