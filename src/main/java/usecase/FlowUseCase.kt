package usecase

/** The project's one FlowUseCase, under the name LaunchViewModel imports. */
typealias FlowUseCase<P, R> = app.domain.usecase.FlowUseCase<P, R>
