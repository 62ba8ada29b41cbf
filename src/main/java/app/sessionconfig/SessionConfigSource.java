package app.sessionconfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionConfigSource {
    /**
     * Suspending call in continuation form. The manifest source completes it at once.
     */
    Object refresh(Continuation<? super Unit> continuation);

    Boolean getSessionEnabled();

    Double getSamplingRate();

    d9.a_2 getRestartTimeout();
}
