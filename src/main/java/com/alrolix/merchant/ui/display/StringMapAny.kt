/*
 * Holds display labels and their values as two separate lists.
 */
package com.alrolix.merchant.ui.display

class StringMapAny<T>(val displays: List<String>, val values: List<T>)
