// Stand-in for the Flutter engine's PluginRegistry.
package io.flutter.plugin.common

import android.content.Intent

/**
 * Only one of Flutter's listener types.
 */
interface PluginRegistry {
    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
