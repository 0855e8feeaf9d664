/*
 * Creates a Properties object and fills it in one expression.
 */
package com.moengage.core

/**
 * Runs block on the new instance, then returns it; being inline avoids allocating the lambda.
 */
inline fun buildProperties(block: Properties.() -> Unit): Properties = Properties().apply(block)
