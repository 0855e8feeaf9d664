/*
 * Immutable menu entry; icon, id, label, param_value and slug are all nullable.
 */
package com.alrolix.idles.bean

data class MallMenuBean(val icon: String?,
                        val id: String?,
                        val label: String?,
                        val param_value: String?,
                        val slug: String?)
