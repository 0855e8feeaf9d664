/*
 * Integer codes for the two speech-row kinds: regular entries and the add row.
 */
package com.alrolix.acts

object CodeActs {
    const val SpeechTypeNormal = 0
    const val SpeechTypeAdded = 1
}
