package app.checkui;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.n_2;

import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import v8.i_2;

/**
 * Opens settings through R.id.to_settings. The id is resolved as an action on the current node
 * first, and as a destination id otherwise.
 */
public final class SettingsNavigationAction extends Lambda implements Function1 {
    public final CheckFragment fragment;

    public SettingsNavigationAction(CheckFragment checkFragment) {
        super(1);
        this.fragment = checkFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        i_2.f((Unit) obj, "isAddSettingsVisible");
        CheckFragment checkFragment = this.fragment;
        i_2.g(checkFragment, "$this$findNavController");
        NavController navController = NavHostFragment.findNavController(checkFragment);
        Bundle arguments = new Bundle();
        androidx.navigation.i_2 currentNode = navController.h.isEmpty() ? navController.d : navController.h.getLast().s;
        // With no current node there is nothing to resolve the action against, so this fails at
        // once.
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        androidx.navigation.c_2 actionId = currentNode.h(R.id.to_settings);
        int cActionId;
        n_2 navOptions;
        Bundle combinedArgs;
        // When the node defines the action, its target id, navOptions and default args come from
        // it. The args are copied into a new Bundle, so the merge below leaves the action's own
        // Bundle unchanged.
        if (actionId != null) {
            navOptions = actionId.b;
            cActionId = actionId.a;
            Bundle actionArgs = actionId.c;
            if (actionArgs != null) {
                combinedArgs = new Bundle();
                combinedArgs.putAll(actionArgs);
            } else {
                combinedArgs = null;
            }
        } else {
            // Without an action, the id is used directly as a destination with no options.
            cActionId = R.id.to_settings;
            navOptions = null;
            combinedArgs = null;
        }
        if (combinedArgs == null) {
            combinedArgs = new Bundle();
        }
        // Caller arguments, always empty here, are merged after the defaults, so they would
        // override matching keys.
        combinedArgs.putAll(arguments);
        // Id 0 with options whose b is not -1 takes the pop branch. Id 0 in any other case is
        // rejected below.
        if (cActionId != 0 || navOptions == null || navOptions.b == -1) {
            if (cActionId != 0) {
                androidx.navigation.i_2 cNode = navController.b(cActionId);
                // One message covers an id that was never an action, the other names the action
                // whose destination is missing.
                if (cNode == null) {
                    String displayName = androidx.navigation.i_2.i(navController.a_5, cActionId);
                    if (actionId == null) {
                        throw new IllegalArgumentException("Navigation action/destination " + displayName + " cannot be found from the current destination " + currentNode);
                    }
                    throw new IllegalArgumentException("Navigation destination " + displayName + " referenced from action " + androidx.navigation.i_2.i(navController.a_5, R.id.to_settings) + " cannot be found from the current destination " + currentNode);
                } else {
                    navController.d(cNode, combinedArgs, navOptions, null);
                }
            } else {
                throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
            }
        } else if (navController.f(navOptions.b, navOptions.c)) {
            navController.a();
        }
        return Unit.INSTANCE;
    }
}
