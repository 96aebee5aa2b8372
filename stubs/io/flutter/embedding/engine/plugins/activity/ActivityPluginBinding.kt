// Stand-in for the Flutter embedding's ActivityPluginBinding.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import io.flutter.plugin.common.PluginRegistry

/**
 * Fewer members than Flutter's binding.
 */
interface ActivityPluginBinding {
    val activity: Activity
    fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener)
}
