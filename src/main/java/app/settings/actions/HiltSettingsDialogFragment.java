package app.settings.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.l0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import e.r_2;

import z3.ll1;

public abstract class HiltSettingsDialogFragment extends r_2 implements i8.b_2 {

    public ContextWrapper contextWrapper;
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltSettingsDialogFragment() {
        super();
    }

    @Override
    public void L(Activity activity) {
        // The condition holds when no wrapper exists yet or the wrapper resolves to this same
        // activity.
        U = true;
        ContextWrapper fragment = this.contextWrapper;
        ll1.a(
                fragment == null || dagger.hilt.android.internal.managers.f_2.b(fragment) == activity,
                "onAttach called multiple times with different Context!" + " Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Both attach paths may run, but the injected flag limits injection to one.
        injectIfNeeded();
    }

    @Override
    public void M(Context context) {
        super.M(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater T(Bundle savedInstance) {
        LayoutInflater inflater = super.T(savedInstance);
        // Views inflated by this dialog receive the fragment's context wrapper.
        return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public Context l() {
        // Returns null only before any context exists; afterwards the existing wrapper is
        // returned.
        if (super.l() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.l(), this);
        }
    }

    @Override
    public final Object f() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.f();
    }

    // Injects the dialog's members once, through the Hilt component.
    public void injectIfNeeded() {
        // The flag is set first, so a failed injection is never retried.
        if (!injected) {
            injected = true;
            ((DialogInjector) f()).injectDialog((ThemePickerDialog)this);
        }
    }

    @Override
    public l0_2.b_2 m() {
        l0_2.b_2 defaultViewModelProviderFactory = super.m();
        return g8.a_2.a(this, defaultViewModelProviderFactory);
    }
}
