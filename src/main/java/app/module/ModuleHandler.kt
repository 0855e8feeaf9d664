/*
 * Declares an internal interface that extends BaseModuleHandler without adding members of its own.
 */
package app.module

import com.moengage.core.internal.BaseModuleHandler

internal interface ModuleHandler : BaseModuleHandler
