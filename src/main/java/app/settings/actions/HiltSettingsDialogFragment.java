/*
 * Base dialog fragment that gives ThemePickerDialog Hilt injection and a Hilt-aware context. On
 * attach it creates a wrapper around the host context if none exists, then injects once through
 * the fragment component, which generatedComponent builds on first use under a lock. getContext,
 * the layout inflater and the default ViewModel factory are all routed through Hilt, so views and
 * view models created from this dialog reach that component.
 */
package app.settings.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import androidx.appcompat.app.AppCompatDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltSettingsDialogFragment extends AppCompatDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Created lazily from the base context. Once set, getContext returns it, even after the base
     * context is gone.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked null test in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injection runs, so a second onAttach never injects again.
     */
    public boolean injected = false;

    public HiltSettingsDialogFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper fragment = this.contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity. A fragment kept
        // and re-attached to a different activity fails here.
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
        // Wraps the inflater's context so views inflated for this dialog can reach the fragment
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before attach neither context exists, so null is returned rather than building a wrapper
        // around null.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext() so it does not recurse into the overridden getContext.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the lock is taken only while the manager is unset, and the
        // second test stops two racing threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    // Injects the dialog's members once, through the Hilt component.
    public void injectIfNeeded() {
        if (!injected) {
            // Marked first. The cast below needs this instance to be a ThemePickerDialog, and any
            // other subclass fails with ClassCastException.
            injected = true;
            ((DialogInjector) generatedComponent()).injectDialog((ThemePickerDialog)this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the framework default factory to Hilt's DefaultViewModelFactories, whose result
        // serves ViewModel requests from this dialog.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
