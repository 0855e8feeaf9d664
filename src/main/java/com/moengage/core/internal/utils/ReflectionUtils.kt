/*
 * Builds an object from a class name through its no-argument constructor, logging and returning
 * null on any failure.
 */
package com.moengage.core.internal.utils

import com.moengage.core.internal.logger.Logger

internal inline fun <reified T> createInstance(classPath: String): T? {
    return try {
        // Because T is reified this cast is checked, so an object of the wrong type also ends up
        // returning null.
        Class.forName(classPath).getDeclaredConstructor().newInstance() as T?
    } catch (e: Throwable) {
        Logger.print(3) { "createInstance() : $classPath not available" }
        null
    }
}
