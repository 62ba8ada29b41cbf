/*
 * Runs the subclass's execute on the injected dispatcher and returns its value as Result.Success,
 * or any thrown Exception as Result.Error.
 */
package app.domain.usecase

import app.domain.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class CoroutineUseCase<in P, out R>(
    private val context: CoroutineDispatcher,
) {

    suspend operator fun invoke(p: P): Result<R> {
        return try {
            withContext(context) {
                Result.Success(execute(p))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Throwing here reports failure to callers through invoke.
     */
    protected abstract suspend fun execute(p: P): R
}
