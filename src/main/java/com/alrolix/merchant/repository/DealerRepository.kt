/*
 * Declares a repository with no members beyond those inherited from BaseTaskRepository.
 */
package com.alrolix.merchant.repository

import com.alrolix.basecore.repository.BaseTaskRepository

class DealerRepository : BaseTaskRepository()
