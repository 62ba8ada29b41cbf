/*
 * Source of session settings with nullable getters for unset values and a suspending refresh.
 */
package app.sessionconfig;

import java.time.Duration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionConfigSource {
    Object refresh(Continuation<? super Unit> continuation);

    Boolean getSessionEnabled();

    Double getSamplingRate();

    Duration getRestartTimeout();
}
