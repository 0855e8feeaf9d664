/*
 * Empty open base class that repository classes extend; adds no behavior.
 */
package com.alrolix.basecore.repository

open class BaseRepository {
}
