/*
 * Outcome of a settings query: the value, or the exception caught while getting it.
 */
package app.result

sealed class SettingsResult<out T> {
    data class Success<out T>(val value: T) : SettingsResult<T>()
    data class Failure(val error: Exception) : SettingsResult<Nothing>()
}
