/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.alrolix.basecore

object Cache {

}
