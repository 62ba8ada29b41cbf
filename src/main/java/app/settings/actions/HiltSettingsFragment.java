/*
 * Base fragment that gives SettingsFragment Hilt injection and a Hilt-aware context. Either
 * onAttach overload creates the context wrapper if absent and then injects through the fragment
 * component, which generatedComponent builds once under componentLock. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so anything resolved from this fragment's context
 * or inflated views reaches the same component.
 */
package app.settings.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltSettingsFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built on first need from the base context and kept afterwards. getContext returns it even
     * once the base context is null.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read without the lock in generatedComponent. Volatile makes the published manager visible
     * fully constructed.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectIfNeeded so members are injected only once per instance.
     */
    public boolean injected = false;

    public HiltSettingsFragment() {
        super();
    }

    public HiltSettingsFragment(int contentLayoutId) {
        // Passes the layout id on to Fragment, which inflates it as the fragment's view.
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper fragment = this.contextWrapper;
        // Fails if a wrapper from an earlier attach points to a different activity, that is, if
        // the fragment was kept across activities.
        Preconditions.checkState(
                fragment == null || FragmentComponentManager.findActivity(fragment) == activity,
                "onAttach called multiple times with different Context!" + " Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstance) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstance);
        // The inflater is rebuilt around a wrapped context, giving inflated views access to this
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Returns null only before any context exists. After the wrapper is made, it is always
        // returned.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // super.getContext() avoids calling the overridden getContext, which calls back here.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // The lock is skipped once the manager is set. The inner test keeps a racing thread from
        // creating a second manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    // Injects the fragment's members once, through the Hilt component.
    public void injectIfNeeded() {
        if (!injected) {
            // Set before injecting. The cast below throws ClassCastException unless this instance
            // is a SettingsFragment.
            injected = true;
            ((SettingsFragmentInjector) generatedComponent()).injectFragment((SettingsFragment)this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed through DefaultViewModelFactories.getFragmentFactory rather
        // than used directly.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
