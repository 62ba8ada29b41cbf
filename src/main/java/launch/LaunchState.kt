package launch

/**
 * Where the launch check stands. Error holds true when there is no network and false when the
 * consent information could not be updated.
 */
sealed class LaunchState {
    object LaunchComplete : LaunchState()
    object Onboarding : LaunchState()
    data class Error(val error: Boolean) : LaunchState()
}
