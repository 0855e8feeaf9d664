/*
 * Creates or reuses one instance per ShareViewModel class. It looks the class up in
 * ViewModeManger, builds it with the public no-argument constructor on a miss, stores it, and
 * raises its reference count before returning. Classes that are not ShareViewModel subclasses are
 * rejected with TypeCastException, and reflection failures are rethrown as RuntimeException naming
 * the class.
 */
package com.alrolix.basecore.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

open class ShareViewModelFactory : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (!ShareViewModel::class.java.isAssignableFrom(modelClass)) {

            throw TypeCastException("Cannot create an instance of " + modelClass)
        }
        try {
            var viewModel = ViewModeManger.getViewModel(modelClass) as ShareViewModel?
            if (viewModel == null) {
                viewModel = modelClass.getConstructor().newInstance() as ShareViewModel
                ViewModeManger.addViewModel(modelClass, viewModel)
            } else {
                System.out.println("*************ShareViewModel  create  不用创建 ")
            }
            // Counted for both new and reused instances, so each create must be matched by one
            // onCleared before cleanup happens.
            viewModel.addRef()
            return viewModel as T
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }

    }

    companion object {
        private var sInstance: ShareViewModelFactory? = null
        /**
         * Lazily creates the factory on the first call and returns that same one afterwards.
         */
        fun getInstance(): ShareViewModelFactory {
                if (sInstance == null) {
                    sInstance = ShareViewModelFactory()
                }
                return sInstance!!
            }
    }
}
