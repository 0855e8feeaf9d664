/*
 * Repository that inherits BaseTaskRepository's request helpers and adds nothing.
 */
package com.alrolix.basecore.repository

class CacheRepository : BaseTaskRepository() {
}
