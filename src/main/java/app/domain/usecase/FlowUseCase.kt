package app.domain.usecase

import app.domain.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Executes business logic in its execute method and keep posting updates to the result as
 * [Result<R>].
 */
abstract class FlowUseCase<in P, out R>(
    private val context: CoroutineDispatcher,
) {

    operator fun invoke(p: P): Flow<Result<R>> {
        // An upstream failure emits one final Result.Error wrapping the throwable, then the flow
        // completes.
        return execute(p)
            .catch { e -> emit(Result.Error(Exception(e))) }
            .flowOn(context)
    }

    protected abstract fun execute(p: P): Flow<Result<R>>
}
