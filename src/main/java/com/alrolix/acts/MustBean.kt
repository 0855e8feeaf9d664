/*
 * One cell in the required-field grid: an optional id and a display name.
 */
package com.alrolix.acts

data class MustBean constructor(
    val id: String?, val name: String?) {

}
