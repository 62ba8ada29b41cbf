/*
 * Application that creates its singleton component through an `ApplicationComponentManager` seeded
 * with this application's context. `generatedComponent` is what hilt-android's managers call to
 * reach that component. `onCreate` injects the application before the platform's own start-up
 * runs.
 */
package com.zenvorix.usb.otg.checker

import android.app.Application
import app.di.AppComponentBase
import app.di.SingletonCImpl
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application: holds the singleton component, where hilt-android's managers look it up.
 */
class App : Application(), GeneratedComponentManager<Any> {

    private val componentManager = ApplicationComponentManager {
        SingletonCImpl.builder().setApplicationContextModule(ApplicationContextModule(this)).build()
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as AppComponentBase).inject(this)
        // Injection runs before `super.onCreate`, so injected fields are already set when the
        // application's start-up continues.
        super.onCreate()
    }
}
