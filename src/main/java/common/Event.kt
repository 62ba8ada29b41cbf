package common

/** The project's one Event, under the name LaunchViewModel imports. */
typealias Event<T> = event.Event<T>
