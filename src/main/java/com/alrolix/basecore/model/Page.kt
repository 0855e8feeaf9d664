/*
 * Holds a mutable total count alongside data of any type T.
 */
package com.alrolix.basecore.model

class Page<T>(var total: Int, var data: T)
