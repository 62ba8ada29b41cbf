/*
 * Answers each feature query by passing the name straight to the platform `PackageManager`, with
 * nothing cached.
 */
package app.system

import android.content.pm.PackageManager

class PackageManagerWrapperImpl(private val packageManager: PackageManager) : PackageManagerWrapper {
    override fun hasSystemFeature(name: String): Boolean = packageManager.hasSystemFeature(name)
}
