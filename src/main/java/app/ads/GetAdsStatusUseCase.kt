package app.ads

import app.data.consent.ConsentRepository
import app.domain.Result
import app.domain.usecase.FlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import launch.LaunchState

/**
 * The repository's launch state; it keeps emitting, so a later change reaches the collector.
 */
class GetAdsStatusUseCase(
    private val repository: ConsentRepository,
    context: CoroutineDispatcher
) : FlowUseCase<Unit, LaunchState>(context) {

    override fun execute(p: Unit): Flow<Result<LaunchState>> =
        repository.launchState.map { Result.Success(it) }
}
