/*
 * Carries an id, code and message, any of which may be null.
 */
package com.alrolix.idles.bean

data class IdleResultBean(val id: String?, val code: String?, val message: String?)
