/*
 * Ties task repositories to one view model's lifetime. Each registered repository is stamped with
 * this instance's random tag, and when the view model is cleared, every registered repository is
 * asked to clean its tasks under that tag.
 */
package com.alrolix.basecore.viewmodel

import com.alrolix.basecore.repository.BaseTaskRepository
import java.util.UUID

abstract class BaseTaskViewModel: BaseViewModel() {
    private var tag = UUID.randomUUID().toString()
    private val autoClearList = mutableListOf<BaseTaskRepository>()

    fun addAutoClear(repository: BaseTaskRepository) {
        repository.setTag(tag)
        this.autoClearList.add(repository)
    }

    /** Registers this repository with addAutoClear and returns it. */
    fun <T : BaseTaskRepository> T.appendTo(): T = also { addAutoClear(it) }

    override fun onCleared() {
        super.onCleared()
        autoClearList.forEach {
            it.cleanTask(tag)
        }
    }
}
