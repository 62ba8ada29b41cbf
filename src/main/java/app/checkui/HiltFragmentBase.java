/*
 * Connects the check fragment to Hilt injection. On attach it wraps the host context in a
 * component-aware ContextWrapper and injects once through a lazily built FragmentComponentManager.
 * getContext, the layout inflater and the default view model factory then all go through that
 * wrapper or component. injectOnce casts this to CheckFragment, so only that subclass can be
 * injected.
 */
package app.checkui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built on the first attach and kept; null before that.
     */
    public ContextWrapper contextWrapper;

    /**
     * Marked volatile so that the double-checked locking in generatedComponent hands other threads
     * a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltFragmentBase() {
    }

    public HiltFragmentBase(int layoutId) {
        super(layoutId);
    }

    @Override
    public Context getContext() {
        // Before attach neither context exists and null is returned; otherwise the wrapper is
        // built if needed and returned.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Attaching again to a different activity fails here, since the cached wrapper belongs to
        // the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.initContextWrapper();
        this.injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated for this fragment get a context tied to the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            final Object lock = this.componentLock;
            synchronized(lock) {
                // Rechecking inside the lock keeps two racing threads from each building a
                // manager.
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
        }
    }

    public void injectOnce() {
        if (!this.injected) {
            // The flag is set before the call, so inject runs at most once even across repeated
            // attaches, and it is not retried if it throws.
            this.injected = true;
            ((FragmentInjector) this.generatedComponent()).inject((CheckFragment) this);
        }
    }
}
