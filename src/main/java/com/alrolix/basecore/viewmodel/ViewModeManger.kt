/*
 * Process-wide map from view model class to its single live instance. The share factory uses it to
 * reuse instances, and ShareViewModel removes itself from it when its count reaches zero.
 */
package com.alrolix.basecore.viewmodel

import androidx.lifecycle.ViewModel

object ViewModeManger {
    private val viewModeMap = mutableMapOf<Class<Any>,ViewModel>()
   fun addViewModel(clazz: Class<*>, model : ViewModel) {
        viewModeMap[clazz as Class<Any>] = model
    }
    fun getViewModel(clazz: Class<*>): ViewModel? {
       return viewModeMap[clazz as Class<Any>]
    }
    fun remove(clazz: Class<*>) {
        val remove = viewModeMap.remove(clazz as Class<Any>)
        System.out.println("*************ShareViewModel  remove = " + remove)
    }
}
