/*
 * Declares, as abstract properties, the seven host and naming settings every server environment
 * must supply.
 */
package com.alrolix.baseutils.model

abstract class BaseServer {
    abstract val baseHost: String
    abstract val tag: String
    abstract val pushAlias: String
    abstract val webSocketHost: String
    abstract val wapHost: String
    abstract val cpHost: String
    abstract val deliteHost: String
}
