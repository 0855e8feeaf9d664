/*
 * Production server profile that gives BaseServer its tag, its HTTP and WebSocket hosts, and a
 * push alias pattern whose %s takes one value.
 */
package com.alrolix.baseutils.model

object ProServer : BaseServer() {
    override val tag: String = "Pro"
    override val baseHost: String = "https://nz.app.example"
    override val pushAlias = "user_%s"
    override val webSocketHost = "wss://push.app.example"
    override val wapHost = "https://nz.app.example"
    override val cpHost = "https://cp.app.example/#/login"
    override val deliteHost = "https://delite.example"
}
