/*
 * Navigates from the check fragment to the settings screen through the to_settings id, using its
 * argument only for a null check. The id is resolved against the current destination: if it names
 * an action, that action supplies the target, navigation options and default arguments; otherwise
 * the id itself is the target. The target must be reachable from the current destination, or an
 * IllegalArgumentException is thrown.
 */
package app.checkui;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavOptions;
import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;

import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsNavigationAction extends Lambda implements Function1 {
    public final CheckFragment fragment;

    public SettingsNavigationAction(CheckFragment checkFragment) {
        super(1);
        this.fragment = checkFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "isAddSettingsVisible");
        CheckFragment checkFragment = this.fragment;
        Intrinsics.checkNotNullParameter(checkFragment, "$this$findNavController");
        NavController navController = NavHostFragment.findNavController(checkFragment);
        // Empty here; it is merged after the action defaults, so any keys put in it would override
        // them.
        Bundle arguments = new Bundle();
        // With no back stack entry yet, the action is looked up on the graph itself.
        NavDestination currentNode = navController.getCurrentBackStackEntry() == null ? navController.getGraph() : navController.getCurrentDestination();
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        NavAction actionId = currentNode.getAction(R.id.to_settings);
        int cActionId;
        NavOptions navOptions;
        Bundle combinedArgs;
        if (actionId != null) {
            navOptions = actionId.getNavOptions();
            cActionId = actionId.getDestinationId();
            Bundle actionArgs = actionId.getDefaultArguments();
            if (actionArgs != null) {
                combinedArgs = new Bundle();
                // Copied so the merge below leaves the action's own default Bundle unchanged.
                combinedArgs.putAll(actionArgs);
            } else {
                combinedArgs = null;
            }
        } else {
            cActionId = R.id.to_settings;
            navOptions = null;
            combinedArgs = null;
        }
        if (combinedArgs == null) {
            combinedArgs = new Bundle();
        }
        combinedArgs.putAll(arguments);
        // The pop-only path needs id 0 plus a popUpTo target; for example, id 0 with no options,
        // or with popUpTo -1, reaches the error below instead.
        if (cActionId != 0 || navOptions == null || navOptions.getPopUpToId() == -1) {
            if (cActionId != 0) {
                NavDestination cNode = navController.findDestination(cActionId);
                // The message wording differs for a bare id and for an action whose destination is
                // missing.
                if (cNode == null) {
                    String displayName = NavDestination.Companion.getDisplayName(navController.getContext(), cActionId);
                    if (actionId == null) {
                        throw new IllegalArgumentException("Navigation action/destination " + displayName + " cannot be found from the current destination " + currentNode);
                    }
                    throw new IllegalArgumentException("Navigation destination " + displayName + " referenced from action " + NavDestination.Companion.getDisplayName(navController.getContext(), R.id.to_settings) + " cannot be found from the current destination " + currentNode);
                } else {
                    // Options from the action may be null, in which case navigation uses its
                    // default behaviour.
                    navController.navigate(cNode.getId(), combinedArgs, navOptions, null);
                }
            } else {
                throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
            }
        } else {
            // popBackStack itself tells the listeners of the new destination.
            navController.popBackStack(navOptions.getPopUpToId(), navOptions.isPopUpToInclusive());
        }
        return Unit.INSTANCE;
    }
}
