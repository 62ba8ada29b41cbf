/*
 * Suspending fetch of remote settings for the given keys and defaults, handing the resulting JSON
 * to processConfig or an error message to onError, both as suspending callbacks.
 */
package app.sessionconfig;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public interface RemoteConfigFetcher {
    Object fetch(
            Map<String, String> keysAndDefaults,
            Function2<? super JSONObject, ? super Continuation<? super Unit>, ? extends Object> processConfig,
            Function2<? super String, ? super Continuation<? super Unit>, ? extends Object> onError,
            Continuation<? super Unit> continuation
    );
}
