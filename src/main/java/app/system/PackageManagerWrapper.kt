/*
 * Feature query that `UsbOtgCheckUseCase` uses in place of `PackageManager` itself.
 */
package app.system

interface PackageManagerWrapper {
    fun hasSystemFeature(name: String): Boolean
}
