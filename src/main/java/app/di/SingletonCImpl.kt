/*
 * Builds and wires the app's object graph for Hilt. A root component holds the singleton
 * repositories and wrappers, and nested builders create retained, activity, fragment and ViewModel
 * components that keep references back to their parents. Control flows downward: the root hands
 * out a retained-component builder, each retained component hands out activity builders, and each
 * activity component hands out fragment builders and a ViewModel factory. Singletons are created
 * on first request with double-checked locking on a per-field sentinel, so the preference chain
 * (data store, data source, repository) and the consent chain (consent information, repository)
 * are each built once and shared. ViewModels are not cached: each provider call builds a fresh
 * one, with new use cases over those shared singletons.
 */
package app.di

import android.app.Activity
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.internal.MapBuilder
import app.ads.ClearDataUseCase
import app.ads.GetAdsStatusUseCase
import app.ads.GetIsNeedShowAdsSettingsUseCase
import app.ads.InitAdUseCase
import app.ads.LoadAdUseCase
import app.ads.RestartAdUseCase
import app.ads.UpdateConsentUseCase
import app.check.UsbOtgCheckUseCase
import app.consent.ConsentRepository
import app.consent.ConsentRepositoryImpl
import app.modules.ActivityScopeModule
import app.modules.DataStoreModule
import app.preferences.ObserveThemeUseCase
import app.preferences.PreferencesProvider
import app.preferences.SavePreferenceUseCase
import app.prefs.data.PreferenceDataSource
import app.prefs.data.PreferenceRepository
import app.prefs.data.PreferenceRepositoryImpl
import app.prefs.data.PreferenceStorageDataSourceImpl
import app.settings.actions.ThemePickerDialog
import app.system.PackageManagerWrapper
import app.system.PackageManagerWrapperImpl
import com.google.ads.consent.ConsentInformation
import com.zenvorix.usb.otg.checker.App
import com.zenvorix.usb.otg.checker.presentation.AppActivity
import com.zenvorix.usb.otg.checker.presentation.LaunchViewModel
import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment
import com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.MemoizedSentinel
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import java.util.Collections
import java.util.Objects

/**
 * Root of the graph and the only holder of applicationContextModule, from which every
 * context-dependent singleton and the Application for the ViewModel factory are obtained.
 * Instances come only from Builder because the constructor is private.
 */
class SingletonCImpl private constructor(
    private val applicationContextModule: ApplicationContextModule,
) : AppComponentBase() {
    /**
     * Self-reference handed to nested builders so that they can reach the singleton getters; it is
     * the same object as this.
     */
    private val singletonCImpl: SingletonCImpl = this

    // Singleton-scoped instances; each holds a sentinel until it is first created.
    @Volatile
    private var dataStore: Any = MemoizedSentinel()

    /**
     * Each field is volatile so that a thread reading it outside the lock sees a fully built
     * instance once another thread has stored it.
     */
    @Volatile
    private var preferenceDataSource: Any = MemoizedSentinel()

    @Volatile
    private var preferenceRepository: Any = MemoizedSentinel()

    @Volatile
    private var consentInformation: Any = MemoizedSentinel()

    @Volatile
    private var consentRepository: Any = MemoizedSentinel()

    @Volatile
    private var packageManagerWrapper: Any = MemoizedSentinel()

    /**
     * On every call after the first, the unlocked read returns the cached repository. Only while
     * the field still holds its sentinel does a caller lock that sentinel and re-read, so two
     * threads racing on first use build one instance, and the second thread gets the first one's
     * result. Building the repository pulls in getPreferenceDataSource and, through it,
     * getDataStore, each with its own sentinel lock, so the locks are taken in the order
     * repository, data source, data store.
     */
    fun getPreferenceRepository(): PreferenceRepository {
        var local = preferenceRepository
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = preferenceRepository
                if (local is MemoizedSentinel) {
                    local = PreferenceRepositoryImpl(getPreferenceDataSource())
                    // Throws if a nested call on the same thread already stored a different
                    // instance while this one was being built; otherwise the new instance is
                    // stored on the next line.
                    DoubleCheck.reentrantCheck(preferenceRepository, local)
                    preferenceRepository = local
                }
            }
        }
        // At this point local is either the value read before locking or the instance just built,
        // never the sentinel, so the cast holds.
        return local as PreferenceRepository
    }

    /**
     * Uses the same locking scheme. The repository is built from the shared ConsentInformation,
     * which getConsentInformation locks separately, a one-element string array, and the system
     * ConnectivityManager taken from the application context.
     */
    fun getConsentRepository(): ConsentRepository {
        var local = consentRepository
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = consentRepository
                if (local is MemoizedSentinel) {
                    val information = getConsentInformation()
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
                    // This is a non-null cast, so a null service throws here. The field then keeps
                    // its sentinel, and a later call tries again.
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    local = ConsentRepositoryImpl(information, arrayOf("pub-0000000000000000"), manager)
                    DoubleCheck.reentrantCheck(consentRepository, local)
                    consentRepository = local
                }
            }
        }
        return local as ConsentRepository
    }

    /**
     * The first result of ConsentInformation.getInstance is kept and returned on every later call,
     * and the consent repository is built around that same object.
     */
    fun getConsentInformation(): ConsentInformation {
        var local = consentInformation
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = consentInformation
                if (local is MemoizedSentinel) {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
                    local = ConsentInformation.getInstance(context)
                    DoubleCheck.reentrantCheck(consentInformation, local)
                    consentInformation = local
                }
            }
        }
        return local as ConsentInformation
    }

    /**
     * The value stored is what DataStoreModule's dataStore extension yields for the application
     * context, cached so that every caller shares one instance. The cast at the end is unchecked
     * because the field is typed Any.
     */
    @Suppress("UNCHECKED_CAST")
    fun getDataStore(): DataStore<Preferences> {
        var local = dataStore
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = dataStore
                if (local is MemoizedSentinel) {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
                    // with(DataStoreModule) brings the module's extension property into scope for
                    // the context.
                    local = with(DataStoreModule) { context.dataStore }
                    DoubleCheck.reentrantCheck(dataStore, local)
                    dataStore = local
                }
            }
        }
        return local as DataStore<Preferences>
    }

    /**
     * The data source needs the DataStore, so a first call here also initializes getDataStore.
     * This method is also reached from getPreferenceRepository while that method holds its own
     * lock.
     */
    fun getPreferenceDataSource(): PreferenceDataSource {
        var local = preferenceDataSource
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = preferenceDataSource
                if (local is MemoizedSentinel) {
                    local = PreferenceStorageDataSourceImpl(getDataStore())
                    DoubleCheck.reentrantCheck(preferenceDataSource, local)
                    preferenceDataSource = local
                }
            }
        }
        return local as PreferenceDataSource
    }

    /**
     * Reads the PackageManager through context.applicationContext and caches one wrapper around
     * it. UsbOtgCheckUseCase then shares that wrapper.
     */
    fun getPackageManagerWrapper(): PackageManagerWrapper {
        var local = packageManagerWrapper
        if (local is MemoizedSentinel) {
            synchronized(local) {
                local = packageManagerWrapper
                if (local is MemoizedSentinel) {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
                    val packageManager = context.applicationContext.packageManager as PackageManager
                    local = PackageManagerWrapperImpl(packageManager)
                    DoubleCheck.reentrantCheck(packageManagerWrapper, local)
                    packageManagerWrapper = local
                }
            }
        }
        return local as PackageManagerWrapper
    }

    override fun inject(app: App?) {
    }

    /**
     * Each call returns a new builder, and every retained component it builds shares this root and
     * its singletons.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        ActivityRetainedComponentBuilderImpl(singletonCImpl)

    companion object {
        // Entry point for creating the root: call setApplicationContextModule, then build.
        fun builder(): Builder = Builder()
    }

    /**
     * Collects the single required module. The setter may be called repeatedly, and the last value
     * wins.
     */
    class Builder internal constructor() {
        private var applicationContextModule: ApplicationContextModule? = null

        fun setApplicationContextModule(applicationContextModule: ApplicationContextModule?):
            Builder {
            this.applicationContextModule = applicationContextModule
            return this
        }

        fun build(): AppComponentBase {
            // Throws IllegalStateException when the module was never set or was set to null, so
            // the !! below cannot fail.
            Preconditions.checkBuilderRequirement(
                applicationContextModule,
                ApplicationContextModule::class.java
            )
            return SingletonCImpl(applicationContextModule!!)
        }
    }

    /**
     * Component that lives across the activity instances it serves. It owns one lazily created
     * ActivityRetainedLifecycle and passes itself and the root into every activity component
     * builder.
     */
    private class ActivityRetainedCImpl internal constructor(
        private val singletonCImpl: SingletonCImpl,
    ) : ActivityRetainedBase() {
        private val activityRetainedCImpl: ActivityRetainedCImpl = this

        @Volatile
        private var activityRetainedLifecycle: Any = MemoizedSentinel()

        /**
         * Uses the same double-checked scheme as the root getters, but on this component's field,
         * so each retained component gets its own lifecycle object.
         */
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
            var local: Any = activityRetainedLifecycle
            if (local is MemoizedSentinel) {
                synchronized(local) {
                    local = activityRetainedLifecycle
                    if (local is MemoizedSentinel) {
                        local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance()
                        DoubleCheck.reentrantCheck(activityRetainedLifecycle, local)
                        activityRetainedLifecycle = local
                    }
                }
            }
            return local as ActivityRetainedLifecycle
        }

        /**
         * Returns a new builder per call; the activity components built from it share this
         * retained component and therefore its lifecycle.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder =
            ActivityComponentBuilderImpl(singletonCImpl, activityRetainedCImpl)
    }

    private class ActivityCImpl internal constructor(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
        activity: Activity?,
    ) : ActivityBase() {
        private val activityCImpl: ActivityCImpl = this

        override fun injectActivity(activity: AppActivity?) {
        }

        override fun fragmentComponentBuilder(): FragmentComponentBuilder =
            FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)

        /**
         * Builds a new factory object on every call. It combines the Application, the set of
         * ViewModel class names below, and a ViewModelCBuilder tied to this activity's retained
         * component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                singletonCImpl.applicationContextModule
            )
            // Keys of every ViewModel this component can create
            val keys = ArrayList<String>(3)
            // These names must equal the keys put into the map in getHiltViewModelMap, because the
            // factory looks up a provider by the same string.
            keys.add("com.zenvorix.usb.otg.checker.presentation.LaunchViewModel")
            keys.add("com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel")
            keys.add("com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel")
            // Picks the set form by size. An empty list gives emptySet and one name gives a
            // singleton set. With the three names above the size is 3, so the last branch copies
            // them into a HashSet and wraps it as unmodifiable.
            val keySet: Set<String> = if (keys.isEmpty()) Collections.emptySet()
                else if (keys.size == 1) Collections.singleton(keys[0])
                else Collections.unmodifiableSet(HashSet(keys))
            // The ViewModel builder takes the retained component rather than this activity
            // component, so ViewModel dependencies come from the root singletons and never from
            // the activity.
            val viewModelCBuilder = ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet, viewModelCBuilder)
        }
    }

    /**
     * One ViewModel component exists per build of ViewModelCBuilder with a SavedStateHandle. It
     * exposes a map from ViewModel class name to a provider that constructs that ViewModel.
     */
    private class ViewModelCImpl internal constructor(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
        savedStateHandle: SavedStateHandle,
    ) : ViewModelC() {
        private val viewModelCImpl: ViewModelCImpl = this

        /**
         * Providers are created on the first map request and reused by later requests on this
         * component. The providers themselves cache no ViewModel.
         */
        @Volatile
        private var launchViewModel: Provider<LaunchViewModel>? = null

        @Volatile
        private var settingsViewModel: Provider<SettingsViewModel>? = null

        @Volatile
        private var usbOtgCheckViewModel: Provider<USBOTGCheckViewModel>? = null

        /**
         * Builds a new three-entry map on each call but reuses the provider held in each field.
         * For example, the first call creates providers with ids 0, 1 and 2 and stores them; a
         * second call finds all three fields set and puts the same objects into a new map. The
         * fields are checked without a lock, so two threads on first use may each create a
         * provider. Either result serves, because a provider holds only references and its id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
            val builder = MapBuilder.newMapBuilder<String, Provider<ViewModel>>(3)
            var launchProvider = launchViewModel
            if (launchProvider == null) {
                launchProvider = SwitchingProvider(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0)
                launchViewModel = launchProvider
            }
            // The unchecked cast widens Provider<LaunchViewModel> to Provider<ViewModel> so that
            // all three entries fit one map type.
            builder.put("com.zenvorix.usb.otg.checker.presentation.LaunchViewModel", launchProvider as Provider<ViewModel>)
            var settingsProvider = settingsViewModel
            if (settingsProvider == null) {
                settingsProvider = SwitchingProvider(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1)
                settingsViewModel = settingsProvider
            }
            builder.put("com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel", settingsProvider as Provider<ViewModel>)
            var checkProvider = usbOtgCheckViewModel
            if (checkProvider == null) {
                checkProvider = SwitchingProvider(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2)
                usbOtgCheckViewModel = checkProvider
            }
            builder.put("com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel", checkProvider as Provider<ViewModel>)
            return builder.build()
        }

        /**
         * A single class serves all three ViewModels by dispatching on id: 0 builds
         * LaunchViewModel, 1 builds SettingsViewModel and 2 builds USBOTGCheckViewModel.
         * Singletons are reached through viewModelCImpl's singletonCImpl; the first two
         * constructor parameters are not kept.
         */
        private class SwitchingProvider<T> (
            singletonCImpl: SingletonCImpl,
            activityRetainedCImpl: ActivityRetainedCImpl,
            private val viewModelCImpl: ViewModelCImpl,
            private val id: Int,
        ) : Provider<T> {
            /**
             * Each call constructs a new ViewModel and new use case objects. Repositories come
             * from the root's cached getters, so every ViewModel shares one PreferenceRepository
             * and one ConsentRepository. Any id other than 0, 1 or 2 throws an AssertionError
             * carrying that id.
             */
            @Suppress("UNCHECKED_CAST")
            override fun `get`(): T {
                return when (id) {
                    // Arguments are passed positionally, in the order of the LaunchViewModel
                    // constructor's parameters. Five of the six use cases share the one
                    // ConsentRepository, and each use case gets its own call to
                    // ActivityScopeModule.provideDispatcher().
                    0 -> LaunchViewModel(
                  ObserveThemeUseCase(viewModelCImpl.singletonCImpl.getPreferenceRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  InitAdUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  RestartAdUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  UpdateConsentUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  // Fifth: the launch state, which the consent repository holds.
                  GetAdsStatusUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  LoadAdUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()))
                  as T
                    // PreferencesProvider receives Dispatchers.Main.immediate directly, wrapped in
                    // requireNonNull, which throws NullPointerException with that message on null.
                    // The other use cases take the module's dispatcher.
                    1 -> SettingsViewModel(
                  SavePreferenceUseCase(viewModelCImpl.singletonCImpl.getPreferenceRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  PreferencesProvider(Objects.requireNonNull(Dispatchers.Main.immediate,
                      "Cannot return null from a non-@Nullable @Provides method")),
                  ObserveThemeUseCase(viewModelCImpl.singletonCImpl.getPreferenceRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  GetIsNeedShowAdsSettingsUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher()),
                  ClearDataUseCase(viewModelCImpl.singletonCImpl.getConsentRepository(),
                      ActivityScopeModule.provideDispatcher())
                  ) as T
                    // The check ViewModel depends only on the package manager wrapper singleton.
                    2 -> USBOTGCheckViewModel(
                  UsbOtgCheckUseCase(viewModelCImpl.singletonCImpl.getPackageManagerWrapper(),
                      ActivityScopeModule.provideDispatcher())
                  ) as T
                    else -> throw AssertionError(id)
                }
            }
        }
    }

    /**
     * Per-fragment component. It keeps only the activity component, through which it hands back
     * the ViewModel factory.
     */
    private class FragmentCImpl internal constructor(
        singletonCImpl: SingletonCImpl,
        activityRetainedCImpl: ActivityRetainedCImpl,
        private val activityCImpl: ActivityCImpl,
        fragment: Fragment?,
    ) : FragmentBase() {
        override fun injectFragment(settingsFragment: SettingsFragment?) {
        }

        override fun inject(fragment: CheckFragment?) {
        }

        override fun injectDialog(fragment: ThemePickerDialog?) {
        }

        /**
         * Delegates to the activity component, so a fragment sees the same three ViewModel names;
         * each call still builds a new factory object, because the activity method does.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            activityCImpl.getHiltInternalFactoryFactory()
    }

    /**
     * fragment() must be called before build. fragment() rejects null via checkNotNull, and
     * build() throws IllegalStateException if fragment() was never called.
     */
    private class FragmentCBuilder internal constructor(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
        private val activityCImpl: ActivityCImpl,
    ) : FragmentComponentBuilder {
        private var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
            this.fragment = Preconditions.checkNotNull(fragment)
            return this
        }

        override fun build(): FragmentComponent {
            Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
            return FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment)
        }
    }

    /**
     * Each build returns a new ViewModelCImpl, so provider fields are never shared between
     * ViewModel components.
     */
    private class ViewModelCBuilder internal constructor(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
    ) : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            this.savedStateHandle = Preconditions.checkNotNull(handle)
            return this
        }

        override fun build(): ViewModelComponent {
            // Throws IllegalStateException when no handle was set, so the !! on the next line
            // cannot fail.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
            return ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle!!)
        }
    }

    /**
     * Holds only the root; every build returns a new retained component with its own lifecycle
     * field.
     */
    private class ActivityRetainedComponentBuilderImpl internal constructor(
        private val singletonCImpl: SingletonCImpl,
    ) : ActivityRetainedComponentBuilder {
        override fun build(): ActivityRetainedComponent = ActivityRetainedCImpl(singletonCImpl)
    }

    /**
     * Activity builder bound to one retained component. activity() must be given a non-null
     * activity before build; otherwise build throws IllegalStateException.
     */
    private class ActivityComponentBuilderImpl internal constructor(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
    ) : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = Preconditions.checkNotNull(activity)
            return this
        }

        override fun build(): ActivityComponent {
            Preconditions.checkBuilderRequirement(activity, Activity::class.java)
            return ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity)
        }
    }
}
