/*
 * A speech-list row. Its type picks the row layout, and because type is outside the constructor,
 * equals ignores it.
 */
package com.alrolix.acts

data class SpeechBean constructor(val id: String?, val name: String?) {

    var type = 0
}
