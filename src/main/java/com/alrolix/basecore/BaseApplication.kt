/*
 * Stores the running Application in a static instance once onCreate runs.
 */
package com.alrolix.basecore

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: Application
    }

}
