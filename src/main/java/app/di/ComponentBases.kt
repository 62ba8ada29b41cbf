/*
 * Abstract bases for the app's components, each combining a hilt component interface with the
 * entry-point interfaces that hilt-android's managers and factories cast a component to. A
 * component that extends one of these can be handed back from `generatedComponent` and used by
 * those casts. The inject methods declared here are the calls `App` and `AppActivity` make on
 * their components.
 */
package app.di

import app.checkui.FragmentInjector
import app.settings.actions.DialogInjector
import app.settings.actions.SettingsFragmentInjector
import com.zenvorix.usb.otg.checker.App
import com.zenvorix.usb.otg.checker.presentation.AppActivity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/** The hand-written components' types: each implements the entry points hilt-android casts it to. */
abstract class AppComponentBase : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    /**
     * `App.onCreate` calls this on the singleton component before `Application.onCreate` runs.
     */
    abstract fun inject(app: App?)
}

abstract class ActivityRetainedBase : ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint

abstract class ActivityBase : ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {
    /**
     * `AppActivity.onCreate` calls this once per activity instance, before `super.onCreate`.
     */
    abstract fun injectActivity(activity: AppActivity?)
}

/**
 * One fragment component also serves as the injector for the check screen, the settings screen and
 * the dialogs.
 */
abstract class FragmentBase : FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, FragmentInjector, SettingsFragmentInjector, DialogInjector

/**
 * The view-model component exposes the entry point that `HiltViewModelFactory` uses to reach the
 * view-model factories.
 */
abstract class ViewModelC : ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint
