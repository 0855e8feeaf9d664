/*
 * Gives the development environment's hosts, tag and push alias pattern.
 */
package com.alrolix.baseutils.model

object DevServer : BaseServer() {
    override val tag = "Dev"
    override val baseHost = "https://test3.example"
    /**
     * %s is a format placeholder, so this value is a pattern, not a finished alias.
     */
    override val pushAlias = "test_user_%s"
    override val webSocketHost = "wss://testpush.example"
    override val wapHost = "https://test3.example"
    override val cpHost = "https://test3cp.example/#/login"
    override val deliteHost = "https://test.shop.example"
}
