package app.domain

/**
 * Outcome of a use case: the value it produced, or the exception it failed with.
 */
sealed class Result<out R> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
