/*
 * Carries a nullable src and name string; unlike the publish beans, it is not Serializable.
 */
package com.alrolix.idles.bean

data class IdleImageBackBean(val src: String?, val name: String?)
