package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * Config added by user in their project.
 *
 * @param projectId Project account Id.
 */
@Serializable
data class ProjectConfig(val projectId: String) {
    /**
     * Default [ProjectConfig].
     */
    companion object {
        /**
         * Returns a new instance on each call, built from the primary constructor.
         */
        fun defaultConfig(): ProjectConfig {
            return ProjectConfig(projectId = "")
        }
    }
}
